/*
 * Starts MainActivity from the given activity with a plain intent that carries no extras.
 */
package cn.melreza.app.sx.util;

import android.app.Activity;
import android.content.Intent;

import cn.melreza.app.sx.ui.MainActivity;

public class Jump2Main {

    public void jump2MainOrOldManMain(Activity context){
        context.startActivity(new Intent(context, MainActivity.class));
    }

}
