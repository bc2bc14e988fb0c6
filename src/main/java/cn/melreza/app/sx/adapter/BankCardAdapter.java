/*
 * Inflates list_item_bank for each String in the given list; convert sets nothing, so every row
 * shows the layout exactly as inflated.
 */
package cn.melreza.app.sx.adapter;

import androidx.annotation.Nullable;

import cn.melreza.app.sx.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BankCardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BankCardAdapter(@Nullable List<String> data) {
        super(R.layout.list_item_bank,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
