/*
 * Shows guide menu entries as image-and-name cells and passes clicks on real entries to the
 * registered OnBsznClickListenner. Entries whose id equals EMPTY_DATA_ID are drawn as blank cells
 * that ignore clicks.
 */
package cn.melreza.app.sx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;

import java.util.List;

/**
 * 办事指南
 */
public class BsznAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {
    /**
     * Compared by equals with MenuData.getId, so a placeholder needs exactly this id string, and a
     * null id counts as a real entry.
     */
    public static final String EMPTY_DATA_ID = "-999999";

    Context context;

    OnBsznClickListenner onBsznClickListenner;

    public void setOnBsznClickListenner(OnBsznClickListenner onBsznClickListenner) {
        this.onBsznClickListenner = onBsznClickListenner;
    }

    public BsznAdapter(Context context, List<MenuData> data) {
        super(R.layout.list_item_bszn, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MenuData item) {
        // 如果item是空数据
        if (EMPTY_DATA_ID.equals(item.getId())) {
            // A recycled row may show another item: a placeholder clears its image, text and click.
            Glide.with(context).clear((View) helper.getView(R.id.iv_lable));
            helper.setText(R.id.tv_name, "").setOnClickListener(R.id.rl_all, null);
            return;
        }

        ImageView ivLabel = helper.getView(R.id.iv_lable);

        // Loads the top image URL into the label, with menu_default as the fallback resource.
        GlideUtil.showFitCenter(context, item.getTopImgUrl(), ivLabel, R.mipmap.menu_default);
        helper.setText(R.id.tv_name, item.getFunctionName());
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; with none set, a click does nothing.
        helper.getView(R.id.rl_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBsznClickListenner != null) {
                    onBsznClickListenner.onBsznClicked(item);
                }
            }
        });
    }

    public interface OnBsznClickListenner {
        void onBsznClicked(MenuData item);
    }
}
