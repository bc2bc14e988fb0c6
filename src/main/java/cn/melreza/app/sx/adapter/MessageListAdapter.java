package cn.melreza.app.sx.adapter;

import android.text.Html;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MessageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorleren.baseandroiddevlibrary.utils.StringUtils;

/**
 * Rows of the legacy message lists on the news row layout: the text as the detail screen shows it
 * (msgCont for type 1, cont otherwise) and the send time.
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> {

    public MessageListAdapter() {
        super(R.layout.list_item_news);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ListBean item) {
        helper.setText(R.id.tv_title, Html.fromHtml(item.getType() == 1 ? item.getMsgCont() : item.getCont()));
        helper.setText(R.id.subtitle, StringUtils.transferLongToDate(Long.valueOf(item.getSendTime())));
    }
}
