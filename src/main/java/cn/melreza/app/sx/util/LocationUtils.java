/*
 * Wraps the platform LocationManager for one context. It opens the location settings when GPS is
 * off, picks an enabled provider, reads the last known fix, starts periodic updates, and
 * reverse-geocodes coordinates to a city or province name. Only getProviders sets bestProvider,
 * and startLocation uses it, so startLocation needs an earlier getLocation call that reached
 * getProviders. Permission requests need the context to be a FragmentActivity, and their results
 * arrive later in callbacks.
 */
package cn.melreza.app.sx.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.permissionx.guolindev.PermissionX;

import java.io.IOException;
import java.util.List;

/**
 * 描述定位的工具类
 */

public class LocationUtils {

    private static final String TAG = "LocationUtils";

    private Context context;
    private String providerName;
    /**
     * Last fix read by getLocation. It stays null until a read succeeds, and a later read can set
     * it back to null.
     */
    private Location mLocation = null;
    private LocationManager locationManager;
    private String bestProvider;
    /**
     * Both are requested together, but the checks treat either one as enough.
     */
    public static final String[] PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public LocationUtils(Context context) {
        this.context = context;
        // The GPS check runs here, so building this object can open the settings screen.
        initLocationManager();
    }

    private void initLocationManager() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK lets the settings screen start even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Prefers the network provider over GPS among the enabled providers and stores it in
     * providerName. With neither, it shows a toast and returns, leaving providerName and
     * bestProvider unchanged; both are null before any success.
     */
    private void getProviders() {

        List<String> providers = locationManager.getProviders(true);

        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是Network
            providerName = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS
            providerName = LocationManager.GPS_PROVIDER;
        } else {
            ToastUtils.showShortToast("provider 获取失败");
            return;
        }

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);       //高精度
        criteria.setAltitudeRequired(true);                 //是否获取海拔
        criteria.setBearingRequired(false);                 //是否获取方位
        criteria.setSpeedRequired(true);                    //是否获取速度
        criteria.setPowerRequirement(Criteria.POWER_LOW);   //电量需求,低电量

        // Passing false lets disabled providers count too, so bestProvider may name a provider
        // that is switched off.
        bestProvider = locationManager.getBestProvider(criteria, false);
    }

    /**
     * 开启位置更新
     */
    public void startLocation(LocationListener locationListener) {
        // Permission is requested only when both fine and coarse are denied; if either is granted,
        // updates start at once.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionX.init((FragmentActivity) context)
                    .permissions(PERMISSION)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            // Updates come at most every 2000 ms and after moves of at least 1
                            // metre. If the user denies, nothing happens.
                            locationManager.requestLocationUpdates(bestProvider, 2000, 1, locationListener);
                        }
                    });
        }else{
            Log.e(TAG, "startLocation: " );
            locationManager.requestLocationUpdates(bestProvider, 2000, 1, locationListener);
        }
    }

    /**
     * 获取当前位置
     */
    public Location getLocation() {
        // The permission result arrives later. Until then, this returns the previous mLocation,
        // which is null on the first call, and the granted callback fills mLocation for a later
        // call. Without an enabled provider there is no location.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionX.init((FragmentActivity) context)
                    .permissions(PERMISSION)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            getProviders();
                            // providerName is null when getProviders found no provider; the check
                            // keeps null from reaching getLastKnownLocation.
                            mLocation = providerName == null ? null : locationManager.getLastKnownLocation(providerName);
                        }
                    });
        }else{
            Log.e(TAG, "startLocation: ");
            getProviders();
            // getLastKnownLocation itself returns null when the provider has no cached fix.
            mLocation = providerName == null ? null : locationManager.getLastKnownLocation(providerName);
        }
        return mLocation;
    }

    /**
     * 根据经纬度获取城市名
     */
    public String getAddress(double latitude, double longitude) {
        String cityName = "";
        String Country = "";
        Geocoder geocoder = new Geocoder(context);
        List<Address> result = null;
        try {
            result = geocoder.getFromLocation(latitude, longitude, 1);
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    Address address = result.get(i);                 // 当前的方位
                    Country = address.getCountryName();
                    Log.i("GPS 国家: ", Country);
                    String State = address.getAdminArea();          // 州（也即省）
                    Log.i("GPS: 省份", String.valueOf(State));
                    cityName = address.getLocality();               // 市
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cityName;
    }

    /**
     * 根据经纬度获取省份名
     */
    public String getProvinceName(double latitude, double longitude) {
        // Same lookup as getAddress, but returns the admin area (province), or "" when it is
        // missing.
        String cityName = "";
        String Country = "";
        Geocoder geocoder = new Geocoder(context);
        List<Address> result = null;
        try {
            result = geocoder.getFromLocation(latitude, longitude, 1);
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    Address address = result.get(i);                 // 当前的方位
                    Country = address.getCountryName();
                    Log.i("GPS 国家: ", Country);
                    String State = address.getAdminArea();          // 州（也即省）
                    Log.i("GPS: 省份", String.valueOf(State));
                    cityName = State == null ? "" : State;               // 省
                }
            }
        } catch (IOException e) {
            // A geocoder IOException leaves the result as "".
            e.printStackTrace();
        }
        return cityName;
    }

}
