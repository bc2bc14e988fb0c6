/*
 * Builds and shows a bottom-anchored, full-width dialog with a single non-cyclic wheel over the
 * given adapter, and returns the Dialog so the caller can dismiss it later. The cancel button only
 * closes the dialog. The confirm button closes it and then passes the wheel's current index to the
 * listener.
 */
package cn.melreza.app.sx.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.listener.OnWheelSelectedListener;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

public class WheelSelectDialog {


    /***
     *
     * 自定义对话框
     * @param activity
     * @param onWheelSelectedListener
     */
    public static Dialog showSelectWheelDialog(Activity activity,
                                               ArrayWheelAdapter data,
                                               final OnWheelSelectedListener onWheelSelectedListener) {
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_wheel, null);
        View cancel = dialogView.findViewById(R.id.tv_cancel);
        View confirm = dialogView.findViewById(R.id.tv_confirm);
        WheelView wheelView = dialogView.findViewById(R.id.wheel_view);
        // With cycling off, the reported index stays within 0 to the adapter's size minus 1.
        wheelView.setCyclic(false);
        wheelView.setAdapter(data);
        cancel.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        });
        // Dismissing before the listener runs lets the listener open another dialog without this
        // one still showing.
        confirm.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null listener is allowed; confirm then only closes the dialog.
            if (onWheelSelectedListener != null) {
                int position = wheelView.getCurrentItem();
                onWheelSelectedListener.onItemSelectedListener(position);
            }
        });
        // The content view is set before the window attributes are adjusted.
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim);
            WindowManager.LayoutParams params = window.getAttributes();
            // MATCH_PARENT makes the bottom sheet span the full screen width instead of the dialog
            // style's default width.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        // If the activity is finishing, the dialog is not shown but is still returned.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }

        return dialog;
    }
}
