/*
 * Binds PreciseBean items as menu tiles: the title goes to the text view, the image is loaded by
 * GlideUtil from the item's URL, and a tap on the tile container passes the item to
 * OnOPreciseClickedListenner. Binding errors are caught and printed so one bad item does not stop
 * the list.
 */
package cn.melreza.app.sx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.PreciseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;

import java.util.ArrayList;

public class PreciseAdapter extends BaseQuickAdapter<PreciseBean, BaseViewHolder> {

    Context context;
    OnOPreciseClickedListenner mOnOPreciseClickedListenner;

    public void setmOnOPreciseClickedListenner(OnOPreciseClickedListenner mOnOPreciseClickedListenner) {
        this.mOnOPreciseClickedListenner = mOnOPreciseClickedListenner;
    }

    /**
     * Filled in the constructor with eight resource ids in fixed order, the last three being the
     * same image; convert takes each tile image from the item's URL.
     */
    private final ArrayList<Integer> imgIds;

    public PreciseAdapter(Context context) {
        super(R.layout.rv_item_precise);
        this.context = context;
        imgIds = new ArrayList<>();
        imgIds.add(R.mipmap.pr_type_ybyw);
        imgIds.add(R.mipmap.pr_type_rcyszysx);
        imgIds.add(R.mipmap.pr_type_jbyf);
        imgIds.add(R.mipmap.pr_type_jbzspj);
        imgIds.add(R.mipmap.pr_type_wqsd);
        imgIds.add(R.mipmap.pr_type_ybfzp);
        imgIds.add(R.mipmap.pr_type_ybfzp);
        imgIds.add(R.mipmap.pr_type_ybfzp);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreciseBean item) {
        try {
            helper.setText(R.id.tv_menu, item.getTtl());
            ImageView ivmenu = (ImageView) helper.getView(R.id.iv_menu);
            // The image comes from the item's URL on every bind, so a recycled tile is given the
            // current item's image.
            GlideUtil.show(context, item.getImgUrl(), ivmenu);
            // Rebound on each bind, so a recycled tile reports the item it now shows, not the one
            // it showed before.
            helper.setOnClickListener(R.id.rl_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked when the tap happens, so a listener set after the tiles are drawn
                    // still receives taps.
                    if (mOnOPreciseClickedListenner != null) {
                        mOnOPreciseClickedListenner.onPreciseClicked(item);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnOPreciseClickedListenner {
        void onPreciseClicked(PreciseBean item);
    }

}
