/*
 * Builds the home screen as a RecyclerView with a single header view that holds a top banner, a
 * menu grid, a news marquee, a second banner and a two-column grid, all filled from requests keyed
 * by the city stored in Hawk. getHomeData is the one reload path, used by initData, by
 * pull-to-refresh and by the EventBus events for a city change, login and logout. Menu and grid
 * taps go through JumpUtil.fliterJump, and banner taps are turned into MenuData to use the same
 * route. Only the menu request stops the refresh spinner.
 */
package cn.melreza.app.sx.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.BsznAdapter;
import cn.melreza.app.sx.adapter.HomeAdapter;
import cn.melreza.app.sx.adapter.HomeMenuAdapter;
import cn.melreza.app.sx.adapter.JyAdapter;
import cn.melreza.app.sx.apireq.GetHomeBannerReq;
import cn.melreza.app.sx.apireq.GetMenuDataReq;
import cn.melreza.app.sx.apireq.HomeInfomationReq;
import cn.melreza.app.sx.apireq.msg.CheckMsgCountReq;
import cn.melreza.app.sx.decoration.GridSpacingItemDecoration;
import cn.melreza.app.sx.decoration.NoScrollerGridLayoutManager;
import cn.melreza.app.sx.jumptask.JumpUtil;
import cn.melreza.app.sx.model.BannerDataBean;
import cn.melreza.app.sx.model.CityBean;
import cn.melreza.app.sx.model.InfomationBean;
import cn.melreza.app.sx.model.MenuData;
import cn.melreza.app.sx.model.MenuListBean;
import cn.melreza.app.sx.model.MsgCountBean;
import cn.melreza.app.sx.ui.ChooseCityActivity;
import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.ui.MessageCenterActivity;
import cn.melreza.app.sx.util.GlideImageLoader;
import cn.melreza.app.sx.util.Jump2LoginUtil;
import cn.melreza.app.sx.views.marqueeview.MarqueeView;

