/*
 * Shows places fetched from a server as name-labelled markers on a map, adds a marker at the
 * globally stored position, and lets the user act on a tapped marker. onCreate reads the title,
 * request path and extra post parameters from the intent. initMap then wires the listeners, starts
 * the request in getMapData and turns on the location layer through setUpMap. When the response
 * arrives, the title bar is rebuilt, entities is filled, drawMyMarker draws one bitmap marker per
 * entity, and the camera jumps to the first one. A marker tap is matched back to entities by
 * position and opens a three-choice dialog, while activate and deactivate start and stop the
 * location client that feeds the location dot.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.NearByMapEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DrawableUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.util.Utils;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description 地图找房
*/

public class NearByMapActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener, AMap.InfoWindowAdapter ,AMapLocationListener,LocationSource{

    /**
     * The map view must receive onCreate, onResume, onPause, onSaveInstanceState and onDestroy
     * from this activity, which the lifecycle overrides below forward.
     */
    @InjectView(R.id.map)
    MapView map;
    private AMap aMap;
    private String TAG = "NearByMapActivity";
    private UiSettings mUiSettings;
    private String finaluri;
    private String title;
    /**
     * Extra request parameters passed in the intent under "postMap"; an entry keyed "http" is also
     * used as the base URL that actionUri is appended to.
     */
    private Map<String, String> mapPost;
    /**
     * Stays null until the first successful response; drawMyMarker and onMarkerClick both walk it
     * in the same order the markers were drawn.
     */
    List<NearByMapEntity> entities;
    private NavigationEntity navigationEntity;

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
    @InjectView(R.id.tv_line)
    TextView tvLine;
    /**
     * Request path appended either to the "http" value from mapPost or to baseUri.
     */
    private String actionUri;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    /**
     * Callback supplied by the map; it is set only between activate and deactivate, and
     * onLocationChanged drops fixes while it is null.
     */
    private OnLocationChangedListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearbymap);
        ButterKnife.inject(this);
        initSharePreference();
        title = getIntent().getStringExtra("title");
        finaluri = getIntent().getStringExtra("uri");
        actionUri = getIntent().getStringExtra("actionUri");
        mapPost = (Map<String, String>) getIntent().getSerializableExtra("postMap");
        // An empty or missing title falls back to the built-in string resource.
        if (!IsNullOrEmpty.isEmpty(title)) {
            initTitleBar(title);
        } else {
            initTitleBar(getString(com.dalmevio.chow.R.string.nearbyhouse));
        }
        // map.onCreate must run before initMap calls map.getMap, so the map object exists.
        map.onCreate(savedInstanceState);
        initMap();
    }

    private void initMap() {
        aMap = map.getMap();
        mUiSettings = aMap.getUiSettings();
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        // The request starts before the location layer is set up; markers are drawn only later,
        // inside the success callback.
        getMapData();
        setUpMap();
    }

    private void getMapData() {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String result) {
                dialog.dismiss();
                if (result != null) {
                    checkVersion(result);
                    try {
                        // If the result is not valid JSON, the exception is logged and
                        // navigationEntity keeps its previous value; the title bar below is still
                        // rebuilt.
                        String strNavigation=new JSONObject(result).optString("Navigation");
                        if(!IsNullOrEmpty.isEmpty(strNavigation)){
                            navigationEntity = JsonPaser.parseNavigation(NearByMapActivity.this, strNavigation);
                        }else{
                            navigationEntity=null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Rebuilds the title bar views from the parsed navigation data, which may be
                    // null when the response has no "Navigation" value.
                    InitNavigation initNavigation=new InitNavigation(NearByMapActivity.this,
                            llBack,
                            tvTitle,
                            tvRight,
                            ivRight,
                            navigationEntity,
                            null,
                            rlTopcontainer,
                            tvLine
                            );
                    initNavigation.initTitleBar();


                    // Coordinates arrive as strings and are parsed with Double.parseDouble, so a
                    // non-numeric latitude or longitude throws inside this callback.
                    entities=JsonPaser.parseMapData(NearByMapActivity.this, result);
                    drawMyMarker();
                    if(entities.size()>0) {
                        // Zoom 14 centred on the first entity replaces the zoom 15 that setUpMap
                        // applied earlier; with no entities the camera stays where it was.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom( new LatLng(Double.parseDouble(entities.get(0).getLatitude()),Double.parseDouble(entities.get(0).getLongitude())), 14));
                    }



                }

            }

            @Override
            public void success(InputStream inputStream, long total) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
                NetTool.showExceptionDialog(NearByMapActivity.this, message);
            }
        };
        // The loading dialog is dismissed by both the success and the failure callback.
        dialog.show();
        Map<String, String> params = new HashMap<>();
        String url = "";
        // Every intent parameter is copied, including the "http" entry itself, which is also taken
        // as the base URL.
        if (mapPost != null) {
            for (String key : mapPost.keySet()) {
                params.put(key, mapPost.get(key));
                if (key.equals("http")) {
                    url = mapPost.get(key);
                }
            }

        }
        // These keys are put after the intent copy, so they override entries of the same name; a
        // mapPost "token" of "x" is replaced by the stored token.
        params.put("token", token);
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("b_w", urlManager.getScreenWidth(NearByMapActivity.this) + "");
        // For example, an "http" value of "A" and an actionUri of "/b" request "A/b"; without an
        // "http" entry, baseUri is used in place of "A".
        if (!IsNullOrEmpty.isEmpty(url)) {
            url = url + actionUri;
        } else {
            url = baseUri + actionUri;
        }
        try {
            factory.start(4098, url, params, successfulCallback, failCallback);
            // This logs the intent's "uri" extra, not the URL actually requested.
            Log.i(TAG, finaluri);
        }catch (Exception e){
            NetTool.showExceptionDialog(NearByMapActivity.this,e.getMessage());
            e.printStackTrace();
        }


    }


    /**
     * 创建Marker
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bitmap) {
        // Returns null when the map is not ready or the position is null; callers here ignore the
        // returned marker.
        if (aMap != null) {
            if (latLng != null) {
                // 创建一个Marker，其中icon属性也可以使用setIcon()方法设置。如果添加Marker时没有使用icon属性或者使用icons(ArrayList<BitmapDescriptor> icons)在地图上标记点的话，将显示为默认的Marker样式。
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1.0f)
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                return marker;
            }
        }
        return null;
    }


    /**
     * 设置用户位置
     */
    private void setUpMap() {
        // Makes this activity the location source; the map calls activate when the location layer
        // is enabled and deactivate when it is turned off.
        aMap.setLocationSource(this);
        //显示层
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);//是否可触发定位并显示定位层
        //缩放层
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    private void drawMyMarker() {
        Bitmap bitmap;
        // A fresh layout is inflated for each entity so every bitmap carries its own name; sharing
        // one view would overwrite the text before each capture.
        for (int i = 0; i < entities.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_mappop, null);
            View nameLayout = view.findViewById(R.id.ll_map_name);
            DrawableUtil.tintDrawable(nameLayout);
            TextView tv_map_name = (TextView) view.findViewById(R.id.tv_map_name);
            tv_map_name.setText(entities.get(i).getName());
            bitmap = convertViewToBitmap(view);
            LatLng latLng = new LatLng(Double.parseDouble(entities.get(i).getLatitude()), Double.parseDouble(entities.get(i).getLongitude()));
            drawMarkerOnMap(latLng, bitmap);
        }

        // The own-position marker uses a static drawable and is drawn only when both Global
        // coordinate strings are non-empty.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
        if (!IsNullOrEmpty.isEmpty(Global.Latitude)&&!IsNullOrEmpty.isEmpty(Global.Longitude)) {
            LatLng latLng = new LatLng(Double.parseDouble(Global.Latitude), Double.parseDouble(Global.Longitude));
            drawMarkerOnMap(latLng, bitmap);
        }

    }
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    @Override
    public void onMapLoaded() {

    }

    /**
     * Matches the tapped marker by comparing its position with each entity's coordinates rounded
     * half-up to six decimals, e.g. 31.23456789 becomes 31.234568. The own-position marker matches
     * nothing unless it shares an entity's spot. Every matching entity opens its own dialog, so
     * two entities at the same spot open two dialogs. Returning false lets the map run its default
     * marker-click handling.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        ActionEntity actionEntity;
        final Double lat =marker.getPosition().latitude;
        final Double lon =marker.getPosition().longitude;
        for (int i = 0; i < entities.size() ; i++) {
            Double mLat =Double.parseDouble(entities.get(i).getLatitude());

            double newLat = new BigDecimal(mLat).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            Double mLon =Double.parseDouble(entities.get(i).getLongitude());
            double newLon = new BigDecimal(mLon).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if ((lat == newLat )&&(lon==newLon)){

                 actionEntity = entities.get(i).getAction();

                    String name = entities.get(i).getName();
                    // Removes the first bracketed part when the name ends with "]", so "Park[A]"
                    // becomes "Park"; only the span from the first "[" to the first "]" is
                    // removed.
                    if(name.endsWith("]")&&name.contains("[")){
                        String substring = name.substring(name.indexOf("["), name.indexOf("]") + 1);
                        name=name.replace(substring,"");
                    }
                    // The tapped marker's own position is passed on as decimal strings.
                    showDialog(NearByMapActivity.this, actionEntity,""+lat,""+lon,name);
            }

        }
        return false;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();

    }
    /**
     * Measuring with UNSPECIFIED lets the view take its natural size, and layout at that size must
     * happen before the drawing cache has anything to capture.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes with a non-zero error code are dropped, so the location dot only moves on
        // successful fixes.
        if (mListener != null&&aMapLocation!=null) {
            if (aMapLocation!=null&&aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                }
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The client is created and started only once; a later activate while it exists only
        // replaces the listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        // The client is stopped before it is destroyed and then cleared, so the next activate
        // builds a new one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * The positive button runs the entity's action through ActionUtil when there is one, and does
     * nothing otherwise. The negative and neutral buttons pass the coordinates and the cleaned
     * name to the two navigation helpers in Utils.
     */
    private void showDialog(Activity activity, final ActionEntity actionEntity, final String lat, final String lon, final String name) {
        final Activity mContext=activity;
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_logo);
        normalDialog.setTitle("请选择");
        normalDialog.setMessage("你想要执行哪项操作？");
        normalDialog.setPositiveButton("查看详情",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(actionEntity!=null){
                            ActionUtil actionUtil=new ActionUtil(mContext,actionEntity,null,null,null,null);
                            actionUtil.ActionClick();
                        }
                    }
                });
        normalDialog.setNegativeButton("高德导航",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.openGaodeDaoHang(mContext,lat,lon,name);
                    }
                });

        normalDialog.setNeutralButton("百度导航",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                Utils.openBaiduDaoHang(mContext,lat,lon,name);
            }
        });
        // 显示
        normalDialog.show();
    }
}
