// Stand-in for the face SDK: its bundled image compressor, handed on to the lucksiege compress library.
package aeye.luban;

import android.content.Context;

public class Luban {

    public static top.zibin.luban.Luban.Builder with(Context context) {
        return top.zibin.luban.Luban.with(context);
    }
}
