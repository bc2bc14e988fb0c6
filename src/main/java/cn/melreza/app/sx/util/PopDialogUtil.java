/*
 * Static helpers wrap XPopup builders to show confirm dialogs, a confirm-only dialog, a confirm
 * dialog that cannot be dismissed by the back key or an outside touch, and an image viewer, so
 * callers pass only texts and listeners. Most variants bind one of the app's own layouts
 * (my_confim_popup, my_confim_popup_big or my_only_confim_popup) in place of XPopup's default
 * confirm layout. No state is kept between calls; each call builds and shows a new popup at once.
 */
package cn.melreza.app.sx.util;

import android.content.Context;
import android.widget.ImageView;

import cn.melreza.app.sx.R;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.List;

public class PopDialogUtil {

    /***
     *
     * @param context
     * @param title  标题
     * @param content 内容
     * @param adefulText 左边按钮文字
     * @param susreText  右边按钮文字
     * @param listener
     *
     * 自定义确认框
     */
    public static void showCusConfirmDialog(Context context, String title, String content, String adefulText,
                                            String susreText, OnConfirmListener listener, final OnCancelListener cancelListener) {
        // Uses XPopup's default layout. adefulText goes to the left (cancel) button and susreText
        // to the right (confirm) button; the final false keeps the cancel button visible.
        XPopup.Builder builder = new XPopup.Builder(context);
        builder.asConfirm(title, content, adefulText, susreText,
                listener,
                cancelListener, false).
                show();
    }

    /***
     * @param context
     * @param title
     * @param content
     * @param listener 显示确认框
     */
    public static void showConfirmDialog(Context context, String title, String content, OnConfirmListener listener) {
        XPopup.Builder builder = new XPopup.Builder(context);
        // No cancel listener is given, so the cancel button only closes the dialog.
        builder.asConfirm(title, content,
                listener).bindLayout(R.layout.my_confim_popup)
                .show();
    }


    public static void showConfirmDialogBig(Context context, String title, String content, OnConfirmListener listener) {
        XPopup.Builder builder = new XPopup.Builder(context);
        // Identical to showConfirmDialog except for the larger bound layout.
        builder.asConfirm(title, content,
                listener).bindLayout(R.layout.my_confim_popup_big)
                .show();
    }


    /***
     * @param context
     * @param title
     * @param content
     * @param listener 显示确认框
     */
    public static void showConfirmCusDialog(Context context, String title, String content, String adefulText,
                                            String susreText, OnConfirmListener listener, final OnCancelListener cancelListener) {
        XPopup.Builder builder = new XPopup.Builder(context);
        // The two button texts are swapped compared with showCusConfirmDialog: susreText fills the
        // cancel slot and adefulText the confirm slot. For example, VerifyCondition passes
        // ("立即认证", "取消"), which puts "取消" on cancel and "立即认证" on confirm.
        builder.asConfirm(title, content, susreText, adefulText,
                listener,
                cancelListener, false).
                bindLayout(R.layout.my_confim_popup).
                show();
    }


    /**
     * 自定义只有确定按钮的 弹出框
     *
     * @param context
     * @param title
     * @param content
     * @param listener
     */
    public static void showOnlySureDialog(Context context, String title, String content, OnConfirmListener listener) {
        // A null listener is replaced with a no-op, so the single button always has a handler;
        // both branches bind the same confirm-only layout.
        if (listener == null) {
            new XPopup.Builder(context)
                    .asConfirm(title, content, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            //默认不做处理
                        }
                    }).bindLayout(R.layout.my_only_confim_popup)
                    .show();
        } else {
            new XPopup.Builder(context)
                    .asConfirm(title, content, listener)
                    .bindLayout(R.layout.my_only_confim_popup)
                    .show();
        }
    }

    public static void showBigPhotos(Context context, int position, List<Object> urls, ImageView imageView) {

        // position selects which entry of urls is shown first, and imageView is the source view
        // the viewer opens from.
        new XPopup.Builder(context).asImageViewer(imageView, position,
                urls, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                    }
                },
                new PopImageLoader()
        )
                .show();

    }

    public static class PopImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @androidx.annotation.NonNull Object url, @androidx.annotation.NonNull ImageView imageView) {
        }

        @Override
        public File getImageFile(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull Object uri) {
            return null;
        }
    }


    /**
     * Back-press and outside-touch dismissal are both disabled, so only the confirm or cancel
     * button closes the dialog, and each reaches its own listener.
     */
    public static void showConfirmDialogUnDissmiss(Context context, String title, String content, OnConfirmListener confirmListener, OnCancelListener cancel) {
        XPopup.Builder builder = new XPopup.Builder(context);
        builder.
                dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(title, content, confirmListener,cancel)
                .bindLayout(R.layout.my_confim_popup)
                .show();
    }
}
