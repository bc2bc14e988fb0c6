/*
 * Inflates list_item_business for each String in the given list; convert binds nothing, so each
 * row shows the layout unchanged.
 */
package cn.melreza.app.sx.adapter;

import androidx.annotation.Nullable;

import cn.melreza.app.sx.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 业务信息
 */
public class BusMsgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BusMsgAdapter(@Nullable List<String> data) {
        super(R.layout.list_item_business,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
