/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns 40 lowercase hex characters, two per digest
 * byte.
 */
package com.dalmevio.chow.util;

import java.security.MessageDigest;

/**
 * SHA-1 摘要
 */
public class SHA {
    /** SHA-1 摘要的小写十六进制 */
    public static String encryptToSHA(String info) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a negative byte into 0–255, so 0x80 prints as "80" and not
                // "ffffff80".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null input also lands here as a wrapped NullPointerException.
            throw new IllegalStateException(e);
        }
    }
}
