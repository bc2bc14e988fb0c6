/*
 * Shows a bottom sheet with a single delete-account button. When a listener is set, a tap calls
 * the listener and then closes the sheet; with no listener set, a tap does nothing.
 */
package cn.melreza.app.sx.pop;

import android.content.Context;
import android.view.View;

import cn.melreza.app.sx.R;

import com.lxj.xpopup.core.BottomPopupView;

public class DeleteAccountPop extends BottomPopupView {
    OnItemClickedListenner onItemClickedListenner;

    /**
     * Construction only stores the context; the button is wired up later in onCreate, after the
     * layout exists.
     */
    public DeleteAccountPop(Context context) {
        super(context);
    }
    public void setOnItemClickedListenner(OnItemClickedListenner onItemClickedListenner) {
        this.onItemClickedListenner = onItemClickedListenner;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.btn_account_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickedListenner != null){
                    onItemClickedListenner.onItemClick();
                    DeleteAccountPop.this.dismiss();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_delete_account;
    }
    public  interface OnItemClickedListenner{
        void onItemClick();
    }
}
