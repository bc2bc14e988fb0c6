/*
 * Binds home-menu entries into rv_home_four_item rows that show only a picture: convert loads each
 * entry's top image URL into iv_menu, and it sets no text and no click handling.
 */
package cn.melreza.app.sx.adapter;

import android.widget.ImageView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeMenuFourAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {

    public HomeMenuFourAdapter(List<MenuData> data) {
        super(R.layout.rv_home_four_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuData item) {
        Glide.with(helper.itemView.getContext())
                .load(item.getTopImgUrl())
                .into((ImageView) helper.getView(R.id.iv_menu));
    }
}
