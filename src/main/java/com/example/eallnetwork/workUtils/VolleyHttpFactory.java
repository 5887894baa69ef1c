/*
 * Loads a remote image through one shared Volley queue and sets it as a view's background.
 */
package com.example.eallnetwork.workUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * 基于 Volley 的图片加载
 */
public class VolleyHttpFactory {

    private static VolleyHttpFactory instance;
    private final RequestQueue queue;

    /**
     * The application context keeps the long-lived queue from holding on to whichever screen first
     * asked for the instance.
     */
    private VolleyHttpFactory(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyHttpFactory getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHttpFactory(context);
        }
        return instance;
    }

    /**
     * 加载网络图片作为 view 的背景，失败时保留原背景
     */
    public void setImageBitmapBackground(String url, final View view) {
        // A max width and height of 0 ask Volley to decode the image at its full size; RGB_565
        // drops alpha and uses two bytes per pixel. Volley delivers both callbacks on the main
        // thread, so the view is changed directly; an error is only printed, leaving the old
        // background.
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }));
    }
}
