/*
 * Lists news items in list_item_news rows, showing each title and a release time formatted as year
 * and month. Taps on a row's container are passed to an optional listener along with the tapped
 * item.
 */
package cn.melreza.app.sx.adapter;

import android.view.View;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.NewsBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorleren.baseandroiddevlibrary.utils.StringUtils;

import java.util.List;

public class NewsListAdapter extends BaseQuickAdapter<NewsBean.ListBean, BaseViewHolder> {
    /**
     * Taps are forwarded only while this is non-null.
     */
    OnItemClickedListenner onItemClickedListenner;

    public NewsListAdapter.OnItemClickedListenner getOnItemClickedListenner() {
        return onItemClickedListenner;
    }

    public void setOnItemClickedListenner(NewsListAdapter.OnItemClickedListenner onItemClickedListenner) {
        this.onItemClickedListenner = onItemClickedListenner;
    }

    public NewsListAdapter(List<NewsBean.ListBean> fileDataBeans) {
        super(R.layout.list_item_news, fileDataBeans);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsBean.ListBean item) {
        holder.setText(R.id.tv_title, item.getTtl());
        // The release time goes through Long.valueOf and is then formatted by
        // StringUtils.transferLongToDateYM for the subtitle.
        holder.setText(R.id.subtitle, StringUtils.transferLongToDateYM(Long.valueOf(item.getRlsTime())));
        // Each bind sets a new handler that captures this row's item, so recycled rows report the
        // current item.
        holder.setOnClickListener(R.id.container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickedListenner != null) onItemClickedListenner.onItemClick(item);
            }
        });
    }

    public interface OnItemClickedListenner{
        void onItemClick(NewsBean.ListBean item);
    }
}
