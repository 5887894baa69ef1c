package com.dalmevio.chow.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照: 相机把照片写进应用的图片目录, 页面在 onActivityResult(200) 里用 getImagePath() 取得
 */
public class CameraUtil {
    /** 拍照的请求码 */
    public static final int REQUEST_TAKE_PHOTO = 200;
    /** 相机权限的请求码 */
    public static final int REQUEST_CAMERA_PERMISSION = 1;
    private static String imagePath;

    public static void takePhoto(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = getUriForFile(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        imagePath = file.getAbsolutePath();
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, "没有可用的相机");
        }
    }

    /**
     * 交给其他应用(相机、安装器)的文件地址: Android 7.0 起用 FileProvider(${applicationId}.fileprovider) 的 content 地址
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                // 清单里没有声明 FileProvider 时退回文件地址
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }

    /** 最近一次拍照的文件路径 */
    public static String getImagePath() {
        return imagePath;
    }
}
