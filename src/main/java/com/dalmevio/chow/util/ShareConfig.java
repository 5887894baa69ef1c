/*
 * Both initRegistInfo overloads accept their flags and do nothing.
 */
package com.dalmevio.chow.util;

/**
 * 分享平台注册信息。分享走系统分享面板(见 OnekeyShare), 不需要向各平台注册 appkey, 调用保留为空操作
 */
public class ShareConfig {

    public static void initRegistInfo(boolean byClient) {
    }

    public static void initRegistInfo(boolean byClient, boolean showMore) {
    }
}
