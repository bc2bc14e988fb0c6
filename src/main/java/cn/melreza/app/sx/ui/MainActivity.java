/*
 * Hosts the app's five bottom tabs, each backed by a fragment in a ViewPager with scrolling turned
 * off, and handles app-wide String events posted on EventBus. Tab taps go through onTabSelect,
 * which moves the pager except for the centre tab (opens the medical card flow) and the last tab
 * (needs a logged-in user). Page changes, whether from taps or from code, flow back through
 * onPageSelected to keep the tab strip and status bar text colour in step. initView builds the
 * tabs and registers for events, initData starts the update check and splash lookup, and onDestroy
 * unregisters. Back must be pressed twice within a second to leave.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebViewFragment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.MainVPAdapter;
import cn.melreza.app.sx.apireq.SplashInfoReq;
import cn.melreza.app.sx.fragment.EmptyFragment;
import cn.melreza.app.sx.fragment.MeFragment;
import cn.melreza.app.sx.fragment.NewHomeFragment;
import cn.melreza.app.sx.fragment.NewsFragment;
import cn.melreza.app.sx.fragment.ServiceFragment;
import cn.melreza.app.sx.model.SplashBean;
import cn.melreza.app.sx.model.TabEntity;
import cn.melreza.app.sx.util.ApiWrapperForBank;
import cn.melreza.app.sx.util.ApiWrapperForMtd;
import cn.melreza.app.sx.util.GetAgeByIdCardUtil;
import cn.melreza.app.sx.util.Jump2LoginUtil;
import cn.melreza.app.sx.util.Jump2Main;
import cn.melreza.app.sx.util.MyCheckUpdateUtil;
import cn.melreza.app.sx.util.NotifyRationale;
import cn.melreza.app.sx.util.OpenYssCardUtil;
import cn.melreza.app.sx.views.NoScrollViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    private CommonTabLayout mTab;
    private NoScrollViewPager mMainVp;
    private MainVPAdapter mMainPagerAdapter;
    private List<Fragment> mFramentList;
    /**
     * Time of the last back press that only showed the exit toast. Because it starts at 0, the
     * first press always lands in the toast branch: the gap to the current clock is far above 1000
     * ms.
     */
    private long lastClickBackTime = 0;
    private ImageView mIvCard;


    /**
     * Set to 1 in onResume and back to 0 only in onDestroy, so it stays 1 while this activity is
     * paused or stopped. It is static, so it is shared across instances and can be read without a
     * reference to one.
     */
    public static int isMainAlive = 0;


    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Tab titles by position. mIconUnselectIds and mIconSelectIds are indexed by the same
     * positions, so all three must stay in the same order as mFramentList.
     */
    private ArrayList<String> mTitles = new ArrayList<>();

    /**
     * Unselected icon for each tab position; position 2 uses a dot icon in both states.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.home_unselected, R.mipmap.service_unselected,R.mipmap.dot,
            R.mipmap.news_unselected, R.mipmap.me_unselected
    };
    private int[] mIconSelectIds = {
            R.mipmap.home_selected, R.mipmap.service_selected,R.mipmap.dot,
            R.mipmap.news_selected, R.mipmap.me_selected
    };
    private WebViewFragment mWebNewsFragment;



    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0x01, null);
        StatusBarUtil.setLightMode(this);


        // Registered here and unregistered in onDestroy; while registered, onMessageEvent receives
        // String events posted on the default bus.
        EventBus.getDefault().register(this);


        mTitles.add(getResources().getString(R.string.string_tab_sy));
        mTitles.add(getResources().getString(R.string.string_tab_fw));
        mTitles.add("医保码");
        mTitles.add(getResources().getString(R.string.string_tab_zx));
        mTitles.add(getResources().getString(R.string.string_tab_wd));


        mMainVp = (NoScrollViewPager) findViewById(R.id.vp_main);
        mMainVp.setNoScroll(true);
        // Fragment order is the tab order. Position 2 holds an empty fragment because tapping that
        // tab opens the medical card flow instead of showing a page.
        mFramentList = new ArrayList<>();
        mFramentList.add(NewHomeFragment.newInstance());
        mFramentList.add(ServiceFragment.newInstance());
        mFramentList.add(EmptyFragment.newInstance());
        mFramentList.add(NewsFragment.newInstance());
        mFramentList.add(MeFragment.newInstance());
        mMainPagerAdapter = new MainVPAdapter(getSupportFragmentManager(), mFramentList);
        mMainVp.setAdapter(mMainPagerAdapter);

        // With five pages, a limit of 5 keeps all other pages attached, so switching tabs does not
        // rebuild a page's view.
        mMainVp.setOffscreenPageLimit(5);

        mIvCard = findViewById(R.id.iv_card);
        mIvCard.setOnClickListener(this);

        mTab = (CommonTabLayout) findViewById(R.id.tab);
        // Reads both icon arrays at each title index, so adding a title without adding icons
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mTitles.size(); i++) {
            mTabEntities.add(new TabEntity(mTitles.get(i), mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mTab.setTabData(mTabEntities);

        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Branches that leave the pager where it is reset the tab highlight to the pager's
                // current item, in jump2Login or jump2MedicalCard. That way the strip does not
                // mark a tab whose page is not shown. Example: on page 1, tapping tab 4 while
                // logged out shows a toast, sets the tab back to 1 and opens login.
                if (position == 4){
                    if(!UserController.isLogin()) {
                        ToastUtils.showShortToast(getString(R.string.string_loginfirst));
                        jump2Login();
                    }else {
                        mMainVp.setCurrentItem(position);
                    }
                }else if (position == 2){
                    jump2MedicalCard();
                }else {
                    mMainVp.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Fires for every page change, including those made from code by setCureentPage,
        // changeMainTab and onMessageEvent, so the tab highlight and status bar mode follow the
        // pager and not only taps.
        mMainVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTab.setCurrentTab(position);
                if (position == 4){
                    //我的页面沉浸式的状态栏文字颜色需要修改
                    StatusBarUtil.setDarkMode(MainActivity.this);
                }else{
                    StatusBarUtil.setLightMode(MainActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs on every creation of this activity, after the tabs are built.
        initXinDun();
    }

    /**
     * 初始化信盾SDK
     */
    private void initXinDun(){
        // Both wrappers are set up with fixed configuration values. The device environment report
        // passes null as its first argument, and its callbacks ignore start, finish and result
        // alike.
        ApiWrapperForMtd.initEnv(this, "com.hsa.app.shanxi", "http://203.0.113.10:8089/xdid", "0");
        ApiWrapperForMtd.reportDeviceEnvInfo(null, new ApiWrapperForMtd.DeviceEnvCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String s) {

            }
        });
        ApiWrapperForBank.initEnv(this, "com.hsa.app.shanxi");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent carrying the boolean extra exit set to true closes this activity; any other
        // new intent changes nothing here.
        if (intent != null && intent.getBooleanExtra("exit", false)) {
            finish();
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 跳转到登录页
     */
    private void jump2Login() {
        //跳转到登录页之前,Tab选择原来的选项
        mTab.setCurrentTab(mMainVp.getCurrentItem());

        Jump2LoginUtil jump2LoginUtil = new Jump2LoginUtil();
        jump2LoginUtil.jump2Login(this);
    }

    /**
     * 跳转到医保卡可视化页面
     */
    private void jump2MedicalCard() {
        // Logged-in users get the card flow, with the tab highlight reset first. Logged-out users
        // get the same toast and login redirect as the last tab. The status callback ignores both
        // its message and its activation flag.
        if (UserController.isLogin()) {
            mTab.setCurrentTab(mMainVp.getCurrentItem());
            new OpenYssCardUtil(){

                @Override
                public void onYssCardActivedStatus(String msg, boolean isActived) {

                }
            }
                    .startYssCard(this, true);
        } else {
            ToastUtils.showShortToast(getString(R.string.string_loginfirst));
            jump2Login();
        }
    }

    /**
     * @param mCurrentPage 设置当前界面
     */
    public void setCureentPage(int mCurrentPage) {
        // Guards against calls that arrive before initView has created the pager; the page
        // listener then updates the tab.
        if (mMainVp != null) {
            mMainVp.setCurrentItem(mCurrentPage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only onDestroy resets this, so the flag means the activity has resumed at least once and
        // is not destroyed, not that it is in front.
        isMainAlive = 1;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // The update check and the splash lookup run independently; neither waits for the other,
        // and all of the update callbacks are empty.
        checkUpdate();

        querySplashImg();
    }

    private void querySplashImg() {
        SplashInfoReq req = new SplashInfoReq() {
            @Override
            public void onQuerySplashSuc(SplashBean splashBean) {
                // A successful lookup is stored in Hawk under the key SPLASHIMG for later reads;
                // only success writes this key.
                Hawk.put("SPLASHIMG",splashBean);
            }
        };
        req.querySplashInfo();
    }

    /**
     * 检查app更新
     */
    private void checkUpdate() {
        MyCheckUpdateUtil myCheckUpdateUtil = new MyCheckUpdateUtil() {
            @Override
            public void onBeforeUpdate() {

            }

            @Override
            public void onAfterUpdate() {

            }

            @Override
            public void onNoNewUpdate(String msg) {

            }

        };
        myCheckUpdateUtil.checkUpdate(this);
    }

    private void openNotify() {
        // A 1000 ms timer with a 1000 ms interval, so onFinish runs about one second after start
        // and the permission request is deferred by that delay.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Requests notification permission with NotifyRationale for the explanation step;
                // the granted and denied outcomes both do nothing here.
                AndPermission.with(MainActivity.this)
                        .notification()
                        .permission()
                        .rationale(new NotifyRationale())
                        .onGranted(new Action<Void>() {
                            @Override
                            public void onAction(Void data) {
                            }
                        })
                        .onDenied(new Action<Void>() {
                            @Override
                            public void onAction(Void data) {
                            }
                        })
                        .start();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_card) {
            jump2MedicalCard();
        }
    }


    /**
     * Runs on the main thread, whatever thread posted the event. Strings not matched below are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final String event) {
        if (event.equals("login_suc_event")) {
            try {
                // Age comes from the logged-in user's certificate number. A UserException from
                // this lookup falls back to the profile page, the same as for a user under 60.
                // Example: age 60 sets the flag and relaunches main, while age 59 shows page 4.
                int age = GetAgeByIdCardUtil.getBirAgeSex(UserController.getUserInfo().getCertNo());
                if (age >= 60) {
                    Hawk.put("HNYBIS_OLDMAN_MAIN", true);
                    new Jump2Main().jump2MainOrOldManMain(this);
                } else {
                    if (mMainVp != null) {
                        mMainVp.setCurrentItem(4);
                    }
                }
            } catch (UserException e) {
                e.printStackTrace();
                if (mMainVp != null) {
                    mMainVp.setCurrentItem(4);
                }
            }
        } else if (event.equals("logout_suc_event")) {
            if (mMainVp != null) {
                mMainVp.setCurrentItem(0);
            }
        } else if (event.equals("restart")) {
            // Finishes with no transition animation, then calls jump2MainOrOldManMain to open a
            // main screen again.
            finish();
            overridePendingTransition(0, 0);
            Jump2Main jump2Main = new Jump2Main();
            jump2Main.jump2MainOrOldManMain(this);
        } else if (event.equals("token_time_out")) {
            // Logs out first. Only in the success callback is main relaunched and LoginActivity
            // started on top of it. The other_device_login branch does exactly the same.
            UserController.setLogoutSuc(new UserController.OnLogoutListenner() {
                @Override
                public void onLogoutSucListenner() {
                    Jump2Main jump2Main = new Jump2Main();
                    jump2Main.jump2MainOrOldManMain(MainActivity.this);
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else if (event.equals("other_device_login")) {
            UserController.setLogoutSuc(new UserController.OnLogoutListenner() {
                @Override
                public void onLogoutSucListenner() {
                    Jump2Main jump2Main = new Jump2Main();
                    jump2Main.jump2MainOrOldManMain(MainActivity.this);
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else if (event.equals("change2oldman")) {


            // Only finishes; this branch opens no replacement screen itself.
            this.finish();

        }
    }

    /**
     * 改变主页面的标签
     */
    public void changeMainTab(int cururnPage) {
        // Checks only mTab. mMainVp is assigned earlier in initView, so a non-null mTab implies a
        // pager too.
        if (mTab == null) {
            return;
        }
        mTab.setCurrentTab(cururnPage);
        // When the page actually changes, this also triggers onPageSelected, which sets the same
        // tab again and updates the status bar mode.
        mMainVp.setCurrentItem(cururnPage);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isMainAlive = 0;
        // Matches the register call in initView. Without it, the bus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        doubleclickexitApp();
    }

    /**
     * 双击退出应用
     */

    private void doubleclickexitApp() {
        long currentTime = System.currentTimeMillis();
        // Two presses less than 1000 ms apart exit. Example: presses at 5000 and 5800 ms (gap 800)
        // exit. Presses at 5000 and 6200 ms (gap 1200) do not: the second only restamps the time
        // and shows the toast again.
        if (currentTime - lastClickBackTime < 1000) {
            super.onBackPressed();
            finish();
            // System.exit(0) runs only if the activity still does not report finishing after the
            // two calls above, and then it ends the whole process.
            if (!isFinishing()) {
                System.exit(0);
            }
        } else {
            lastClickBackTime = currentTime;
            Toast.makeText(this, getResources().getString(R.string
                    .string_main_zdyctcyy), Toast.LENGTH_SHORT).show();
        }
    }


}
