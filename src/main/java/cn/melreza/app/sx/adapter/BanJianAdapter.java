/*
 * Binds each application record into a row: business description, a review status whose text and
 * colour come from the chkStas code, creator name, masked certificate number and creation time.
 * Any exception while binding is printed and swallowed, so the fields not yet set keep whatever
 * the reused view last showed.
 */
package cn.melreza.app.sx.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.WdbjBean;
import cn.melreza.app.sx.util.SensitiveInfoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 办件列表
 */
public class BanJianAdapter extends BaseQuickAdapter<WdbjBean.ListBean, BaseViewHolder> {
    public BanJianAdapter() {
        super(R.layout.list_item_banjian);
    }

    @Override
    protected void convert(BaseViewHolder helper, WdbjBean.ListBean item) {
        try {
            helper.setText(R.id.tv_type, item.getBizDscr());

            TextView tvStatus = helper.getView(R.id.tv_status);
            // Each test is written as literal.equals(chkStas), so a null code falls through to the
            // blank case instead of throwing.
            String chkStas = item.getChkStas();
            // Only review codes 0, 5, 3 and 4 are mapped. Any other code clears the status text
            // the reused view may still show.
            if ("0".equals(chkStas)) {
                tvStatus.setText("待审核");
                tvStatus.setTextColor(Color.parseColor("#3B71E8"));
            } else if ("5".equals(chkStas)) {
                tvStatus.setText("审核通过");
                tvStatus.setTextColor(Color.parseColor("#00B478"));
            } else if ("3".equals(chkStas)) {
                tvStatus.setText("审核不通过");
                tvStatus.setTextColor(Color.parseColor("#DB4D4D"));
            }else if ("4".equals(chkStas)) {
                tvStatus.setText("业务回退");
                tvStatus.setTextColor(Color.parseColor("#DB4D4D"));
            } else {
                tvStatus.setText("");
            }
            helper.setText(R.id.tv_name, item.getCrterName());
            // The ID number is shown masked. An empty value clears the field.
            if(!TextUtils.isEmpty(item.getCertno())){
                // idEncrypt is only reached for non-empty values, so it never receives null or an
                // empty string from here.
                helper.setText(R.id.tv_cerno, SensitiveInfoUtils.idEncrypt(item.getCertno()));
            } else {
                helper.setText(R.id.tv_cerno, "");
            }
            // Set last, so an exception in any earlier step leaves the time from the view's
            // previous use in place.
            helper.setText(R.id.tv_time, item.getCrteTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
