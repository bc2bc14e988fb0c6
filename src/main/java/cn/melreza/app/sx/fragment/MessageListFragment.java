/*
 * Shows one type of message, chosen by the type argument, as a paged list with pull-to-refresh and
 * load-more. onRefresh resets to page 1, and getMsgList requests ten items per page through
 * MessageCenterReq; its callbacks replace the list for page 1 and append for later pages. The page
 * counter is shared by the load-more listener and the failure callback, which steps it back so the
 * same page is requested again. A refresh runs on every onResume and after a login event, and a
 * logout event empties the list.
 */
package cn.melreza.app.sx.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.MessageListAdapter;
import cn.melreza.app.sx.apireq.MessageCenterReq;
import cn.melreza.app.sx.model.MessageBean;
import cn.melreza.app.sx.ui.MessageCenterDetailActivity;

import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;
import com.dorleren.baseandroiddevlibrary.user.UserController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private MessageListAdapter mAdapter;
    //请求页数
    private int page = 1;
    /**
     * Passed on to MessageCenterReq as the message type; TYPE_YWXX is the default when no argument
     * is given.
     */
    public static final int TYPE_YWXX = 1;
    public static final int TYPE_XTTZ = 2;
    private View mEmptyView;
    private SwipeRefreshLayout mRefersher;
    //消息类型
    int type = TYPE_YWXX;
    //集合
    private List<MessageBean.ListBean> msgLists = new ArrayList<>();

    public static Fragment newInstance(int type) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        // The type is kept in the arguments too, so a fragment recreated by the system keeps it.
        fragment.type = type;
        return fragment;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void initOnceData() {
    }

    /**
     * Reloads page 1 on every resume, so returning from a detail screen shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        // Falls back to TYPE_YWXX if the key is absent from the arguments.
        type = getArguments().getInt("type", TYPE_YWXX);
        mRefersher= (SwipeRefreshLayout) findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        initRecyler();
    }

    /**
     * @param str 事件类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
        if (str.equals("login_suc_event")){
            onRefresh();
        }else if (str.equals("logout_suc_event")){
            // Logout clears the adapter's data without a request, since getMsgList would return
            // early for a logged-out user anyway.
            mAdapter.setNewData(null);
        }
    }

    private void initRecyler() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_msg);
        mAdapter = new MessageListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        //上拉加载数据逻辑
        mAdapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request: after a refresh the page is 1, so the first
            // load-more asks for page 2 with size 10.
            page++;
            getMsgList(page, 10);
        });
        //设置item点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MessageBean.ListBean element = mAdapter.getItem(position);
            MessageCenterDetailActivity.actionStart(getActivity(), element);
        });
        // Inflated with a null parent; its retry button reruns onRefresh, which starts again from
        // page 1.
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        mEmptyView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        mAdapter.setEmptyView(mEmptyView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onRefresh() {
        this.page = 1;
        mRefersher.setRefreshing(true);
        mAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        getMsgList(page, 10);
    }


    /**
     * 获取消息列表数据
     *
     * @param pageNum
     * @param pageSize
     */

    private void getMsgList(int pageNum, int pageSize) {
        // Logged out: only the spinner is cleared and no request is made, so load-more stays
        // disabled as onRefresh left it.
        if (!UserController.isLogin()){
            mRefersher.setRefreshing(false);
            return;
        }

        // The callbacks test the captured pageNum rather than the field, so each response is
        // handled for the page it asked for.
        new MessageCenterReq(){
            @Override
            public void onMsgListSuc(List<MessageBean.ListBean> msgList) {
                mRefersher.setRefreshing(false);
                // Page 1 replaces the data even when the result is empty or null.
                if (pageNum == 1) {
                    mAdapter.setNewData(msgList);
                } else if (msgList != null && msgList.size() > 0) {
                    mAdapter.addData(msgList);
                    mAdapter.loadMoreComplete();
                } else {
                    // An empty later page means there is no more data, so load-more is ended.
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onMsgListFail(String message) {
                if (pageNum == 1) {
                    mAdapter.setNewData(null);
                    // After a failed first page, load-more is turned back on, since onRefresh had
                    // disabled it.
                    mAdapter.setEnableLoadMore(true);
                } else {
                    // Example: a request for page 3 fails, page drops back to 2, and the next
                    // load-more asks for 3 again.
                    page--;
                    mAdapter.loadMoreFail();
                }
                mRefersher.setRefreshing(false);
            }
        }.getMsgList(pageNum,pageSize,type);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView, so a recreated view registers afresh.
        EventBus.getDefault().unregister(this);
    }
}
