/*
 * Lists notices in the same list_item_news layout used for news, showing each title and its send
 * time formatted as year and month. It sets no click handling.
 */
package cn.melreza.app.sx.adapter;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.InfomationBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorleren.baseandroiddevlibrary.utils.StringUtils;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<InfomationBean.ListBean, BaseViewHolder> {

    public NoticeListAdapter(List<InfomationBean.ListBean> fileDataBeans) {
        super(R.layout.list_item_news, fileDataBeans);
    }

    @Override
    protected void convert(BaseViewHolder holder, InfomationBean.ListBean item) {
        holder.setText(R.id.tv_title, item.getTtl());
        // The send time goes through Long.valueOf before it is formatted.
        holder.setText(R.id.subtitle, StringUtils.transferLongToDateYM(Long.valueOf(item.getSendTime())));
    }
}
