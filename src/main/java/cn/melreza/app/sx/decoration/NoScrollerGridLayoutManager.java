package cn.melreza.app.sx.decoration;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid that leaves vertical scrolling to the page it sits in.
 */
public class NoScrollerGridLayoutManager extends GridLayoutManager {

    public NoScrollerGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
