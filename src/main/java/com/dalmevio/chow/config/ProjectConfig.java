/*
 * Static configuration shared across the app: a numeric code and a package name, plus fixed app
 * id, key and secret strings for several third-party login and sharing platforms.
 */
package com.dalmevio.chow.config;

public class ProjectConfig {
    /**
     * These two values are not final, so any code can reassign them at runtime, and later readers
     * see the new value.
     */
    public static int COMPANY_CODE = 25758240;
    public static String PACKAGENAME = "com.dalmevio.chow.rongke";
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";
    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";
    public static final String WECHAT_APPSECRET = "YOUR_WECHAT_APPSECRET";
    public static final String XIAOMI_APPID = "YOUR_XIAOMI_APPID";
    public static final String XIAOMI_APPKEY = "YOUR_XIAOMI_APPKEY";
    //huawei
    public static final String HUAWEI_APPID = "YOUR_HUAWEI_APPID";

}
