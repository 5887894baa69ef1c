/*
 * Classifies the active network as NONE, WIFI or MOBILE through ConnectivityManager. A missing
 * service, no active network and an unconnected network all give NONE. Every connected type other
 * than Wi-Fi counts as MOBILE.
 */
package com.dalmevio.chow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型
 */
public class NetUtil {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    /** 0 无网络, 1 WIFI, 2 移动网络(及其他) */
    public static int getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
