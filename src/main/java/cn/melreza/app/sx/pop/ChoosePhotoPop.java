/*
 * Shows a bottom sheet with camera and gallery entries and reports the tapped one to the listener
 * as a boolean: true for camera, false for gallery. The sheet closes only after the listener has
 * been called.
 */
package cn.melreza.app.sx.pop;

import android.content.Context;
import android.view.View;

import cn.melreza.app.sx.R;

import com.lxj.xpopup.core.BottomPopupView;

public class ChoosePhotoPop extends BottomPopupView {
    OnItemClickedListenner onItemClickedListenner;

    public ChoosePhotoPop(Context context) {
        super(context);
    }
    public void setOnItemClickedListenner(OnItemClickedListenner onItemClickedListenner) {
        this.onItemClickedListenner = onItemClickedListenner;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap neither reports anything nor closes the sheet; the
                // gallery entry below behaves the same way.
                if (onItemClickedListenner != null){
                    onItemClickedListenner.onItemClick(true);
                    ChoosePhotoPop.this.dismiss();
                }
            }
        });
        findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickedListenner != null){
                    onItemClickedListenner.onItemClick(false);
                    ChoosePhotoPop.this.dismiss();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.choose_photo_pop_item;
    }
    /**
     * isCameraItem is false for the gallery entry, because the sheet offers only these two
     * choices.
     */
    public  interface OnItemClickedListenner{
        void onItemClick(boolean isCameraItem);
    }
}
