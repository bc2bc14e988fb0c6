/*
 * Base screen that sets the subclass's layout and then calls initView, so subclasses look up their
 * views there, after the content exists. It also offers a reusable blocking progress dialog, short
 * toasts, decoding an image from a file path, and a choice list pinned to the bottom of the
 * screen. The list reports its result through a listener.
 */
package com.syrirex.ro.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.syrirex.ro.view.bottomsheet.BottomSheetBean;
import com.syrirex.ro.view.bottomsheet.BottomSheetListener;

import java.util.List;

public abstract class BaseActivity extends Activity {

    private ProgressDialog mLoadingDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    public void showLoadingDialog(String msg) {
        // One dialog is created lazily and then reused, so a second show only swaps the message.
        // Back cannot dismiss it, so every show needs a matching hideLoadingDialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Hiding without a prior show, or hiding twice, does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void finishCurrentActivity() {
        finish();
    }

    public Bitmap stringPathToBitmap(String path) {
        // A null or empty path gives null, and decodeFile also returns null for a missing or
        // undecodable file, so callers must check the result.
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    public void showBottomSheetDlg(List<BottomSheetBean> items, BottomSheetListener listener) {
        // With a null title the list is shown without a header.
        showBottomSheetDlg(null, items, listener);
    }

    /**
     * Lists the items at the bottom of the screen. Picking one calls onSheetItem; the cancel
     * button, back and a touch outside call onSheetCancel.
     */
    public void showBottomSheetDlg(String title, final List<BottomSheetBean> items, final BottomSheetListener listener) {
        // Names are copied in list order, so the index the dialog reports maps back to the same
        // item.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getStatusName();
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(names, (d, which) -> listener.onSheetItem(items.get(which)))
                .setNegativeButton("取消", (d, which) -> listener.onSheetCancel())
                .setOnCancelListener(d -> listener.onSheetCancel())
                .create();
        // Placing the window at the bottom gives the dialog its sheet position; the window exists
        // once create has run.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
