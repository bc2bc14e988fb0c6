/*
 * Binds home-menu entries into rv_home_five_item rows, showing each entry's function name,
 * description and top image. The list is supplied at construction, and the base adapter calls
 * convert once for each row it binds.
 */
package cn.melreza.app.sx.adapter;

import android.widget.ImageView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeMenuFiveAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {

    public HomeMenuFiveAdapter(List<MenuData> data) {
        super(R.layout.rv_home_five_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuData item) {
        helper.setText(R.id.tv_menu_name, item.getFunctionName());

        helper.setText(R.id.tv_menu_desc, item.getDescription());
        // Glide loads the top image URL into iv_menu asynchronously, tied to the row's context.
        Glide.with(helper.itemView.getContext())
                .load(item.getTopImgUrl())
                .into((ImageView) helper.getView(R.id.iv_menu));
    }
}
