/*
 * Lets the user pick the city where they are insured. onCreate marks the current choice from the
 * insName/insCode extras, shows a loading popup, and fills InsCityAdapter from GetInsCityReq. A
 * tap marks the city on screen and sends its code with SetInsCityReq. Only when that succeeds does
 * back() save the city in Hawk, post "change_city" on EventBus and return the name and code as the
 * result.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.InsCityAdapter;
import cn.melreza.app.sx.apireq.GetInsCityReq;
import cn.melreza.app.sx.apireq.SetInsCityReq;
import cn.melreza.app.sx.model.CityBean;

import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.view.LoadingPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择参保城市
 */
public class InsCityActivity extends AppCompatActivity implements View.OnClickListener{


    private RecyclerView mRvCity;
    private InsCityAdapter cityAdapter;
    private CityBean cityBean;
    /**
     * Static, so one popup reference is shared by all instances of this activity; showLoading
     * replaces any popup still held.
     */
    private static BasePopupView loadingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, Color.WHITE,1);
        TextView tvTitle = findViewById(R.id.tv_centertitle);
        tvTitle.setText("参保地选择");
        tvTitle.setContentDescription("参保地方选择");

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(R.mipmap.back_black);
        ivBack.setOnClickListener(this);

        findViewById(R.id.tv_clable).setVisibility(View.GONE);
        findViewById(R.id.tv_nowchoose).setVisibility(View.GONE);
        findViewById(R.id.tv_city_choose).setVisibility(View.GONE);

        cityBean = new CityBean();
        // getStringExtra returns null when the caller did not supply the extra, so name and code
        // can start out null.
        cityBean.setName(getIntent().getStringExtra("insName"));
        cityBean.setCode(getIntent().getStringExtra("insCode"));
        mRvCity =findViewById(R.id.rv_city);
        // Copying the current params into LinearLayout.LayoutParams with zero margins clears any
        // margins set in the layout; this expects the list's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mRvCity.getLayoutParams());
        layoutParams.setMargins(0,0,0,0);
        mRvCity.setLayoutParams(layoutParams);
        mRvCity.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new InsCityAdapter(null);
        mRvCity.setAdapter(cityAdapter);
        // The incoming city is marked before the list has loaded, so it shows as chosen once the
        // data arrives.
        cityAdapter.setSelectedCity(cityBean);

        getInsCityData();

        cityAdapter.setOnClickedListener((citybean, position) -> {
            cityAdapter.setSelectedCity(citybean);
            // The on-screen mark and cityBean change before the server answers; on failure only a
            // toast is shown and neither is reset.
            cityBean = citybean;
            setInsCity(citybean.getCode());

        });
    }

    private void getInsCityData() {
        showLoading();
        new GetInsCityReq(){
            @Override
            public void onGetInsCitySuc(List<CityBean> data) {
                dismissLoading();
                // setNewData replaces the null data the adapter was created with.
                cityAdapter.setNewData(data);
            }

            @Override
            public void onGetInsCityFail(String msg) {
                dismissLoading();
                ToastUtils.showShortToast(msg);
            }
        }.getInsCity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void setInsCity(String code) {
        showLoading();

        new SetInsCityReq(){
            @Override
            public void onSetInsCitySuc(String cityCode) {
                dismissLoading();
                // The cityCode from the server is not used; back() builds its result from
                // cityBean.
                back();
            }

            @Override
            public void onSetInsCityFail(String msg) {
                dismissLoading();
                ToastUtils.showShortToast(msg);
            }
        }.setInsCity(code);
    }


    private void back(){
        // The code must be decimal integer text, e.g. "12" becomes 12; anything else makes
        // parseInt throw NumberFormatException before anything is saved.
        cityBean.setCityCode(Integer.parseInt(cityBean.getCode()));
        cityBean.setCityName(cityBean.getName());
        // cityCode and cityName are set first, so the stored object has both sets of name and code
        // fields filled.
        Hawk.put("HNYBSELECTED_CITY", cityBean);
        EventBus.getDefault().post("change_city");
        Intent resultIntent = new Intent();
        resultIntent.putExtra("insName",cityBean.getName());
        resultIntent.putExtra("insCode",cityBean.getCode());
        // The result uses the same insName/insCode keys that onCreate reads, so the caller can
        // pass them back in unchanged.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void showLoading() {
        // Dismissing any earlier popup first means at most one loading popup stays open.
        if (loadingdialog != null) {
            loadingdialog.dismiss();
            loadingdialog = null;
        }
        // Touches outside the popup do not close it, so it waits for dismissLoading.
        loadingdialog = new XPopup.Builder(this).hasShadowBg(false).dismissOnTouchOutside(false).asCustom(new LoadingPop(this)).show();
    }

    public void dismissLoading(){
        // The null check makes a second call, or a call before showLoading, do nothing.
        if (loadingdialog!=null){
            loadingdialog.dismiss();
            loadingdialog = null;
        }
    }

}
