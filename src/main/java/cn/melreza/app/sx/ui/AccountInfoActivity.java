/*
 * Shows the signed-in user's profile and lets them change the avatar, open the phone and password
 * screens, and complete face-based identity verification. Displayed values come from
 * UserController at start, and a UserException there leaves the affected views as laid out. Each
 * avatar step starts from the previous step's success callback: showChooseDialog, getPermission,
 * openCamera or openGallery, compressPhoto, openCrop, the upload, then refreshUserInfo.
 * Verification starts MotionFaceActivity for request 100; on its result, goRealMan sends the
 * request, reloads the user and redraws the verification label.
 */
package cn.melreza.app.sx.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.ChangeUserIconReq;
import cn.melreza.app.sx.apireq.IDentifyReq;
import cn.melreza.app.sx.pop.ChoosePhotoPop;
import cn.melreza.app.sx.util.SensitiveInfoUtils;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.user.RefreshUserInfoUtil;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.Base64Utils;
import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes handed to GalleryFinal; openCrop also reuses REQUEST_CODE_GALLERY, and none of
     * the callbacks here read the code.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_GALLERY = 2;

    private ImageView mIvHead;
    private TextView mTvNickName;
    private TextView mTvPhone;
    /**
     * Kept as a field because goRealMan rewrites this label after a successful check.
     */
    private TextView mTvCer;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_info_titil));

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        mIvHead = findViewById(R.id.iv_head);
        try {
            String headUrl = UserController.getUserInfo().getUserIcon();
            // With no icon URL, a local default is chosen by gender: "1" maps to 男 and the default
            // head, while any other value, such as "2" or an empty string, maps to 女 and the girl
            // head.
            if (TextUtils.isEmpty(headUrl)) {
                String gend = UserController.getUserInfo().getGend();
                if (gend.equals("1")) {
                    gend = "男";
                } else {
                    gend = "女";
                }
                if ("女".equals(gend)) {
                    mIvHead.setImageResource(R.mipmap.girl_default_head);

                } else {
                    mIvHead.setImageResource(R.mipmap.default_head);

                }
            } else {
                GlideUtil.showCircle(this, headUrl, mIvHead);
            }
        } catch (UserException e) {

        }
        findViewById(R.id.rl_phone).setOnClickListener(this);

        findViewById(R.id.rl_pwd).setOnClickListener(this);
        findViewById(R.id.rl_realman).setOnClickListener(this);
        mTvNickName = findViewById(R.id.tv_nickname);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvCer = findViewById(R.id.tv_cer);
        // These locals find the same views as the three fields above; later code writes only
        // through mTvCer.
        TextView tv_nickname = findViewById(R.id.tv_nickname);
        TextView tv_cer = findViewById(R.id.tv_cer);
        TextView tv_phone = findViewById(R.id.tv_phone);
        try {
            String userName = UserController.getUserInfo().getName();
            if (!TextUtils.isEmpty(userName)) {
                tv_nickname.setText(SensitiveInfoUtils.username(userName));
            }
            // Only the exact string "1" counts as verified; null or any other state shows the
            // unverified label.
            String identifyState = UserController.getUserInfo().getCrtfState(); //1 已经通过
            if ("1".equals(identifyState)) {
                //已经实名
                tv_cer.setText(getString(R.string.string_info_yrz));
            } else {
                tv_cer.setText(getString(R.string.string_info_wrz));
            }

            // An empty or null phone clears the label rather than leaving the layout's text.
            String phone = UserController.getUserInfo().getMobile();
            if (!TextUtils.isEmpty(phone)) {
                tv_phone.setText(SensitiveInfoUtils.mobile(phone));
            } else {
                tv_phone.setText("");
            }
        } catch (UserException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_account_info;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_back) {
            this.finish();
        } else if (view.getId() == R.id.rl_head) {
            showChooseDialog();
        } else if (view.getId() == R.id.rl_nickname) {
            Intent intent = new Intent(this, SetNickNameActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_phone) {
            Intent intent = null;
            try {
                // A certType of exactly "01" opens ChangePhoneTypeActivity, and any other type
                // opens ChangePhoneActivity. A UserException skips navigation entirely.
                if (UserController.getUserInfo().getCertType().equals("01")) {
                    intent = new Intent(this, ChangePhoneTypeActivity.class);
                } else {
                    intent = new Intent(this, ChangePhoneActivity.class);
                }
                startActivity(intent);
            } catch (UserException e) {
                e.printStackTrace();
            }

        } else if (view.getId() == R.id.rl_realman) {
            try {
                String identifyState = UserController.getUserInfo().getCrtfState(); //1 已经通过
                // Verification is launched only for users not yet verified; the result for request
                // 100 comes back through onActivityResult, which triggers goRealMan.
                if (!"1".equals(identifyState)) {
                    Intent intent = new Intent(this, MotionFaceActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    //已经实名
                    ToastUtils.showLongToast(getString(R.string.string_info_yrztg));
                }

            } catch (UserException e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.rl_pwd) {
            Intent intent = new Intent(this, ChangePwdActivity.class);
            startActivity(intent);
        }
    }

    private void showChooseDialog() {
        ChoosePhotoPop choosePhotoPop = new ChoosePhotoPop(this);
        choosePhotoPop.setOnItemClickedListenner(new ChoosePhotoPop.OnItemClickedListenner() {
            @Override
            public void onItemClick(boolean isCamera) {
                // The choice from ChoosePhotoPop is carried through the permission request so that
                // the right picker opens once access is granted.
                getPermission(isCamera);
            }
        });
        new XPopup.Builder(this)
                .asCustom(choosePhotoPop).show();
    }

    private void getPermission(boolean isCamera) {
        // Camera and both storage permissions are requested together. The picker opens only when
        // all are granted; a denial does nothing, so the user sees neither a picker nor a message.
        new PermissionManager() {
            @Override
            protected void onGetAllPermissionSuc(List<String> suceePermission) {
                //已经获取所有权限，开始拍照或者是本地选择
                if (isCamera) {
                    openCamera();
                } else {
                    openGallery();
                }
            }

            @Override
            protected void onPermissDenied(List<String> deniedPermissions) {

            }

            @Override
            protected int getRequestCode() {
                return 0;
            }
        }.getPermissionGroups(this, getString(R.string.need_permission_cam_stor), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void openCamera() {
        //启动拍照
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                compressPhoto(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    private void openGallery() {
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                compressPhoto(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    private void compressPhoto(List<PhotoInfo> resultList) {
        List<String> list = new ArrayList<>();
        // Only the file paths are needed, so they are copied out of the PhotoInfo results into a
        // list for Luban.
        for (int i = 0; i < resultList.size(); i++) {
            list.add(resultList.get(i).getPhotoPath());
        }
        // ignoreBy(100) leaves files under 100 KB uncompressed, and output goes to the cache
        // folder from getPath.
        Luban.with(this)
                .load(list)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for empty paths and for any path ending in .gif, compared
                        // case-insensitively, so photo.GIF is not compressed, for example.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        // Each compressed file starts its own crop. Luban errors are dropped, so a
                        // failed compression ends the flow without a message.
                        openCrop(file.getPath());
                    }

                    @Override
                    public void onError(int index, Throwable e) {

                    }
                }).launch();
    }

    private String getPath() {
        // Builds <cacheDir>/image/ and creates it if needed. The false that mkdirs returns when
        // the folder already exists is ignored, because the path is returned either way.
        String path = getCacheDir().getAbsolutePath() + "/image/";
        new File(path).mkdirs();
        return path;
    }


    private void openCrop(String path) {
        // The crop is forced square, with editing and preview off, so the user goes straight to
        // cropping.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setCropSquare(true)
                .setEnableEdit(false)
                .setEnablePreview(false).build();
        GalleryFinal.openCrop(REQUEST_CODE_GALLERY, functionConfig, path, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                //裁剪成功后，上传该图片到后台
                String photoPath = resultList.get(0).getPhotoPath();
                // The upload name is the text after the last slash; for example, .../image/abc.jpg
                // gives abc.jpg.
                String name = photoPath.substring(photoPath.lastIndexOf("/") + 1);
                // The cropped image is sent as Base64 with every newline removed. On success the
                // user is reloaded instead of using the returned iconUrl; on failure the server
                // message is toasted.
                new ChangeUserIconReq() {
                    @Override
                    public void onChangeHeadSuc(String iconUrl) {
                        //更新头像成功
                        refreshUserInfo();
                    }

                    @Override
                    public void onChangeHeadFail(String errorMessage) {
                        //更新头像失败
                        ToastUtils.showLongToast(errorMessage);
                    }
                }.changeUserIcon(Base64Utils.imageToBase64(resultList.get(0).getPhotoPath()).replace("\n", ""), name);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    private void refreshUserInfo() {
        new RefreshUserInfoUtil() {
            @Override
            public void onRefershUserInfoSuc(UserInfo userInfo) {
                // The icon drawn comes from the refreshed user rather than from the upload
                // response, and that user is then passed to UserController.setLoginSuc.
                GlideUtil.showCircle(AccountInfoActivity.this, userInfo.getUserIcon(), mIvHead);
                UserController.setLoginSuc(userInfo);
            }

            @Override
            public void onRefershUserInfoFail(String errorMessage) {
                ToastUtils.showLongToast(errorMessage);
            }
        }.refreshUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Verification only proceeds when MotionFaceActivity returns RESULT_CODE_MOTION for request
        // 100. Any other result leaves the state unchanged.
        if (requestCode == 100 && resultCode == MotionFaceActivity.RESULT_CODE_MOTION) {
            goRealMan();
        }
    }

    private void goRealMan() {
        // The loading indicator covers the whole identify-then-refresh sequence and is dismissed
        // on each of its three exit paths: refresh success, refresh failure and identify failure.
        showLoading();
        new IDentifyReq() {
            // isAlreadyCorrect is not used: any success leads to a user reload, and the label is
            // decided from the reloaded crtfState rather than from this callback.
            @Override
            public void onIdentifySuc(boolean isAlreadyCorrect) {
                //认证成功后刷新用户信息
                new RefreshUserInfoUtil() {
                    @Override
                    public void onRefershUserInfoSuc(UserInfo userInfo) {
                        dismissLoading();

                        // The refreshed user is stored first so that getUserInfo below reads the
                        // new verification state.
                        UserController.setLoginSuc(userInfo);
                        try {
                            String identifyState = UserController.getUserInfo().getCrtfState(); //1 已经通过
                            if ("1".equals(identifyState)) {
                                //已经实名
                                mTvCer.setText(getString(R.string.string_info_yrz));
                            } else {
                                mTvCer.setText(getString(R.string.string_info_wrz));
                            }
                        } catch (UserException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRefershUserInfoFail(String errorMessage) {
                        dismissLoading();
                        ToastUtils.showLongToast(errorMessage);
                    }
                }.refreshUserInfo();

            }

            @Override
            public void onIdentifyFail(String errorMessage) {
                // Failure only hides the loading indicator; no message is shown, and the label
                // keeps its previous value.
                dismissLoading();
            }
        }.identify();
    }
}
