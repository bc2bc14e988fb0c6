/*
 * Second recovery step: checks the user's identity against the name and certificate number passed
 * in from the previous screen. The user types a name, chooses a certificate type from a wheel
 * dialog and enters the number. toRegist validates these and compares them locally with the
 * extras. On a match it either goes straight to reset or first runs MotionFacePwdActivity for a
 * face check, and onActivityResult resumes the flow when that check returns RESULT_CODE_MOTION.
 * reset passes the phone and certificate number on to ForgetPwdSetActivity and finishes this
 * screen.
 */
package cn.melreza.app.sx.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.LocalWheelAdapter;
import cn.melreza.app.sx.listener.OnWheelSelectedListener;
import cn.melreza.app.sx.model.LocalData;
import cn.melreza.app.sx.model.LocalDataBean;
import cn.melreza.app.sx.pop.LoginProblemPop;
import cn.melreza.app.sx.util.WheelSelectDialog;

import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.CenterToastUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.KeyboardUtils;

import java.util.List;

public class ForgetPwdByFaceActivity extends BaseActivity implements View.OnClickListener {
    private Dialog cardTypeDialog;
    private EditText mEtName;
    private EditText mEtIdCard;

    /**
     * Key of the chosen certificate type. It stays null until a wheel item is picked, and toRegist
     * requires it.
     */
    private String certType;
    private String phone;
    private String psnName;
    private String certNo;

    private TextView tvCertType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, Color.WHITE, 1);
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_find_pwd));

        // Extras set by the screen that started this one. A missing extra leaves its field null,
        // and the equality check in toRegist then fails.
        phone = getIntent().getStringExtra("phone");
        psnName = getIntent().getStringExtra("name");
        certNo = getIntent().getStringExtra("certNo");

        mEtName = findViewById(R.id.et_name);
        mEtIdCard = findViewById(R.id.et_idCard);
        findViewById(R.id.btn_auth).setOnClickListener(this);
        findViewById(R.id.tv_face_problem).setOnClickListener(this);
        tvCertType = findViewById(R.id.tv_idcard_type);
        tvCertType.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideSoftInput(view);
        if (view.getId() == R.id.btn_auth) {
            toRegist();
        } else if (view.getId() == R.id.tv_idcard_type) {
            getCertType();
        } else if (view.getId() == R.id.tv_face_problem) {
            // Shows a notice about a failed phone and identity check. Its click callback is empty,
            // and the back key does not close it.
            new XPopup.Builder(this)
                    .dismissOnBackPressed(false)//按返回键是否关闭弹窗
                    .dismissOnBackPressed(false)
                    .asCustom(new LoginProblemPop(this, "若提示：'您的手机号与身份信息验证未通过'，为确保您个人信息和资金安全，请您携带相关身份证明，到所属医保经办机构办理当前手机号码解绑业务，解绑后，即可重新注册、认证、登录", v -> {
                    }))
                    .show();
        }
    }

    private void getCertType() {
        // The dialog and its list are built on the first tap and reused afterwards, so the
        // listener's index always refers to the same localDataBeans list.
        if (null == cardTypeDialog) {
            List<LocalDataBean> localDataBeans = LocalData.getCardTypeList();
            LocalWheelAdapter adapter = new LocalWheelAdapter(localDataBeans);
            cardTypeDialog =
                    WheelSelectDialog.showSelectWheelDialog(this, adapter,
                            new OnWheelSelectedListener() {
                                @Override
                                public void onItemSelectedListener(int index) {
                                    cardTypeDialog.dismiss();
                                    LocalDataBean localDataBean = localDataBeans.get(index);
                                    // Shows the item's value but stores its key, which the
                                    // validation and unUseAlipayFace read.
                                    tvCertType.setText(localDataBean.getValue());
                                    certType = localDataBean.getKey();
                                }
                            });
        }
        cardTypeDialog.show();
    }

    private void toRegist() {
        String name = mEtName.getText().toString().trim();
        String idCard = mEtIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_regist_realnamehint));
            return;
        }
        if (TextUtils.isEmpty(certType)) {
            ToastUtils.showShortToast("请选择证件类型");
            return;
        }
        // Type "01" gets the full isIdCard check; every other type only needs a non-empty number.
        if ("01".equals(certType)) {
            if (TextUtils.isEmpty(idCard)) {
                ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrsfzh));
                return;
            }
            if (!ValidateUtils.isIdCard(idCard)) {
                ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrzqdsfzh));
                return;
            }
        } else {
            if (TextUtils.isEmpty(idCard)) {
                ToastUtils.showShortToast("请输入证件号码");
                return;
            }
        }
        // Both trimmed inputs must equal the extras exactly. For example, the correct name with a
        // different number shows the mismatch toast and goes no further.
        if (name.equals(psnName) && idCard.equals(certNo)) {

            // When unUseAlipayFace reports true for this type, the face check is skipped and the
            // reset screen opens directly.
            if (LocalData.unUseAlipayFace(certType)) {
                reset(idCard);
            } else {
                Intent intent = new Intent(this, MotionFacePwdActivity.class);
                intent.putExtra("idNum", idCard);
                intent.putExtra("name", name);
                intent.putExtra("certType", certType);
                // Request code 100 ties the result back to onActivityResult below.
                startActivityForResult(intent, 100);
            }
        } else {
            ToastUtils.showShortToast("您的手机号与身份信息验证未通过");
        }

    }

    private void reset(String idCard) {
        Intent intent = new Intent(ForgetPwdByFaceActivity.this, ForgetPwdSetActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("certNo", idCard);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // face verification succeeded
            if (resultCode == MotionFacePwdActivity.RESULT_CODE_MOTION) {
                // Reads the number from the field again, because the local idCard from toRegist is
                // no longer available here.
                reset(mEtIdCard.getText().toString().trim());
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_forget_pwd_by_face;
    }


}
