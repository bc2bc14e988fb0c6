/*
 * Handles callKind "1" items by calling OpenYssCardUtil.startYssCard with false; the
 * activation-status callback is empty, so the result is ignored here.
 */
package cn.melreza.app.sx.jumptask.jumps;

import android.app.Activity;

import cn.melreza.app.sx.jumptask.JumpTask;
import cn.melreza.app.sx.model.MenuData;
import cn.melreza.app.sx.util.OpenYssCardUtil;

public class JumpYBDZKTask extends JumpTask {
    @Override
    public void startJump(Activity context, MenuData data, int condition) {
        new OpenYssCardUtil()
        {
            @Override
            public void onYssCardActivedStatus(String msg, boolean isActived) {
            }
        }.startYssCard(context,false);
    }
}
