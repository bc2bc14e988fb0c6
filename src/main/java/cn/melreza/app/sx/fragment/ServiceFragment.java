/*
 * Shows a two-pane service menu. A label list and a sectioned service list are both filled from
 * the same ServiceDataBean list, which is fetched for the selected city. Clicking a label scrolls
 * the service list to the same index, and scrolling the service list moves the label highlight to
 * the section on top. EventBus messages for city, "change_rylx", login and logout changes re-read
 * or reset the city and fetch the menu again. A service that points at the drug trace code asks
 * for camera permission, scans a code and opens the trace page returned for it. Other services are
 * handed to JumpUtil.
 */
package cn.melreza.app.sx.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.commonlib.event.ServiceTabEvent;
import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.ServiceAdapter;
import cn.melreza.app.sx.adapter.ServiceLabelAdapter;
import cn.melreza.app.sx.apireq.GetInsCityReq;
import cn.melreza.app.sx.apireq.GetServiceDataReq;
import cn.melreza.app.sx.apireq.GetZSMReq;
import cn.melreza.app.sx.jumptask.JumpUtil;
import cn.melreza.app.sx.model.CityBean;
import cn.melreza.app.sx.model.MenuData;
import cn.melreza.app.sx.model.ServiceDataBean;
import cn.melreza.app.sx.model.TraceBean;
import cn.melreza.app.sx.pop.ChooseCharacterPop;
import cn.melreza.app.sx.ui.ChooseCityActivity;
import cn.melreza.app.sx.ui.CustomScannerActivity;
import cn.melreza.app.sx.util.Jump2LoginUtil;
import cn.melreza.app.sx.util.StartWebviewUtil;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mRefersher;
    private RecyclerView mRvLabels;
    private RecyclerView mRvSer;
    private ServiceAdapter mServiceAdapter;
    private ServiceLabelAdapter mServiceLabelAdapter;
    private View mHeadView;
    private View mEmptyView;
    /**
     * A label click sets this so the next onScrolled call is skipped; that call clears it.
     */
    private boolean mIsFromClick = false;
    /**
     * City whose code is sent with each menu request. It is read from Hawk under
     * HNYBSELECTED_CITY, falling back to DEFAULT_CITY.
     */
    private CityBean city;


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static Fragment newInstance() {
        ServiceFragment serviceFragment = new ServiceFragment();
        Bundle bundle = new Bundle();
        serviceFragment.setArguments(bundle);
        return serviceFragment;
    }

    @Override
    protected void initOnceData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView(View rootView) {
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getActivity().getResources().getString(R.string.string_service_qhybfwpt));
        mRvSer = (RecyclerView) findViewById(R.id.rv_service);
        mRvLabels = (RecyclerView) findViewById(R.id.rv_service_label);
        mRvLabels.setLayoutManager(new LinearLayoutManager(getActivity()));
        mServiceLabelAdapter = new ServiceLabelAdapter(getActivity(), null);
        // The first label is highlighted before any data arrives.
        mServiceLabelAdapter.setPosition(0);
        mRvLabels.setAdapter(mServiceLabelAdapter);
        mServiceLabelAdapter.setOnSerClickedListener(new ServiceLabelAdapter.OnSerClickedListener() {
            @Override
            public void onSerClicked(ServiceDataBean bean, int position) {
                mServiceLabelAdapter.setPosition(position);
                // The flag makes the scroll listener skip the scroll this click causes, which is
                // reported on the next layout, so the clicked label stays highlighted.
                mIsFromClick = true;
                ((LinearLayoutManager) mRvSer.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        });
        mRvSer.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefersher = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        mServiceAdapter = new ServiceAdapter(getActivity(), null);
        mRvSer.setAdapter(mServiceAdapter);

        mServiceAdapter.setOnSerClickedListenenr(new ServiceAdapter.OnSerClickedListenenr() {
            @Override
            public void onSerClicked(MenuData subItem) {
                // A service whose Android URL contains the drug trace code scheme opens the
                // scanner. It does so directly when getIsNeedLogin is "0"; otherwise it opens only
                // for a logged-in user, and other users are sent to login. Every other service
                // goes through JumpUtil.
                if (subItem.getAndroidUrl().contains("mp://drug-trace-code")) {
                    if (Objects.equals(subItem.getIsNeedLogin(), "0")) {
                        getZSM();
                    } else {
                        if (UserController.isLogin()) {
                            getZSM();
                        } else {
                            Jump2LoginUtil jump2LoginUtil = new Jump2LoginUtil();
                            jump2LoginUtil.jump2Login(getActivity());
                        }
                    }
                } else {
                    JumpUtil.fliterJump(getActivity(), subItem);
                }
            }
        });

        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        mEmptyView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        // Set once. Its retry button calls onRefresh, which re-reads the stored city before
        // fetching.
        mServiceAdapter.setEmptyView(mEmptyView);

        // The first fetch runs here, after both adapters exist, because its callback fills both.
        city = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
        getServiceData();

        mRvSer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mIsFromClick) {
                    mIsFromClick = false;
                    return;
                }
                // Runs only when both lists have data. The title of the first visible service item
                // is looked up among the labels. The last label with an equal title wins, and 0 is
                // used when no title matches. Example: for labels A, B and C with a first visible
                // item titled B, label 1 is highlighted.
                if (mServiceLabelAdapter.getData().size() > 0 && mServiceAdapter.getData().size() > 0) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int mFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    String functionTitle = mServiceAdapter.getData().get(mFirstVisibleItemPosition).getFunctionTitle();
                    int position = 0;
                    for (int i = 0; i < mServiceLabelAdapter.getData().size(); i++) {
                        if (functionTitle.equals(mServiceLabelAdapter.getData().get(i).getFunctionTitle())) {
                            position = i;
                        }
                    }
                    mServiceLabelAdapter.setPosition(position);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // "change_city" and "change_rylx" both reload the stored city and fetch the menu again.
        if (event.equals("change_city")) {
            city = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
            getServiceData();
        } else if (event.equals("change_rylx")) {
            city = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
            getServiceData();
        } else if (event.equals("logout_suc_event")) {
            // Logout resets the field to the default city and stores the default character before
            // fetching.
            city = ChooseCityActivity.DEFAULT_CITY;
            Hawk.put("HNYBLOGIN_CHARACTER", ChooseCharacterPop.DEFAULT_CBRY);
            getServiceData();
        } else if (event.equals("login_suc_event")) {
            // Login stores the all-characters default, then fetches the city list from
            // GetInsCityReq, so the menu loads for that city.
            Hawk.put("HNYBLOGIN_CHARACTER", ChooseCharacterPop.DEFAULT_ALL);
            getInsCityData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServiceTabEvent event) {
        if (event != null) {
            getTabIndex(event.getFunctionName());
        }
    }

    /**
     * Finds the label whose id equals the event's function name, scrolls that section to the top
     * and highlights it. It does nothing if the adapters are not built yet or if no id matches.
     */
    private void getTabIndex(String functionName) {
        if (mServiceLabelAdapter == null || mServiceAdapter == null) {
            return;
        }
        for (int i = 0; i < mServiceLabelAdapter.getData().size(); i++) {
            if (mServiceLabelAdapter.getData().get(i).getId().equals(functionName)) {
                ((LinearLayoutManager) mRvSer.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                mServiceLabelAdapter.setPosition(i);
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    private void getZSM() {
        // Uses request code 0. When permission is denied nothing happens and no scanner opens.
        new PermissionManager() {

            @Override
            protected int getRequestCode() {
                return 0;
            }

            @Override
            protected void onPermissDenied(List<String> deniedList) {

            }

            @Override
            protected void onGetAllPermissionSuc(List<String> grantedList) {
                //扫描药品追溯码
                ScanOptions options = new ScanOptions();
                // The scan runs in CustomScannerActivity, and its result arrives in
                // barcodeLauncher.
                options.setCaptureActivity(CustomScannerActivity.class);
                barcodeLauncher.launch(options);
            }
        }.getPermissionGroups(getActivity(), "扫描二维码需要相机权限", Manifest.permission.CAMERA);
    }

    // Register the launcher and result handler
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                // The launcher is registered in a field initializer because the Activity Result
                // API requires registration before the fragment is created; registering later from
                // a click would throw. The contents are null when the scan is cancelled, and then
                // nothing happens.
                if (result.getContents() != null) {
                    showLoading();
                    // The loading dialog is dismissed on both outcomes. On success the returned
                    // trace URL opens in a web view; on failure the message is shown as a toast.
                    new GetZSMReq() {
                        @Override
                        public void onGetZSMSuc(TraceBean bean) {
                            dismissLoading();
                            StartWebviewUtil.startWebview(getActivity(), "药品追溯码", bean.getTraceUrl());
                        }

                        @Override
                        public void onGetZSMFail(String msg) {
                            dismissLoading();
                            ToastUtils.showShortToast(msg);
                        }
                    }.GetZSM(result.getContents());
                }
            });


    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the city from Hawk first, so a city stored by another screen
        // takes effect.
        city = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
        getServiceData();
    }

    private void getServiceData() {
        // Both adapters receive the same list, which keeps label index i aligned with section
        // index i for clicks and scrolling. The spinner stops on both outcomes. The city code is
        // sent as text after an empty first argument.
        new GetServiceDataReq() {
            @Override
            public void onGetServiceDataSuc(List<ServiceDataBean> bean) {
                mRefersher.setRefreshing(false);
                mServiceAdapter.setNewData(bean);
                mServiceLabelAdapter.setNewData(bean);
            }

            @Override
            public void onGetServiceDataFail(String msg) {
                mRefersher.setRefreshing(false);
                ToastUtils.showShortToast(msg);
            }
        }.getServiceData("", city.getCityCode() + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView. Without it, the bus would keep delivering to
        // this fragment after its views are gone.
        EventBus.getDefault().unregister(this);
    }

    private void getInsCityData() {
        new GetInsCityReq() {
            @Override
            public void onGetInsCitySuc(List<CityBean> list) {
                // The first returned city becomes the selection, with its code parsed as an int.
                // It is stored in Hawk, so later refreshes and city events read it.
                city = new CityBean(list.get(0).getName(), Integer.parseInt(list.get(0).getCode()));
                Hawk.put("HNYBSELECTED_CITY", city);
                getServiceData();
            }

            @Override
            public void onGetInsCityFail(String msg) {
                // On failure the previously stored city is used, or the default if none is stored.
                city = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
                getServiceData();
            }
        }.getInsCity();
    }
}
