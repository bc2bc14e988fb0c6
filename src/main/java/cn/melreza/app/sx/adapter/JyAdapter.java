/*
 * Binds menu entries into list_item_jy rows and reports a tap on a row's rl_containner view to an
 * optional listener, passing the tapped entry. convert writes none of the entry's fields into the
 * row.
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

public class JyAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {
    /**
     * This field has the same name as its interface type; in expressions the bare name refers to
     * the field, because Java prefers a variable over a type.
     */
    OnSubItemClickedListenner OnSubItemClickedListenner;

    public void setOnSubItemClickedListenner(JyAdapter.OnSubItemClickedListenner onSubItemClickedListenner) {
        OnSubItemClickedListenner = onSubItemClickedListenner;
    }

    Context context;

    public JyAdapter(Context context, List<MenuData> fileDataBeans) {
        super(R.layout.list_item_jy, fileDataBeans);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MenuData item) {
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        // The handler captures this row's item and is replaced on each bind, so a recycled view
        // always reports its current entry.
        holder.getView(R.id.rl_containner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnSubItemClickedListenner != null) {
                    OnSubItemClickedListenner.onItemCLicked(item);
                }
            }
        });

    }

    public interface OnSubItemClickedListenner {
        void onItemCLicked(MenuData item);
    }
}
