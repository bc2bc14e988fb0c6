/*
 * Inflates rv_home_hot_search_item for each MenuData in the given list; convert reads no field of
 * the item, so every row shows the layout as inflated.
 */
package cn.melreza.app.sx.adapter;

import androidx.annotation.Nullable;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页热门查询
 */
public class HomeHotSearchAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {

    public HomeHotSearchAdapter(@Nullable List<MenuData> data) {
        super(R.layout.rv_home_hot_search_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuData item) {

    }
}
