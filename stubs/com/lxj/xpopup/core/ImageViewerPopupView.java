// Stand-in for XPopup: shows one picture of the list, loaded by the given loader; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    private int mPosition;
    private List<Object> mUrls;
    private XPopupImageLoader mLoader;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    public ImageViewerPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(int position, List<Object> urls, XPopupImageLoader loader) {
        mPosition = position;
        mUrls = urls;
        mLoader = loader;
    }

    @Override
    int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Only the picture at position loads and there is no paging, unlike the library's viewer,
        // which pages through every url.
        if (mLoader != null && mUrls != null && mPosition >= 0 && mPosition < mUrls.size()) {
            mLoader.loadImage(mPosition, mUrls.get(mPosition), imageView);
        }
        imageView.setOnClickListener(v -> dismiss());
    }
}
