/*
 * Returns a named subdirectory of the app's cache, preferring the external cache and using the
 * internal one when external is unavailable. If the subdirectory cannot be created, the internal
 * cache root itself is returned instead.
 */
package com.dalmevio.chow.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录
 */
public class StorageUtils {
    /**
     * 应用自己的缓存目录下的子目录(外部存储可用时在外部, 否则在内部), 不需要存储权限
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, cacheDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return context.getCacheDir();
        }
        return dir;
    }
}
