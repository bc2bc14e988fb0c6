/*
 * Builds a three-tab news screen: a ViewPager holds two NewsListFragment pages, each given its own
 * code, and one NoticeListFragment, while a SlidingTabLayout shows their titles. initView hides
 * the back button, sets the title and calls refreshTab, which builds the pages and the titles in
 * the same order and sets accessibility descriptions on the tab titles. String events posted on
 * EventBus can switch to the first or the third tab.
 */
package cn.melreza.app.sx.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.NewsVPAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯
 */
public class NewsFragment extends BaseFragment {
    private ViewPager mVpNews;
    private SlidingTabLayout slidingTabLayout;

    public static Fragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initOnceData() {

    }

    @Override
    protected void initView(View view) {
        // The shared title bar's back button is hidden on this screen.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        EventBus.getDefault().register(this);
        TextView tvCenterTitle = (TextView) findViewById(R.id.tv_centertitle);
        tvCenterTitle.setText(getActivity().getResources().getString(R.string.string_news));

        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.newstab);
        mVpNews = (ViewPager) findViewById(R.id.vp_news);
        refreshTab();
    }

    private void refreshTab() {
        getTabData();
    }

    private void getTabData() {
        // Fragments and mTitles share index order; the loop and the select listener index mTitles
        // by tab position, so both lists must stay three long and aligned.
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new NewsListFragment("CMS00003"));
        mFragments.add(new NewsListFragment("CMS00002"));
        mFragments.add(new NoticeListFragment());
        final String[] mTitles = new String[]{getResources().getString(R.string.string_news_ybdd), getResources().getString(R.string.string_news_zcfg), getResources().getString(R.string.string_news_tzgg)};
        mVpNews.setAdapter(new NewsVPAdapter(getChildFragmentManager(), mFragments));
        slidingTabLayout.setViewPager(mVpNews, mTitles);
        // With three pages, a limit of 3 keeps every page alive, so none is recreated when swiping
        // between tabs.
        mVpNews.setOffscreenPageLimit(3);
        if (null != slidingTabLayout) {
            for (int i = 0; i < 3; i++) {
                TextView title = slidingTabLayout.getTitleView(i);
                // Each tab starts with the longer double-tap hint; once a tab is selected,
                // onTabSelect replaces the hint with the shorter text for that tab only.
                title.setContentDescription("双击即可进入" + mTitles[i] + "列表");
            }
        }
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                TextView title = slidingTabLayout.getTitleView(position);
                title.setContentDescription("进入" + mTitles[position] + "列表");
            }
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 接收广播局部更改选中tab或者跳转
     *
     * @param str 事件类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
        // change2ywxx selects index 0 and change2tzgg index 2; any other string, login_suc_event
        // included, leaves the current tab unchanged.
        if (str.equals("change2ywxx")) {
            mVpNews.setCurrentItem(0);
        } else if (str.equals("login_suc_event")) {

        } else if (str.equals("change2tzgg")) {
            mVpNews.setCurrentItem(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
