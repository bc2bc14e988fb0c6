// Stand-in for update-app (com.vector.update_app): posts the installed version to the update url
// through the app's HttpManager and offers the new version in a dialog; "升级" opens the apk url.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private Activity mActivity;
    private HttpManager mHttpManager;
    private String mUpdateUrl;
    private int mTopPic;
    private int mThemeColor;

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        Map<String, String> params = new HashMap<>();
        String version = "";
        try {
            version = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("version", version);
        mHttpManager.asyncPost(mUpdateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean = callback.parseJson(result);
                callback.onAfter();
                if (bean != null && bean.isUpdate()) {
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        });
    }

    /**
     * Shows a plain AlertDialog, where the library shows its own update dialog with the top
     * picture and theme colour; a forced update here leaves only the upgrade button and no cancel.
     */
    void showDialog(final UpdateAppBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setIcon(mTopPic)
                .setTitle("是否升级到" + bean.getNewVersion() + "版本？")
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the apk url in a viewer, unlike the library, which downloads the
                        // apk itself and then starts the install.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getApkFileUrl())));
                    }
                });
        if (!bean.isConstraint()) {
            builder.setNegativeButton("暂不升级", null);
        }
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mThemeColor);
    }

    public static class Builder {
        private final UpdateAppManager mManager = new UpdateAppManager();

        public Builder setActivity(Activity activity) {
            mManager.mActivity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            mManager.mHttpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            mManager.mUpdateUrl = updateUrl;
            return this;
        }

        /** HttpManager only posts, so the flag needs no keeping. */
        public Builder setPost(boolean post) {
            // The flag is dropped, so the check always posts, unlike the library, which uses a GET
            // when post is false.
            return this;
        }

        public Builder setTopPic(int topPic) {
            mManager.mTopPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            mManager.mThemeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return mManager;
        }
    }
}
