/*
 * Builds a two-level service menu: each ServiceDataBean row shows its group title plus a nested
 * RecyclerView that lists the group's MenuData entries through ServiceSubItemAdapter. Taps on
 * entries in any group pass up through OnSerClickedListenenr, so the host sets one listener for
 * the whole menu.
 */
package cn.melreza.app.sx.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;
import cn.melreza.app.sx.model.ServiceDataBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ServiceAdapter extends BaseQuickAdapter<ServiceDataBean, BaseViewHolder> {

    Context context;

    public void setOnSerClickedListenenr(OnSerClickedListenenr onSerClickedListenenr) {
        this.onSerClickedListenenr = onSerClickedListenenr;
    }

    public OnSerClickedListenenr onSerClickedListenenr;

    public ServiceAdapter(Context context, List<ServiceDataBean> data) {
        super(R.layout.list_item_service, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceDataBean item) {
        helper.setText(R.id.tv_grouptitle, item.getFunctionTitle());
        RecyclerView rvChild = (RecyclerView) helper.getView(R.id.rv_subitem);
        // A new layout manager and child adapter are made on every bind, so a recycled group row
        // lists only the current group's entries.
        rvChild.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the inner list does not scroll by itself and moves with the
        // outer list.
        rvChild.setNestedScrollingEnabled(false);
        ServiceSubItemAdapter serviceSubItemAdapter = new ServiceSubItemAdapter(context, item.getFunctionDTOS());
        rvChild.setAdapter(serviceSubItemAdapter);

        serviceSubItemAdapter.setOnSubItemClickListenner(new ServiceSubItemAdapter.OnSubItemClickListenner() {
            @Override
            public void onSubItemClicked(MenuData subItem) {
                // Read when the tap happens, so a listener set after the groups are bound still
                // receives sub-item taps.
                if (onSerClickedListenenr != null) {
                    onSerClickedListenenr.onSerClicked(subItem);
                }
            }
        });
    }

    public interface OnSerClickedListenenr {
        void onSerClicked(MenuData subItem);
    }

}
