/*
 * Shows one user's list of items of a given bjType, fetched page by page through GetMybjReq into a
 * BanJianAdapter, with pull-to-refresh, load-more and an empty view whose retry button reloads.
 * The page field is shared by all paths: onRefresh resets it to 1, load-more raises it before each
 * request, and a failed later page lowers it again. The list reloads from page 1 when the view is
 * created, on a swipe, on retry, or when the EventBus string "changebjlx" arrives.
 */
package cn.melreza.app.sx.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.BanJianAdapter;
import cn.melreza.app.sx.apireq.GetMybjReq;
import cn.melreza.app.sx.model.WdbjBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BanJianFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private BanJianAdapter mAdapter;
    private RecyclerView mRvSysMsg;
    private SwipeRefreshLayout mRefersher;
    private View mEmptyView;
    private int pageSize = 10;
    /**
     * Number of the most recently requested page, starting at 1.
     */
    private int page = 1;
    private int bjType;
    /**
     * Writes bjType both to the field and to the arguments Bundle, because the arguments are what
     * the framework keeps when it recreates the fragment and what initView reads back.
     */
    public static Fragment newInstance(int bjType) {
        BanJianFragment f = new BanJianFragment();
        Bundle b = new Bundle();
        b.putInt("bjType", bjType);
        f.bjType = bjType;
        f.setArguments(b);
        return f;
    }


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_sys_msg;
    }

    @Override
    protected void initView(View view) {
        // Paired with unregister in onDestroyView: the pager destroys and remakes the view of a
        // far tab, and this runs again with it.
        EventBus.getDefault().register(this);
        // Reads bjType from the arguments and overwrites the field, so the fragment must be built
        // through newInstance or getArguments() is null here.
        bjType = getArguments().getInt("bjType");
        mRefersher = findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        // initRecycler must run before onRefresh, which uses mAdapter.
        initRecycler();
        onRefresh();
    }

    private void initRecycler() {
        mRvSysMsg = findViewById(R.id.rv_sysmsg);
        mRvSysMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BanJianAdapter();
        mRvSysMsg.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pre-increments, so after page 1 has loaded the first load-more asks for page 2
                // and leaves page at 2.
                getBjList(++page,pageSize);
            }
        });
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
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected void initOnceData() {
    }
    /**
     * Page 1 replaces the adapter's data and later pages are appended, so pageNum is captured as
     * final for the callbacks to tell the two cases apart.
     */
    private void getBjList(final int pageNum, final int pageSize){
        new GetMybjReq(){
            @Override
            public void onGetBjListSuc(WdbjBean data) {
                mRefersher.setRefreshing(false);
                dismissLoading();
                List<WdbjBean.ListBean> sysMsg = data.getList();
                // For example, an empty page 1 calls setNewData(null) so the empty view shows,
                // while an empty page 3 calls loadMoreEnd so no further page is requested.
                if (sysMsg != null && sysMsg.size() > 0) {
                    if (pageNum == 1) {
                        mAdapter.setNewData(sysMsg);
                    } else {
                        mAdapter.addData(sysMsg);
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    if (pageNum == 1) {
                        mAdapter.setNewData(null);
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onGetBjListFail(String msg) {
                if (pageNum == 1) {
                    mAdapter.setNewData(null);
                    // Turns load-more back on after onRefresh turned it off, so a failed first
                    // load does not leave it disabled.
                    mAdapter.setEnableLoadMore(true);
                } else {
                    // A retry asks for the failed page again.
                    page--;
                    mAdapter.loadMoreFail();
                }
                mRefersher.setRefreshing(false);
                dismissLoading();
                ToastUtils.showShortToast(msg);
            }
        }.getBj(pageNum,bjType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Every String posted on the default EventBus reaches this method; only "changebjlx"
        // reloads.
        if (event.equals("changebjlx")) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is off while page 1 loads, so a scroll during a refresh cannot raise page and
        // request a later page at the same time.
        page = 1;
        mRefersher.setRefreshing(true);
        mAdapter.setEnableLoadMore(false);
        getBjList(page,pageSize);
    }
}
