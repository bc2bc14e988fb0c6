/*
 * Runs a camera scan screen with a live preview, an animated scan line and a shutter that grabs
 * the current preview frame, crops it to the on-screen scan box and saves it as a JPEG. A
 * collapsible horizontal strip of recent gallery images sits below. initView wires the views and
 * listeners, starts the animation and requests camera and storage permissions; only once all are
 * granted does loadGalleryImages fill imagePaths and create galleryAdapter. Captured photos are
 * prepended to that same imagePaths list, so the strip shows them first. The preview is resumed
 * and paused with the activity lifecycle.
 */
package cn.melreza.app.sx.ui;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.R;

import com.journeyapps.barcodescanner.CameraPreview;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 物品识别/扫描页面
 */
public class ObjectRecognitionActivity extends BaseActivity {

    private CameraPreview cameraPreview;
    private ImageView ivClose;
    private FrameLayout flTakePhoto;
    private View vScanLine;
    private View rlScanArea;
    private RecyclerView rvGallery;
    private TextView tvTabAlbum;

    // 底部折叠控制
    private View llGalleryHeader;
    private ImageView ivToggleGallery;
    /**
     * Tracks whether rvGallery is shown; it starts true to match the 180-degree arrow set in
     * initView, and toggleGallery flips it after each change.
     */
    private boolean isGalleryExpanded = true;

    // 图片数据适配器
    private GalleryAdapter galleryAdapter;
    // 存储图片路径
    private List<String> imagePaths = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_object_recognition;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 沉浸式状态栏
        setStatusBarTransparent();

        cameraPreview = findViewById(R.id.camera_preview);
        ivClose = findViewById(R.id.iv_close);
        flTakePhoto = findViewById(R.id.fl_take_photo);
        vScanLine = findViewById(R.id.v_scan_line);
        rlScanArea = findViewById(R.id.rl_scan_area);
        rvGallery = findViewById(R.id.rv_gallery);
        tvTabAlbum = findViewById(R.id.tv_tab_album);
        llGalleryHeader = findViewById(R.id.ll_gallery_header);
        ivToggleGallery = findViewById(R.id.iv_toggle_gallery);

        // Rotation 180 marks the expanded state; toggleGallery animates between 180 (expanded) and
        // 0 (collapsed).
        ivToggleGallery.setRotation(180);

        ivClose.setOnClickListener(v -> finish());
        flTakePhoto.setOnClickListener(v -> takePhoto());

        // 点击“相册”Tab跳转系统相册
        tvTabAlbum.setOnClickListener(v -> openSystemGallery());

        // 点击相册区域/文字/箭头 折叠或展开底部列表
        llGalleryHeader.setOnClickListener(v -> toggleGallery());
        ivToggleGallery.setOnClickListener(v -> toggleGallery());

        // 开始扫描线上下往复动画
        startScanLineAnimation();

