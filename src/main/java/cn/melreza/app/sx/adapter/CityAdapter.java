/*
 * Lists cities and colours the one matching selectedCity with the primary colour. Clicks first
 * pass isOpenCity and then go to OnCityClickedListenner with the item and its current adapter
 * position.
 */
package cn.melreza.app.sx.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.CityBean;
import cn.melreza.app.sx.ui.ChooseCityActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

/**
 * 城市列表
 */
public class CityAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    /**
     * Starts as ChooseCityActivity.DEFAULT_CITY; convert calls getCityName on it for every row, so
     * it must not be set to null.
     */
    public CityBean selectedCity = ChooseCityActivity.DEFAULT_CITY;

    public OnCityClickedListenner onCityClickedListenner;

    public void setOnCityClickedListenner(OnCityClickedListenner onCityClickedListenner) {
        this.onCityClickedListenner = onCityClickedListenner;
    }

    public CityAdapter(@Nullable List<CityBean> data) {
        super(R.layout.list_item_city, data);
    }

    public void setSelectedCity(CityBean selectedCity) {
        this.selectedCity = selectedCity;
        // A full refresh, so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final CityBean item) {
        TextView view = helper.getView(R.id.tv_city);
        view.setText(item.getCityName());

        // Matched by city name, not by object identity, so any CityBean with the same name is
        // highlighted; the selection test comes first and overrides the other colours.
        if (selectedCity.getCityName().equals(item.getCityName())) {

            view.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else if (isOpenCity(item)) {
            view.setTextColor(mContext.getResources().getColor(R.color.qhyb_303133));
        } else {
            view.setTextColor(mContext.getResources().getColor(R.color.qhyb_909399));
        }

        helper.setOnClickListener(R.id.rl_city, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  判断是否是开放城市
                if (!isOpenCity(item)) {
                    ToastUtils.showShortToast("暂不支持该城市");
                    return;
                }
                if (onCityClickedListenner != null) {
                    // The position is read when the click happens rather than at bind time, so it
                    // reflects later inserts or moves.
                    onCityClickedListenner.onCityClicked(item, helper.getAdapterPosition());
                }
            }
        });
    }

    private boolean isOpenCity(CityBean item) {
       return true;
    }

    public interface OnCityClickedListenner {
        void onCityClicked(CityBean item, int position);
    }

}
