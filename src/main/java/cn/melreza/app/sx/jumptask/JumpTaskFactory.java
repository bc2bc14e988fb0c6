/*
 * Chooses the JumpTask subclass for a menu item by testing its fields in a fixed order and
 * returning the first match. It returns null when nothing matches.
 */
package cn.melreza.app.sx.jumptask;

import android.text.TextUtils;

import cn.melreza.app.sx.jumptask.jumps.JumpCFLZTask;
import cn.melreza.app.sx.jumptask.jumps.JumpWebTask;
import cn.melreza.app.sx.jumptask.jumps.JumpYBDZKTask;
import cn.melreza.app.sx.jumptask.jumps.JumpZNJGTask;
import cn.melreza.app.sx.model.MenuData;

public class JumpTaskFactory {
    public static JumpTask createJump(MenuData data){
        JumpTask jumpTask = null;
        // The exact prescription URL wins over every other field; after it come callKind "1", then
        // the function name "智能监管", then any non-empty Android URL. A callKind of "1" with a web
        // URL therefore yields JumpYBDZKTask.
        if("mp://electronic-prescription".equals(data.getAndroidUrl())){
            //处方流转
           return new JumpCFLZTask();
        }else{
            if("1".equals(data.getCallKind())){
                //医保电子卡
                return  new JumpYBDZKTask();
            }else if("智能监管".equals(data.getFunctionName())){
                //智能监管
                return  new JumpZNJGTask();
            }else if(!TextUtils.isEmpty(data.getAndroidUrl())){
                //h5
                return  new JumpWebTask();
            }
        }
        // Still null here, because every match returns early; callers must check for it.
        return jumpTask;
    }

}
