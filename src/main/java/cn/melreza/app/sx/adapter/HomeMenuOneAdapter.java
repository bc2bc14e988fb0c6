/*
 * Binds the child items of a home data bean into rv_home_one_item rows, pairing each function name
 * in tv_menu with an icon.
 */
package cn.melreza.app.sx.adapter;

import android.widget.ImageView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.HomeBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeMenuOneAdapter extends BaseQuickAdapter<HomeBean.ChildrenBean, BaseViewHolder> {
    public HomeMenuOneAdapter(List<HomeBean.ChildrenBean> data) {
        super(R.layout.rv_home_one_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.ChildrenBean item) {
        helper.setText(R.id.tv_menu, item.getFunctionName());
        // The icon source is getImageRes rather than a URL field, and Glide loads whatever that
        // returns into iv_menu.
        Glide.with(helper.itemView.getContext())
                .load(item.getImageRes())
                .into((ImageView) helper.getView(R.id.iv_menu));
    }
}
