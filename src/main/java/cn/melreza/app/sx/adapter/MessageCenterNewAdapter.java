package cn.melreza.app.sx.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MsgListBean;
import cn.melreza.app.sx.util.StartWebviewUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;

/**
 * Renders message-center entries. Each rv_msg_item row shows an icon, a title, the send date, an
 * inner title, a link label and link text, plus a nested list of the message's extra parameters
 * drawn by MessageContentAdapter. Tapping the link text or the arrow opens the message's redirect
 * address in a web view.
 */
public class MessageCenterNewAdapter extends BaseQuickAdapter<MsgListBean.MsgBean, BaseViewHolder> {
    /**
     * No list is passed at construction; data arrives later through the base adapter's setters.
     */
    public MessageCenterNewAdapter() {
        super(R.layout.rv_msg_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgListBean.MsgBean item) {
        GlideUtil.show(mContext,item.getTtllcon(), (ImageView) helper.getView(R.id.iv_menuicon));
        helper.setText(R.id.tv_title,item.getTtl());
        helper.setText(R.id.tv_time,item.getSendDate());
        helper.setText(R.id.tv_main_title,item.getInnerTtl());
        helper.setText(R.id.tv_type_label,item.getJumpTtl());
        helper.setText(R.id.tv_detail,item.getJumpCont());
        // Both tap targets open the same address, with an empty title.
        helper.getView(R.id.tv_detail).setOnClickListener(v -> {
            StartWebviewUtil.startWebview(mContext,"",item.getRediAddr());
        });
        helper.getView(R.id.iv_arrow).setOnClickListener(v -> {
            StartWebviewUtil.startWebview(mContext,"",item.getRediAddr());
        });
        RecyclerView rv_content = helper.getView(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(mContext));
        // A new layout manager and inner adapter are built on every bind, so a recycled row never
        // shows the previous message's parameters.
        MessageContentAdapter contentAdapter = new MessageContentAdapter();
        contentAdapter.setNewData(item.getExtraParamList());
        rv_content.setAdapter(contentAdapter);
    }
}
