/*
 * Binds home-menu entries into rv_home_three_item rows that have one label and one image.
 */
package cn.melreza.app.sx.adapter;

import android.widget.ImageView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeMenuThreeAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {

    public HomeMenuThreeAdapter(List<MenuData> data) {
        super(R.layout.rv_home_three_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuData item) {
        // The only label, tv_menu_name, shows the description, where the other menu row layouts
        // put the function name.
        helper.setText(R.id.tv_menu_name, item.getDescription());
        // The top image URL loads into iv_menu through Glide.
        Glide.with(helper.itemView.getContext())
                .load(item.getTopImgUrl())
                .into((ImageView) helper.getView(R.id.iv_menu));
    }
}
