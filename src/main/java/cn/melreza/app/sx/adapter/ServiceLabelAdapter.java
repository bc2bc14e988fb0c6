/*
 * Lists group titles as selectable labels and paints the label at the stored position white and
 * every other label with color_F5F7FA. A tap reports the group and its position to
 * OnSerClickedListener; the highlight moves only when setPosition is called.
 */
package cn.melreza.app.sx.adapter;

import android.content.Context;
import android.view.View;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.ServiceDataBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ServiceLabelAdapter extends BaseQuickAdapter<ServiceDataBean, BaseViewHolder> {


    /**
     * Index of the highlighted label; it starts at 0, so the first label is highlighted until
     * setPosition is called.
     */
    private int position;


    public void setOnSerClickedListener(OnSerClickedListener onSerClickedListener) {
        this.onSerClickedListener = onSerClickedListener;
    }

    public OnSerClickedListener onSerClickedListener;

    public ServiceLabelAdapter(Context context, List<ServiceDataBean> data) {
        super(R.layout.item_service_label, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceDataBean item) {
        helper.setText(R.id.tv_label, item.getFunctionTitle());
        // Compares this row's absolute adapter position with the stored one; with position 2, only
        // the third label gets the white background.
        helper.setBackgroundRes(R.id.constraint_label, helper.getAbsoluteAdapterPosition() == position ? R.color.white : R.color.color_F5F7FA);
        // The position is read when the tap happens, not at bind time, so it stays right after
        // rows are inserted or removed above.
        helper.getView(R.id.constraint_label).setOnClickListener(view -> {
            if (onSerClickedListener != null)
                onSerClickedListener.onSerClicked(item, helper.getAbsoluteAdapterPosition());
        });

    }


    public void setPosition(int position) {
        this.position = position;
        // Redraws all rows so the old highlighted label loses its white background and the new one
        // gains it.
        notifyDataSetChanged();
    }


    public interface OnSerClickedListener {
        void onSerClicked(ServiceDataBean group, int checkedPosition);
    }

}
