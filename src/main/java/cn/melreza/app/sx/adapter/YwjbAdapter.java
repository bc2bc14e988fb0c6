/*
 * Binds MenuData entries to list_item_ywjb rows and forwards a tap on the row container to
 * OnYwjbClickedListenner with that row's item. The handler calls the listener without a null
 * check, so setOnYwjbClickedListenner must be called before any row can be tapped.
 */
package cn.melreza.app.sx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YwjbAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {

    Context context;

    public void setOnYwjbClickedListenner(OnYwjbClickedListenner onYwjbClickedListenner) {
        this.onYwjbClickedListenner = onYwjbClickedListenner;
    }

    public YwjbAdapter(Context context, List<MenuData> data) {
        super(R.layout.list_item_ywjb, data);
        this.context = context;
    }

    OnYwjbClickedListenner onYwjbClickedListenner;

    public interface OnYwjbClickedListenner {
        void onYwjbClicked(MenuData menuData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuData item) {
        ImageView ivLab = helper.getView(R.id.iv_lalb);
        // Set on every bind, so a recycled row reports the item it now shows and not an earlier
        // one.
        helper.getView(R.id.rl_containe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYwjbClickedListenner.onYwjbClicked(item);
            }
        });
    }

}
