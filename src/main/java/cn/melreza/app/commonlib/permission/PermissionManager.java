/*
 * Wraps runtime permission requests behind callbacks a subclass supplies: onGetAllPermissionSuc
 * for grants, onPermissDenied for refusals and the optional onHasAlwayDenied hook.
 * getPermissionGroups first checks hasPermissions. Only when something is missing does it show an
 * explanation popup, and that popup's confirm button starts a PermissionX request. getPermissions
 * and startApplyPermission go straight to AndPermission and attach the rationale from getRationale
 * while needShowRational is true. Each public entry point returns this, and results arrive only
 * through the callbacks, so setNeedShowRational must be called before a request for it to apply.
 */
package cn.melreza.app.commonlib.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.XPopup;
import com.permissionx.guolindev.PermissionX;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.List;

/**
 * 权限申请管理类
 */
public abstract class PermissionManager {

    public static final int WELCOMEACTIVITY_REQUESTCODE = 100;

    /**
     * Stored only by getPermissions; every other method uses the context passed to it.
     */
    Context context;

    /**
     * 申请权限时是否展示权限提示
     */
    boolean needShowRational = true;


    protected abstract int getRequestCode();

    /**
     * Receives the granted list from AndPermission or PermissionX, or the whole requested array
     * when getPermissionGroups finds nothing missing.
     */
    protected abstract void onGetAllPermissionSuc(List<String> grantPermissions);

    /**
     * Receives the denied names; a partial grant also ends here, carrying only the names that were
     * refused.
     */
    protected abstract void onPermissDenied(List<String> deniedPermissions);

    /**
     * Empty by default; the AndPermission paths call it ahead of onPermissDenied when a permission
     * is permanently denied.
     */
    protected void onHasAlwayDenied(Context context, List<String> deniedPermissions) {

    }

    /**
     * 申请权限时的权限提示，子类可重写
     *
     * @return
     */
    protected Rationale<List<String>> getRationale() {
        // Attached only by the AndPermission paths, and only while needShowRational is true.
        return new RuntimeRationale();
    }

    /**
     * 申请权限之前要不要给用户一个权限提示页面。默认需要
     *
     * @param needShowRational
     */
    public void setNeedShowRational(boolean needShowRational) {
        // getPermissionGroups never reads this flag, so its own popup is shown regardless.
        this.needShowRational = needShowRational;
    }


    /**
     * 分组申请权限，缺少权限时先弹窗说明用途
     *
     * @param context
     * @param permissions
     */
    public PermissionManager getPermissionGroups(final Context context, String message, final String... permissions) {
        // This branch runs when any permission is missing. The message is shown first, and only
        // its confirm button starts the request. The context must be a FragmentActivity or the
        // cast throws.
        if (!hasPermissions(context, permissions)) {
            new XPopup.Builder(context).asConfirm("提示", message,
                    () -> PermissionX.init((FragmentActivity) context).permissions(permissions).
                            onForwardToSettings((scope, deniedList) -> {
                                // Handles permissions PermissionX reports as needing system
                                // settings, with a second popup whose confirm button opens the
                                // app's settings page.
                                new XPopup.Builder(context).asConfirm("提示", "需要去应用程序设置当中手动开启权限", "取消", "前往开启", () -> {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A package: URI holding this app's package name makes
                                    // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own
                                    // details page.
                                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                    context.startActivity(intent);
                                }, null, true).show();
                            }).request((allGranted, grantedList, deniedList) -> {
                                // allGranted picks the callback; for a request of {A, B} where
                                // only A is granted, onPermissDenied receives just [B].
                                if (allGranted) {
                                    onGetAllPermissionSuc(grantedList);
                                } else {
                                    onPermissDenied(deniedList);
                                }
                            }), null).show();
        } else {
            // Everything is already granted, so success is reported at once. PermissionX would
            // drop a request made while another one's callback runs.
            onGetAllPermissionSuc(java.util.Arrays.asList(permissions));

        }
        // Returns this for chaining. The outcome is delivered through the callbacks, not
        // through the return value.
        return this;
    }


    /**
     * 展示权限用途说明
     *
     * @param context
     * @param content
     * @param permissionGroups
     */
    private void showIntroUseDialog(final Context context, String content, final String[]... permissionGroups) {
        // The content text goes both to the constructor and to setContent; the popup's know button
        // is the only route to startApplyPermission.
        PermissionPop pup = new PermissionPop(context, content);
        pup.setmOnKnowClickedListenner(new PermissionPop.OnKnowClickedListenner() {
            @Override
            public void onKnowClicked() {
                startApplyPermission(context, permissionGroups);
            }
        });
        pup.setContent(content);

        // Drag, outside taps and the back key are all disabled, so the popup closes only through
        // its button, which then starts the request.
        new XPopup.Builder(context)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(pup).show();
    }


    /**
     * 分组申请权限
     *
     * @param context
     * @param permissionGroups
     */
    private void startApplyPermission(final Context context, String[][] permissionGroups) {
        // Each inner array is one permission group handed to AndPermission's runtime request.
        PermissionRequest permission = AndPermission.with(context)
                .runtime()
                .permission(permissionGroups);
        if (needShowRational) {
            permission.rationale(getRationale());
        }
        permission.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                onGetAllPermissionSuc(permissions);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // A permanently denied permission triggers the hook and a toast pointing to
                // settings; otherwise a retry toast is shown. onPermissDenied runs in both cases.
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    onHasAlwayDenied(context, permissions);
                    Toast.makeText(context, "权限获取失败，请到设置页面中打开权限", Toast.LENGTH_SHORT).show();
                    onPermissDenied(permissions);
                } else {
                    Toast.makeText(context, "权限获取失败，请授予权限后重试", Toast.LENGTH_SHORT).show();
                    onPermissDenied(permissions);
                }
            }
        }).start();
    }


    public PermissionManager getPermissions(final Context context, String... permissions) {
        // With a null context nothing is requested and no callback fires, though this is still
        // returned.
        if (context != null) {
            this.context = context;
            PermissionRequest permission = AndPermission.with(context)
                    .runtime()
                    .permission(permissions);
            if (needShowRational) {
                permission.rationale(getRationale());
            }
            permission.onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    onGetAllPermissionSuc(permissions);
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // Same denial handling as startApplyPermission, except that onPermissDenied
                    // runs before the settings toast here.
                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                        onHasAlwayDenied(context, permissions);
                        onPermissDenied(permissions);
                        Toast.makeText(context, "权限获取失败，请到设置页面中打开权限", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the retry toast is guarded; if it throws, the exception is printed
                        // and onPermissDenied still runs.
                        try {
                            Toast.makeText(context, "权限获取失败，请授予权限后重试", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onPermissDenied(permissions);
                    }
                }
            }).start();
        }
        return this;
    }


    private void setPermission() {
    }


    /**
     * Return whether the permission has been denied.
     *
     * @param permission Permission.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean lacksPermission(Context context, String permission) {
        // True only when ContextCompat reports PERMISSION_DENIED, meaning the permission is not
        // granted to this app.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * 所有权限都已授予时返回 true，缺少任一权限时返回 false
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        // Starts true and stops at the first missing permission, so an empty array gives true; for
        // {A, B} with A missing it returns false without checking B.
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                hasPermission = false;
                break;
            }
        }
        return hasPermission;
    }


}
