/*
 * Builds the home screen as one RecyclerView whose header view holds a user card, a notice block
 * and four two-column menu grids. These pieces are filled by several asynchronous requests keyed
 * by the city stored in Hawk. initView binds the views and registers with EventBus, and initData
 * calls getHomeData, which loads the menu sections, the unread badge and the special banner.
 * initDZPZ fills the user card: when logged in it chains getInsCityData into getMoney and
 * getPsnStatus, and otherwise it resets the card to placeholders. Pull-to-refresh, the empty
 * view's retry button and the city, login and logout events all rerun getHomeData and initDZPZ, so
 * every rebuild takes the same path. The fields money, qbMoney, isShow and isQBShow are shared by
 * the fetch callbacks and the eye toggles, so either side can redraw the balances.
 */
package cn.melreza.app.sx.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.commonlib.event.ServiceTabEvent;
import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.HomeAdapter;
import cn.melreza.app.sx.adapter.HomeMenuFiveAdapter;
import cn.melreza.app.sx.adapter.HomeMenuFourAdapter;
import cn.melreza.app.sx.adapter.HomeMenuOneAdapter;
import cn.melreza.app.sx.adapter.HomeMenuThreeAdapter;
import cn.melreza.app.sx.adapter.HomeMenuTwoAdapter;
import cn.melreza.app.sx.apireq.GetHomeSpecialReq;
import cn.melreza.app.sx.apireq.GetInsCityReq;
import cn.melreza.app.sx.apireq.GetMenuDataReq;
import cn.melreza.app.sx.apireq.GetPerMoneyReq;
import cn.melreza.app.sx.apireq.GetPsnStatusReq;
import cn.melreza.app.sx.apireq.GetZSMReq;
import cn.melreza.app.sx.apireq.HomeInfomationReq;
import cn.melreza.app.sx.apireq.msg.CheckMsgCountReq;
import cn.melreza.app.sx.decoration.GridSpacingItemDecoration;
import cn.melreza.app.sx.decoration.NoScrollerGridLayoutManager;
import cn.melreza.app.sx.jumptask.JumpUtil;
import cn.melreza.app.sx.model.CityBean;
import cn.melreza.app.sx.model.HomeBean;
import cn.melreza.app.sx.model.InfomationBean;
import cn.melreza.app.sx.model.MenuData;
import cn.melreza.app.sx.model.MenuListBean;
import cn.melreza.app.sx.model.MsgCountBean;
import cn.melreza.app.sx.model.PerMedTreatBean;
import cn.melreza.app.sx.model.PsnStatusBean;
import cn.melreza.app.sx.model.TraceBean;
import cn.melreza.app.sx.pop.GovernmentMessagePop;
import cn.melreza.app.sx.pop.HomeSpecialPop;
import cn.melreza.app.sx.ui.ChooseCityActivity;
import cn.melreza.app.sx.ui.CustomScannerActivity;
import cn.melreza.app.sx.ui.InsCityActivity;
import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.ui.MessageCenterNewActivity;
import cn.melreza.app.sx.util.Jump2LoginUtil;
import cn.melreza.app.sx.util.OpenYssCardUtil;
import cn.melreza.app.sx.util.SensitiveInfoUtils;
import cn.melreza.app.sx.util.StartWebviewUtil;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.DateUtils;
import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that is also the click listener for the city label, the message icon and the "more"
 * links, and the refresh listener for the SwipeRefreshLayout.
 */
