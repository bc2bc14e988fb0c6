package cn.melreza.app.sx.jumptask.jumps;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.jumptask.JumpTask;
import cn.melreza.app.sx.model.CityBean;
import cn.melreza.app.sx.model.MenuData;
import cn.melreza.app.sx.ui.ChooseCityActivity;
import cn.melreza.app.sx.util.LocationUtils;
import cn.melreza.app.sx.util.Security;
import cn.melreza.app.sx.util.VerifyCondition;
import cn.melreza.app.sx.web.WebViewActivity;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class JumpWebTask extends JumpTask{

    /**
     * Assigned only when permission is granted; jump2Web reads it only when isNeedLocation is
     * true, and that happens only on the grant path.
     */
    private LocationUtils locationUtils;

    //公钥
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC56c/iHt2sLcp9zJ0vK7dm9oZfjwNICmCX4AxB20N7mr8V3DAXzdQXuWx0PNe2Hz9ff1P4sv69Na7Is9MKicKYf5NvrdvXTdgJx0emKerfaOI1GGH4jLqZOfpX97QT66RVGFrzCCPz6arlj11Ak8E/OjfvfKMzfuENVehaphHbqwIDAQAB";
    @Override
    public void startJump(Activity activity, MenuData data, int condition) {
        //判断原生空间是否需要定位服务
        jumpNeedLocation(activity, data, condition);
    }

    private void jumpNeedLocation(Activity context, MenuData data, int condition) {
        // A null URL skips the permission request entirely.
        if (data.getAndroidUrl() != null && (data.getAndroidUrl().contains("/drugCompare") || data.getAndroidUrl().contains("needLocation=1")))
        {

            new PermissionManager()
            {

                @Override
                protected int getRequestCode() {
                    return 0;
                }

                @Override
                protected void onGetAllPermissionSuc(List<String> permissions) {
                    //1:求出当前位置
                    locationUtils = new LocationUtils(context);
                    jump2Web(context, data, condition, true);

                }

                // On denial no page opens and no message is shown.
                @Override
                protected void onPermissDenied(List<String> deniedPermissions) {

                }
            }.getPermissionGroups(context, "访问当前功能，需要获取当前位置的地理信息权限", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else
        {
            jump2Web(context, data, condition, false);
        }

    }

    private void jump2Web(Activity context, MenuData data, int condition, boolean isNeedLocation) {
        String androidUrl = data.getAndroidUrl();
        // The no-login path adds no token or city code, only coordinates when location is needed.
        if (condition==VerifyCondition.CONDITION_NOLOGIN)
        {
            if(isNeedLocation)
            {
                //需要获取当前位置
                double lnt = 0.0;
                double lat = 0.0;
                String city = "";
                // When getLocation returns null, lat and lnt stay 0.0 and city stays empty, and
                // these defaults are still appended.
                Location location = locationUtils.getLocation();
                if (location != null) {
                    //当前位置
                    lat = location.getLatitude(); // 纬度
                    lnt = location.getLongitude(); // 经度

                    city = locationUtils.getAddress(lat, lnt);//地址
                }
                if(!TextUtils.isEmpty(androidUrl))
                {
                    // Uses & when a query already exists and ? otherwise, so "page?a=1" becomes
                    // "page?a=1&lat=..&lnt=..&city=..".
                    if (androidUrl.contains("?"))
                    {
                        androidUrl+="&lat="+lat+"&lnt="+lnt+"&city="+city;
                    } else {
                        androidUrl+="?lat="+lat+"&lnt="+lnt+"&city="+city;
                    }
                    WebViewActivity.lunch(context, data.getFunctionName(), androidUrl, TextUtils.isEmpty(data.getFunctionName()));
                }
            }else {
                // The URL is passed without any added parameters.
                WebViewActivity.lunch(context, data.getFunctionName(), androidUrl, TextUtils.isEmpty(data.getFunctionName()));
            }
        }else {
            if (androidUrl != null && androidUrl.contains("h5://params"))
            {
                //特定需求，跳转h5页面，页面需要用户客户配置参数
                String[] urlParts = androidUrl.split("\\?");
                String url = urlParts.length > 1 ? urlParts[1] : "";
                if (TextUtils.isEmpty(url))
                {
                    ToastUtils.showLongToast("链接为空");
                    return;
                }
                String accessToken = null;
                try
                {
                    UserInfo userInfo = UserController.getUserInfo();
                    JSONObject userJson = new JSONObject();
                    userJson.put("psnName",userInfo.getName());
                    userJson.put("certNo",userInfo.getCertNo());
                    userJson.put("phone",userInfo.getMobile());
                    // The JSON of name, cert number and phone is RSA-encrypted with PUBLIC_KEY;
                    // the ciphertext is then URL-encoded, so the target "page" becomes
                    // "page?param=" plus that encoded value.
                    accessToken=Security.rsaEncrypt( userJson.toJSONString(),PUBLIC_KEY);//加密
                } catch (UserException e)
                {
                    // A UserException from getUserInfo is rethrown unchecked, so it leaves
                    // jump2Web instead of showing a toast.
                    throw new RuntimeException(e);
                }
                String uri = url+"?param=" + Uri.encode(accessToken);
                WebViewActivity.lunch(context, data.getFunctionName(), uri, TextUtils.isEmpty(data.getFunctionName()));
            }else {
                String urlWithToken = "";
                // The token falls back to an empty string and the city to
                // ChooseCityActivity.DEFAULT_CITY when Hawk has nothing stored under these keys.
                String token = Hawk.get("HNYBACCESSTOKEN", "");
                CityBean cityBean = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
                if(isNeedLocation)
                {
                    //需要获取当前位置
                    double lnt = 0.0;
                    double lat = 0.0;
                    String city = "";
                    Location location = locationUtils.getLocation();
                    if (location != null) {
                        //当前位置
                        lat = location.getLatitude(); // 纬度
                        lnt = location.getLongitude(); // 经度

                        city = locationUtils.getAddress(lat, lnt);//地址
                    }
                    if(!TextUtils.isEmpty(androidUrl))
                    {
                        // Shown as an example, "list?id=2" becomes
                        // "list?id=2&accessToken=T&cityCode=C&lat=..&lnt=..&city=..", with T and C
                        // the stored token and city code.
                        if (androidUrl.contains("?"))
                        {
                            urlWithToken = androidUrl + "&accessToken=" + token + "&cityCode=" + cityBean.getCityCode()+"&lat="+lat+"&lnt="+lnt+"&city="+city;
                        } else {
                            urlWithToken = androidUrl + "?accessToken=" + token + "&cityCode=" + cityBean.getCityCode()+"&lat="+lat+"&lnt="+lnt+"&city="+city;
                        }

                    }
                }else {
                    if(!TextUtils.isEmpty(androidUrl))
                    {
                        if (androidUrl.contains("?"))
                        {
                            urlWithToken = androidUrl + "&accessToken=" + token + "&cityCode=" + cityBean.getCityCode();
                        } else {
                            urlWithToken = androidUrl + "?accessToken=" + token + "&cityCode=" + cityBean.getCityCode();
                        }

                    }
                }

                // urlWithToken stays empty only when androidUrl was null or empty, so this toast
                // covers exactly that case.
                if(TextUtils.isEmpty(urlWithToken))
                {
                    ToastUtils.showLongToast("链接为空");
                    return;
                }
                WebViewActivity.lunch(context, data.getFunctionName(), urlWithToken, TextUtils.isEmpty(data.getFunctionName()));
            }
        }


    }
}
