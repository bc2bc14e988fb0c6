/*
 * Draws a vertical timeline with one row per String, where each row's connector lines and colours
 * depend only on its position; convert never reads the item text.
 */
package cn.melreza.app.sx.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.widget.MsgView;

/**
 * 办件详情
 */
public class BanJianDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BanJianDetailAdapter() {
        super(R.layout.list_item_bid_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        View lineTop = helper.getView(R.id.line_top);
        View lineBottom = helper.getView(R.id.line_bottom);
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvStatus = helper.getView(R.id.tv_status);
        MsgView mvDot = helper.getView(R.id.mv_dot);
        // The first row hides its upper line and the last row hides its lower one, so lines join
        // only between rows; a single-item list takes the position-0 branch and keeps its lower
        // line visible.
        if (helper.getLayoutPosition() == 0) {
            lineTop.setVisibility(View.INVISIBLE);
            lineBottom.setVisibility(View.VISIBLE);
        } else if (helper.getLayoutPosition() == mData.size() - 1) {
            lineTop.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.INVISIBLE);
        } else {
            lineTop.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.VISIBLE);
        }
        // The row at layout position 2 gets #3B71E8 on its date, time, status and dot; every other
        // row is reset to #303133, which recycled views need because they keep their last colour.
        if(helper.getLayoutPosition() == 2){
            tvDate.setTextColor(Color.parseColor("#3B71E8"));
            tvTime.setTextColor(Color.parseColor("#3B71E8"));
            tvStatus.setTextColor(Color.parseColor("#3B71E8"));
            mvDot.setBackgroundColor(Color.parseColor("#3B71E8"));
        }else {
            tvDate.setTextColor(Color.parseColor("#303133"));
            tvTime.setTextColor(Color.parseColor("#303133"));
            tvStatus.setTextColor(Color.parseColor("#303133"));
            mvDot.setBackgroundColor(Color.parseColor("#303133"));
        }
    }
}
