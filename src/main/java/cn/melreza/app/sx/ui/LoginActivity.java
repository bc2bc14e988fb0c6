/*
 * Runs account-and-password sign-in: it checks the fields, requires agreement to the protocol,
 * then runs a device check that decides whether to sign in at once or first open
 * CheckPhoneActivity. At startup a location permission request sets isSameProvince, and this flag
 * and the device check's change-of-device flag together pick the route. A RESULT_OK from the phone
 * check comes back through onActivityResult and finishes the same password login with the saved
 * device-check result. After the tokens are stored, user info is fetched, a background thread runs
 * the XinDun report and bind steps, and IsCanUseAppUtil gates real-name and password-change popups
 * before UserController.setLoginSuc. Hawk keys carry the last account, the tokens, the offsite
 * flag and the hashed password.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.ChangePwdReq;
import cn.melreza.app.sx.apireq.GetImgCodeReq;
import cn.melreza.app.sx.apireq.TrueDeviceReq;
import cn.melreza.app.sx.apireq.xindun.TransactionDecryptReq;
import cn.melreza.app.sx.apireq.xindun.VerifyCodeReq;
import cn.melreza.app.sx.model.InitLoginBean;
import cn.melreza.app.sx.pop.ChangePwdPop;
import cn.melreza.app.sx.pop.LoginProblemPop;
import cn.melreza.app.sx.pop.LoginProtocolPop;
import cn.melreza.app.sx.pop.RealNamePop;
import cn.melreza.app.sx.util.ApiWrapperForBank;
import cn.melreza.app.sx.util.ApiWrapperForMtd;
import cn.melreza.app.sx.util.Base64Utils;
import cn.melreza.app.sx.util.IsCanUseAppUtil;
import cn.melreza.app.sx.util.Jump2LoginUtil;
import cn.melreza.app.sx.util.LocationUtils;
import cn.melreza.app.sx.views.PwdEdittext;
import cn.melreza.app.sx.web.WebViewActivity;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.http.XinDunResult;
import com.dorleren.baseandroiddevlibrary.user.GetUserInfoReq;
import com.dorleren.baseandroiddevlibrary.user.ImgCodBean;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.dorleren.baseandroiddevlibrary.user.LoginReq;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.CenterToastUtil;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.KeyboardUtils;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener; onClick tells the tapped views apart by view id, and
 * only the back arrow has its own anonymous listener.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtAccount, mEtImgCode;
    private Button mBtnLogin;
    private PwdEdittext mEtPwd;
    private ImageView mIvDel, mIvImgCode,mIvCheck;
    private LinearLayout mLlFingerLogin, mLlOtherLogin;
    /**
     * Starts false and stays false when permission is denied, no location is found or the province
     * text does not match; while false, doLogin always sends the user to the phone check.
     */
    private boolean isSameProvince = false;
    /**
     * Gate for startLogin: set by the check row or by confirming the protocol popup, cleared only
     * by tapping the check row again.
     */
    private boolean isAgree = false;
    /**
     * Device-check result kept after gotoCheck so onActivityResult can pass the same flags to
     * loginByPwd once the phone check succeeds.
     */
    private InitLoginBean loginBean;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, Color.WHITE, 1);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_centertitle);
        tvTitle.setText(getResources().getString(R.string.string_login_dl));
        mEtAccount = findViewById(R.id.et_account);
        mIvDel = findViewById(R.id.iv_del);
        mIvDel.setOnClickListener(this);

        mEtPwd = findViewById(R.id.pwd_input);
        mEtPwd.setIsShowPwdControl(true);
        mEtPwd.setHint(getResources().getString(R.string.string_login_pwdhint));
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.ll_finger).setOnClickListener(this);
        findViewById(R.id.tv_forgetpwd).setOnClickListener(this);
        findViewById(R.id.tv_private).setOnClickListener(this);
        findViewById(R.id.tv_user).setOnClickListener(this);
        findViewById(R.id.ll_check).setOnClickListener(this);
        findViewById(R.id.tv_login_problem).setOnClickListener(this);
        mIvImgCode = findViewById(R.id.iv_imgcode);
        mIvImgCode.setOnClickListener(this);
        mEtImgCode = findViewById(R.id.et_imgcode);
        mIvCheck = findViewById(R.id.iv_check);
        // Prefills the last stored account, defaulting to an empty string, and shows the clear
        // icon only when text is present, the same rule the watcher below applies on every edit.
        String acct = Hawk.get("HNYBUSER_ACCT", "");
        if (!TextUtils.isEmpty(acct)) {
            mEtAccount.setText(acct);
            mIvDel.setVisibility(View.VISIBLE);
        } else {
            mIvDel.setVisibility(View.GONE);
        }
        // Keeps the clear icon in step with the field, so clearing it through iv_del also hides
        // the icon.
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mIvDel.setVisibility(View.VISIBLE);
                } else {
                    mIvDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mLlFingerLogin = findViewById(R.id.ll_finger);
        mLlOtherLogin = findViewById(R.id.ll_otherlogin);
        // First evaluation of the fingerprint rows; onResume runs it again.
        isShowOtherLogin();
    }


    /**
     * Loads a captcha only when the image is tapped; a non-empty Base64 payload is decoded to a
     * Bitmap by Base64Utils.base64ToBitmapSplit, and an empty one shows a toast instead of
     * clearing the image.
     */
    private void getImgCode() {
        new GetImgCodeReq() {
            @Override
            public void onGetImgCodeSuc(ImgCodBean imgCodBean) {
                if (!TextUtils.isEmpty(imgCodBean.getImgCode())) {
                    Bitmap bitmap = Base64Utils.base64ToBitmapSplit(imgCodBean.getImgCode());
                    mIvImgCode.setImageBitmap(bitmap);
                } else {
                    ToastUtils.showShortToast("图形验证码获取失败");
                }
            }

            @Override
            public void onGetImgCodeFail(String err) {

                ToastUtils.showShortToast(err);
            }
        }.getImgCode();
    }


    /**
     * The fingerprint row and the other-login row are shown or hidden together, and shown only
     * when the stored switch for the current user's mobile is true. If UserController.getUserInfo
     * throws UserException, both rows are hidden.
     */
    private void isShowOtherLogin() {
        try {
            if (Hawk.get("HNYBSWICHFINGERUNLOCK" + UserController.getUserInfo().getMobile(), false)) {
                mLlFingerLogin.setVisibility(View.VISIBLE);
                mLlOtherLogin.setVisibility(View.VISIBLE);
            } else {
                mLlFingerLogin.setVisibility(View.GONE);
                mLlOtherLogin.setVisibility(View.GONE);
            }
        } catch (UserException e) {
            e.printStackTrace();
            mLlFingerLogin.setVisibility(View.GONE);
            mLlOtherLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the location group. Until one of the callbacks runs, isSameProvince keeps its false
     * default, so a login tapped before then takes the phone-check route.
     */
    private void checkPermission() {

        new PermissionManager() {

            @Override
            protected int getRequestCode() {
                return 0;
            }

            @Override
            protected void onPermissDenied(List<String> deniedPermissions) {
                isSameProvince = false;
            }

            @Override
            protected void onGetAllPermissionSuc(List<String> grantedPermissions) {
                LocationUtils mLocationUtil = new LocationUtils(LoginActivity.this);
                Location location = mLocationUtil.getLocation();
                // A null location counts the same as another province.
                if (location != null) {
                    String province = mLocationUtil.getProvinceName(location.getLatitude(), location.getLongitude());
                    if (province.contains("陕西")) {
                        isSameProvince = true;
                    } else {
                        isSameProvince = false;
                    }
                } else {
                    isSameProvince = false;
                }
            }
        }.getPermissionGroups(this, "为了您的账号安全，登录时需要申请定位权限，获取位置信息", Permission.Group.LOCATION);
    }

    /**
     * The protocol popup ignores the back key, and confirming it sets agreement, ticks the box and
     * goes straight to doLogin, because startLogin's field checks have already passed on this
     * path.
     */
    private void showPop() {
       new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnBackPressed(false)
               .asCustom(new LoginProtocolPop(this, v -> {

                 isAgree = true;
                 mIvCheck.setImageResource(R.mipmap.common_dialog_checkbox_checked);
                 doLogin();
               }))
               .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Evaluated again on each resume so the rows follow the current stored switch.
        isShowOtherLogin();
    }

    @Override
    protected void initData() {
        // The permission request starts with the screen so the province result can be ready before
        // login is tapped.
        checkPermission();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // The keyboard is hidden before validation so the toasts and popups are not covered.
            KeyboardUtils.hideSoftInput(v);

            startLogin();

        } else if (v.getId() == R.id.tv_regist) {
            startActivity(new Intent(this, RegistActivity.class));

        } else if (v.getId() == R.id.ll_finger) {
            // Fingerprint entry is handed to Jump2LoginUtil together with a message string
            // resource.
            new Jump2LoginUtil().jump2Login(this, getString(R.string.string_regist_unfinger));
        } else if (v.getId() == R.id.tv_forgetpwd) {
            startActivity(new Intent(this, ForgetPwdActivity.class));

        } else if (v.getId() == R.id.iv_del) {
            // Clearing the text also hides the clear icon through the text watcher.
            mEtAccount.setText("");

        } else if (v.getId() == R.id.iv_imgcode) {
            KeyboardUtils.hideSoftInput(v);
            getImgCode();
        } else if (v.getId() == R.id.tv_user) {
            WebViewActivity.lunch(LoginActivity.this, "用户协议", "https://medins.example/hsa-local-prod/web/app/#/home-module/personRegisterAgreement", true);
        } else if (v.getId() == R.id.tv_private) {
            WebViewActivity.lunch(LoginActivity.this, "隐私政策", "https://medins.example/hsa-local-prod/web/app/#/home-module/privacyPolicyContent", true);
        }else if (v.getId() == R.id.ll_check) {
            // Toggles agreement and swaps the checkbox image to match, so isAgree and the icon
            // always agree.
            if (!isAgree) {
                isAgree = true;
                mIvCheck.setImageResource(R.mipmap.common_dialog_checkbox_checked);
            } else {
                isAgree = false;
                mIvCheck.setImageResource(R.mipmap.common_dialog_checkbox_check);
            }
        }else if (v.getId() == R.id.tv_login_problem) {
            // Information-only popup; its callback does nothing and it ignores the back key.
            new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnBackPressed(false)
                    .asCustom(new LoginProblemPop(this, "若因您的手机号发生变更，不能登录陕西医保APP，为确保您个人信息和资金安全，请您携带相关身份证明，到所属医保经办机构办理原手机号码解绑业务，解绑后，即可重新注册、认证、登录", popView -> {

                    }))
                    .show();

        }
    }

    /**
     * Checks run in order: empty account, empty password, account format, then agreement. Each
     * failure returns before any request. For example, account "abc" with a password fails the
     * third check because it is neither an ID card nor a phone number. Only a missing agreement
     * opens a popup rather than a toast.
     */
    private void startLogin() {
        final String pwd = mEtPwd.getmEtPwd().getText().toString().trim();
        final String acct = mEtAccount.getText().toString().trim();

        if (TextUtils.isEmpty(acct)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_login_emptyaccount));

            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_login_emptypwd));
            return;
        }
        if (!ValidateUtils.isIdCard(acct) && !ValidateUtils.isPhoneNum(acct)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_login_erroraccount));
            return;
        }

        if(!isAgree){
            showPop();
            return;
        }

        doLogin();
    }

    private void doLogin() {
        // The fields are read again here because doLogin can also be entered from the protocol
        // popup callback.
        final String pwd = mEtPwd.getmEtPwd().getText().toString().trim();
        final String acct = mEtAccount.getText().toString().trim();
        showLoading();
        // Both stored tokens are emptied before the device check, so the requests that follow
        // start with no tokens from an earlier session.
        Hawk.put("HNYBACCESSTOKEN", "");
        Hawk.put("HNYBREFRESHTOKEN", "");
        new TrueDeviceReq() {
            @Override
            public void onTrueDeviceSuc(InitLoginBean bean) {
                // Saved so onActivityResult can finish the login after the phone check; the
                // offsite flag is also written to Hawk for other screens.
                loginBean = bean;
                Hawk.put("IS_OFFSITE", bean.isOffsite());

                // Route: another province goes to the phone check; same province with a changed
                // device also goes to the check; only same province with an unchanged device calls
                // loginByPwd directly. For example, isSameProvince true and isChangeDev false
                // gives a direct login.
                if (!isSameProvince) {
                    gotoCheck(bean);
                } else {
                    if (bean.isChangeDev()) {
                        gotoCheck(bean);
                    } else {
                        loginByPwd(pwd, acct, bean);
                    }
                }
            }

            @Override
            public void onTrueDeviceFail(String e) {
                // The loading view must be dismissed on every failure path, because each success
                // path keeps it shown until a later step ends.
                dismissLoading();
                ToastUtils.showShortToast(e);
            }
        }.trueDevice(SecurityUtil.sha256Encode(pwd), acct);
    }

    /**
     * Loading is dismissed because control leaves this screen. The device-check result travels as
     * JSON under "loginInfo", and the reply returns through onActivityResult under
     * CHECK_PHONE_CODE.
     */
    private void gotoCheck(InitLoginBean bean) {
        dismissLoading();
        Intent intent = new Intent(LoginActivity.this, CheckPhoneActivity.class);
        intent.putExtra("loginInfo", new Gson().toJson(bean));
        startActivityForResult(intent, CHECK_PHONE_CODE);
    }

    /**
     * Passes the change-of-device and offsite flags from the device check. Loading stays shown
     * through success into getUserInfo, and only a failure dismisses it here.
     */
    private void loginByPwd(String pwd, String acct, InitLoginBean bean) {
        new LoginReq() {
            @Override
            public void onLoginSuc(LoginBean loginBean) {
                Hawk.put("HNYBACCESSTOKEN", loginBean.getAccessToken());
                Hawk.put("HNYBREFRESHTOKEN", loginBean.getRefreshToken());
                // Both tokens are stored before user info is requested, since that request follows
                // the login.
                LoginActivity.this.getUserInfo();
            }

            @Override
            public void onLoginFail(String err) {
                dismissLoading();
                ToastUtils.showShortToast(err);
            }
        }.login(SecurityUtil.sha256Encode(pwd), acct, bean.isChangeDev(), bean.isOffsite());
    }


    /**
     * Each successful fetch starts a new bind thread, including the fetch repeated after real-name
     * verification. The app-use gate then checks the certification state: "0" or empty opens
     * RealNamePop, and any other value goes to loginSuc.
     */
    private void getUserInfo() {
        new GetUserInfoReq() {

            @Override
            public void onGetUserInfoSuc(UserInfo userInfo) {
                // The XinDun report and bind run off the main thread and do not hold up the login;
                // their results only reach the log.
                new Thread(() -> initXinDunBind(userInfo)).start();
                new IsCanUseAppUtil() {
                    @Override
                    protected void onCanUse() {
                        if ("0".equals(userInfo.getCrtfState()) || TextUtils.isEmpty(userInfo.getCrtfState())) {
                            LoginActivity.this.dismissLoading();
                            CenterToastUtil.showShortToast(LoginActivity.this.getString(R.string.string_sm_smplease));
                            new XPopup.Builder(LoginActivity.this)
                                    .asCustom(new RealNamePop(LoginActivity.this) {

                                        @Override
                                        protected void onReaNameSuc(boolean isSuc) {
                                            LoginActivity.this.showLoading();
                                            // After real-name verification succeeds, user info is
                                            // fetched again so the new certification state is
                                            // checked once more.
                                            LoginActivity.this.getUserInfo();
                                        }

                                        @Override
                                        protected void onReaNameFail(String msg) {
                                            LoginActivity.this.dismissLoading();
                                            CenterToastUtil.showShortToast(msg);
                                        }
                                    }).show();
                        } else {
                            LoginActivity.this.dismissLoading();
                            loginSuc(userInfo);
                        }
                    }
                }.isCanUse(LoginActivity.this, userInfo.getPsnId());

            }

            @Override
            public void onGetUserInfoFail(String err) {
                LoginActivity.this.dismissLoading();
                CenterToastUtil.showShortToast(err);
            }
        }.getUserInfo();
    }


    /**
     * 初始化-绑定-获取加密报文
     */
    private void initXinDunBind(UserInfo userInfo) {
        // The device-environment report is sent first with a JSON body holding only userId, and
        // its callbacks ignore the result. Binding then goes one of two ways: a user not yet
        // initialized must get a non-empty tokena, verify it and finish initialization, while an
        // initialized user goes straight to the second bind.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("userId", userInfo.getPsnId());
        ApiWrapperForMtd.reportDeviceEnvInfo(new Gson().toJson(stringStringMap), new ApiWrapperForMtd.DeviceEnvCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String s) {

            }

            @Override
            public void onFinish() {

            }
        });

        if (!ApiWrapperForBank.isUserInitialized(LoginActivity.this, userInfo.getPsnId())) {
            Map<String, String> tokenAResult = ApiWrapperForBank.initByServerTokenGetTokenA(LoginActivity.this, userInfo.getPsnId());
            String tokena = tokenAResult.get("tokena");
            // An empty tokena ends the binding silently; nothing retries it.
            if (!TextUtils.isEmpty(tokena)) {
                new VerifyCodeReq() {
                    @Override
                    public void onVerifyCodeSuc(String verifyData) {
                        Map<String, String> finishResult = ApiWrapperForBank.initByServerTokenFinish(LoginActivity.this, userInfo.getPsnId(), verifyData);
                        Log.e("LoginActivity", "initByServerTokenFinish   === " + new Gson().toJson(finishResult));
                        String status = finishResult.get("status");

                        // Status "0" moves on to the second bind, and a status containing "-500"
                        // restarts the whole sequence, including another environment report. Any
                        // other status ends the binding with only the log entry above.
                        if (status.equals("0")) {
                            XinDunSecondBind(userInfo);
                        } else if (status.contains("-500")) {
                            initXinDunBind(userInfo);
                        }
                    }

                    @Override
                    public void onVerifyCodeFail(XinDunResult e) {
                    }
                }.onVerifyCode(tokena);

            }
        } else {
            XinDunSecondBind(userInfo);
        }
    }


    /**
     * 绑定-加密报文
     */
    private void XinDunSecondBind(UserInfo userInfo) {
        // Gets the encrypted transaction data from ApiWrapperForBank and sends its "encdata" entry
        // to TransactionDecryptReq; success is only logged.
        Map<String, String> encryptResult = ApiWrapperForBank.getEncryptedTransactionInfo(LoginActivity.this, userInfo.getPsnId(), "");

        String encData = encryptResult.get("encdata");
        new TransactionDecryptReq() {
            @Override
            public void onTransactionDecryptSuc(boolean isSuc) {
                Log.e("LoginActivity", "初始化成功   === ");
            }

            @Override
            public void onTransactionDecryptFail(XinDunResult e) {
                // For status "9008" or "9018" the user is deactivated and initialization runs
                // again from the start; any other failure status is ignored.
                if (e.getStatus().equals("9008") || e.getStatus().equals("9018")) {
                    ApiWrapperForBank.deactivateUser(LoginActivity.this, userInfo.getPsnId());
                    initXinDunBind(userInfo);
                }

            }
        }.onVerifyCode(encData);
    }

    /**
     * The password typed on this screen is checked once more. If ValidateUtils.isLetterDigit
     * rejects it, success is held back until the password is changed; otherwise its hash is stored
     * under HNYBPERSONALINFO, the login is recorded and the screen closes.
     */
    private void loginSuc(UserInfo userInfo) {
        final String pwd = mEtPwd.getmEtPwd().getText().toString().trim();
        if (!ValidateUtils.isLetterDigit(pwd)) {
            changePwdPop(userInfo);
        } else {
            CenterToastUtil.showShortToast("登录成功");
            Hawk.put("HNYBPERSONALINFO", SecurityUtil.sha256Encode(pwd));
            UserController.setLoginSuc(userInfo);
            finish();
        }

    }

    /**
     * The popup cannot be closed by touching outside or pressing back, so finishing the login
     * requires a successful change. The old password typed here and the new one are both sent, and
     * only the new password's hash is stored.
     */
    private void changePwdPop(UserInfo userInfo) {
        final String pwd = mEtPwd.getmEtPwd().getText().toString().trim();

        ChangePwdPop changePwdPop = new ChangePwdPop(this);
        changePwdPop.setOnSureClickedListener((newPwd) -> {
            showLoading();
            new ChangePwdReq() {

                @Override
                public void onChangePwdSuc(boolean isSuc) {
                    // This success path mirrors loginSuc but stores the hash of newPwd, so the
                    // stored value matches the password now in force.
                    dismissLoading();
                    CenterToastUtil.showShortToast("登录成功");
                    Hawk.put("HNYBPERSONALINFO", SecurityUtil.sha256Encode(newPwd));
                    UserController.setLoginSuc(userInfo);

                    finish();
                }

                @Override
                public void onChangePwdFail(String err) {

                    // On failure the popup is not closed by this code, so another attempt can be
                    // made from it.
                    dismissLoading();
                    CenterToastUtil.showShortToast(err);
                }
            }.changePwd(pwd, newPwd);

        });

        new XPopup.Builder(this).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false).asCustom(changePwdPop)
                .show();
    }


    // loginBean outlives a recreation of this screen while the phone check is open.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("loginInfo", new Gson().toJson(loginBean));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Read from the same "loginInfo" key that onSaveInstanceState writes.
        loginBean = new Gson().fromJson(savedInstanceState.getString("loginInfo"), InitLoginBean.class);
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues. loginBean was set in onTrueDeviceSuc before gotoCheck, and
        // kept over a recreation, so it is not null here. Fields are re-read in case they were edited.
        if (requestCode == CHECK_PHONE_CODE && resultCode == RESULT_OK) {
            final String pwd = mEtPwd.getmEtPwd().getText().toString().trim();
            final String acct = mEtAccount.getText().toString().trim();
            showLoading();
            loginByPwd(pwd, acct, loginBean);
        }
    }

    /**
     * Request code that links gotoCheck's startActivityForResult to the check in onActivityResult.
     */
    public static final int CHECK_PHONE_CODE = 10001;
}
