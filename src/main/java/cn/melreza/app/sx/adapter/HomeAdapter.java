/*
 * Adapter created with no initial data over test_brvah_layout; convert binds nothing, so rows show
 * the layout unchanged.
 */
package cn.melreza.app.sx.adapter;

import cn.melreza.app.sx.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeAdapter() {
        super(R.layout.test_brvah_layout, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
