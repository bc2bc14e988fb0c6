/*
 * Sub-menu row that inflates a title and content layout, sets the title from the sub_menu_title
 * XML attribute, and exposes setContent for the value text. Every constructor runs initView; the
 * code-only constructor passes null attributes, so no title attribute is read and the layout's own
 * title text stays.
 */
package cn.melreza.app.sx.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.melreza.app.sx.R;

public class SubCommonMenuLayout extends RelativeLayout {
    private TextView mTvContent;

    public SubCommonMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }
    public SubCommonMenuLayout(Context context,  AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs);
    }
    public SubCommonMenuLayout(Context context) {
        super(context);
        initView(context,null);
    }

    private void initView(Context context, @Nullable AttributeSet attrs){
        // With null attrs, as from the one-argument constructor, no attribute is found and
        // getString returns null, which the isEmpty check below skips.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SubMenuItemLayout);
        String titleStr =  ta.getString(R.styleable.SubMenuItemLayout_sub_menu_title);
        // The string is read before recycling, because the TypedArray must not be used once it has
        // been returned to the pool.
        ta.recycle();
        LayoutInflater.from(context).inflate(R.layout.commen_menu_sub,this);
        TextView tvTitle = findViewById(R.id.sub_tv_title);
        if(!TextUtils.isEmpty(titleStr)){
            tvTitle.setText(titleStr);
        }
        mTvContent = findViewById(R.id.sub_tv_content);
    }

    public void setContent(String message){
        // mTvContent is set in every constructor here, so this check only matters if the layout
        // lacks sub_tv_content.
        if(mTvContent != null){
            mTvContent.setText(message);
        }
    }
}
