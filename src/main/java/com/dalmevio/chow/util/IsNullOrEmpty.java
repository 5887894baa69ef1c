package com.dalmevio.chow.util;

/**
 * 空字符串判断
 */
public class IsNullOrEmpty {
    /**
     * null、空白以及 JSON 的 "null" 都算空
     */
    public static boolean isEmpty(String str) {
        // The "null" check is case-sensitive after trimming: " null " counts as empty, "NULL" does
        // not.
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }
}
