/*
 * Shows a bank card list with a footer that opens AddCardActivity. The list is filled once in
 * initView with four fixed strings built from a loop index, and pull-to-refresh only stops the
 * spinner. Nothing in this class changes the list after it is created.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.BankCardAdapter;
import cn.melreza.app.sx.decoration.LInearSpacesItemDecoration;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;

import java.util.ArrayList;

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefersher;
    private View mFootView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        TextView tvTitle = (TextView) findViewById(R.id.tv_centertitle);
        tvTitle.setText(getResources().getString(R.string.string_bank_mycard));
        findViewById(R.id.iv_back).setOnClickListener(this);
        mRefersher = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        RecyclerView rvBank = (RecyclerView) findViewById(R.id.rv_bank);
        rvBank.setLayoutManager(new LinearLayoutManager(this));
        rvBank.addItemDecoration(new LInearSpacesItemDecoration(32));
        ArrayList<String> list = new ArrayList<>();
        // i runs 0 to 3, giving the entries 第0, 第1, 第2 and 第3.
        for (int i = 0; i < 4; i++) {
            list.add("第" + i);
        }
        BankCardAdapter adapter = new BankCardAdapter(list);
        // The footer is inflated with a null parent, so the inflater does not apply the layout
        // params of its root. The whole footer view is the click target that starts
        // AddCardActivity.
        mFootView = getLayoutInflater().inflate(R.layout.bank_foot, null);
        // The footer is attached before the adapter is set on the RecyclerView, so it is present
        // on the first layout.
        adapter.addFooterView(mFootView);
        rvBank.setAdapter(adapter);
        mFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBankCardActivity.this, AddCardActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is cleared at once, so each pull ends without reloading anything.
        mRefersher.setRefreshing(false);
    }
}
