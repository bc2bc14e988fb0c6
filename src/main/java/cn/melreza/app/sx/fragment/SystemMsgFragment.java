/*
 * Shows system messages in a pull-to-refresh list. initView binds the swipe layout and the
 * recycler view, fills a local list with ten sample SysMsgBean entries, adds 32 spacing through
 * LInearSpacesItemDecoration and attaches a SysMsgAdapter. A pull gesture only stops the refresh
 * spinner, and initData and initOnceData do nothing.
 */
package cn.melreza.app.sx.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.SysMsgAdapter;
import cn.melreza.app.sx.decoration.LInearSpacesItemDecoration;
import cn.melreza.app.sx.model.SysMsgBean;

import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefersher;
    private RecyclerView mRvSysMsg;

    /**
     * Attaches an empty Bundle, so getArguments on the new fragment returns a non-null bundle.
     */
    public static Fragment newInstance() {
        SystemMsgFragment systemMsgFragment = new SystemMsgFragment();
        Bundle args = new Bundle();
        systemMsgFragment.setArguments(args);
        return systemMsgFragment;
    }

    @Override
    protected void initView(View layoutView) {
        mRefersher = findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));//设置下拉刷新的颜色主题
        // The fragment itself receives pull gestures through onRefresh.
        mRefersher.setOnRefreshListener(this);
        mRvSysMsg = findViewById(R.id.rv_sysmsg);
        mRvSysMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<SysMsgBean> list = new ArrayList<>();
        // Even i gives type 0 and odd i gives type 1, with i appended to the text, so i=4 yields
        // type 0 with "类型04" and the list ends with five entries of each type.
        for (int i = 0; i < 10; i++) {
            if (i % 2 == 0) {
                list.add(new SysMsgBean(0, "类型0" + i));
            } else {
                list.add(new SysMsgBean(1, "类型1" + i));
            }
        }
        mRvSysMsg.addItemDecoration(new LInearSpacesItemDecoration(32));
        mRvSysMsg.setAdapter(new SysMsgAdapter(list));
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_sys_msg;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initOnceData() {

    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded, so the spinner is cleared as soon as the pull fires.
        mRefersher.setRefreshing(false);
    }
}
