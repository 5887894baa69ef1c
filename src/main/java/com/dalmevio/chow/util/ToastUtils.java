/*
 * Shows a short toast from any thread, using the application context when there is one; off the
 * main thread the toast is posted to the main looper. A null context returns without showing
 * anything, including a null EallApplication instance in the one-argument form.
 */
package com.dalmevio.chow.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalmevio.chow.EallApplication;

/**
 * 提示(任意线程可调用)
 */
public class ToastUtils {

    public static void showToast(String message) {
        showToast(EallApplication.getInstance(), message);
    }

    public static void showToast(final Context context, final String message) {
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
