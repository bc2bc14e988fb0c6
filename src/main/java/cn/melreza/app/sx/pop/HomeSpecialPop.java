/*
 * Shows a centered notice whose title and time are parsed from the JSON text in the menu item's
 * description. Confirm hands the same MenuData back to the callback and closes; the close icon
 * only dismisses.
 */
package cn.melreza.app.sx.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;

import com.lxj.xpopup.core.CenterPopupView;

import org.json.JSONObject;

public class HomeSpecialPop extends CenterPopupView {
    OnSureClick onSureClick;
    Context context;
    /**
     * Dereferenced in onCreate, so a non-null value is expected here.
     */
    private MenuData mMenuData;
    public interface OnSureClick{
        void onSureClick(MenuData mMenuData);
    }

    public HomeSpecialPop(Context context, MenuData mMenuData, OnSureClick onSureClick) {
        super(context);
        this.context = context;
        this.mMenuData = mMenuData;
        this.onSureClick = onSureClick;
    }

    private TextView tvTitle,tvTime;
    @Override
    protected void onCreate() {
        super.onCreate();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        // The JSON must contain both "title" and "time". Both values are read before either is
        // shown, so a missing key throws before any text changes and both views keep their layout
        // text. An empty description skips parsing entirely.
        if (!TextUtils.isEmpty(mMenuData.getDescription())){
            try {
                JSONObject jsonObject = new JSONObject(mMenuData.getDescription());
                String title = jsonObject.getString("title");
                String time = jsonObject.getString("time");
                tvTitle.setText(title);
                tvTime.setText(time);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        // Dismisses whether or not a callback was given; the callback, if present, runs first.
        findViewById(R.id.btn_next).setOnClickListener(view -> {
            if (onSureClick != null){
                onSureClick.onSureClick(mMenuData);
            }
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.special_pop;
    }


}
