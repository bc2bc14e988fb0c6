/*
 * Shows home service menu entries as icon-and-name cells and turns the last cell into a fixed
 * "查看更多" tile. A normal cell's click passes its MenuData to onSerClicked, and the tile's click
 * calls onMoreClicked; each call happens only while a listener is set.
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

/**
 * 首页服务菜单
 */
public class HomeMenuAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {
    Context context;

    OnSubItemClickedListenner OnSubItemClickedListenner;

    public void setOnSubItemClickedListenner(OnSubItemClickedListenner OnSubItemClickedListenner) {
        this.OnSubItemClickedListenner = OnSubItemClickedListenner;
    }

    public HomeMenuAdapter(Context context, List<MenuData> data) {
        super(R.layout.home_ser_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MenuData item) {
        try {
            View rlItem = helper.getView(R.id.rl_item);
            // 最后一项为“查看更多”，需要单独处理
            if (helper.getAdapterPosition() == mData.size() - 1) {
                helper.setImageResource(R.id.iv_icon, R.mipmap.home_more);
                helper.setText(R.id.tv_name, "查看更多");
                rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OnSubItemClickedListenner != null) {
                            OnSubItemClickedListenner.onMoreClicked();
                        }
                    }
                });
            } else {
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                // Loads the item's top image URL into the icon, with menu_default as the fallback
                // resource.
                GlideUtil.showFitCenter(mContext,item.getTopImgUrl(),ivIcon,R.mipmap.menu_default);
                helper.setText(R.id.tv_name, item.getFunctionName());
                rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OnSubItemClickedListenner != null) {
                            OnSubItemClickedListenner.onSerClicked(item);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Binding errors are printed and dropped, which can leave the cell partly bound with
            // values from its previous use.
            e.printStackTrace();
        }
    }

    public interface OnSubItemClickedListenner {
        void onSerClicked(MenuData item);

        void onMoreClicked();
    }

}
