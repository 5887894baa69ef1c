/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk), which can't be had here: show() hands the
 * title, text, link and image to Android's share chooser (Intent.ACTION_SEND) and then reports
 * onComplete to the callback.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private String title;
    private String text;
    private String url;
    private String imagePath;
    private PlatformActionListener callback;

    /** 系统分享无需授权 */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        if (url == null) {
            url = titleUrl;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 系统分享不显示来源 */
    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /** 系统分享面板已列出所有应用，不另加图标 */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        StringBuilder content = new StringBuilder();
        for (String s : new String[]{title, text, url}) {
            if (s != null && !s.trim().isEmpty()) {
                content.append(content.length() > 0 ? "\n" : "").append(s.trim());
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        if (imagePath != null && new File(imagePath).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, new File(imagePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        context.startActivity(Intent.createChooser(intent, "分享"));
        // This stub calls onComplete as soon as the chooser has been started, even if the user
        // cancels it, whereas ShareSDK reports completion only after the platform has shared.
        if (callback != null) {
            callback.onComplete();
        }
    }

    /** 其他应用可读的图片地址: 应用声明了 ${applicationId}.fileprovider 时用它, 否则用文件地址 */
    private static Uri uriOf(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException noProvider) {
            return Uri.fromFile(file);
        }
    }
}
