/*
 * Lets the user pick one of three font sizes on a seek bar, shows a matching preview image and
 * saves the choice under the Hawk key "HNYBFONT_SIZE". initView reads the stored size and sets
 * both the bar and mCurrentPro to 0, 50 or 100, and changeImg then draws the preview. The range
 * listener keeps mCurrentPro and the image in step as the bar moves. The confirm button maps
 * mCurrentPro back to a size, stores it, opens the main screen through Jump2Main and posts
 * "restart" on the default EventBus twice.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.util.Jump2Main;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.dorleren.baseandroiddevlibrary.AppConstant;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class FontSizeActivity extends BaseActivity {
    private RangeSeekBar mRsb;
    /**
     * Last seek bar value seen. changeImg and the confirm handler both read it; only an exact 0 or
     * 50 counts as small or middle, and any other value counts as big.
     */
    private float mCurrentPro = 0f;
    private ImageView mIvBg;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setStatusBarTransparent();

        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_fontsize));
        mIvBg = findViewById(R.id.iv_bg);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRsb = findViewById(R.id.sb_steps_1);

        // Defaults to the small size when nothing is stored yet, so a first visit starts the bar
        // at 0.
        Integer lastFontSize = Hawk.get("HNYBFONT_SIZE", AppConstant.FONT_SIZE_SMALL);
        // Any stored value other than small or middle falls to the last branch and is shown as
        // 100.
        if (lastFontSize == AppConstant.FONT_SIZE_SMALL) {
            mRsb.setProgress(0);
            mCurrentPro = 0f;
        } else if (lastFontSize == AppConstant.FONT_SIZE_MIDDLE) {
            mRsb.setProgress(50);
            mCurrentPro = 50f;
        } else {
            mRsb.setProgress(100);
            mCurrentPro = 100f;
        }

        // The listener is only attached on the next line, so the preview for the restored value is
        // drawn by hand here.
        changeImg();
        mRsb.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only the left thumb value is used. A value such as 30 would be previewed and
                // saved as big.
                mCurrentPro = leftValue;
                changeImg();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mCurrentPro == 0) {
                    Hawk.put("HNYBFONT_SIZE", AppConstant.FONT_SIZE_SMALL);
                } else if (mCurrentPro == 50) {
                    Hawk.put("HNYBFONT_SIZE", AppConstant.FONT_SIZE_MIDDLE);
                } else {
                    Hawk.put("HNYBFONT_SIZE", AppConstant.FONT_SIZE_BIG);
                }
                new Jump2Main().jump2MainOrOldManMain(FontSizeActivity.this);
                EventBus.getDefault().post("restart");
                // Finishes after a single 100 ms interval and posts "restart" again, so receivers
                // get the event right away and once more shortly after the jump.
                CountDownTimer restartTimer = new CountDownTimer(100, 100) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        EventBus.getDefault().post("restart");
                    }
                };
                restartTimer.start();
            }
        });
    }

    /**
     * Picks the preview image from mCurrentPro with the same 0 / 50 / other split as the confirm
     * handler; for example, 50 shows font_middle.
     */
    private void changeImg() {
        if (mCurrentPro == 0) {
            mIvBg.setImageResource(R.mipmap.font_small);
        } else if(mCurrentPro==50){
            mIvBg.setImageResource(R.mipmap.font_middle);
        }else {
            mIvBg.setImageResource(R.mipmap.font_big);

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_font_size;
    }


}
