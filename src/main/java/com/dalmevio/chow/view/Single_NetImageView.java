package com.dalmevio.chow.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ImageSelectActivity;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * "SingleSelectImage" form widget: the label and the chosen net image. A tap offers the images
 * of the widget's "select" (a JSON array of image URLs, or of objects {url|img, id|value}) in
 * ImageSelectActivity, started for result as request REQUEST (26742); the tapped one comes back to
 * the host's onActivityResult as result ImageSelectActivity.PICKED (2152) with extras id (the widget
 * id), value (the image URL) and json (the option's id or value, else the URL), and the host calls
 * setSingleView(value).
 */
public class Single_NetImageView extends LinearLayout implements MapObject {
    /**
     * The host's onActivityResult must check this value to route the result back here.
     */
    public static final int REQUEST = 26742;

    private final Activity activity;
    private final WidgetEntity widgetEntity;
    private final ImageView imageView;

    public Single_NetImageView(Activity activity, WidgetEntity widgetEntity) {
        super(activity);
        this.activity = activity;
        this.widgetEntity = widgetEntity;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DisplayUtil.dip2px(activity, 6);
        setPadding(pad * 2, pad, pad * 2, pad);
        TextView label = new TextView(activity);
        label.setText(widgetEntity.getName());
        label.setTextSize(15);
        label.setTextColor(getResources().getColor(R.color.font_text));
        addView(label, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(getResources().getColor(R.color.main_background));
        int height = DisplayUtil.dip2px(activity, widgetEntity.getHeight());
        // A width of 0 or less makes the image square at the given height.
        int width = widgetEntity.getWidth() > 0 ? DisplayUtil.dip2px(activity, widgetEntity.getWidth()) : height;
        addView(imageView, new LayoutParams(width, height));
        // Shows the initial value before any tap.
        setSingleView(widgetEntity.getValue());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
            }
        });
    }

    /** Shows the image at the URL (nothing for an empty value). */
    public void setSingleView(String value) {
        if (IsNullOrEmpty.isEmpty(value)) {
            imageView.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().displayImage(value, imageView);
        }
    }

    private void choose() {
        ArrayList<String> urls = new ArrayList<String>();
        ArrayList<String> jsons = new ArrayList<String>();
        try {
            // Text that does not parse as a JSON array leaves both lists empty, which ends in the
            // toast below.
            JSONArray array = new JSONArray(widgetEntity.getSelect());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Objects give "url", else "img". Plain entries are taken as the URL itself.
                String url = o == null ? array.optString(i) : o.optString("url", o.optString("img"));
                // Entries without a URL are skipped for both lists, so urls and jsons stay
                // index-aligned.
                if (!IsNullOrEmpty.isEmpty(url)) {
                    urls.add(url);
                    // The value returned for an image: "id", else "value", else the URL.
                    jsons.add(o == null ? url : o.optString("id", o.optString("value", url)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (urls.isEmpty()) {
            Toast.makeText(activity, "暂无可选图片", Toast.LENGTH_SHORT).show();
            return;
        }
        ActionEntity images = new ActionEntity();
        images.setImageArray(urls);
        // The URLs go in "action", the widget id in "id", and the per-image values in "json", each
        // at the same index as its URL.
        activity.startActivityForResult(new Intent(activity, ImageSelectActivity.class).putExtra("action", images)
                .putExtra("id", widgetEntity.getId()).putStringArrayListExtra("json", jsons), REQUEST);
    }
}
