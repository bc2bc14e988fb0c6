// Stand-in for XPopup: popup shown in the middle of the screen, at most 80% of the window wide by default.
package com.lxj.xpopup.core;

import android.content.Context;
import android.util.AttributeSet;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    public CenterPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (XPopupUtils.getWindowWidth(getContext()) * 0.8f);
    }
}
