// Stand-in for the face SDK: the recognition callbacks. onFinish: 0 = msg is the result JSON, -9 = user back, -1 = failed.
package com.syrirex.face;

public interface AEFaceInterface {

    void onStart(int statusCode, String msg);

    void onPrompt(int statusCode, String msg);

    void onProcess(int statusCode, String msg);

    void onFinish(int statusCode, String msg);
}
