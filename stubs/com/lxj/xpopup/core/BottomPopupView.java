// Stand-in for XPopup: popup shown full width at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    public BottomPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getPopupGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
