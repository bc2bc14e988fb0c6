/*
 * Shows the user's messages as a paged list of 10 per page, with pull-to-refresh, load-more at the
 * bottom and an empty view whose retry button refreshes. onRefresh resets to page 1 and runs on
 * every onResume, so the list reloads each time the screen comes back to the front. It also sends
 * a status-update request that, on success, posts update_msg_statue on EventBus. getMsgList serves
 * both refresh and load-more, and decides from each answer whether more pages remain.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.MessageCenterNewAdapter;
import cn.melreza.app.sx.apireq.msg.GetMsgListReq;
import cn.melreza.app.sx.apireq.msg.UpdateMsgStatueReq;
import cn.melreza.app.sx.model.MessageBean;
import cn.melreza.app.sx.model.MsgListBean;
import cn.melreza.app.sx.views.CustomLoadMoreView;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心新页面
 */

public class MessageCenterNewActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout mRefersher;
    private RecyclerView mRecyclerView;
    private MessageCenterNewAdapter mAdapter;
    private List<MessageBean.ListBean> msgLists = new ArrayList<>();
    /**
     * Last page requested. Load-more increments it before asking, and a failed later page steps it
     * back.
     */
    private int page = 1;
    private View mEmptyView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        View ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_msg));
        mRefersher = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        initRecyler();
    }


    private void initRecyler() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_msg);
        mAdapter = new MessageCenterNewAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // The page is incremented before the request, so the field already holds the page being
        // fetched while the request is in flight.
        mAdapter.setOnLoadMoreListener(()->{
            getMsgList(++page, 10);
        });

        // Inflated without a parent; the adapter shows it while it holds no rows.
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view,null);
        mEmptyView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        mAdapter.setEmptyView(mEmptyView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a message detail therefore reloads page 1 and repeats the status update.
        onRefresh();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_message_center_new;
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Reset to the first page and block load-more until the answer, so a scroll cannot
        // request the next page while the refresh is in flight.
        page = 1;
        mRefersher.setRefreshing(true);

        mAdapter.setEnableLoadMore(false);
        getMsgList(page, 10);

        // Sent on each refresh, independent of the list request. Only success posts the event;
        // failure is silent.
        UpdateMsgStatueReq req = new UpdateMsgStatueReq() {
            @Override
            public void onUpdateMsgSuc() {
                EventBus.getDefault().post("update_msg_statue");
            }

            @Override
            public void onUpdateMsgFail(String msg) {

            }
        };

        req.updateMsg();
    }

    /**
     * The page parameter is the page requested and shadows the field. The callbacks use this copy
     * and write the field through MessageCenterNewActivity.this.
     */
    private void getMsgList(final int page, final int pageSize) {
        GetMsgListReq getMsgListReq = new GetMsgListReq() {
            @Override
            public void onGetMsgListSuc(MsgListBean msgListBean) {
                mRefersher.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
                // A null answer or a total of 0 or less stops load-more without changing the rows,
                // so on a refresh the list keeps whatever it held before.
                if (msgListBean == null || msgListBean.getTotal() <= 0) {
                    mAdapter.loadMoreEnd();
                    return;
                }
                // Page 1 replaces the list, later pages append. Paging ends once the list holds
                // the total.
                if (page == 1) {
                    // setNewData replaces the rows, so a refresh drops any pages loaded earlier.
                    mAdapter.setNewData(msgListBean.getList());
                } else {
                    mAdapter.addData(msgListBean.getList());
                }
                // A page shorter than asked for is the last one too, whatever the total says.
                if (mAdapter.getData().size() >= msgListBean.getTotal() || msgListBean.getList() == null
                        || msgListBean.getList().size() < pageSize) {
                    // Example with a total of 25: pages of 10, 10 and 5 bring the row count to 10,
                    // 20 and 25. The first two pages call loadMoreComplete; the third, at 25 of
                    // 25, calls loadMoreEnd.
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onGetMsgListFail(String msg) {
                // The spinner stops and load-more is re-enabled on failure as on success.
                // Otherwise the disable set in onRefresh would stay in force.
                mRefersher.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
                // A failed later page shows on the footer, and a retry asks for that page again.
                if (page > 1) {
                    MessageCenterNewActivity.this.page = page - 1;
                    mAdapter.loadMoreFail();
                }
                // A failed page 1 keeps the rows already shown and only shows the toast.
                ToastUtils.showShortToast(msg);
            }
        };
        getMsgListReq.getMsgList(page, pageSize);

    }


}
