/*
 * Collects feedback text with an optional photo and sends it to the server. Tapping the photo area
 * opens a camera-or-gallery popup. Once the runtime permissions are granted, GalleryFinal returns
 * the picked photo. Luban compresses it into a folder on external storage, and the result is shown
 * in the image view. The compressed file's path and name are kept in mPhotoPath and mFileName, and
 * submit reads these two fields to decide whether to upload an image before sending the text. A
 * character counter tracks the text box as the user types.
 */
package cn.melreza.app.sx.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.FeedBackReq;
import cn.melreza.app.sx.apireq.NewUpLoadFileReq;
import cn.melreza.app.sx.pop.ChoosePhotoPop;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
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

/**
 * Handles its own clicks for the back, add-photo and submit views, and onClick tells them apart by
 * view id.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtFb;
    private TextView mTvNum;
    private ImageView mIvPhoto;

    /**
     * Stays empty until a compression succeeds, and submit treats empty as no photo. A later pick
     * overwrites both fields, so only the most recently compressed photo is sent.
     */
    private String mPhotoPath = "";
    private String mFileName = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();

        TextView mTvTitle = findViewById(R.id.tv_centertitle);
        mTvTitle.setText(getResources().getString(R.string.string_feedback));
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIvPhoto = findViewById(R.id.iv_addphoto);
        mIvPhoto.setOnClickListener(this);
        mEtFb = findViewById(R.id.et_feedback);
        mTvNum = findViewById(R.id.tv_num);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        mEtFb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the raw length before trimming, so "  ab " displays "5/200" even though
                // submit would send only "ab".
                String length = s.length() + "";
                mTvNum.setText(length + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_addphoto) {
            //添加图片
            showChooseDialog();
        } else if (v.getId() == R.id.btn_submit) {
            //提交
            submit();

        }
    }

    /**
     * Requires non-blank trimmed text; a photo is optional, and without one nothing is uploaded.
     */
    private void submit() {
        // Trimming means whitespace-only input is rejected in the same way as empty input.
        final String content = mEtFb.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(getString(R.string.string_fb_emptycontent));
            return;
        }

        // The loading indicator shown here is dismissed on each path that ends the chain: upload
        // failure, feedback success or feedback failure.
        showLoading();
        //先上传文件，在提交文本内容
        // Two requests run in order: the file upload returns openPath, which the feedback request
        // needs. Sending the text first would leave it without the file reference.
        NewUpLoadFileReq uploadReq = new NewUpLoadFileReq() {
            @Override
            public void onUploadFileSuc(String openPath) {
                //上传成功，提交文本内容
                new FeedBackReq() {
                    @Override
                    public void onFeedBackSuc(boolean isSucc) {
                        dismissLoading();
                        ToastUtils.showLongToast(getString(R.string.string_fb_suc));
                        // The screen closes only on the feedback success callback. Either failure
                        // path leaves it open, so the user can retry with the same text and photo.
                        finish();
                    }

                    @Override
                    public void onFeedBackFail(String errorMsg) {
                        dismissLoading();
                        ToastUtils.showLongToast(errorMsg);
                    }
                }.feedback(content, openPath);
            }

            @Override
            public void onUploadFileFail(String errorMsg) {
                //上传失败
                dismissLoading();
                ToastUtils.showLongToast(errorMsg);
            }
        };
        // With no photo, the success callback is called directly with an empty openPath, so the
        // feedback request still runs and carries "" as its file reference.
        if (TextUtils.isEmpty(mPhotoPath)) {
            uploadReq.onUploadFileSuc("");
        } else {
            // The compressed file is converted to Base64 before uploadFile is called, and
            // mFileName supplies the name sent with it.
            uploadReq.uploadFile(Base64Utils.imageToBase64(mPhotoPath), mFileName);
        }
    }

    private void showChooseDialog() {
        // The popup reports true for the camera choice and false for the gallery choice, and that
        // flag is carried through getPermission to pick openCamera or openGallery.
        ChoosePhotoPop choosePhotoPop = new ChoosePhotoPop(this);
        choosePhotoPop.setOnItemClickedListenner(new ChoosePhotoPop.OnItemClickedListenner() {
            @Override
            public void onItemClick(boolean camera) {
                getPermission(camera);
            }
        });
        new XPopup.Builder(this)
                .asCustom(choosePhotoPop)
                .show();
    }

    private void getPermission(final boolean camera) {

        // On Android 11 and later, only CAMERA is requested at runtime, and storage instead needs
        // all-files access, which is checked after the grant. Without it, the user is sent to the
        // system settings page and no picker opens, so they must tap again after coming back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android11所有文件管理权限
            new PermissionManager() {
                @Override
                protected int getRequestCode() {
                    // Both branches use request code 0.
                    return 0;
                }

                @Override
                protected void onGetAllPermissionSuc(List<String> permissionsGranted) {
                    //还需要拥有所有文件管理权限
                    if (Environment.isExternalStorageManager()) {
                        if (camera) {
                            openCamera();
                        } else {
                            openGallery();
                        }
                    } else {
                        Intent permison = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        permison.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(permison);
                    }
                }

                @Override
                protected void onPermissDenied(List<String> permissionsDenied) {
                }
            }.getPermissionGroups(this, getString(R.string.need_permission_cam_stor), Manifest.permission.CAMERA);
        } else {
            //Android10及以下
            new PermissionManager() {
                @Override
                protected int getRequestCode() {
                    return 0;
                }

                @Override
                protected void onGetAllPermissionSuc(List<String> permissionsGranted) {
                    // On Android 10 and earlier, camera and read/write storage are requested as
                    // one group, and the picker opens only from the all-granted callback.
                    if (camera) {
                        openCamera();
                    } else {
                        openGallery();
                    }
                }

                @Override
                protected void onPermissDenied(List<String> permissionsDenied) {
                }
            }.getPermissionGroups(this, getString(R.string.need_permission_cam_stor), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
    }

    /**
     * These codes are passed to GalleryFinal and returned in its callbacks, but the handlers here
     * ignore them.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_GALLERY = 2;

    private void openCamera() {
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {

                // Camera and gallery results both go through the same compression step.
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

    private void compressPhoto(final List<PhotoInfo> resultList) {
        List<String> paths = new ArrayList<>();
        paths.clear();
        // Collects the path of each returned photo so Luban can take them as a list.
        for (int i = 0; i < resultList.size(); i++) {
            String path = resultList.get(i).getPhotoPath();
            paths.add(path);
        }
        // 压缩获取压缩后的file
        Luban.with(this)
                .load(paths)                                   // 传入要压缩的imglist
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(getPath())                        // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {         // 设置当前图片是否需要压缩
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression, and the extension
                        // check is case-insensitive, so "A.GIF" is excluded too.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(int index, File file) {

                        // The compressed file is both shown and uploaded. Example: "/a/b/c.jpg"
                        // gives mFileName "c.jpg".
                        mPhotoPath = file.getAbsolutePath();
                        // If the path had no '/', lastIndexOf gives -1 and the whole path becomes
                        // the name.
                        mFileName = mPhotoPath.substring(mPhotoPath.lastIndexOf("/") + 1);


                        GlideUtil.showLocal(FeedbackActivity.this, file.getAbsolutePath(), mIvPhoto);
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // 当压缩过程出现问题时调用
                        ToastUtils.showShortToast("图片压缩失败，请重新选择");
                    }
                }).launch();    //启动压缩
    }

    private String getPath() {
        // The folder sits under the external storage root. mkdirs returns false when the folder
        // already exists, but the path is returned either way.
        String path = Environment.getExternalStorageDirectory() + "/qhyb/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }


}
