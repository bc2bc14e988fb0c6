// Stand-in for XPopup: the builder the app's callers use; popups show in a dialog on the given context.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class XPopup {
    private static int sPrimaryColor = Color.parseColor("#121212");

    public static void setPrimaryColor(int color) {
        sPrimaryColor = color;
    }

    public static int getPrimaryColor() {
        return sPrimaryColor;
    }

    public static class Builder {
        private final Context mContext;
        private boolean mDismissOnBackPressed = true;
        private boolean mDismissOnTouchOutside = true;
        private boolean mHasShadowBg = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            mDismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            mDismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            mHasShadowBg = hasShadowBg;
            return this;
        }

        // These popups cannot be dragged, so enableDrag(false) always holds.
        public Builder enableDrag(boolean enable) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setPopupOptions(mDismissOnBackPressed, mDismissOnTouchOutside, mHasShadowBg);
            return popupView;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener) {
            return asConfirm(title, content, null, null, confirmListener, cancelListener, false);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                          CharSequence confirmText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            ConfirmPopupView popupView = new ConfirmPopupView(mContext);
            popupView.setConfirm(title, content, cancelText, confirmText, confirmListener, cancelListener, isHideCancel);
            asCustom(popupView);
            return popupView;
        }

        /**
         * srcView and srcViewUpdateListener are never used, so the viewer opens without the
         * library's zoom from the source image and never reports pages through the listener as the
         * library does.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            ImageViewerPopupView popupView = new ImageViewerPopupView(mContext);
            popupView.setImage(currentPosition, urls, imageLoader);
            asCustom(popupView);
            return popupView;
        }
    }
}
