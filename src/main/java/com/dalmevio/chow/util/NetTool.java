/*
 * Holds blocking network helpers and an error dialog. getHttpBitmap and DoPost open an
 * HttpURLConnection with 10-second connect and read timeouts, catch every exception and return
 * null. They must run off the main thread, and callers treat null as failure. showExceptionDialog
 * may be called from any thread: it reposts itself to the main looper and then looks for a live
 * activity to attach the dialog to.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dalmevio.chow.EallApplication;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络工具: 异常提示框、图片下载、表单提交
 */
public class NetTool {

    public static void showExceptionDialog(Context context, String message) {
        showExceptionDialog(context, message, "提示");
    }

    /**
     * 弹框显示异常信息(任意线程可调用)
     */
    public static void showExceptionDialog(final Context context, final String message, final String title) {
        // Off the main thread the method reposts itself with the same arguments and returns, and
        // the second pass runs the body below.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showExceptionDialog(context, message, title);
                }
            });
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // A non-activity context or a finishing activity is replaced by whatever
        // EallApplication.getInstance().getActivity() returns.
        if ((activity == null || activity.isFinishing()) && EallApplication.getInstance() != null) {
            activity = EallApplication.getInstance().getActivity();
        }
        // 页签页里的子页面借宿主页的窗口弹框
        while (activity != null && activity.getParent() != null) {
            activity = activity.getParent();
        }
        // With no running activity the message is dropped without a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A blank or "null" message is shown as the generic request-failed text instead.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(IsNullOrEmpty.isEmpty(message) ? "网络请求失败" : message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 下载图片(在子线程调用), 失败返回 null
     */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so null here also covers a
            // non-image response, not only network errors.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 以表单方式 POST(在子线程调用), 返回响应内容, 失败返回 null
     */
    public static String DoPost(String url, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Joins the pairs as name=value with &, URL-encoding each part as UTF-8. A null value
            // becomes empty: name "a b" with value null gives "a+b=". An empty list sends an empty
            // body, and a null list ends in the catch.
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            // Status 400 and above reads the error stream, so an error body comes back as a normal
            // string. getErrorStream may be null; the loop and the close check allow for that, and
            // the result is then "".
            InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while (is != null && (n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            if (is != null) {
                is.close();
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
