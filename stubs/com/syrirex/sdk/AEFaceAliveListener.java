// Stand-in for the face SDK: the liveness callbacks. ctx is the frame's AEFaceInfo.
package com.syrirex.sdk;

public interface AEFaceAliveListener {

    int onAlivePose(int status, double pos, Object ctx);

    void onAliveFrame(int status, double pos, Object ctx);

    int onAliveFinish(int status, Object ctx);
}
