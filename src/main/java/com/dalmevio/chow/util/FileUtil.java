package com.dalmevio.chow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileUtil {
    /**
     * 把图片存入系统相册并提示结果(任意线程可调用)
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        String uri = null;
        if (bitmap != null) {
            try {
                uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                        "IMG_" + System.currentTimeMillis(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastUtils.showToast(context, uri != null ? "图片已保存到相册" : "保存失败");
        return uri != null;
    }
}
