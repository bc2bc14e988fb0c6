/*
 * Shows a fixed list of ten strings, "sddf0" to "sddf9", built in initView and handed to a
 * BusMsgAdapter, spaced with LInearSpacesItemDecoration(32). Nothing is fetched or kept between
 * calls, and a pull-to-refresh only stops the spinner.
 */
package cn.melreza.app.sx.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.BusMsgAdapter;
import cn.melreza.app.sx.decoration.LInearSpacesItemDecoration;

import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BusinesssMsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRvBusMsg;
    private SwipeRefreshLayout mRefersher;

    public static Fragment newInstance() {
        BusinesssMsgFragment f = new BusinesssMsgFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_sys_msg;
    }

    @Override
    protected void initView(View view) {
        mRefersher = findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        mRvBusMsg = findViewById(R.id.rv_sysmsg);
        mRvBusMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is created once, when the view is built; onRefresh does not rebuild or change
        // it.
        List<String> list = new ArrayList<>();
        for (int i=0;i<10;i++){
            list.add("sddf" + i);
        }
        BusMsgAdapter adapter = new BusMsgAdapter(list);
        // Spacing of 32 between rows, added before the adapter is attached.
        mRvBusMsg.addItemDecoration(new LInearSpacesItemDecoration(32));
        mRvBusMsg.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initOnceData() {
    }

    @Override
    public void onRefresh() {
        // Ends the refresh animation straight away, because a swipe has nothing to reload.
        mRefersher.setRefreshing(false);
    }
}
