/*
 * Binds a message's extra parameters as label and value pairs in rv_msg_content_item rows. It
 * starts empty, and MessageCenterNewAdapter fills one instance with setNewData for each message
 * row.
 */
package cn.melreza.app.sx.adapter;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MsgListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageContentAdapter extends BaseQuickAdapter<MsgListBean.ExtraParam,BaseViewHolder> {
    public MessageContentAdapter() {
        super(R.layout.rv_msg_content_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgListBean.ExtraParam item) {
        helper.setText(R.id.tv_content_label,item.getTitle());
        helper.setText(R.id.tv_content_value,item.getContent());
    }
}
