/*
 * Collects independent helpers. It offers reflective calls to public no-argument methods, a bitmap
 * of a ScrollView's full content, navigation hand-offs to the AMap and Baidu map apps, and a
 * bottom-anchored comment dialog. The map helpers build an app-specific URI, pin the intent to
 * that app's package and show a toast when the app is missing. The comment dialog sends its
 * publish click, show and dismiss events to a caller-supplied CommentDialogListener.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalmevio.chow.R;

import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 * 杂项工具: 反射调用、截图、地图导航、评论输入框
 */
public class Utils {

    /** 评论输入框回调 */
    public interface CommentDialogListener {
        /** 弹出后回传输入框在屏幕上的位置 {x, y} */
        void onShow(int[] location);

        /**
         * Receives the dialog together with its input and button, so the listener can read the
         * text, change the button and close the dialog.
         */
        void onClickPublish(Dialog dialog, EditText input, TextView btn);

        /**
         * Called from the dialog's dismiss listener, so it fires however the dialog closes.
         */
        void onDismiss();
    }

    /**
     * 按名字调用对象的无参公有方法, 没有该方法或调用失败返回 null
     */
    public static Object invokeMethod(Object obj, String methodName) {
        // getMethod finds only public methods, inherited ones included. A null obj, an unknown
        // name or an exception thrown by the method all end in null, so null does not distinguish
        // failure from a method that returned null.
        try {
            Method method = obj.getClass().getMethod(methodName);
            return method.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** ScrollView 全部内容的截图 */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        // Sums the children's laid-out heights to cover the whole scrollable content rather than
        // the visible area. One 3000px child inside a 1000px-tall view gives a 3000px-high bitmap.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Before layout the sizes are 0, and createBitmap would throw on a zero dimension, so null
        // is returned.
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        // RGB_565 has no alpha and uses 2 bytes per pixel, so 1080×3000 needs about 6.5 MB. The
        // white fill makes areas the view leaves undrawn come out white.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /** 高德地图导航到目的地(gcj02 坐标) */
    public static void openGaodeDaoHang(Context context, String lat, String lon, String name) {
        // lat and lon are inserted unencoded, so they must already be plain decimal strings; only
        // the app name and destination name are encoded.
        String uri = "androidamap://navi?sourceApplication=" + enc(context.getString(R.string.app_name))
                + "&poiname=" + enc(name) + "&lat=" + lat + "&lon=" + lon + "&dev=0&style=2";
        openMap(context, uri, "com.autonavi.minimap", "请先安装高德地图");
    }

    /** 百度地图导航到目的地(gcj02 坐标) */
    public static void openBaiduDaoHang(Context context, String lat, String lon, String name) {
        // The name and coordinates share one destination parameter, name:…|latlng:lat,lon, and
        // coord_type=gcj02 states the coordinate system to the map app.
        String uri = "baidumap://map/direction?destination=name:" + enc(name) + "|latlng:" + lat + "," + lon
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName();
        openMap(context, uri, "com.baidu.BaiduMap", "请先安装百度地图");
    }

    private static void openMap(Context context, String uri, String pkg, String notInstalled) {
        // setPackage limits the intent to that map app, so a missing app raises
        // ActivityNotFoundException, which becomes the toast, rather than opening some other
        // handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, notInstalled);
        }
    }

    /**
     * Null becomes an empty string before encoding; the catch covers the checked
     * UnsupportedEncodingException.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 底部弹出评论输入框, 点"发布"交给 listener 处理
     */
    public static Dialog showInputComment(Activity activity, String hint, final CommentDialogListener listener) {
        // listener is called without a null check in all three callbacks, so it must be non-null.
        // The layout must contain both et_comment_input and tv_comment_publish.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment_input);
        final EditText input = (EditText) dialog.findViewById(R.id.et_comment_input);
        final TextView btn = (TextView) dialog.findViewById(R.id.tv_comment_publish);
        if (!IsNullOrEmpty.isEmpty(hint)) {
            input.setHint(hint);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickPublish(dialog, input, btn);
            }
        });
        // 空内容时 listener 把"发布"设为不可点, 输入后恢复
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit makes the button clickable again, deleting all the text included;
                // stopping an empty publish is left to the listener.
                btn.setClickable(true);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismiss();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Read once the dialog reports it is shown, when its window exists at the bottom
                // of the screen, so the coordinates match the final position.
                int[] location = new int[2];
                input.getLocationOnScreen(location);
                listener.onShow(location);
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background, bottom gravity and full width put the dialog flush at
            // the screen bottom. SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window
            // gains focus.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
        // Focus is requested after show, once the window exists, so the keyboard opens on the
        // input field.
        input.requestFocus();
        return dialog;
    }
}
