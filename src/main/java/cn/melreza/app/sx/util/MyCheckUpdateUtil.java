/*
 * Checks the server for a newer app version. It posts to the version endpoint, turns the reply
 * into an UpdateAppBean, and the update library then acts on that bean. Request progress and the
 * no-update case go to three abstract hooks that a subclass implements.
 */
package cn.melreza.app.sx.util;

import android.app.Activity;
import android.graphics.Color;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.http.OkGoUpdateHttpUtil;
import cn.melreza.app.sx.model.MyUpdateBean;

import com.dorleren.baseandroiddevlibrary.http.ApiConfig;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.PackageUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

public abstract class MyCheckUpdateUtil {

    public void checkUpdate(Activity context){
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(context)
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                //软件更新接口
                .setUpdateUrl(ApiConfig.BASE_SERVICE_URL+"/app/manage/selectAppVersion")
                .setPost(true)
                .setTopPic(R.mipmap.top_3)
                .setThemeColor(Color.parseColor("#39C1E9"))
                .build()
                //检测是否有新版本
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            MyUpdateBean bean = GsonUtil.GsonToBean(json, MyUpdateBean.class);
                            String versionCode = bean.getVersionCode();
                            // The values are compared as doubles: an installed code of 12 against
                            // a server "13" gives Yes, and against "12" gives No. A null or
                            // non-numeric versionCode throws and is caught below.
                            if(PackageUtil.getAppVersionCode(context) < Double.parseDouble(versionCode)){
                                updateAppBean.setUpdate("Yes");
                            }else{
                                updateAppBean.setUpdate("No");
                            }
                            updateAppBean.setNewVersion(bean.getVersion());
                            updateAppBean.setApkFileUrl(bean.getDownloadLine());
                            updateAppBean.setUpdateLog(bean.getUpdateContent());
                            // Only the exact string "Y" forces the update; null or any other value
                            // leaves it optional.
                            if("Y".equals(bean.getForceType())){
                                updateAppBean.setConstraint(true);
                            }else{
                                updateAppBean.setConstraint(false);
                            }
                        } catch (Exception e) {
                            // On any exception, including a null bean, the partly filled bean is
                            // still returned, and fields not yet set keep their defaults.
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                        //这里可以提前显示加载框
                        onBeforeUpdate();
                    }

                    /**
                     * 网络请求之后
                     */
                    @Override
                    public void onAfter() {
                        // Fires after the request finishes, pairing with onBeforeUpdate, which
                        // fires before it.
                        onAfterUpdate();
                        //这里可以关闭加载框
                    }

                    @Override
                    protected void noNewApp(String error) {
                        // The library's own handling runs first. The error text is then dropped
                        // and a fixed up-to-date message is passed on instead.
                        super.noNewApp(error);
                        onNoNewUpdate("当前已是最新版本");
                    }

                });
    }

    /**
     * Called just before the version request is sent.
     */
    public abstract void onBeforeUpdate();

    public abstract void onAfterUpdate();

    /**
     * Receives only the fixed up-to-date message, never the library's error text.
     */
    public abstract void onNoNewUpdate(String msg);

}