public class NewHomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Creates the fragment with an empty argument Bundle; nothing in this class reads the
     * arguments back.
     */
    public static NewHomeFragment newInstance() {
        NewHomeFragment fragment = new NewHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView tvRed;
    private ImageView ivMsg,ivSpecial;
    /**
     * Insured region, set from the first result of getInsCityData or from InsCityActivity's
     * result. It stays null until one of those happens, and the tvInvite click handler reads its
     * name and code.
     */
    private CityBean insCity;
    private View mHeadView;
    private RecyclerView mRvHome, rvHead, rvXXCX, rvBMFW, rvZXBL, rvZMHD;
    private TextView tvName, tvIDCard, tvMoney,tvQBMoney;
    /**
     * Whether the medical and wallet balances are shown in clear. They are loaded from Hawk in
     * initView and written back on each toggle, so the choice persists across launches.
     */
    private boolean isShow,isQBShow;
    private ImageView ivMoney,ivQBMoney, ivArrow,ivCanBaoBg;
    private TextView tv_tzgg_more, tvNoticeOne, tvNoticeTwo, tvNoticeTime, tvNoticeTime1, tv_xxcx, tv_xxcx_more, tv_bmfw, tv_zxbl, tv_zxbl_more, tv_zmhd;
    private TextView tvInvite,tvCanBao;
    private HomeAdapter mHomeAdapter;
    private View mEmptyView;
    private HomeMenuOneAdapter oneAdapter;
    private HomeMenuTwoAdapter twoAdapter;
    private HomeMenuThreeAdapter threeAdapter;
    private HomeMenuFourAdapter fourAdapter;
    private HomeMenuFiveAdapter fiveAdapter;
    /**
     * Last balances from getMoney, kept so the eye toggles can restore the text after masking it
     * with "***". getMoney sets both to "-" when the request fails.
     */
    private String money = "",qbMoney = "";
    /**
     * Selected city, read from Hawk key HNYBSELECTED_CITY with ChooseCityActivity.DEFAULT_CITY as
     * the fallback. Its code keys both the menu request and the special-banner request, so it must
     * be non-null before getHomeData runs.
     */
    private CityBean city;
    /**
     * Request code passed to startActivityForResult for InsCityActivity and matched in
     * onActivityResult.
     */
    public static final int CHOOSE_INS_CITY = 100;
    private SwipeRefreshLayout mRefersher;
    private View constraintMoney;
    /**
     * Function kinds of the first child in sections part1 and part2. A ServiceTabEvent carrying
     * one of them is posted when the matching "more" link is tapped. Both stay 0 until a non-empty
     * section arrives.
     */
    private int xxcxKind = 0, yeblKind = 0;

    /**
     * Restores the two balance flags before initHomeData, because initHomeData picks the eye icons
     * from them. city is read last, after all header views are bound.
     */
    @Override
    protected void initView(View view) {
        isShow = Hawk.get("MONEY_STATUS", true);
        isQBShow = Hawk.get("QB_MONEY_STATUS", true);
        // Registers for the String events handled in onMessageEvent; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
        tvRed = findViewById(R.id.tv_red);
        ivMsg = findViewById(R.id.iv_msg);
        mRvHome = findViewById(R.id.rv_home);
        ivSpecial = findViewById(R.id.iv_special);
        mRvHome.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefersher = findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        ivMsg.setOnClickListener(this);
        findViewById(R.id.tv_city).setOnClickListener(this);
        // All home content is one inflated layout used as the adapter header. For that reason,
        // every header view below is looked up on mHeadView and not on the fragment root.
        mHeadView = getLayoutInflater().inflate(R.layout.layout_home_content, null);
        mHomeAdapter = new HomeAdapter();
        // The header is attached before setAdapter. The adapter's own item list stays empty until
        // getHomeData gives it a single placeholder item.
        mHomeAdapter.addHeaderView(mHeadView);
        mRvHome.setAdapter(mHomeAdapter);
        initHomeData();
        city = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
    }

    /**
     * Binds the header views and creates the five menu adapters with no data. initListener is
     * called only at the end, because the listeners use these adapters and views.
     */
    private void initHomeData() {
        tvName = mHeadView.findViewById(R.id.tv_name);
        tvInvite = mHeadView.findViewById(R.id.tv_invite);
        tvIDCard = mHeadView.findViewById(R.id.tv_idcard);
        tvMoney = mHeadView.findViewById(R.id.tv_money);
        tvQBMoney = mHeadView.findViewById(R.id.tv_qb_money);
        ivMoney = mHeadView.findViewById(R.id.iv_money);
        ivQBMoney = mHeadView.findViewById(R.id.iv_qb_money);
        ivArrow = mHeadView.findViewById(R.id.iv_arrow_dzpz);
        ivCanBaoBg = mHeadView.findViewById(R.id.iv_canbao);
        tvCanBao = mHeadView.findViewById(R.id.tv_canbao);
        constraintMoney = mHeadView.findViewById(R.id.constraint_money);
        // Icons come from the persisted flags: a shown balance gets psd_invisible and a masked one
        // gets psd_visible. This matches the toggles in initListener.
        ivMoney.setImageResource(isShow ? R.mipmap.psd_invisible : R.mipmap.psd_visible);
        ivQBMoney.setImageResource(isQBShow ? R.mipmap.psd_invisible : R.mipmap.psd_visible);
        // initDZPZ runs here because every view it touches, from tvName to constraintMoney, is
        // bound above. The notice and menu views bound afterwards are not used by it.
        initDZPZ();
        initHotNotice();
        rvHead = mHeadView.findViewById(R.id.rv_head_menu);
        // Each grid uses two columns. The four GridSpacingItemDecoration calls below differ only
        // in their spacing argument: 5, 10, 12 and 1.
        NoScrollerGridLayoutManager headManager = new NoScrollerGridLayoutManager(getActivity(), 2);
        rvHead.setLayoutManager(headManager);
        // The adapters start with null data and are filled through setNewData in getHomeData.
        // oneAdapter gets a fixed two-item list rather than server data.
        oneAdapter = new HomeMenuOneAdapter(null);
        rvHead.setAdapter(oneAdapter);
        tv_tzgg_more = mHeadView.findViewById(R.id.tv_tzgg_more);
        tv_tzgg_more.setOnClickListener(this);
        tvNoticeOne = mHeadView.findViewById(R.id.tv_news_one);
        tvNoticeTwo = mHeadView.findViewById(R.id.tv_news_two);
        tvNoticeTime = mHeadView.findViewById(R.id.tv_news_time_1);
        tvNoticeTime1 = mHeadView.findViewById(R.id.tv_news_time_2);
        tv_xxcx = mHeadView.findViewById(R.id.tv_xxcx);
        tv_xxcx_more = mHeadView.findViewById(R.id.tv_xxcx_more);
        tv_xxcx_more.setOnClickListener(this);
        rvXXCX = mHeadView.findViewById(R.id.rv_xxcx);
        NoScrollerGridLayoutManager xxcxManager = new NoScrollerGridLayoutManager(getActivity(), 2);
        rvXXCX.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 2, 5, false));
        rvXXCX.setLayoutManager(xxcxManager);
        fiveAdapter = new HomeMenuFiveAdapter(null);
        rvXXCX.setAdapter(fiveAdapter);
        tv_bmfw = mHeadView.findViewById(R.id.tv_bmfw);
        rvBMFW = mHeadView.findViewById(R.id.rv_bmfw);
        NoScrollerGridLayoutManager bmfwManager = new NoScrollerGridLayoutManager(getActivity(), 2);
        rvBMFW.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 2, 10, false));
        rvBMFW.setLayoutManager(bmfwManager);
        twoAdapter = new HomeMenuTwoAdapter(null);
        rvBMFW.setAdapter(twoAdapter);
        tv_zxbl = mHeadView.findViewById(R.id.tv_zxbl);
        tv_zxbl_more = mHeadView.findViewById(R.id.tv_zxbl_more);
        tv_zxbl_more.setOnClickListener(this);
        rvZXBL = mHeadView.findViewById(R.id.rv_zxbl);
        NoScrollerGridLayoutManager zxblManager = new NoScrollerGridLayoutManager(getActivity(), 2);
        rvZXBL.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 2, 12, false));
        rvZXBL.setLayoutManager(zxblManager);
        threeAdapter = new HomeMenuThreeAdapter(null);
        rvZXBL.setAdapter(threeAdapter);
        tv_zmhd = mHeadView.findViewById(R.id.tv_zmhd);
        rvZMHD = mHeadView.findViewById(R.id.rv_zmhd);
        NoScrollerGridLayoutManager zmhdManager = new NoScrollerGridLayoutManager(getActivity(), 2);
        rvZMHD.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 2, 1, false));
        rvZMHD.setLayoutManager(zmhdManager);
        fourAdapter = new HomeMenuFourAdapter(null);
        rvZMHD.setAdapter(fourAdapter);
        initListener();
    }

    /**
     * Requests notices with the arguments 1 and 6 plus the login flag, and shows at most the first
     * two titles with their send times. A one-item reply blanks the second row. An empty reply or
     * a failure leaves both rows as they were.
     */
    private void initHotNotice() {
        new HomeInfomationReq() {
            @Override
            public void onInfomationSuc(InfomationBean infomationBean) {
                List<InfomationBean.ListBean> list = infomationBean.getList();
                if (list != null && list.size() > 0) {
                    tvNoticeOne.setText(list.get(0).getTtl());
                    tvNoticeTime.setText(DateUtils.getDateToString(list.get(0).getSendTime(), ""));
                    tvNoticeTwo.setText(list.size() > 1 ? list.get(1).getTtl() : "");
                    tvNoticeTime1.setText(list.size() > 1 ? DateUtils.getDateToString(list.get(1).getSendTime(), "") : "");
                }
            }

            @Override
            public void onInfomationFail(String s) {

            }
        }.getInfomation(1, 6, UserController.isLogin());
        // Tapping the notice block posts change2tzgg and then switches MainActivity to tab 3.
        // onClick runs the same two steps, in the same order, for tv_tzgg_more.
        mHeadView.findViewById(R.id.ll_tzgg).setOnClickListener(view -> {
            EventBus.getDefault().post("change2tzgg");
            ((MainActivity) getActivity()).changeMainTab(3);
        });
    }

    /**
     * Attaches the header click handlers. Many branches require login and otherwise hand over to
     * Jump2LoginUtil. Others copy the tapped item into a fresh MenuData for JumpUtil.fliterJump.
     */
    private void initListener() {
        //个人中心显示金额
        ivMoney.setOnClickListener(view -> {
            if (UserController.isLogin()) {
                // The toggle works only when logged in. The new flag is saved to Hawk first, then
                // the icon, the text and the accessibility description follow it. For example,
                // flipping isShow from true to false shows "***" and the psd_visible icon.
                isShow = !isShow;
                Hawk.put("MONEY_STATUS", isShow);
                ivMoney.setImageResource(isShow ? R.mipmap.psd_invisible : R.mipmap.psd_visible);
                tvMoney.setText(isShow ? money : "***");
                ivMoney.setContentDescription(isShow ? getResources().getString(R.string.string_talk_hide_money) : getResources().getString(R.string.string_talk_show_money));
            } else {
                new Jump2LoginUtil().jump2Login(getActivity());
            }
        });
        //钱包余额显示金额
        ivQBMoney.setOnClickListener(view -> {
            if (UserController.isLogin()) {
                // Same steps as the medical balance toggle, but with the wallet flag, its own Hawk
                // key and qbMoney.
                isQBShow = !isQBShow;
                Hawk.put("QB_MONEY_STATUS", isQBShow);
                ivQBMoney.setImageResource(isQBShow ? R.mipmap.psd_invisible : R.mipmap.psd_visible);
                tvQBMoney.setText(isQBShow ? qbMoney : "***");
                ivQBMoney.setContentDescription(isQBShow ? getResources().getString(R.string.string_talk_hide_qb_money) : getResources().getString(R.string.string_talk_show_qb_money));
            } else {
                new Jump2LoginUtil().jump2Login(getActivity());
            }
        });
        //点击切换地区
        try {
            // Opens InsCityActivity with the current region's name and code. If insCity is still
            // null, the inner catch takes the exception and nothing opens. The chosen region comes
            // back in onActivityResult under CHOOSE_INS_CITY.
            tvInvite.setOnClickListener(view -> {
                if (UserController.isLogin()) {
                    try {
                        Intent intent = new Intent(getActivity(), InsCityActivity.class);
                        intent.putExtra("insName", insCity.getName());
                        intent.putExtra("insCode", insCity.getCode());
                        startActivityForResult(intent, CHOOSE_INS_CITY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    new Jump2LoginUtil().jump2Login(getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The card area and the 医保码 menu item both start the card flow through OpenYssCardUtil
        // with false. Both ignore the activation callback.
        mHeadView.findViewById(R.id.constraint_dzpz).setOnClickListener(view -> {
            if (UserController.isLogin()) {
                new OpenYssCardUtil() {
                    @Override
                    public void onYssCardActivedStatus(String desc, boolean isActivate) {
                    }
                }.startYssCard(getActivity(), false);
            } else {
                new Jump2LoginUtil().jump2Login(getActivity());
            }
        });

        // This grid holds the fixed list built in getHomeData. 医保码 is matched by exact name. The
        // other item goes to JumpUtil without a callKind, unlike the other grids.
        oneAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeBean.ChildrenBean bean = oneAdapter.getData().get(position);
            if (bean.getFunctionName().equals("医保码")) {
                if (UserController.isLogin()) {
                    new OpenYssCardUtil() {
                        @Override
                        public void onYssCardActivedStatus(String desc, boolean isActivate) {
                        }
                    }.startYssCard(getActivity(), false);
                } else {
                    new Jump2LoginUtil().jump2Login(getActivity());
                }
            } else {
                MenuData menuData = new MenuData();
                menuData.setFunctionName(bean.getFunctionName());
                menuData.setAndroidUrl(bean.getAndroidUrl());
                menuData.setFunctionKind(bean.getFunctionKind());
                menuData.setIsNeedLogin(bean.getIsNeedLogin());
                JumpUtil.fliterJump(getActivity(), menuData);
            }
        });
        twoAdapter.setOnItemClickListener((adapter, view, position) -> {
            MenuData bean = twoAdapter.getData().get(position);
            // Names containing 药品比价 first request the location permission group, and the jump runs
            // only when it is granted; a denial does nothing. Items whose Android URL carries the
            // drug-trace-code marker start the scan flow instead.
            if (bean.getFunctionName().contains("药品比价")) {
                new PermissionManager() {

                    @Override
                    protected void onPermissDenied(List<String> list) {

                    }

                    @Override
                    protected void onGetAllPermissionSuc(List<String> list) {
                        MenuData menuData = new MenuData();
                        menuData.setFunctionName(bean.getFunctionName());
                        menuData.setAndroidUrl(bean.getAndroidUrl());
                        menuData.setFunctionKind(bean.getFunctionKind());
                        menuData.setIsNeedLogin(bean.getIsNeedLogin());
                        menuData.setCallKind(bean.getCallKind());
                        JumpUtil.fliterJump(getActivity(), menuData);
                    }

                    @Override
                    protected int getRequestCode() {
                        return 0;
                    }
                }.getPermissionGroups(getActivity(), "访问该功能，需要申请定位权限，获取当前位置信息", Permission.Group.LOCATION);
            } else if (bean.getAndroidUrl().contains("mp://drug-trace-code")) {
                // An isNeedLogin of "0" skips the login check. Any other value, including null
                // (Objects.equals then returns false), requires login before scanning.
                if (Objects.equals(bean.getIsNeedLogin(), "0")) {
                    getZSM();
                } else {
                    if (UserController.isLogin()) {
                        getZSM();
                    } else {
                        new Jump2LoginUtil().jump2Login(getActivity());
                    }
                }
            } else {
                MenuData menuData = new MenuData();
                menuData.setFunctionName(bean.getFunctionName());
                menuData.setAndroidUrl(bean.getAndroidUrl());
                menuData.setFunctionKind(bean.getFunctionKind());
                menuData.setIsNeedLogin(bean.getIsNeedLogin());
                menuData.setCallKind(bean.getCallKind());
                JumpUtil.fliterJump(getActivity(), menuData);
            }
        });
        // Items in the part2 grid switch MainActivity to tab 1 and post a ServiceTabEvent with
        // their functionKind as a string. This is the tv_zxbl_more path, but it uses the tapped
        // item's kind instead of the first one.
        threeAdapter.setOnItemClickListener((adapter, view, position) -> {
            MenuData bean = threeAdapter.getData().get(position);
            ((MainActivity) getActivity()).changeMainTab(1);
            EventBus.getDefault().post(new ServiceTabEvent(bean.getFunctionKind() + ""));
        });
        fourAdapter.setOnItemClickListener((adapter, view, position) -> {
            MenuData bean = fourAdapter.getData().get(position);
            // Names containing 国务院 first show GovernmentMessagePop, and the jump runs only from
            // the popup's callback. Other items jump straight away.
            if (bean.getFunctionName().contains("国务院")) {
                new XPopup.Builder(getActivity()).asCustom(new GovernmentMessagePop(getActivity(), v -> {
                    MenuData menuData = new MenuData();
                    menuData.setFunctionName(bean.getFunctionName());
                    menuData.setAndroidUrl(bean.getAndroidUrl());
                    menuData.setFunctionKind(bean.getFunctionKind());
                    menuData.setIsNeedLogin(bean.getIsNeedLogin());
                    menuData.setCallKind(bean.getCallKind());
                    JumpUtil.fliterJump(getActivity(), menuData);
                })).show();
            } else {
                MenuData menuData = new MenuData();
                menuData.setFunctionName(bean.getFunctionName());
                menuData.setAndroidUrl(bean.getAndroidUrl());
                menuData.setFunctionKind(bean.getFunctionKind());
                menuData.setIsNeedLogin(bean.getIsNeedLogin());
                menuData.setCallKind(bean.getCallKind());
                JumpUtil.fliterJump(getActivity(), menuData);
            }
        });
        // Items in the part1 grid are forwarded to JumpUtil without any checks in this class.
        fiveAdapter.setOnItemClickListener((adapter, view, position) -> {
            MenuData bean = fiveAdapter.getData().get(position);
            MenuData menuData = new MenuData();
            menuData.setFunctionName(bean.getFunctionName());
            menuData.setAndroidUrl(bean.getAndroidUrl());
            menuData.setFunctionKind(bean.getFunctionKind());
            menuData.setIsNeedLogin(bean.getIsNeedLogin());
            menuData.setCallKind(bean.getCallKind());
            JumpUtil.fliterJump(getActivity(), menuData);
        });
    }

    /**
     * The first load only delegates to getHomeData. The user card was already filled by initDZPZ
     * during initView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getHomeData();
    }

    /**
     * Requests the menu sections for the current city code. It then fires the unread-count and
     * special-banner requests without waiting for the menu reply. A non-empty reply gives the home
     * adapter one placeholder item "1" and sends each section to a grid by its key; keys other
     * than part1 to part4 are ignored. An empty reply clears the list and installs the retry empty
     * view.
     */
    private void getHomeData() {
        new GetMenuDataReq() {
            @Override
            public void onGetMenuDataSuc(List<MenuListBean> dataBeans) {
                // The refresh spinner is stopped in both callbacks, so a pull-to-refresh ends
                // whether the request succeeds or fails.
                mRefersher.setRefreshing(false);
                if (dataBeans.size() > 0) {
                    List<String> mList = new ArrayList<>();
                    mList.add("1");
                    mHomeAdapter.setNewData(mList);
                    try {
                        // This row is built in code, not taken from the reply. It holds a 医保码
                        // entry and a second entry that opens a web page.
                        List<HomeBean.ChildrenBean> headList = new ArrayList<>();
                        headList.add(new HomeBean.ChildrenBean("医保码", R.mipmap.ic_home_qrcode, "1", ""));
                        headList.add(new HomeBean.ChildrenBean("大字版", R.mipmap.ic_home_older, "1", "https://jszx.ybj.shaanxi.gov.cn/app/#/home-module/elderMode"));
                        oneAdapter.setNewData(headList);
                        // Example: a reply with only part1 and part3 fills fiveAdapter and
                        // twoAdapter. The part2 and part4 grids keep whatever they held before.
                        for (MenuListBean list : dataBeans) {
                            if (list.getKey().equals("part1")) {
                                tv_xxcx.setText(list.getName());
                                fiveAdapter.setNewData(list.getChildren());
                                // An empty children list leaves the kind as it was.
                                if (!list.getChildren().isEmpty()) xxcxKind = list.getChildren().get(0).getFunctionKind();
                            } else if (list.getKey().equals("part2")) {
                                tv_zxbl.setText(list.getName());
                                threeAdapter.setNewData(list.getChildren());
                                if (!list.getChildren().isEmpty()) yeblKind = list.getChildren().get(0).getFunctionKind();
                            } else if (list.getKey().equals("part3")) {
                                tv_bmfw.setText(list.getName());
                                twoAdapter.setNewData(list.getChildren());
                            } else if (list.getKey().equals("part4")) {
                                tv_zmhd.setText(list.getName());
                                fourAdapter.setNewData(list.getChildren());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty item list lets the adapter show the empty view installed next; its
                    // retry button calls onRefresh.
                    mHomeAdapter.setNewData(new ArrayList<>());
                    setEmptyData(mHomeAdapter);
                }
            }

            @Override
            public void onGetMenuDataFail(String s) {
                mRefersher.setRefreshing(false);
                ToastUtils.showShortToast(s);
            }
        }.getMenuData(city.getCityCode() + "");
        getUnReadMsgNum();
        getSpecialMenu();
    }

    /**
     * Skips the request when logged out and leaves the badge as it is; logout_suc_event hides the
     * badge separately. A count above 0 shows the red badge. A count of 0, or a failure, makes it
     * INVISIBLE.
     */
    private void getUnReadMsgNum() {
        if (!UserController.isLogin()) {
            return;
        }
        new CheckMsgCountReq() {

            @Override
            public void onCheckMsgCountSuc(MsgCountBean bean) {
                tvRed.setVisibility(bean.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onCheckMsgCountFail(String message) {
                tvRed.setVisibility(View.INVISIBLE);
            }
        }.checkMsgCount();
    }

    /**
     * Uses only the first returned item, whose top image fills ivSpecial. If that item has
     * isNeedLogin "0" and the Hawk flag ONCE_SHOW_DIALOG is unset, the popup opens by itself and
     * the flag is stored. After that, later loads here skip the automatic popup. A null list, an
     * empty list or a failure hides the banner.
     */
    private void getSpecialMenu() {
        new GetHomeSpecialReq() {
            @Override
            public void onGetMenuDataSuc(List<MenuData> dataBeans) {
                if (dataBeans == null || dataBeans.isEmpty()) {
                    ivSpecial.setVisibility(View.GONE);
                } else {
                    ivSpecial.setVisibility(View.VISIBLE);
                    GlideUtil.show(getActivity(), dataBeans.get(0).getTopImgUrl(), ivSpecial);
                    if (dataBeans.get(0).getIsNeedLogin().equals("0") && !Hawk.get("ONCE_SHOW_DIALOG", false)) {
                        HomeSpecialPop specialPop = new HomeSpecialPop(getActivity(), dataBeans.get(0), data -> {
                            // Both popup callbacks built with a login check or auto-show set the
                            // function name to a single space before jumping. The no-login click
                            // path passes the item on unchanged.
                            data.setFunctionName(" ");
                            JumpUtil.fliterJump(getActivity(), data);
                        });
                        new XPopup.Builder(getActivity()).enableDrag(false).asCustom(specialPop).show();
                        Hawk.put("ONCE_SHOW_DIALOG", true);
                    }
                    // Tapping the banner checks isNeedLogin again. "1" needs a logged-in user; any
                    // other value opens the popup directly.
                    ivSpecial.setOnClickListener(view -> {
                        if (dataBeans.get(0).getIsNeedLogin().equals("1")) {
                            if (UserController.isLogin()) {
                                HomeSpecialPop specialPop = new HomeSpecialPop(getActivity(), dataBeans.get(0), data -> {
                                    data.setFunctionName(" ");
                                    JumpUtil.fliterJump(getActivity(), data);
                                });
                                new XPopup.Builder(getActivity()).enableDrag(false).asCustom(specialPop).show();
                            } else {
                                new Jump2LoginUtil().jump2Login(getActivity());
                            }
                        } else {
                            HomeSpecialPop specialPop = new HomeSpecialPop(getActivity(), dataBeans.get(0), data -> JumpUtil.fliterJump(getActivity(), data));
                            new XPopup.Builder(getActivity()).enableDrag(false).asCustom(specialPop).show();
                        }
                    });
                }
            }

            @Override
            public void onGetMenuDataFail(String s) {
                ToastUtils.showShortToast(s);
                ivSpecial.setVisibility(View.GONE);
            }
        }.getHomeSpecial(city.getCityCode() + "");
    }

    /**
     * Fills the user card. When logged in, it shows the name and ID masked by SensitiveInfoUtils,
     * then calls getInsCityData, which later fills the region, balances and status. When logged
     * out, it shows placeholder texts and hides the status badge and the balance block. A
     * UserException while logged in is rethrown as a RuntimeException.
     */
    private void initDZPZ() {
        if (UserController.isLogin()) {
            try {
                UserInfo userInfo = UserController.getUserInfo();
                tvName.setText(SensitiveInfoUtils.username(userInfo.getName()));
                tvIDCard.setText(SensitiveInfoUtils.idEncrypt(userInfo.getCertNo()));
                ivArrow.setVisibility(View.VISIBLE);
                getInsCityData();
            } catch (UserException e) {
                throw new RuntimeException(e);
            }
        } else {
            tvName.setText("未登录");
            tvIDCard.setText("");
            tvInvite.setText("参保地");
            tvInvite.setContentDescription(getResources().getString(R.string.string_talk_canbao));
            tvMoney.setText("-");
            tvQBMoney.setText("-");
            ivArrow.setVisibility(View.INVISIBLE);
            ivCanBaoBg.setVisibility(View.INVISIBLE);
            tvCanBao.setVisibility(View.INVISIBLE);
            constraintMoney.setVisibility(View.GONE);
        }
    }

    /**
     * Uses only the first region in the reply: its name goes to tvInvite, its code starts getMoney
     * and getPsnStatus, and it becomes insCity. An empty list changes nothing, and a failure only
     * shows a toast.
     */
    private void getInsCityData() {
        new GetInsCityReq() {
            @Override
            public void onGetInsCitySuc(List<CityBean> dataBeans) {
                if (!dataBeans.isEmpty()) {
                    tvInvite.setText(dataBeans.get(0).getName());
                    getMoney(dataBeans.get(0).getCode(), dataBeans.get(0).isDisplayFlag());
                    insCity = dataBeans.get(0);
                    tvInvite.setContentDescription(dataBeans.get(0).getName() + "点击进入参保地方列表");
                    getPsnStatus(dataBeans.get(0).getCode());
                }
            }

            @Override
            public void onGetInsCityFail(String s) {
                ToastUtils.showShortToast(s);
            }
        }.getInsCity();
    }

    /**
     * Shows the status badge. A status name longer than 4 characters picks the long background: a
     * 5-character name gets ic_canbao_long_bg, while a 4-character one gets ic_canbao_bg. A
     * failure, or a UserException while reading the user, leaves the badge as it was.
     */
    private void getPsnStatus(String insurCode) {
        try {
            UserInfo userInfo = UserController.getUserInfo();
            new GetPsnStatusReq() {
                @Override
                public void onGetPsnStatusSuc(PsnStatusBean psnStatusBean) {
                    ivCanBaoBg.setVisibility(View.VISIBLE);
                    ivCanBaoBg.setImageResource(psnStatusBean.getInsurePayStatusName().length() > 4 ?
                            R.mipmap.ic_canbao_long_bg : R.mipmap.ic_canbao_bg);
                    tvCanBao.setVisibility(View.VISIBLE);
                    tvCanBao.setText(psnStatusBean.getInsurePayStatusName());
                }

                @Override
                public void onGetPsnStatusFail(String s) {
                }
            }.getPsnStatus(userInfo.getCertNo(), insurCode);
        } catch (UserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores both balances, then shows each one in clear or as "***" according to its flag.
     */
    private void getMoney(String insurCode, boolean isJGYB) {
        new GetPerMoneyReq() {
            @Override
            public void onGetPerMoneySuc(PerMedTreatBean perMedTreatBean) {
                money = perMedTreatBean.getBalance();
                qbMoney = perMedTreatBean.getWalletBalance();
                tvMoney.setText(isShow ? money : "***");
                tvQBMoney.setText(isQBShow ? qbMoney : "***");
                // When isJGYB is false, the balance block is hidden only for a balance of exactly
                // "0", "_" or "0.00". For example, "0.00" hides it, but "0.0" or "12.50" shows it.
                // When isJGYB is true, the block is shown whatever the balance.
                if (!isJGYB) {
                    if (money.equals("0") || money.equals("_") || money.equals("0.00")) {
                        constraintMoney.setVisibility(View.GONE);
                    } else {
                        constraintMoney.setVisibility(View.VISIBLE);
                    }
                } else {
                    constraintMoney.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGetPerMoneyFail(String s) {
                // On failure both balances become "-", and they are still masked if their flag is
                // off. The visibility of the balance block is left unchanged.
                money = "-";
                qbMoney = "-";
                tvMoney.setText(isShow ? money : "***");
                tvQBMoney.setText(isQBShow ? qbMoney : "***");
            }
        }.getMoney(insurCode);
    }

    // Scans a drug trace code and opens its trace page
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                // The launcher is registered in a field initializer, which AndroidX requires
                // before the fragment is created. A cancelled scan returns null contents and does
                // nothing. Otherwise the loading dialog stays up until the GetZSM request succeeds
                // or fails.
                if (result.getContents() != null) {
                    showLoading();
                    new GetZSMReq() {
                        @Override
                        public void onGetZSMSuc(TraceBean dataBeans) {
                            dismissLoading();
                            StartWebviewUtil.startWebview(getActivity(), "药品追溯码", dataBeans.getTraceUrl());
                        }

                        @Override
                        public void onGetZSMFail(String s) {
                            dismissLoading();
                            ToastUtils.showShortToast(s);
                        }
                    }.GetZSM(result.getContents());
                }
            });

    /**
     * Requests the camera permission and, only when it is granted, launches the scanner with
     * CustomScannerActivity as the capture screen. A denial does nothing, and the scan result
     * arrives in barcodeLauncher.
     */
    private void getZSM() {
        new PermissionManager() {
            @Override
            protected void onPermissDenied(List<String> list) {

            }

            @Override
            protected void onGetAllPermissionSuc(List<String> list) {
                ScanOptions options = new ScanOptions();
                options.setCaptureActivity(CustomScannerActivity.class);
                barcodeLauncher.launch(options);
            }

            @Override
            protected int getRequestCode() {
                return 0;
            }
        }.getPermissionGroups(getActivity(), "扫描二维码需要相机权限", Manifest.permission.CAMERA);
    }

    /**
     * tv_city opens ChooseCityActivity without waiting for a result. This fragment picks up a new
     * city only in onMessageEvent on change_city. The two "more" links switch to tab 1 and post
     * their section's first kind, which is 0 if that section has not loaded.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_city) {
            startActivity(new Intent(getActivity(), ChooseCityActivity.class));
        } else if (view.getId() == R.id.iv_msg) {
            if (UserController.isLogin()) {
                startActivity(new Intent(getActivity(), MessageCenterNewActivity.class));
            } else {
                new Jump2LoginUtil().jump2Login(getActivity());
            }
        } else if (view.getId() == R.id.tv_xxcx_more) {
            ((MainActivity) getActivity()).changeMainTab(1);
            EventBus.getDefault().post(new ServiceTabEvent(xxcxKind + ""));
        } else if (view.getId() == R.id.tv_zxbl_more) {
            ((MainActivity) getActivity()).changeMainTab(1);
            EventBus.getDefault().post(new ServiceTabEvent(yeblKind + ""));
        } else if (view.getId() == R.id.tv_tzgg_more) {
            EventBus.getDefault().post("change2tzgg");
            ((MainActivity) getActivity()).changeMainTab(3);
        }
    }

    /**
     * Runs on the main thread, so the views can be changed directly. change_city and
     * login_suc_event reload the stored city and rebuild. logout_suc_event resets the city to the
     * default, both in the field and in Hawk, and hides the badge before rebuilding, because
     * getUnReadMsgNum returns early when logged out and would not clear it. update_msg_statue only
     * refreshes the badge, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals("change_city")) {
            city = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
            getHomeData();
            initDZPZ();
        } else if (event.equals("login_suc_event")) {
            city = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
            getHomeData();
            initDZPZ();
        } else if (event.equals("logout_suc_event")) {
            city = ChooseCityActivity.DEFAULT_CITY;
            Hawk.put("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
            tvRed.setVisibility(View.GONE);
            getHomeData();
            initDZPZ();
        } else if (event.equals("update_msg_statue")) {
            getUnReadMsgNum();
        }
    }

    /**
     * Same rebuild as the login and city events, but without re-reading the city. The empty view's
     * retry button also calls it.
     */
    @Override
    public void onRefresh() {
        getHomeData();
        initDZPZ();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_new_home;
    }


    /**
     * No one-time data; loading happens in initData and on refresh or events.
     */
    @Override
    protected void initOnceData() {

    }

    /**
     * After this, String events no longer reach onMessageEvent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates a new empty view on each call and sets it on the given adapter; its retry button
     * reruns onRefresh.
     */
    private void setEmptyData(HomeAdapter mAdapter) {
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        mEmptyView.findViewById(R.id.tv_retry).setOnClickListener(view -> {
            onRefresh();
        });
        mAdapter.setEmptyView(mEmptyView);
    }

    /**
     * Handles only CHOOSE_INS_CITY with RESULT_OK and a non-null intent. insCity is rebuilt from
     * the returned name and code, and the balances are fetched again for it. Only the name and
     * code are copied, so the flag passed to getMoney is whatever a new CityBean holds. The status
     * badge is not requested again here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case CHOOSE_INS_CITY:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    insCity = new CityBean();
                    insCity.setName(intent.getStringExtra("insName"));
                    insCity.setCode(intent.getStringExtra("insCode"));
                    tvInvite.setText(insCity.getName());
                    getMoney(insCity.getCode(), insCity.isDisplayFlag());
                    tvInvite.setContentDescription(insCity.getName() + "点击进入参保地列表");
                }
                break;
        }
    }

    /**
     * Refreshes the unread badge each time the fragment is marked visible to the user. Logged-out
     * users skip the request inside getUnReadMsgNum.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getUnReadMsgNum();
        }
    }
}
