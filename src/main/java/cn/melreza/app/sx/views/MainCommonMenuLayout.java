/*
 * Compound menu row that inflates a title and content layout, fills the title from the menu_title
 * XML attribute, and lets callers change the content text later. Only the two-argument
 * constructor, which layout inflation uses, runs initView. A view built with either of the other
 * constructors inflates no children, so setContent has nothing to write to and does nothing.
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

public class MainCommonMenuLayout extends RelativeLayout {
    /**
     * Content text view, assigned only inside initView; it stays null for views built without the
     * attribute constructor, which is why setContent checks it.
     */
    private TextView mTvContent;

    public MainCommonMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public MainCommonMenuLayout(Context context,  AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs);
    }
    public MainCommonMenuLayout(Context context) {
        super(context);
    }

    private void initView(Context context, @Nullable AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout);
        String titleStr =  ta.getString(R.styleable.MenuItemLayout_menu_title);
        LayoutInflater.from(context).inflate(R.layout.commen_menu_main,this);
        TextView tvTitle = findViewById(R.id.tv_title);
        // A missing or empty menu_title leaves whatever text the inflated layout already shows in
        // the title view.
        if(!TextUtils.isEmpty(titleStr)){
            tvTitle.setText(titleStr);
        }
        mTvContent = findViewById(R.id.tv_content);
    }

    public void setContent(String message){
        if(mTvContent != null){
            mTvContent.setText(message);
        }
    }
}
