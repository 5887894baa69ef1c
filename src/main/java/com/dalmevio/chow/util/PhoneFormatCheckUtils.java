/*
 * Checks a trimmed string for 11 digits starting with 1 and then 3–9. A second digit of 0–2, any
 * other length, or null fails.
 */
package com.dalmevio.chow.util;

import java.util.regex.Pattern;

/**
 * 手机号格式校验
 */
public class PhoneFormatCheckUtils {
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 大陆手机号: 1 开头的 11 位数字 */
    public static boolean isPhoneLegal(String str) {
        return str != null && CHINA_PHONE.matcher(str.trim()).matches();
    }
}
