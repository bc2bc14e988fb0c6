/*
 * Maps SysMsgBean items to one of two row layouts by item type 0 or 1, using the base adapter's
 * type-to-layout lookup registered in the constructor. The bind step branches on the same type
 * value.
 */
package cn.melreza.app.sx.adapter;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.SysMsgBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SysMsgAdapter extends BaseMultiItemQuickAdapter<SysMsgBean, BaseViewHolder> {

    public SysMsgAdapter(List<SysMsgBean> data) {
        super(data);
        // Each item's type must be 0 or 1 to match one of these two layouts.
        addItemType(0, R.layout.list_item_msg_type_zero);
        addItemType(1, R.layout.list_item_msg_type_one);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysMsgBean item) {
        int type = helper.getItemViewType();
        switch (type) {
            case 0:
                break;
            case 1:
                break;
        }
    }
}
