/*
 * A centered popup that shows mContent in its text view and, when its button is tapped, closes
 * itself and then calls the optional listener.
 */
package cn.melreza.app.commonlib.permission;

import android.content.Context;
import android.widget.TextView;

import cn.melreza.app.sx.R;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Explains why permissions are needed; its button closes it and tells the listener.
 */
public class PermissionPop extends CenterPopupView {
    private String mContent;
    private OnKnowClickedListenner mOnKnowClickedListenner;

    public PermissionPop(Context context, String content) {
        super(context);
        mContent = content;
    }

    public void setmOnKnowClickedListenner(OnKnowClickedListenner onKnowClickedListenner) {
        mOnKnowClickedListenner = onKnowClickedListenner;
    }

    /**
     * Takes effect only if called before the popup is created, since onCreate copies mContent into
     * the view once.
     */
    public void setContent(String content) {
        mContent = content;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_permission_content)).setText(mContent);
        findViewById(R.id.tv_permission_know).setOnClickListener(view -> {
            dismiss();
            // With no listener set, the tap just closes the popup.
            if (mOnKnowClickedListenner != null) {
                mOnKnowClickedListenner.onKnowClicked();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain tv_permission_content and tv_permission_know, which onCreate
        // looks up by id.
        return R.layout.pop_permission;
    }

    public interface OnKnowClickedListenner {
        void onKnowClicked();
    }
}
