/*
 * Turns an image reference into something local. getBitmap hands a URL to NetTool.getHttpBitmap.
 * getFilePathByFileUri resolves a picked Uri to a readable path by trying three routes in order: a
 * file Uri's own path, then the media store's DATA column when that file can be read, and finally
 * a copy of the stream into the app cache directory.
 */
package com.dalmevio.chow.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class ImageUtils {

    /** 下载网络图片(在子线程调用), 失败返回 null */
    public static Bitmap getBitmap(String url) {
        return NetTool.getHttpBitmap(url);
    }

    /**
     * 图库/文件返回的 Uri 对应的本地路径; 取不到路径的 content Uri 先复制到缓存目录
     */
    public static String getFilePathByFileUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The DATA column may be missing or empty, or may point at a file the app cannot read;
        // each case falls through to the copy below.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!IsNullOrEmpty.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            // The millisecond timestamp gives each copy its own name, so repeated picks do not
            // overwrite each other. The .jpg suffix is fixed whatever the content is.
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
