/*
 * Shows the user's cases on four tabbed pages, one per BJ_TYPE value, and lets the user filter
 * them by business type through a popup. initView resets the stored filter in Hawk to
 * ChooseYwlxPop.DEFAULT_YWLXBEAN, builds one BanJianFragment per type in index order, and opens
 * the tab named by the bjType extra. Confirming a type in the popup stores it under the same Hawk
 * key and posts the string "changebjlx" on the default EventBus. The filter is therefore shared
 * through Hawk and an event, not handed to the fragments directly.
 */
package cn.melreza.app.sx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.MsgVPAdapter;
import cn.melreza.app.sx.fragment.BanJianFragment;
import cn.melreza.app.sx.model.YwLxBean;
import cn.melreza.app.sx.pop.ChooseYwlxPop;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyBanJianActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values 0 to 3 match the order the fragments are added below, so each constant is also a page
     * index; for example, bjType 2 selects the third tab.
     */
    public static int BJ_TYPE_ALL = 0;
    public static int BJ_TYPE_DSH = 1;
    public static int BJ_TYPE_YSH = 2;
    public static int BJ_TYPE_CX = 3;
    private TextView mTvType;
    private ViewPager mVpBanJian;
    private int bjType = BJ_TYPE_ALL;

    @Override
    protected void initView(Bundle savedInstanceState) {
        bjType = getIntent().getIntExtra("bjType", BJ_TYPE_ALL);
        // Runs on every launch, so a type picked on an earlier visit is not carried over; anything
        // reading this key sees the default until the user picks again.
        Hawk.put("HNYBYWLX", ChooseYwlxPop.DEFAULT_YWLXBEAN);
        setStatusBarTransparent();
        TextView tvTitle = (TextView) findViewById(R.id.tv_centertitle);
        tvTitle.setText(getResources().getString(R.string.string_me_my_banjian));
        findViewById(R.id.iv_back).setOnClickListener(this);
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.banjiantab);
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(BanJianFragment.newInstance(BJ_TYPE_ALL));
        list.add(BanJianFragment.newInstance(BJ_TYPE_DSH));
        list.add(BanJianFragment.newInstance(BJ_TYPE_YSH));
        list.add(BanJianFragment.newInstance(BJ_TYPE_CX));
        mVpBanJian = (ViewPager) findViewById(R.id.vp_banjian);
        mVpBanJian.setAdapter(new MsgVPAdapter(getSupportFragmentManager(), list));
        String[] titles = {getResources().getString(R.string.string_me_all), getResources().getString(R.string.string_me_dsh), getResources().getString(R.string.string_me_ysh), getResources().getString(R.string.string_me_cx)};
        tabLayout.setViewPager(mVpBanJian, titles);
        // Pager and tab strip are both moved to bjType so that they start in step; the tab strip
        // must already be bound to the pager, which happens on the line above.
        mVpBanJian.setCurrentItem(bjType);
        tabLayout.setCurrentTab(bjType);
        findViewById(R.id.rl_ywlx).setOnClickListener(this);
        mTvType = (TextView) findViewById(R.id.tv_type);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_my_banjian;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.rl_ywlx) {
            showYwlxDialog();
        }
    }

    private void showYwlxDialog() {
        // The popup opens preselected with the stored type, or with the default when nothing is
        // stored.
        YwLxBean ywLxBean = Hawk.get("HNYBYWLX", ChooseYwlxPop.DEFAULT_YWLXBEAN);
        ChooseYwlxPop ywlxPop = new ChooseYwlxPop(this, ywLxBean);
        ywlxPop.setOnSureClickedListenner(new ChooseYwlxPop.OnSureClickedListenner() {
            @Override
            public void onSureClicked(YwLxBean ywLxBean) {
                // Compares by code rather than by object, so choosing the default shows the
                // generic business-type label instead of the bean's name.
                if (ywLxBean.getYwlxCode().equals(ChooseYwlxPop.DEFAULT_YWLXBEAN.getYwlxCode())) {
                    mTvType.setText(getString(R.string.string_ywlx));
                } else {
                    mTvType.setText(ywLxBean.getYwlxName());
                }
                // The label and the stored value are both updated before the event is posted, so a
                // listener that reads this key when it gets the event sees the new type.
                Hawk.put("HNYBYWLX", ywLxBean);
                EventBus.getDefault().post("changebjlx");
            }
        });
        new XPopup.Builder(this).enableDrag(false).asCustom(ywlxPop).show();
    }

    /**
     * code becomes the bjType extra and picks the initial tab, as described at the constants.
     */
    public static void actionStart(Context context, int code) {
        Intent intent = new Intent(context, MyBanJianActivity.class);
        intent.putExtra("bjType", code);
        context.startActivity(intent);
    }
}
