package com.dalmevio.chow.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 图片下载: 请求带上登录 token, 以便取需要登录的图片
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context, 10 * 1000, 20 * 1000);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        String token = context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        if (!IsNullOrEmpty.isEmpty(token)) {
            conn.setRequestProperty("token", token);
        }
        return conn;
    }
}
