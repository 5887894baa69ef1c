/*
 * Builds request URLs for the app's API. Every method that returns a network URL first checks
 * connectivity and throws DalmevioNetworkDisableException when offline. The fixed relative paths
 * and helper getters skip this check. The server base comes from the "baseuri" entry of the
 * "token" SharedPreferences, and most endpoints go through withBase, which appends the common
 * query of token, udid, version, platform and screen width. Preferences are read on every call, so
 * a baseuri or token saved later applies without creating a new instance.
 */
package com.dalmevio.chow.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalmevio.chow.R;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.util.DeviceUuidFactory;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.NetUtil;

/**
 * 接口地址管理: 服务器地址取自 R.string.server_url, 其余地址拼在登录后保存的 baseuri 上
 */
public class UrlManager {
    /** 密码加盐 */
    public static String key = "dalmevio";

    private Context context;

    public UrlManager(Context context) {
        this.context = context;
    }

    private SharedPreferences sp() {
        // The same preferences file LocationReceiver reads the token from.
        return context.getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    private String baseUri() {
        // Empty before a baseuri is saved, so URLs then come out as bare paths.
        return sp().getString("baseuri", "");
    }

    /** 没有网络时抛出异常 */
    private void checkNetwork() throws DalmevioNetworkDisableException {
        // Only NONE blocks a request; any other network type passes.
        if (NetUtil.getAPNType(context) == NetUtil.NONE) {
            throw new DalmevioNetworkDisableException();
        }
    }

    /** 基础参数 token, udid, b_v, b_p, b_w */
    private String baseParams() {
        // Example: token "t1", udid "u1", version "2.0" and a 1080 px screen give
        // "?token=t1&udid=u1&b_v=2.0&b_p=android&b_w=1080".
        return "?token=" + getOnlyToken() + "&udid=" + getUdId() + "&b_v=" + getVersion()
                + "&b_p=android&b_w=" + getScreenWidth(context);
    }

    private String withBase(String path) throws DalmevioNetworkDisableException {
        // The check runs first, so no URL is returned while offline.
        checkNetwork();
        return baseUri() + path + baseParams();
    }

    /** 根据公司编码获取 baseuri */
    public String getBaseUrl() throws DalmevioNetworkDisableException {
        checkNetwork();
        // The only endpoint built from the bundled server_url; it is how a baseuri is looked up
        // before one is saved.
        return context.getString(R.string.server_url) + "/company/base_uri";
    }

    /** 登录(相对地址) */
    public String getLoginUri() throws DalmevioNetworkDisableException {
        checkNetwork();
        // Returned relative; the caller must put the base in front.
        return "/user/login";
    }

    /** 短信验证登录 */
    public String sendSMScode() throws DalmevioNetworkDisableException {
        checkNetwork();
        // No base parameters are appended here.
        return baseUri() + "/user/sms_login";
    }

    /** 图形验证码 */
    public String getImageVerify() throws DalmevioNetworkDisableException {
        checkNetwork();
        // Only udid is appended, tying the captcha to this device id.
        return baseUri() + "/phone/captcha?udid=" + getUdId();
    }

    /** 发送短信验证码 */
    public String getVerifyCode() throws DalmevioNetworkDisableException {
        return withBase("/phone/send_sms");
    }

    /** 手机号登录 */
    public String getLogin() throws DalmevioNetworkDisableException {
        return withBase("/phone/login");
    }

    public String loginOut() throws DalmevioNetworkDisableException {
        return withBase("/user/logout");
    }

    public String getMeData() throws DalmevioNetworkDisableException {
        return withBase("/user/me");
    }

    public String getSaveUserInfo() throws DalmevioNetworkDisableException {
        return withBase("/user/save");
    }

    public String Qrcode() throws DalmevioNetworkDisableException {
        return withBase("/qrcode/scan");
    }

    public String getArea() throws DalmevioNetworkDisableException {
        return withBase("/dict/area");
    }

    public String getBaseConfig() throws DalmevioNetworkDisableException {
        return withBase("/dict/config");
    }

    public String getDepartment() throws DalmevioNetworkDisableException {
        return withBase("/dict/department");
    }

    public String getUploadImageUri() throws DalmevioNetworkDisableException {
        return withBase("/found/upload_uri");
    }

    public String foundSave() throws DalmevioNetworkDisableException {
        return withBase("/found/save");
    }

    /** 首页(MixedList 定义)的相对地址 */
    public String getHomeUri() {
        // No network check and no query parameters; the caller adds both.
        return "/screen/home";
    }

    /** 发现(动态列表，MixedList 定义)的相对地址 */
    public String getFoundUri() {
        return "/screen/found";
    }

    /** 版本名 */
    public String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty version, so b_v is sent blank.
            return "";
        }
    }

    public String getUdId() {
        // A new factory is created on each call; the id itself comes from DeviceUuidFactory.
        return new DeviceUuidFactory(context).getDeviceUuid();
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public String getOnlyToken() {
        // Empty when no token is saved, which LocationReceiver treats as logged out.
        return sp().getString("token", "");
    }

    /** "token=<t>" */
    public String getToken() {
        // Ready-made query pair for callers that build their own query string.
        return "token=" + getOnlyToken();
    }

    /** 系统版本与机型 */
    public String getAndroidVersion() {
        return Build.VERSION.RELEASE + " / " + Build.MODEL;
    }
}
