/*
 * Binds home-menu entries into rv_home_two_item rows with a name, a description and a top image,
 * and colours each description by its row position.
 */
package cn.melreza.app.sx.adapter;

import android.widget.ImageView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeMenuTwoAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {

    public HomeMenuTwoAdapter(List<MenuData> data) {
        super(R.layout.rv_home_two_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuData item) {
        helper.setText(R.id.tv_menu_name, item.getFunctionName());

        helper.setText(R.id.tv_menu_desc, item.getDescription());
        // The row at absolute adapter position 0 gets color_48CACA, and every later row, for
        // example positions 1 and 2, gets color_F8A250. The colour is set on every bind, so a
        // recycled view never keeps the wrong one.
        helper.setTextColor(R.id.tv_menu_desc, helper.itemView.getContext().getResources().getColor(helper.getAbsoluteAdapterPosition() == 0 ? R.color.color_48CACA : R.color.color_F8A250));
        Glide.with(helper.itemView.getContext())
                .load(item.getTopImgUrl())
                .into((ImageView) helper.getView(R.id.iv_menu));
    }
}
