/*
 * Permission rationale that asks, in a two-button dialog, whether to turn notifications on, and
 * then continues or cancels the pending request to match the user's choice.
 */
package cn.melreza.app.sx.util;

import android.content.Context;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

public class NotifyRationale implements Rationale<Void> {
    @Override
    public void showRationale(Context context, Void data, RequestExecutor executor) {
        PopDialogUtil.showCusConfirmDialog(context, "提示", "开启通知",
                "下次再说", "去开启", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Resumes the paused permission request.
                executor.execute();
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                // Ends the request; declining is not retried here.
                executor.cancel();
            }
        });
    }
}
