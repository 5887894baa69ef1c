package com.dalmevio.chow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备唯一标识: 首次由 ANDROID_ID 生成(取不到时随机), 之后从本地读取
 */
public class DeviceUuidFactory {
    private static final String PREFS = "device_id.xml";
    private static final String KEY = "device_id";
    private static String uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid != null) {
            return;
        }
        synchronized (DeviceUuidFactory.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            uuid = prefs.getString(KEY, null);
            if (uuid == null) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!IsNullOrEmpty.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
                } else {
                    uuid = UUID.randomUUID().toString();
                }
                prefs.edit().putString(KEY, uuid).commit();
            }
        }
    }

    public String getDeviceUuid() {
        return uuid;
    }
}
