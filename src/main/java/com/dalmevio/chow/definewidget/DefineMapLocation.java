/*
 * A button that takes a single location fix with the AMap location SDK and stores it as a JSON
 * object with longitude, latitude and address. A preset JSON value is shown as its address, or as
 * "latitude:longitude" when the address is empty. Each tap shows a locating text and builds its
 * own one-shot client. The listener destroys that client, takes the fix when the error code is 0
 * and otherwise falls back to Global.Latitude, Global.Longitude and Global.Address. The result, or
 * an empty value when no coordinates exist, is written through DefineCalendarView.showSelected
 * with no callback.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * @ClassName: DefineMapLocation
 * @Description: 地理位置：点击后定位一次，值为 {longitude,latitude,address}
 */
public class DefineMapLocation extends DefineBaseButton {

    public DefineMapLocation(final Activity context, final WidgetEntity widgetEntity,
                             int viewWidth, boolean isPic, String text_color,
                             String text_align, final Map map,
                             InitNavigation initNavigation, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
        String value = widgetEntity.getValue();
        if (!IsNullOrEmpty.isEmpty(value)) {
            map.put(widgetEntity.getId(), value);
            // Only values beginning with "{" are parsed. With latitude "31.2", longitude "121.5"
            // and no address, the label is "31.2:121.5".
            if (value.startsWith("{")) {
                try {
                    JSONObject object = new JSONObject(value);
                    setText(IsNullOrEmpty.isEmpty(object.optString("address"))
                            ? object.optString("latitude") + ":" + object.optString("longitude") : object.optString("address"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays until the listener replaces it with a result or with the empty label.
                setText(R.string.ls_locating);
                final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // One-shot mode delivers a single callback, so destroying the client inside it
                // ends that tap's locating.
                option.setOnceLocation(true);
                option.setNeedAddress(true);
                client.setLocationOption(option);
                client.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        // Destroyed before anything else, so every outcome, including the early
                        // return, releases the client.
                        client.onDestroy();
                        // These globals are used whenever the fix is missing or has a non-zero
                        // error code.
                        String latitude = Global.Latitude, longitude = Global.Longitude, address = Global.Address;
                        if (location != null && location.getErrorCode() == 0) {
                            latitude = location.getLatitude() + "";
                            longitude = location.getLongitude() + "";
                            address = location.getAddress();
                        }
                        // Missing coordinates show a toast, then write "" into the map and restore
                        // the name or placeholder label.
                        if (IsNullOrEmpty.isEmpty(latitude) || IsNullOrEmpty.isEmpty(longitude)) {
                            Toast.makeText(context, R.string.ls_locate_failed, Toast.LENGTH_SHORT).show();
                            DefineCalendarView.showSelected(DefineMapLocation.this, widgetEntity, map, null, "", "");
                            return;
                        }
                        JSONObject object = new JSONObject();
                        try {
                            object.put("longitude", longitude);
                            object.put("latitude", latitude);
                            // A null address is stored as "", so the JSON always has all three
                            // keys.
                            object.put("address", address == null ? "" : address);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The label is the address, or "latitude:longitude" without one. The map
                        // gets the JSON string.
                        DefineCalendarView.showSelected(DefineMapLocation.this, widgetEntity, map, null,
                                IsNullOrEmpty.isEmpty(address) ? latitude + ":" + longitude : address, object.toString());
                    }
                });
                client.startLocation();
            }
        });
    }
}
