/*
 * Drops taps that FastClickUtil reports as too fast, builds the task for the item through
 * JumpTaskFactory and runs its checks; items with no matching task are ignored.
 */
package cn.melreza.app.sx.jumptask;

import android.app.Activity;

import cn.melreza.app.sx.model.MenuData;
import cn.melreza.app.sx.util.FastClickUtil;

public class JumpUtil {
    public static void fliterJump(Activity context, MenuData data){
       if(FastClickUtil.isFastClick()){//防止快速点击
            return;
        }
        JumpTask jumpTask = JumpTaskFactory.createJump(data);
        if(jumpTask!=null){
            jumpTask.checkJump(context,data);
        }
    }
}
