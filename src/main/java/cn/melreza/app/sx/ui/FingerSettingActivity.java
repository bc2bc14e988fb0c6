/*
 * Shows and toggles a per-user switch for fingerprint login. The state is a boolean in Hawk, under
 * a key made of a fixed prefix plus the current user's mobile number, and it sets the switch icon
 * and the accessibility description. Turning the switch off writes false at once. Turning it on
 * first needs a successful fingerprint check inside a popup that cannot be dismissed by the usual
 * gestures, and only that success writes true. The popup and the fingerprint helper are held in
 * fields so the popup's cancel button, the helper's callbacks and the lifecycle methods can each
 * reach the other. Scanning is stopped on pause and destroy.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.pop.FingerPop;
import cn.melreza.app.sx.util.FingerUnlockUtil;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.hawk.Hawk;

public class FingerSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created fresh on each checkFinger call, and null until the first call.
     */
    private FingerUnlockUtil mFingerUnLockUtil;
    private BasePopupView mFingerPop;
    private RelativeLayout rl_finger_switch;
    private ImageView mIvSwith;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        rl_finger_switch = findViewById(R.id.rl_finger_switch);
        rl_finger_switch.setOnClickListener(this);
        TextView mTvTitle = findViewById(R.id.tv_centertitle);
        mTvTitle.setText(getResources().getString(R.string.string_setting_finger));
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIvSwith = findViewById(R.id.iv_switch);
        boolean isFingerOn = false;
        //指纹登录开关是否开启
        try {
            // If the user info cannot be read, the UserException is caught and the switch shows as
            // off.
            isFingerOn = Hawk.get("HNYBSWICHFINGERUNLOCK" + UserController.getUserInfo().getMobile(), false);
        } catch (UserException e) {
            e.printStackTrace();
        }
        if (isFingerOn) {
            //开启指纹登录功能
            rl_finger_switch.setContentDescription("已开启指纹登录功能");
            mIvSwith.setImageResource(R.mipmap.switch_on);
        } else {
            //关闭指纹登录功能
            rl_finger_switch.setContentDescription("未开启指纹登录功能");
            mIvSwith.setImageResource(R.mipmap.switch_off);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_finger_setting;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_finger_switch) {
            boolean isFingerOn = false;
            try {
                // The state is read again from Hawk at click time rather than cached, so the
                // stored value is always what decides the toggle.
                isFingerOn = Hawk.get("HNYBSWICHFINGERUNLOCK" + UserController.getUserInfo().getMobile(), false);
            } catch (UserException e) {
                e.printStackTrace();
            }
            if (isFingerOn) {
                //开启指纹登录状态，点击之后关闭指纹登录功能
                rl_finger_switch.setContentDescription("未开启指纹登录功能");
                mIvSwith.setImageResource(R.mipmap.switch_off);
                try {
                    // This branch runs only when the stored value is true, so !isFingerOn writes
                    // false.
                    Hawk.put("HNYBSWICHFINGERUNLOCK" + UserController.getUserInfo().getMobile(), !isFingerOn);
                } catch (UserException e) {
                    e.printStackTrace();
                }

            } else {
                // Enabling goes through checkFinger, and nothing is stored until the fingerprint
                // succeeds.
                checkFinger();
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void checkFinger() {
        // Dragging, outside touches and the back key cannot close the popup, so it closes through
        // FingerPop's own handling or through dismiss in one of the helper callbacks.
        mFingerPop = new XPopup.Builder(this)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new FingerPop(this) {

                    @Override
                    public void onCancelClicked() {
                        // The popup is shown before the helper is created, so the helper can still
                        // be null when cancel is pressed; on a repeat call it may briefly be the
                        // previous instance.
                        if (mFingerUnLockUtil != null) {
                            mFingerUnLockUtil.stopFinger();
                        }
                    }
                });
        mFingerPop.show();

        mFingerUnLockUtil = new FingerUnlockUtil() {
            @Override
            protected void initFail(Throwable e) {
                if (mFingerPop != null) {
                    mFingerPop.dismiss();
                }
            }

            @Override
            protected void unEnabled(String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
                if (mFingerPop != null) {
                    mFingerPop.dismiss();
                }
            }

            @Override
            protected void success() {
                if (mFingerPop != null) {
                    mFingerPop.dismiss();
                }
                mIvSwith.setImageResource(R.mipmap.switch_on);
                rl_finger_switch.setContentDescription("已开启指纹登录功能");

                // The value is read again and inverted. checkFinger is reached only when the
                // stored value was false, so this stores true.
                boolean isFingerOn = false;
                try {
                    isFingerOn = Hawk.get("HNYBSWICHFINGERUNLOCK" + UserController.getUserInfo().getMobile(), false);
                } catch (UserException e) {
                    e.printStackTrace();
                }
                try {
                    Hawk.put("HNYBSWICHFINGERUNLOCK" + UserController.getUserInfo().getMobile(), !isFingerOn);
                } catch (UserException e) {
                    e.printStackTrace();
                }

                ToastUtils.showLongToast(getResources().getString(R.string.string_finger_suc));
            }

            @Override
            protected void notMatch(int errorCode, String errorMsg) {
                if (mFingerPop != null) {
                    mFingerPop.dismiss();
                }
                ToastUtils.showShortToast(errorMsg);
            }

            @Override
            protected void failed(boolean isFinalFail, String errorMsg) {
                if (mFingerPop != null) {
                    mFingerPop.dismiss();
                }
                ToastUtils.showLongToast(errorMsg);
                // A final failure or a locked device closes the whole settings screen, whereas
                // notMatch only dismisses the popup and keeps the screen open.
                finish();
            }

            @Override
            protected void startFailedByDeviceLocked(String errorMsg) {
                if (mFingerPop != null) {
                    mFingerPop.dismiss();
                }
                ToastUtils.showLongToast(errorMsg);
                finish();
            }
        };
        mFingerUnLockUtil.startFinger(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any scan in progress when the screen leaves the foreground. The null check covers
        // the case where checkFinger never ran.
        if (mFingerUnLockUtil != null) {
            mFingerUnLockUtil.stopFinger();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFingerUnLockUtil != null) {
            mFingerUnLockUtil.stopFinger();
        }
    }
}