import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private Dialog languageDialog;
    private RecyclerView mRvHome;
    private SwipeRefreshLayout mRefersher;
    private View tv_red;
    /**
     * Request code passed to startActivityForResult when the city picker is opened from tv_city.
     */
    public static final int CHOOSE_CITY = 100;
    private TextView mTvCity;
    /**
     * Selected city, read from Hawk under "HNYBSELECTED_CITY" with ChooseCityActivity.DEFAULT_CITY
     * as fallback; its city code keys the menu and banner requests.
     */
    private CityBean city;
    private Banner mBanner;
    private ImageView mIvBg;
    private MarqueeView<InfomationBean.ListBean> mMarqueeView;
    private Banner mDTBanner;
    private RecyclerView mRvBszn;
    private BsznAdapter mBsznAdapter;
    private View mLLBsznContainer;
    private LinearLayout mLlMenu;
    private LinearLayout mLLJy;
    private RecyclerView mRvJy;
    private JyAdapter mJyAdapter;
    private HomeMenuAdapter mMenuAdapter;
    private RecyclerView mRvMenu;
    private ImageView mIvPrRefresh;
    private LinearLayout mLlXwdt;
    private View mHeadView;

    public static Fragment newInstance() {
        HomeFragment f = new HomeFragment();
        final Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // Registers for the string events handled in onMessageEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getActivity().getResources().getString(R.string.string_service_qhybfwpt));
        mRvHome = findViewById(R.id.rv_home);
        mRvHome.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefersher = findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        // initHead must run before addHeaderView, because it is what inflates mHeadView.
        initHead();
        HomeAdapter adapter = new HomeAdapter();
        adapter.addHeaderView(mHeadView);
        mRvHome.setAdapter(adapter);
        mTvCity = findViewById(R.id.tv_city);
        mTvCity.setOnClickListener(this);
        // showCity writes into mTvCity, so mTvCity has to be looked up first.
        initCity();
        findViewById(R.id.iv_msg).setOnClickListener(this);
        findViewById(R.id.iv_connect).setOnClickListener(this);
        // Red marker for unread messages, set by getUnReadMsgNum and the logout event.
        tv_red = findViewById(R.id.tv_red);

    }

    private void initHead() {
        mHeadView = getLayoutInflater().inflate(R.layout.home_head,null);
        // Reads the city here as well, so city is set before any request builds its key.
        city = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
        initBanner();
        initMenu();
        initMarquee();
        initDtBanner();
        initBianmin();
    }

    /**
     * 动态轮播图
     */
    private void initDtBanner() {
        mDTBanner = mHeadView.findViewById(R.id.banner_xwdt);
        mDTBanner.setImageLoader(new GlideImageLoader());
        // Stays hidden until showDtBanner receives a non-empty list.
        mDTBanner.setVisibility(View.GONE);
    }

    private void initCity() {
        showCity();
    }

    private void initBianmin() {
        mLLBsznContainer = mHeadView.findViewById(R.id.ll_bszn);
        mRvBszn = mHeadView.findViewById(R.id.rv_bszn);
        mRvBszn.setLayoutManager(new NoScrollerGridLayoutManager(getActivity(), 2));
        mRvBszn.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 2, 1, false));
        // Starts with no data; showBianMin fills it from the "part3" menu group.
        mBsznAdapter = new BsznAdapter(getActivity(), null);
        mRvBszn.setAdapter(mBsznAdapter);
        mBsznAdapter.setOnBsznClickListenner(new BsznAdapter.OnBsznClickListenner() {
            @Override
            public void onBsznClicked(MenuData item) {
                JumpUtil.fliterJump(getActivity(), item);
            }
        });
    }

    private void initMenu() {
        mLlMenu = mHeadView.findViewById(R.id.ll_menu);
        mRvMenu = mHeadView.findViewById(R.id.rv_menu);
        mRvMenu.setLayoutManager(new NoScrollerGridLayoutManager(getActivity(), 4));
        mRvMenu.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 4, 11, false));
        mMenuAdapter = new HomeMenuAdapter(getActivity(), null);
        mMenuAdapter.setOnSubItemClickedListenner(new HomeMenuAdapter.OnSubItemClickedListenner() {
            @Override
            public void onSerClicked(MenuData item) {
                JumpUtil.fliterJump(getActivity(), item);
            }
            @Override
            public void onMoreClicked() {
                ((MainActivity) getActivity()).changeMainTab(1);
            }
        });
        mRvMenu.setAdapter(mMenuAdapter);
    }

    private void initMarquee() {
        mMarqueeView = mHeadView.findViewById(R.id.marqueen);
        mLlXwdt = mHeadView.findViewById(R.id.ll_xwdt);
        mMarqueeView.setOnItemClickListener((position, textView) -> {
            // Posts the "change2tzgg" string on EventBus and then switches the main tab to 3.
            EventBus.getDefault().post("change2tzgg");
            ((MainActivity) getActivity()).changeMainTab(3);
        });
        // Tapping the news row does the same as tapping a marquee item, whether or not the user is
        // logged in.
        mLlXwdt.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               EventBus.getDefault().post("change2tzgg");
               ((MainActivity) getActivity()).changeMainTab(3);
           }
        });
    }

    private void initBanner() {
        mBanner = mHeadView.findViewById(R.id.iv_banner);
        mBanner.setImageLoader(new GlideImageLoader());
        mIvBg = mHeadView.findViewById(R.id.iv_default);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // First load of every section of the header.
        getHomeData();
    }

    private void getHomeData() {
        // Turned on here and turned off only by the menu callbacks; the banner, news and count
        // requests leave it alone.
        mRefersher.setRefreshing(true);
        getMenuData();
        // Asks for page 1 with 5 items to feed the marquee.
        getInfomation(1, 5);
        getBannerData();
        // The unread count is fetched only for a logged-in user; after logout the marker is hidden
        // by the event handler.
        if (UserController.isLogin()) {
            getUnReadMsgNum();
        }
    }

    private void getMenuData() {
        new GetMenuDataReq() {

            @Override
            public void onGetMenuDataSuc(List<MenuListBean> data) {
                // Stops the spinner on success even when neither "part1" nor "part3" is in the
                // data.
                mRefersher.setRefreshing(false);
                // part1 fills the menu grid, part3 (便民服务) the two-column grid.
                for (MenuListBean bean : data) {
                    if ("part1".equals(bean.getKey())) {
                        showMenu(bean.getChildren());
                    } else if ("part3".equals(bean.getKey())) {
                        showBianMin(bean.getChildren());
                    }
                }
            }

            @Override
            public void onGetMenuDataFail(String msg) {
                ToastUtils.showLongToast(msg);
                mRefersher.setRefreshing(false);
            }
        }.getMenuData(city.getCityCode() + "");
    }

    private void getBannerData() {
        // One request gives two lists: onGetMenuDataSuc feeds the second banner and onTopBannerSuc
        // the top banner. A failure changes nothing, so the banners keep what they showed before.
        GetHomeBannerReq homebanner = new GetHomeBannerReq() {
            @Override
            public void onGetMenuDataSuc(List<BannerDataBean> data) {
                showDtBanner(data);
            }

            @Override
            public void onTopBannerSuc(List<BannerDataBean> data) {
                showBanner(data);
            }

            @Override
            public void onGetMenuDataFail(String msg) {
            }
        };
        homebanner.getHomeBanner(city.getCityCode());
    }


    private void showJy(List<MenuData> data) {
        if (data != null && data.size() > 0) {
            mLLJy.setVisibility(View.VISIBLE);
            mJyAdapter.setNewData(data);
        } else {
            mLLJy.setVisibility(View.GONE);
        }
    }

    private void showDtBanner(List<BannerDataBean> carouselPicture) {
        // A null or empty list hides the banner instead of starting it.
        if (carouselPicture != null && carouselPicture.size() > 0) {
            mDTBanner.setVisibility(View.VISIBLE);
            mDTBanner.setImages(carouselPicture);
            // Each image stays for 5000 ms.
            mDTBanner.setDelayTime(5000);
            mDTBanner.start();
            // The listener is set again on every call and indexes this call's list, so a tap
            // always maps to the images that were last set.
            mDTBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    BannerDataBean f = carouselPicture.get(position);
                    if (f != null) {
                        // Copies the link, login flag, call kind and name into a MenuData so
                        // banner taps follow the same jump rules as menu items.
                        MenuData bd = new MenuData();
                        bd.setAndroidUrl(f.getCarouselLinkUrl());
                        bd.setIsNeedLogin(f.getIsNeedLogin());
                        bd.setCallKind(f.getCallKind());
                        bd.setFunctionName(f.getCarouselName());
                        JumpUtil.fliterJump(getActivity(), bd);
                    }
                }
            });
        } else {
            mDTBanner.setVisibility(View.GONE);
        }
    }

    private void getInfomation(int pageNum, int pageSize) {
        new HomeInfomationReq() {
            @Override
            public void onInfomationSuc(InfomationBean data) {
                List<InfomationBean.ListBean> infoList = data.getList();
                // An empty or null list leaves the marquee showing whatever it had before.
                if (infoList != null && infoList.size() > 0) {
                    mMarqueeView.startWithList(infoList);
                }
            }

            @Override
            public void onInfomationFail(String msg) {
            }
        }.getInfomation(pageNum, pageSize, UserController.isLogin());
    }

    private void showMenu(List<MenuData> data) {
        if (data != null && data.size() > 0) {
            mLlMenu.setVisibility(View.VISIBLE);
            // Adds one blank MenuData to the end of the list it was given, changing that list in
            // place; for example 7 items become 8.
            data.add(new MenuData());
            mMenuAdapter.setNewData(data);
        } else {
            mLlMenu.setVisibility(View.GONE);
        }
    }

    private void showBianMin(List<MenuData> data) {
        if (data != null && data.size() > 0) {
            mLLBsznContainer.setVisibility(View.VISIBLE);
            // Pads an odd count to even with a placeholder item (id BsznAdapter.EMPTY_DATA_ID),
            // for example 5 items become 6, so the two-column grid's last row is full.
            if (data.size() % 2 != 0) {
                MenuData md = new MenuData();
                md.setId(BsznAdapter.EMPTY_DATA_ID);
                // The padding item is added to the caller's list in place, like the extra item in
                // showMenu.
                data.add(md);
            }
            mBsznAdapter.setNewData(data);
        } else {
            mLLBsznContainer.setVisibility(View.GONE);
        }
    }

    private void showBanner(final List<BannerDataBean> carouselPicture) {
        if (carouselPicture != null && carouselPicture.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            mIvBg.setVisibility(View.GONE);
            mBanner.setImages(carouselPicture);
            mBanner.setDelayTime(5000);
            mBanner.start();
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    BannerDataBean f = carouselPicture.get(position);
                    if (f != null) {
                        MenuData bd = new MenuData();
                        bd.setAndroidUrl(f.getCarouselLinkUrl());
                        bd.setIsNeedLogin(f.getIsNeedLogin());
                        bd.setCallKind(f.getCallKind());
                        bd.setFunctionName(f.getCarouselName());
                        JumpUtil.fliterJump(getActivity(), bd);
                    }
                }
            });
        } else {
            // With no top images, the default image view takes the banner's place.
            mIvBg.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initOnceData() {
    }

    @Override
    public void onClick(View view) {
        // Opens the city picker with CHOOSE_CITY as the request code.
        if (view.getId() == R.id.tv_city) {
            Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
            startActivityForResult(intent, CHOOSE_CITY);
        } else if (view.getId() == R.id.iv_msg) {
            // The message center needs a login; without one the user is sent to the login screen.
            if (UserController.isLogin()) {
                Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                startActivity(intent);
            } else {
                new Jump2LoginUtil().jump2Login(getActivity());
            }
        } else if (view.getId() == R.id.ll_xwdt) {
            if (UserController.isLogin()) {
                EventBus.getDefault().post("change2tzgg");
                ((MainActivity) getActivity()).changeMainTab(3);
            } else {
                new Jump2LoginUtil().jump2Login(getActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getUnReadMsgNum() {
        new CheckMsgCountReq() {

            @Override
            public void onCheckMsgCountSuc(MsgCountBean bean) {
                // INVISIBLE keeps the marker's space in the layout, while the logout event uses
                // GONE, which removes it from the layout.
                tv_red.setVisibility(bean.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onCheckMsgCountFail(String message) {
                tv_red.setVisibility(View.INVISIBLE);
            }
        }.checkMsgCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // A city change and a login both re-read the city before reloading, so the new city code
        // is used; logout only hides the marker and reloads with the current city.
        if (event.equals("change_city")) {  //切换城市
            showCity();
            getHomeData();
        } else if (event.equals("login_suc_event")) {
            showCity();
            getHomeData();
        } else if (event.equals("logout_suc_event")) {
            tv_red.setVisibility(View.GONE);
            getHomeData();
        }
    }

    private void showCity() {
        // Refreshes the field as well as the label, so every later request uses the city now
        // stored in Hawk; callers must run it before getHomeData.
        city = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
        mTvCity.setText(city.getCityName());
    }

    @Override
    public void onRefresh() {
        // Reloads with the city field as it is now, without reading Hawk again.
        getHomeData();
    }
}
