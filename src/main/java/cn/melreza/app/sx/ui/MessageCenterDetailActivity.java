/*
 * Shows one message passed in through the intent: its send time, and its body rendered as HTML in
 * a scrollable text view. actionStart is the entry point and packs the message as a Serializable
 * extra. initData reads it back, picks the body field by message type and, for type 1 only,
 * reports the message as read to the server.
 */
package cn.melreza.app.sx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.MessageStatusReq;
import cn.melreza.app.sx.model.MessageBean;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.StringUtils;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 消息详情
 */
public class MessageCenterDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTvMsgTime;
    private TextView mTvMsgContent;
    private MessageBean.ListBean data;

    @Override
    protected void initView(Bundle savedInstanceState) {
        View ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_msg_detail));
        mTvMsgTime = (TextView) findViewById(R.id.tv_msg_time);
        mTvMsgContent = (TextView) findViewById(R.id.tv_msg_content);
    }


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_message_center_detail;
    }

    @Override
    protected void initData() {
        // If the extra is absent, both text views stay empty. The cast requires any extra under
        // this key to be a MessageBean.ListBean.
        data = (MessageBean.ListBean)getIntent().getSerializableExtra("data");
        if (data != null){
            // sendTime is parsed as a long before formatting, so a null or non-numeric value
            // throws NumberFormatException here.
            mTvMsgTime.setText(StringUtils.transferLongToDate(Long.valueOf(data.getSendTime())));
            int type = data.getType();
            //1 信息类型
            mTvMsgContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Type 1 shows getMsgCont and triggers the read report; any other type shows getCont
            // and sends nothing.
            if (type == 1){
                setMsgStatus(data.getMsgId());
                mTvMsgContent.setText(Html.fromHtml(data.getMsgCont()));
            }else{
                mTvMsgContent.setText(Html.fromHtml(data.getCont()));
            }
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }


    /**
     * 设置消息为已读状态
     */
    private void setMsgStatus(String msgId) {
        // Success is ignored. Failure only shows the server message as a toast, and the text
        // already on screen stays.
        MessageStatusReq msgReq = new MessageStatusReq() {
            @Override
            public void onMsgReadSuc() {
            }

            @Override
            public void onMsgReadFail(String msg) {
                ToastUtils.showShortToast(msg);
            }
        };

        msgReq.setMsgStatus(msgId);
    }


    public static void actionStart(Context context, MessageBean.ListBean data){
        Intent intent = new Intent(context, MessageCenterDetailActivity.class);
        // The bean goes in as a Serializable extra under the key data, which is the key initData
        // reads back.
        intent.putExtra("data", data);
        context.startActivity(intent);
    }
}
