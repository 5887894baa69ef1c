/*
 * Shows a track of points on an AMap 2D map. getData posts the token to the URL passed in the
 * intent. Its callback parses the optional navigation bar and the "data" array into TrackEntity
 * objects, kept both in order in trackEntityList and by coordinate text in allTrackEntity.
 * addAllMarkers then draws one labelled marker per point, and addLine joins the points with a
 * polyline. Tapping a marker shows that point's address and description in a bottom panel, and
 * tapping the map hides the panel. Data reloads on resume when a global flag is set, or on a
 * "refreshAction" broadcast, and the map view is sent the activity's lifecycle calls.
 */
package com.dalmevio.chow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.TrackEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.view.MapTagView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackActivity extends BaseActivity {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.trackMap)
    MapView mMapView;
    @InjectView(R.id.positionAddress)
    TextView positionAddress;
    @InjectView(R.id.positiontime)
    TextView positiontime;
    @InjectView(R.id.positionContainer)
    LinearLayout positionContainer;

    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.fl_container)
    FrameLayout flContainer;
    AMap aMap;
    /**
     * Maps "latitude,longitude" text, built from the parsed doubles, to its point so a tapped
     * marker can find its details; a second point at the same coordinates replaces the first.
     */
    HashMap<String, TrackEntity> allTrackEntity;
    private String url;
    /**
     * Points in server order; it sets marker order and the path of the polyline, and holds only
     * points that had both coordinates.
     */
    List<TrackEntity> trackEntityList;
    /**
     * Set from the response's navigation block; onKeyDown reads it to decide what the back key
     * does.
     */
    private NavigationEntity navigationEntity;
    private InitNavigation initNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature has to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracklayout);
        ButterKnife.inject(this);
        initSharePreference();
        initTitleBar("");
        url = getIntent().getStringExtra("uri");
        // The map view gets the saved state before getMap is used, and the other lifecycle methods
        // below forward to it as well.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        allTrackEntity = new HashMap<String, TrackEntity>();
        trackEntityList = new ArrayList<TrackEntity>();
        // Loaded once and reused for each marker tap that slides the panel in.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_bottom);
        getData();
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                positionContainer.setVisibility(View.GONE);
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                // Points are looked up by the text of their parsed latitude and longitude, so
                // "39.90" from the server matches the marker's 39.9.
                TrackEntity entity = allTrackEntity.get(marker.getPosition().latitude + "," + marker.getPosition().longitude);
                positionAddress.setText(entity.getAddress());
                positiontime.setText(entity.getDesc());
                positionContainer.setVisibility(View.VISIBLE);
                positionContainer.startAnimation(animation);
                // Returning false means the click is not reported as consumed.
                return false;
            }

        });
    }

    public void getData() {
        // Only the list is cleared, so allTrackEntity keeps entries from earlier loads and
        // matching keys are overwritten.
        trackEntityList.clear();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                // A null response does nothing, leaving the map as it was.
                if (response == null)
                    return;
                // The response is parsed only when CodeException.DealCode accepts it.
                if (CodeException.DealCode(TrackActivity.this, response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt gives 0 when "code" is absent, so a response without a code is
                        // handled like one with code 0.
                        if (jsonObject.optInt("code") == 0) {
                            if (jsonObject.optString("Navigation") != null) {
                                navigationEntity = JsonPaser.parseNavigation(TrackActivity.this, jsonObject.optString("Navigation"));
                                if (navigationEntity != null) {
                                    // Builds the title bar from the server's navigation settings,
                                    // replacing the empty one from onCreate.
                                    new InitNavigation(TrackActivity.this, llBack, tvTitle, tvRight, ivRight, navigationEntity, null, rlTopcontainer, tvLine).initTitleBar();

                                }
                            }
                            // getJSONArray throws when "data" is missing or not an array; the
                            // outer catch then skips every point, so no markers or line are drawn.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject pointJson = jsonArray.getJSONObject(i);
                                TrackEntity trackEntity = new TrackEntity();
                                // Each field is read in its own try, so a missing key leaves only
                                // that field unset while the rest of the point is still filled in.
                                try {
                                    trackEntity.setAddress(pointJson.getString("address"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    trackEntity.setDesc(pointJson.getString("desc"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    trackEntity.setLen(pointJson.getString("len"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    trackEntity.setLongitude(pointJson.getString("longitude"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    trackEntity.setLatitude(pointJson.getString("latitude"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A point without both coordinates can't be placed on the map.
                                if (trackEntity.getLatitude() != null && trackEntity.getLongitude() != null) {
                                    // Example: latitude "39.90" and longitude "116.40" give the
                                    // key "39.9,116.4", the same text the marker click builds from
                                    // the marker's position.
                                    allTrackEntity.put(Double.parseDouble(trackEntity.getLatitude()) + "," + Double.parseDouble(trackEntity.getLongitude()), trackEntity);
                                    trackEntityList.add(trackEntity);
                                }
                            }
                            // Markers are drawn and the camera moved first, then the line is drawn
                            // through the same points.
                            addAllMarkers();
                            addLine();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void success(InputStream in, long totalLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                Toast.makeText(TrackActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        };
        // Called again just before token is put into the request parameters.
        initSharePreference();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        factory.start(4098, url, params, successfulCallback,failCallback);

        Log.i("", url);
    }

    public void addLine() {
        // With one point the polyline has a single vertex, and with none it is added empty.
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < trackEntityList.size(); i++) {
            // Points missing a coordinate were left out of the list; a non-numeric one makes
            // parseDouble throw here, which the JSONException handler in the callback does not catch.
            LatLng latLng = new LatLng(Double.parseDouble(trackEntityList.get(i).getLatitude()), Double.parseDouble(trackEntityList.get(i).getLongitude()));
            latLngs.add(latLng);
        }
        // Width 8 in the app's main colour at zIndex 1, in the list's order, so the line follows
        // the track as the server sent it.
        aMap.addPolyline(new PolylineOptions().
                        addAll(latLngs).width(8)
                        .color(getResources().getColor(R.color.main_color))
                        .zIndex(1)
        );

    }

    public void addAllMarkers() {
        for (int i = 0; i < trackEntityList.size(); i++) {
            TrackEntity trackEntity = trackEntityList.get(i);
            // Each marker's label is the point's description, drawn into a bitmap by addMark.
            addMark(trackEntity.getDesc(), new LatLng(Double.parseDouble(trackEntityList.get(i).getLatitude()), Double.parseDouble(trackEntityList.get(i).getLongitude())), trackEntity.getAddress());
        }
        // The camera centres on the first point at zoom 13; with no points it stays at the zoom 15
        // set in onCreate.
        if (trackEntityList.size() > 0) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(trackEntityList.get(0).getLatitude()), Double.parseDouble(trackEntityList.get(0).getLongitude()))));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        }
    }


    /**
     * The marker's label comes from text, the point's description; address is not used.
     */
    public void addMark(String text, LatLng position, String address) {
        MarkerOptions markerOptions = new MarkerOptions();
        // The tag view is never attached to a window, so convertViewToBitmap has to size and lay
        // it out by hand.
        MapTagView tagView = new MapTagView(this);
        tagView.setLineColor(getResources().getColor(R.color.main_color));
        tagView.setText(text);
        // 20 pixels of padding on every side are added around the text before the view is
        // measured.
        tagView.setPadding(20, 20, 20, 20);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(tagView)));
        markerOptions.position(position);
        aMap.addMarker(markerOptions);
    }

    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED on both axes lets the view take its natural size, for example the width of
        // its text plus the 40 pixels of horizontal padding.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Without layout the view has zero size and its drawing cache holds nothing to draw.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The icon shows the view's drawing cache, built at the size measured above.
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered in onPause, so broadcasts are received only
        // while the activity is in the foreground.
        registerRefreshBroadcastReceiver();
        // A reload needs both the global refresh flag and index 0; the flag is then cleared so the
        // next resume doesn't reload again.
        if (Global.Back_refresh && Global.Back_Index == 0) {
            getData();
            Global.Back_refresh = false;
        }
        mMapView.onResume();
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "refreshAction" action set up in registerRefreshBroadcastReceiver triggers
            // a reload.
            if (intent.getAction().equals("refreshAction")) {
                getData();
                Global.Back_refresh = false;
                // The map view is sent onResume again after the reload request.
                mMapView.onResume();
            }
        }
    };

    public void registerRefreshBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshAction");
        registerReceiver(refreshReceiver, myIntentFilter);

    }



    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Pairs with the registration in onResume.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state along with the activity's, for the restore in
        // onCreate.
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key gets special handling; other keys go to the default handling at the
        // end.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no navigation entity, for example before the first response arrives, true is
            // returned at once and super.onKeyDown is not reached.
            if (navigationEntity != null) {
                // When back is limited, false is returned without running any action.
                if (navigationEntity.isLimit_back())
                    return false;
                else {
                    if (navigationEntity.getBack_action() != null) {
                        // The server-defined back action runs as though the back button in the
                        // title bar had been clicked.
                        ActionUtil actionUtil = new ActionUtil(this, navigationEntity.getBack_action(), llBack, null, null, null);
                        actionUtil.ActionClick();
                        return false;
                    }
                }

            } else return true;

        }
        // Reached for non-back keys, and for back when navigation exists but defines neither a
        // limit nor a back action.
        return super.onKeyDown(keyCode, event);
    }
}
