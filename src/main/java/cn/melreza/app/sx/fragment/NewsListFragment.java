/*
 * Shows one news type as a paged list that refreshes on a pull and loads the next page when the
 * user reaches the end. initData wires the views and starts the first load. loadData checks the
 * network and sends a GetNewsReq for the current page, and the success callback hands the items to
 * setData. The page field is shared between these steps: a refresh resets it to 1 and setData
 * advances it after an applied answer. Load-more is switched off while a refresh is pending and
 * switched back on when the refresh answers.
 */
package cn.melreza.app.sx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.NewsListAdapter;
import cn.melreza.app.sx.apireq.GetNewsReq;
import cn.melreza.app.sx.model.NewsBean;
import cn.melreza.app.sx.ui.NewsDetailActivity;
import cn.melreza.app.sx.util.StartWebviewUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public class NewsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefersher;
    private RecyclerView mRvNews;
    private NewsListAdapter mAdapter;
    private View mEmptyView;
    /**
     * Next page to request, starting at 1; a refresh resets it and setData increments it.
     */
    public int page = 1;
    /**
     * Used only to compare with the number of items returned, to detect the last page; the news
     * request does not send it.
     */
    public int PAGE_SIZE = 10;
    public String mCurType;


    public NewsListFragment() {
    }

    /**
     * Only this constructor sets mCurType, which every request sends as the news type. It is kept
     * in the arguments too, so a fragment the system recreates keeps its type.
     */
    public NewsListFragment(String newsType) {
        this.mCurType = newsType;
        Bundle args = new Bundle();
        args.putString("mCurType", newsType);
        setArguments(args);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The arguments override the field, so a recreated fragment gets its type back. With the
        // no-argument constructor there are no arguments, and mCurType stays null unless it is
        // assigned directly.
        if (getArguments() != null) mCurType = getArguments().getString("mCurType");
        mRefersher = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        mRvNews = (RecyclerView) findViewById(R.id.rv_news_list);
        mRvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NewsListAdapter(null);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        });
        mRvNews.setAdapter(mAdapter);
        mAdapter.setOnItemClickedListenner(new NewsListAdapter.OnItemClickedListenner() {
            @Override
            public void onItemClick(NewsBean.ListBean bean) {
                // A jump URL takes priority and opens in a web view. An item with only body text
                // opens the detail screen. An item with neither shows a long toast.
                if (!TextUtils.isEmpty(bean.getJumpUrl())) {
                    StartWebviewUtil.startWebview(getActivity(), getString(R.string.string_service_qhybfwpt), bean.getJumpUrl());
                } else if (!TextUtils.isEmpty(bean.getCont())) {
                    NewsDetailActivity.actionStart(getActivity(), bean);
                } else {
                    ToastUtils.showLongToast("暂无详情");
                }
            }
        });

        // Inflated without a parent; the adapter shows it when its list is empty. Its retry button
        // runs a full refresh from page 1.
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        mEmptyView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(true);
            }
        });

        loadData(true);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            ToastUtils.showShortToast(getString(R.string.string_network_error));
            if (!isRefresh) {
                // Without network, a load-more is marked failed through a 30 ms post rather than
                // inside this call. A refresh stops its spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.loadMoreFail();
                    }
                }, 30);
            } else {
                mRefersher.setRefreshing(false);
            }
            return;
        }
        // The page is reset and load-more is disabled before sending, so reaching the list end
        // cannot start a load-more for a stale page while the refresh is pending.
        if (isRefresh) {
            page = 1;
            mAdapter.setEnableLoadMore(false);
        }
        new GetNewsReq() {

            @Override
            public void onGetNewsDataSuc(NewsBean newsBean) {
                try {
                    // The refresh case is judged from page rather than from the call's flag. page
                    // is still 1 only if no answer has been applied since the last reset.
                    boolean isRefresh = page == 1;
                    // A null answer for the first page shows the empty view without calling
                    // setData, so page stays 1. On a later page, a null answer reaches setData as
                    // an empty list, which advances page and ends load-more.
                    if (isRefresh && newsBean == null) {
                        mAdapter.setEmptyView(mEmptyView);
                    } else {
                        setData(newsBean == null ? null : newsBean.getList(), isRefresh);
                    }
                    if (isRefresh) {
                        mAdapter.setEnableLoadMore(true);
                        mRefersher.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetNewsDataFail(String msg) {
                // This isRefresh is the loadData parameter. A failed load-more leaves page
                // unchanged, so the retry asks for the same page.
                if (isRefresh) {
                    mAdapter.setEnableLoadMore(true);
                    mRefersher.setRefreshing(false);
                } else {
                    mAdapter.loadMoreFail();
                }
                if (TextUtils.isEmpty(msg)) {
                    mAdapter.setEmptyView(mEmptyView);
                }
            }
        }.getNews(mCurType, page);
    }

    private void setData(List<NewsBean.ListBean> data, boolean isRefresh) {
        try {
            page++;
            final int size = data == null ? 0 : data.size();
            if (isRefresh) {
                mAdapter.setNewData(data);
                if (size == 0) {
                    mAdapter.setEmptyView(mEmptyView);
                }
            } else {
                if (size > 0) {
                    mAdapter.addData(data);
                }
            }
            // Example with PAGE_SIZE 10: a refresh that returns 10 items sets page to 2 and keeps
            // load-more open. A following load-more that returns 4 items appends them, sets page
            // to 3 and calls loadMoreEnd(false), which shows the end footer. A first page of 4
            // items calls loadMoreEnd(true) instead.
            if (size < PAGE_SIZE) {
                //第一页如果不够一页就不显示没有更多数据布局
                mAdapter.loadMoreEnd(isRefresh);
            } else {
                mAdapter.loadMoreComplete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initOnceData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected void initView(View rootView) {

    }

}