        // Gallery loading waits on the permission result, so galleryAdapter stays null until every
        // permission is granted.
        checkPermissionsAndInit();
    }

    private void toggleGallery() {
        if (isGalleryExpanded) {
            rvGallery.setVisibility(View.GONE);
            ivToggleGallery.animate().rotation(0).setDuration(300).start();
        } else {
            rvGallery.setVisibility(View.VISIBLE);
            ivToggleGallery.animate().rotation(180).setDuration(300).start();
        }
        // The flag flips only after the views change, so the branch above always reads the state
        // being left.
        isGalleryExpanded = !isGalleryExpanded;
    }

    @Override
    protected void initData() {
    }

    private void checkPermissionsAndInit() {
        // Both callbacks answer the request made with code 100: a full grant loads the gallery,
        // while any denial shows a toast and closes the screen.
        PermissionManager permissionManager = new PermissionManager() {
            @Override
            protected void onGetAllPermissionSuc(List<String> permissonList) {
                // 所有必须权限获取成功，加载图片列表
                loadGalleryImages();
            }

            @Override
            protected void onPermissDenied(List<String> denyList) {
                ToastUtils.showShortToast("需要相机和存储权限才能正常使用");
                finish();
            }

            @Override
            protected int getRequestCode() {
                return 100;
            }
        };

        String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        
        // 一次性申请相机和存储权限
        permissionManager.getPermissionGroups(this, "需要相机和存储权限", permissions);
    }

    private void loadGalleryImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try {
            // Asks only for the file path column, with the newest images first by DATE_ADDED.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int count = 0;
                // The count check runs after moveToNext, so at most 20 rows are read, or fewer if
                // the store holds fewer images.
                while (cursor.moveToNext() && count < 20) { // 限制加载数量
                    int dataIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(dataIdx);
                    imagePaths.add(path);
                    count++;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        rvGallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        galleryAdapter = new GalleryAdapter(this, imagePaths);
        rvGallery.setAdapter(galleryAdapter);
    }

    private void openSystemGallery() {
        // 单选模式，并监听结果
        GalleryFinal.openGallerySingle(1001, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    String pathname = resultList.get(0).getPhotoPath();
                    ToastUtils.showShortToast("已选择图片: " + pathname);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    private void takePhoto() {
        // getBitmap exists only on TextureView, so the preview's view tree is searched for one.
        TextureView textureView = findTextureView(cameraPreview);
        if (textureView != null) {
            Bitmap bitmap = textureView.getBitmap();
            if (bitmap != null) {
                // 根据扫描框的实际显示位置和尺寸裁剪画面
                Bitmap cropBitmap = cropToScanArea(bitmap, textureView, rlScanArea);
                saveBitmapAndShow(cropBitmap);
            } else {
                ToastUtils.showShortToast("无法获取相机画面");
            }
        } else {
            // 预览不是 TextureView 时无法直接获取画面
            ToastUtils.showShortToast("当前设备不支持直接截图");
        }
    }

    /**
     * 根据相机预览大小与原bitmap的大小比例，裁剪扫描框所圈取的区域
     */
    private Bitmap cropToScanArea(Bitmap source, View textureView, View scanArea) {
        if (scanArea == null || textureView == null) return source;

        int[] textureViewLoc = new int[2];
        textureView.getLocationOnScreen(textureViewLoc);

        int[] scanAreaLoc = new int[2];
        scanArea.getLocationOnScreen(scanAreaLoc);

        // 扫描框在预览组件内的偏移位置
        int scanXInView = scanAreaLoc[0] - textureViewLoc[0];
        int scanYInView = scanAreaLoc[1] - textureViewLoc[1];
        int scanWidth = scanArea.getWidth();
        int scanHeight = scanArea.getHeight();

        // With a 1080x1920 texture view, a 540x960 frame gives ratios of 0.5; an 800x800 scan box
        // offset by (140, 400) from the view then maps to a 400x400 crop at (70, 200).
        float widthRatio = (float) source.getWidth() / textureView.getWidth();
        float heightRatio = (float) source.getHeight() / textureView.getHeight();

        int cropX = (int) (scanXInView * widthRatio);
        int cropY = (int) (scanYInView * heightRatio);
        int cropW = (int) (scanWidth * widthRatio);
        int cropH = (int) (scanHeight * heightRatio);

        // 保证裁剪尺寸不出界
        if (cropX < 0) cropX = 0;
        if (cropY < 0) cropY = 0;
        if (cropX + cropW > source.getWidth()) cropW = source.getWidth() - cropX;
        if (cropY + cropH > source.getHeight()) cropH = source.getHeight() - cropY;

        // A zero or negative size appears when the box starts at or beyond the frame's right or
        // bottom edge.
        if (cropW <= 0 || cropH <= 0) return source; // 裁剪失败回退原图

        return Bitmap.createBitmap(source, cropX, cropY, cropW, cropH);
    }

    private void saveBitmapAndShow(Bitmap bitmap) {
        // Files go under the app's external cache directory in a captured_images folder, and the
        // millisecond timestamp keeps names distinct between shots.
        File dir = new File(getExternalCacheDir(), "captured_images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream both after a successful write and when an
        // IOException is thrown.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            String path = file.getAbsolutePath();

            // 拍照后将新图片加入到底部图片集列表
            imagePaths.add(0, path);
            if (galleryAdapter != null) {
                galleryAdapter.notifyItemInserted(0);
                rvGallery.scrollToPosition(0);
            }

            ToastUtils.showShortToast("拍照成功！");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast("拍照保存失败");
        }
    }

    /**
     * Searches depth-first in child order, returning the first TextureView found, or null when the
     * preview draws to some other kind of surface.
     */
    private TextureView findTextureView(ViewGroup root) {
        if (root == null) return null;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextureView) {
                return (TextureView) child;
            } else if (child instanceof ViewGroup) {
                TextureView t = findTextureView((ViewGroup) child);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void startScanLineAnimation() {
        if (vScanLine != null) {
            // Y moves from 0 to 90% of the parent's height while X stays fixed.
            TranslateAnimation moveAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0.9f // 移动距离为父容器高度的90%
            );
            moveAnim.setDuration(3000);
            // With INFINITE repeats in REVERSE mode, the line sweeps down for 3 seconds, back up
            // for 3 seconds, and loops until the animation is cleared.
            moveAnim.setRepeatCount(Animation.INFINITE);
            moveAnim.setRepeatMode(Animation.REVERSE);
            vScanLine.startAnimation(moveAnim);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera preview each time the screen comes to the foreground; onPause stops
        // it so the camera is not held while the activity is hidden.
        if (cameraPreview != null) {
            cameraPreview.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraPreview != null) {
            cameraPreview.pause();
        }
    }
}
