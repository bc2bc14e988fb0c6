/*
 * The stored city, or DEFAULT_CITY when none has been saved, fills the header label and the
 * adapter's selection mark; a tap replaces the stored city and closes the list.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.CityAdapter;
import cn.melreza.app.sx.model.CityBean;
import cn.melreza.app.sx.util.GetJsonStringUtil;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市：城市列表来自 hncity.json，选中的城市存入 HNYBSELECTED_CITY 并通知 "change_city"。
 */
public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The city used until one is chosen or found for the user.
     */
    public static CityBean DEFAULT_CITY = new CityBean("西安市", 610100);

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText("选择城市");
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Hawk returns the given default when the key is absent, so city is never null here, even
        // on a first run.
        CityBean city = Hawk.get("HNYBSELECTED_CITY", DEFAULT_CITY);
        ((TextView) findViewById(R.id.tv_nowchoose)).setText(city.getCityName());
        ((TextView) findViewById(R.id.tv_city_choose)).setText("全部城市");
        RecyclerView rvCity = findViewById(R.id.rv_city);
        rvCity.setLayoutManager(new LinearLayoutManager(this));
        CityAdapter cityAdapter = new CityAdapter(GsonUtil.jsonToList(GetJsonStringUtil.getJsonString("hncity.json"), CityBean.class));
        cityAdapter.setSelectedCity(city);
        cityAdapter.setOnCityClickedListenner((item, position) -> {
            // Saved before posting, so subscribers handling "change_city" read the new city from
            // Hawk rather than the old one.
            Hawk.put("HNYBSELECTED_CITY", item);
            EventBus.getDefault().post("change_city");
            // Callers that start this page for a result get RESULT_OK with no data; the chosen
            // city is only available from Hawk.
            setResult(RESULT_OK);
            finish();
        });
        rvCity.setAdapter(cityAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_choose_city;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
