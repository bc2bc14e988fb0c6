/*
 * Binds MenuData entries as rows with a name and an icon inside one group of the service menu. The
 * icon URL goes to GlideUtil together with R.mipmap.menu_default. A tap on the row container
 * passes the entry to OnSubItemClickListenner, which ServiceAdapter sets to forward the entry to
 * its own listener.
 */
package cn.melreza.app.sx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;

import java.util.List;

public class ServiceSubItemAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {

    Context context;

    public void setOnSubItemClickListenner(OnSubItemClickListenner onSubItemClickListenner) {
        this.onSubItemClickListenner = onSubItemClickListenner;
    }

    /**
     * May be null; the click handler checks it when the tap happens, not when the row is bound.
     */
    OnSubItemClickListenner onSubItemClickListenner;

    public ServiceSubItemAdapter(Context context, List<MenuData> data) {

        super(R.layout.list_item_subservice, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuData item) {
        helper.setText(R.id.tv_lable, item.getFunctionName());
        ImageView ivLab = (ImageView) helper.getView(R.id.iv_lab);
        GlideUtil.show(context, item.getServeImgUrl(), ivLab, R.mipmap.menu_default);
        // Set on every bind, so a recycled row reports the entry it now shows.
        helper.getView(R.id.rl_contain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubItemClickListenner != null) {
                    onSubItemClickListenner.onSubItemClicked(item);
                }
            }
        });

    }

    public interface OnSubItemClickListenner {
        void onSubItemClicked(MenuData subItem);
    }

}
