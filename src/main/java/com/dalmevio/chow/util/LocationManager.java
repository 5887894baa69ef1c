/*
 * Runs continuous AMap positioning and writes each successful fix into the static Global.Latitude,
 * Global.Longitude and Global.Address; the getters only read those fields back. startLocation
 * builds the client on first use and starts it. stopLocation stops and destroys only this
 * instance's client, so another instance can keep updating the shared fields.
 */
package com.dalmevio.chow.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalmevio.chow.module.Global;

/**
 * 持续定位(高德), 把最新位置写进 Global.Latitude/Longitude/Address, 供接口参数和 LocationService 上报使用。
 * 每个实例有自己的定位客户端: 页面关闭时停掉自己的, 别处开始的定位继续。
 */
public class LocationManager {
    /** 定位间隔 1 分钟 */
    private static final long INTERVAL = 60 * 1000;
    /**
     * Null until the first startLocation and again after stopLocation, so a stopped instance can
     * be started again with a fresh client.
     */
    private AMapLocationClient client;
    private Context context;

    /** 可在页面创建前构造: 只保存 context, 用到时才取 */
    public LocationManager(Context context) {
        this.context = context;
    }

    /** 定位权限的请求码 */
    public static final int REQUEST_LOCATION_PERMISSION = 3;

    /** 开始持续定位; 从页面调用且缺少定位权限时先申请(授权后下一次定位即生效) */
    public void startLocation() {
        // Only an Activity can show the permission request, so other contexts skip it. The request
        // is asynchronous, and the client is started right after it is sent.
        if (context instanceof Activity && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
        // A repeated startLocation reuses the existing client and only calls start on it again.
        if (client == null) {
            client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(INTERVAL);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // A failed fix leaves the previous values in Global untouched, so the getters
                    // can return an older position.
                    if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        Global.Latitude = String.valueOf(location.getLatitude());
                        Global.Longitude = String.valueOf(location.getLongitude());
                        Global.Address = location.getAddress();
                    }
                }
            });
        }
        client.startLocation();
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    public String getLatitude() {
        return Global.Latitude;
    }

    public String getLongitude() {
        return Global.Longitude;
    }
}
