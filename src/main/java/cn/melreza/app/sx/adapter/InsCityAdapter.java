/*
 * Lists cities in rv_item_ins_city rows, highlighting the one held in selectedCity with the
 * primary colour and a visible check icon. Row taps go to an optional listener with the item and
 * its position. The highlight moves only when a caller invokes setSelectedCity, which redraws
 * every row; a tap by itself does not change it.
 */
package cn.melreza.app.sx.adapter;

import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.CityBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 城市adapter
 */

public class InsCityAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    public OnCityClickedListener onClickedListener;

    public void setOnClickedListener(OnCityClickedListener onClickedListener) {
        this.onClickedListener = onClickedListener;
    }

    public InsCityAdapter(List<CityBean> data) {
        super(R.layout.rv_item_ins_city, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean item) {
        TextView ivSubLevel = helper.getView(R.id.tv_city_name);
        ivSubLevel.setText(item.getName());
        // Rows match the selection by code, not by object identity. selectedCity must be set
        // before any row binds, because its code is read here without a null check.
        if (selectedCity.getCode().equals(item.getCode())) {
            ivSubLevel.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            helper.setVisible(R.id.iv_select, true);
        } else {
            ivSubLevel.setTextColor(mContext.getResources().getColor(R.color.qhyb_303133));
            helper.setVisible(R.id.iv_select, false);
        }
        helper.itemView.setOnClickListener(v -> {
            // When no listener is set, the tap does nothing.
            if (onClickedListener != null) {
                onClickedListener.onCityClicked(item, helper.getAbsoluteAdapterPosition());
            }
        });

    }

    public CityBean selectedCity;

    public void setSelectedCity(CityBean selectedCity) {
        this.selectedCity = selectedCity;
        notifyDataSetChanged();
    }

    public interface OnCityClickedListener {
        void onCityClicked(CityBean item, int position);
    }
}
