/*
 * Shows houses as labeled markers on a 2D AMap map, with the markers reloaded from a server
 * whenever the user pans or zooms and a filter bar built from server data. onCreate reads a "url"
 * extra, and getMapConstruction fetches a layout that describes the title bar, the search bar
 * widgets, the data endpoint and a start position. getMapData then posts the visible bounds, the
 * zoom and every filter value held in the shared field map to finalUrl, and addAllMarker redraws
 * the markers from the reply. Filter widgets, onActivityResult and the camera listener all write
 * into map, and datahashMap links each marker position back to its entity so a click can zoom in
 * or run that entity's action.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.KeyWordSearchView;
import com.dalmevio.chow.controlview.MoreView;
import com.dalmevio.chow.definewidget.DefineBoundView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.definewidget.DefineCommunitySelectView;
import com.dalmevio.chow.definewidget.DefineDepartmentSelectView;
import com.dalmevio.chow.definewidget.DefineKeyWordSelect;
import com.dalmevio.chow.definewidget.DefineMultiSelect;
import com.dalmevio.chow.definewidget.DefineRegionSelectView;
import com.dalmevio.chow.definewidget.DefineSinglePicker;
import com.dalmevio.chow.definewidget.DefineSingleSelect;
import com.dalmevio.chow.definewidget.DefineUserSelectView;
import com.dalmevio.chow.entity.MapConDataEntity;
import com.dalmevio.chow.entity.MapConstructionEntity;
import com.dalmevio.chow.entity.MapHouseEntity;
import com.dalmevio.chow.entity.SelectHouseEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses deprecation warnings for calls such as Display.getWidth and Resources.getColor.
 */
@SuppressWarnings("deprecation")
public class MapHouseActivity extends BaseActivity implements AMapLocationListener, LocationSource {
	/**
	 * Construction endpoint read from the "url" intent extra.
	 */
	private String url;
	AMap aMap;
	/**
	 * Set by activate and cleared by deactivate.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Keyed by LatLng.toString() of each marker position, so two entities at the same coordinates
	 * leave only the later one reachable from a click.
	 */
	HashMap<String, SelectHouseEntity> datahashMap;
	private InitNavigation initNavigation;
	private MapConstructionEntity constructionEntity;
	/**
	 * Built as baseUri plus the data uri from the construction reply, and used as the target of
	 * every getMapData request.
	 */
	private String finalUrl;// 最终Url
	@InjectView(R.id.tv_line)
	TextView tvLine;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.iv_right)
	ImageView ivRight;
	@InjectView(R.id.ll_right)
	LinearLayout llRight;
	@InjectView(R.id.map)
	MapView mapView;
	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	/**
	 * Raw shared parameter store; it holds bounds keys such as min_latitude, "zoom", and filter
	 * values keyed by widget id, and getMapData copies all of it into each request as strings.
	 */
	private Map map = new HashMap<>();
	List<WidgetEntity> searchbarentities;
	/**
	 * Widget id to search bar view, used by onActivityResult to update the label of the widget
	 * that started a picker.
	 */
	private Map<String, MapObject> mMapView;
	@InjectView(R.id.ll_searchbar)
	LinearLayout ll_searchbar;
	/**
	 * Screen width in pixels, split evenly among search bar cells.
	 */
	private int width = 0;
	/**
	 * Zoom after the last handled camera move, or the start zoom; a marker click without a server
	 * zoom drills in to this plus one.
	 */
	private double CurrentZoom;
	/**
	 * Both arrays are indexed by search bar position, and only cells of type "More" or
	 * "KeywordSearch" get an entry.
	 */
	private MoreView[] moreViews;
	private KeyWordSearchView[] keyWordSearchViews;
	/**
	 * Ensures the server start position and zoom are applied once.
	 */
	private boolean isFirst = true;
	/**
	 * When true, the next camera-finish event loads nothing; it starts true, so the camera move
	 * made by the first construction reply does not trigger an extra fetch.
	 */
	private boolean click = true;
	private List<SelectHouseEntity> houseEntities;
	/**
	 * Zoom taken from the first entity of the latest data reply, or 0 when the reply is empty.
	 */
	private double zooms;
	private UrlManager urlManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maphouse);
		// Views must be injected before mapView is used below, and aMap must exist before the
		// listeners are attached.
		ButterKnife.inject(this);
		initSharePreference();
		initTitleBar("");
		// MapView needs the activity lifecycle passed on to it; onResume, onPause and onDestroy do
		// the same.
		mapView.onCreate(savedInstanceState);
		initMap();
		// 获取屏幕宽度
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		datahashMap = new HashMap<>();
		urlManager=new UrlManager(this);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// Without a url nothing is fetched, so finalUrl stays unset and no house markers appear.
		if (!IsNullOrEmpty.isEmpty(url)) {
			getMapConstruction(url);
		}
		//点击事件
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Uses the same position string that getSingleMarker stored, so only house markers
				// are found; the own-location marker returns null here.
				SelectHouseEntity selectHouseEntity = datahashMap.get(marker.getPosition().toString());
				click = true;
				// 当前位置的marker没有对应的数据
				if (selectHouseEntity == null) {
					// Returning false leaves the click to the map's default handling.
					return false;
				}
				// An entity with an action opens it through ActionUtil, with the shared parameters
				// passed along; otherwise the map zooms into the entity.
				if (selectHouseEntity.getAction()!=null) {
					ActionUtil actionUtil=new ActionUtil(MapHouseActivity.this,selectHouseEntity.getAction(),null,null,map,null);
					actionUtil.ActionClick();
				}else{
					double zoom;//显示级别
					// Example: zooms 15 gives zoom 15; zooms 0 with CurrentZoom 12 gives zoom 13.
					if(zooms>0.0){
						zoom=zooms;
					}else{
						zoom=CurrentZoom+1;
					}

					moveToCenterPosition(selectHouseEntity.getLatitude(), selectHouseEntity.getLongitude(),zoom);
				}
				return true;
			}
		});
		//实现拖动加载数据
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				// After a marker click, click is true, so this finish is skipped and click is
				// reset; the next user pan then loads data.
				if (!click) {
					// Bounds and zoom go into map before the fetch so the request describes the
					// view that just settled.
					getMinMaxLatLngParam();
					map.put("zoom", "" + cameraPosition.zoom);
					CurrentZoom = cameraPosition.zoom;
					getMapData();
				}
				click = false;
			}
		});
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// setUpMap needs the AMap instance from the view.
		aMap = mapView.getMap();
		setUpMap();
	}

	/**
	 * 在地图上添加marker
	 */
	private Marker drawMarkerOnMap(LatLng location, Bitmap markerIcon) {
		if (aMap == null)
			return null;
		if (location == null)
			return null;
		// Anchor (0.5, 1) puts the icon's bottom centre on the point, like a pin.
		Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(location).icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
		return marker;
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Registering this as the LocationSource makes the map call activate and deactivate.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	/**
	 * 获取地图初始化构成
	 */
	private void getMapConstruction(String url) {
		// The dialog is shown before the request starts and is dismissed in every callback,
		// success or failure.
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {
			@Override
			public void success(String response) {
				dialog.dismiss();
				if (!IsNullOrEmpty.isEmpty(response)) {
					checkVersion(response);
					// Only replies that pass CodeException.DealCode and carry code 0 are parsed.
					if (CodeException.DealCode(MapHouseActivity.this, response)) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.optInt("code");
							if (code == 0) {
								constructionEntity = JsonPaser.parseMapConstruction(MapHouseActivity.this, response);
								// InitNavigation gets the map instance that exists now;
								// initSearchBar replaces map afterwards, and onActivityResult
								// passes the newer one on through updateMap.
								initNavigation = new InitNavigation(MapHouseActivity.this, llBack, tvTitle, tvRight, ivRight, constructionEntity.getNavigation(), map, rlTopcontainer, tvLine);
								initNavigation.initTitleBar();
								initNavigation.setMulDetail(false);
								// 初始化searchBar
								searchbarentities = constructionEntity.getSearchBar();
								// 先清除SearchBar
								ll_searchbar.removeAllViews();
								// 根据实体类生成SearchBar
								try {
									// With no widgets the bar is hidden, and map keeps its earlier
									// instance and contents.
									if (searchbarentities != null && searchbarentities.size() > 0) {
										initSearchBar();
									} else {
										ll_searchbar.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								MapConDataEntity data = constructionEntity.getData();
								// House data is loaded only when both the data uri and baseUri are
								// present.
								if (!IsNullOrEmpty.isEmpty(data.getUri()) && !IsNullOrEmpty.isEmpty(baseUri)) {
									finalUrl = baseUri + data.getUri();
									//获取经纬度默认值
									double Latitude = 0d;
									double Longitude = 0d;
									if (data.getMap() != null) {
										Latitude = data.getMap().getLatitude();
										Longitude = data.getMap().getLongitude();
									}
									// The start position and zoom are applied only on the first
									// construction response with map settings, so later ones keep
									// the user's view.
									if (isFirst && data.getMap() != null) {
										// 设置初始级别
										CurrentZoom = data.getMap().getZoom();
										// moveToCenterPosition runs before getMapData, so the
										// bounds sent come from the start position.
										moveToCenterPosition(Latitude, Longitude, data.getMap().getZoom());
										isFirst = false;
									}
									// Runs on every successful construction reply, even when the
									// camera was not moved.
									getMapData();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void success(InputStream is, long contentLength) {
				// The stream variant only closes the dialog.
				dialog.dismiss();
			}
		};

		FailCallback failCallback = new FailCallback() {
			@Override
			public void fail(String error) {
				dialog.dismiss();
				NetTool.showExceptionDialog(MapHouseActivity.this, error);
			}
		};
		dialog.show();
		factory.start(4097, url, null, successfulCallback, failCallback);
	}

	/**
	 * 获取地图数据
	 */
	private void getMapData() {
		// Uses request code 4098, while the construction request uses 4097.
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {
			@Override
			public void success(String response) throws JSONException {
				dialog.dismiss();
				if (!IsNullOrEmpty.isEmpty(response)) {
					houseEntities = new ArrayList<>();
					// The parsed list replaces houseEntities as a whole.
					MapHouseEntity mapHouseEntity = JsonPaser.parseMapHouse(MapHouseActivity.this, response);
					houseEntities = mapHouseEntity.getData();
					if(houseEntities!=null && houseEntities.size()>0){
						// Only the first entity's zoom is kept, and it decides the drill-in level
						// for every marker click.
						zooms =houseEntities.get(0).getZoom();
					}else {
						zooms=0;
					}
					// addAllMarker accepts a null list and then draws only the own-location
					// marker.
					addAllMarker(houseEntities);
				}
			}

			@Override
			public void success(InputStream is, long contentLength) {
				dialog.dismiss();
			}
		};

		FailCallback failCallback = new FailCallback() {
			@Override
			public void fail(String error) {
				dialog.dismiss();
				NetTool.showExceptionDialog(MapHouseActivity.this, error);
			}
		};
		dialog.show();
		// Called before token is read below.
		initSharePreference();
		//获取经纬度范围
		getMinMaxLatLngParam();
		HashMap<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("b_v", urlManager.getVersion());
		params.put("b_p", "android");
		params.put("udid", urlManager.getUdId());
		params.put("b_w", UrlManager.getScreenWidth(this) + "");
		// Entries from map are added after the fixed parameters, so a key in map such as "token"
		// would replace the fixed value.
		if (map != null && map.size() > 0) {
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				params.put(entry.getKey(), entry.getValue());
			}
		}
		factory.start(4098, finalUrl, params, successfulCallback, failCallback);
	}

	/**
	 * 设置所有marker
	 */
	private void addAllMarker(List<SelectHouseEntity> selectHouseEntities) {
		// clear removes every marker, including the own-location one, so that one is drawn again
		// below.
		aMap.clear();
		int size = selectHouseEntities == null ? 0 : selectHouseEntities.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				// getSingleMarker also records each entity in datahashMap for click lookup.
				aMap.addMarker(getSingleMarker(selectHouseEntities.get(i)));
			}
		}
		Bitmap markerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
		// Global.Latitude and Global.Longitude are strings and are parsed here; the own marker is
		// drawn only when both are non-empty.
		if (!IsNullOrEmpty.isEmpty(Global.Latitude) && !IsNullOrEmpty.isEmpty(Global.Longitude)) {
			LatLng ownLatLng = new LatLng(Double.parseDouble(Global.Latitude), Double.parseDouble(Global.Longitude));
			drawMarkerOnMap(ownLatLng, markerIcon);
		}

	}

	/**
	 * 设置单个marker
	 */
	private MarkerOptions getSingleMarker(final SelectHouseEntity houseEntity) {
		double longitude = houseEntity.getLongitude();
		double latitude = houseEntity.getLatitude();
		if (IsNullOrEmpty.isEmpty(latitude + "")) {
			latitude = 0;
		}
		if (IsNullOrEmpty.isEmpty(longitude + "")) {
			longitude = 0;
		}
		LatLng latLng = new LatLng(latitude, longitude);
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latLng);
		// The label view from getMapTag is rendered to a bitmap and used as the marker icon.
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(getMapTag(houseEntity))));
		datahashMap.put(latLng.toString(), houseEntity);
		return markerOption;
	}


	/**
	 * Measuring with UNSPECIFIED lets the view take its content size, and layout at the origin
	 * gives it bounds so the drawing cache can render it into a bitmap.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * 移动到中央位置
	 */
	private void moveToCenterPosition(double Latitude, double Longitude, double Zoom) {
		LatLng latLng = new LatLng(Latitude, Longitude);
		// Centre first, then zoom, as two separate camera moves without animation.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		aMap.moveCamera(CameraUpdateFactory.zoomTo((float) Zoom));
	}

	/**
	 * Converts a screen pixel into a coordinate through the map's current projection.
	 */
	private LatLng getLatLngByPoint(Point point) {
		LatLng latLng = aMap.getProjection().fromScreenLocation(point);
		return latLng;

	}

	/**
	 * Entities with an action get a white-on-colour text pill such as "A(5套)" for name A and count
	 * 5, with 20 px padding; the others use the inflated circle layout with name and count on
	 * separate lines.
	 */
	private View getMapTag(SelectHouseEntity houseEntity) {
		View view;
		if (houseEntity.getAction()!=null) {
			TextView tvNormal = new TextView(this);
			view = tvNormal;
			tvNormal.setText(houseEntity.getName()+"("+houseEntity.getCount()+"套)");
			tvNormal.setBackgroundResource(R.drawable.bg_border_fullmaincolor);
			tvNormal.setTextColor(Color.WHITE);
			int padding = 20;
			tvNormal.setPadding(padding, padding, padding, padding);
			tvNormal.setGravity(Gravity.CENTER);
		} else {
			view = LayoutInflater.from(this).inflate(R.layout.layout_mapcircleview, null);
			TextView tvCommunity = (TextView) view.findViewById(R.id.tv_community);
			TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
			tvCommunity.setText(houseEntity.getName());
			tvNumber.setText(houseEntity.getCount() + "套");

		}
		return view;
	}

	/**
	 * The top-left screen corner gives the largest latitude and smallest longitude. The
	 * bottom-right corner, taken from the full display size, gives the smallest latitude and
	 * largest longitude. The results are written into map.
	 */
	private void getMinMaxLatLngParam() {
		LatLng topLeftLatLng = getLatLngByPoint(new Point(0, 0));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		LatLng bottomRightLatLng = getLatLngByPoint(new Point(dm.widthPixels, dm.heightPixels));
		// Example: top-left (31.3, 121.3) and bottom-right (31.1, 121.6) give min_latitude "31.1",
		// min_longitude "121.3", max_latitude "31.3", max_longitude "121.6".
		map.put("min_latitude", bottomRightLatLng.latitude + "");
		map.put("min_longitude", topLeftLatLng.longitude + "");
		map.put("max_latitude", topLeftLatLng.latitude + "");
		map.put("max_longitude", bottomRightLatLng.longitude + "");
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (null != mlocationClient) {
			// The location client exists only after activate, hence the null check.
			mlocationClient.onDestroy();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Reloads on return only when the global Back_refresh flag is set and Back_Index is 0.
		if (Global.Back_refresh && Global.Back_Index == 0) {
			getMapData();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 初始化UI SearchBar（根据接口实体生成）
	 */
	private void initSearchBar() throws JSONException {
		// Passed to MoreView as its text colour resource.
		int textColor = R.color.font_text;
		// The parameter map and the id-to-widget map are created anew here for each search bar; the
		// parameter map also exists without one, for the map's bounds.
		map = new HashMap<>();
		mMapView = new HashMap<>();
		// Arrays are sized to the widget count and indexed by position, matching the position
		// extra read in onActivityResult.
		moreViews = new MoreView[searchbarentities.size()];
		keyWordSearchViews = new KeyWordSearchView[searchbarentities.size()];
		if (searchbarentities != null && searchbarentities.size() > 0) {
			ll_searchbar.setVisibility(View.VISIBLE);
			// Example: width 1080 with 4 widgets gives each cell 270 px.
			int mWidth = width / searchbarentities.size();
			for (int i = 0; i < searchbarentities.size(); i++) {
				final LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER);
				linearLayout.setMinimumWidth(width / searchbarentities.size());
				linearLayout.removeAllViews();
				WidgetEntity widgetEntity = searchbarentities.get(i);
				// Widget types are matched by exact string; an unknown type adds an empty cell.
				if (widgetEntity.getWidget().equals("CommunitySelect")) {
					// Every widget receives the shared map, so its choices become request
					// parameters.
					DefineCommunitySelectView defineCommonSelect = new DefineCommunitySelectView(this, widgetEntity, mWidth, false, "", "", map, initNavigation, 0, true);
					linearLayout.addView(defineCommonSelect);
					mMapView.put(widgetEntity.getId(), defineCommonSelect);
				} else if (searchbarentities.get(i).getWidget().equals("DepartmentSelect")) {
					DefineDepartmentSelectView defineDepartmentSelectView = new DefineDepartmentSelectView(this, widgetEntity, mWidth, false, "", "", map, initNavigation, 0, true);
					linearLayout.addView(defineDepartmentSelectView);
					mMapView.put(widgetEntity.getId(), defineDepartmentSelectView);
				} else if (searchbarentities.get(i).getWidget().equals("UserSelect")) {//用户筛选
					DefineUserSelectView defineUserSelectView = new DefineUserSelectView(this, widgetEntity, mWidth, false, "", "", map, initNavigation, 0, true);
					linearLayout.addView(defineUserSelectView);
					mMapView.put(widgetEntity.getId(), defineUserSelectView);
				} else if (searchbarentities.get(i).getWidget().equals("KeywordSelect")) {//关键字输入建议
					DefineKeyWordSelect keyWordSelect = new DefineKeyWordSelect(this, widgetEntity, mWidth, false, "", "", map, initNavigation, 0, true);
					linearLayout.addView(keyWordSelect);
					mMapView.put(widgetEntity.getId(), keyWordSelect);
				} else if (searchbarentities.get(i).getWidget().equals("SingleSelect")) {//选择单个
					DefineSingleSelect defineSingleSelect = new DefineSingleSelect(this, widgetEntity, mWidth, false, "", "", map, initNavigation, 0, true);
					linearLayout.addView(defineSingleSelect);
					mMapView.put(widgetEntity.getId(), defineSingleSelect);
				} else if (searchbarentities.get(i).getWidget().equals("MultiSelect")) {//选择多个
					DefineMultiSelect defineMultiSelect = new DefineMultiSelect(this, widgetEntity, mWidth, false, "", "", map, initNavigation, 0, true);
					linearLayout.addView(defineMultiSelect);
					mMapView.put(widgetEntity.getId(), defineMultiSelect);
				} else if (searchbarentities.get(i).getWidget().equals("RegionSelect")) {//选择区域
					DefineRegionSelectView defineRegionSelectView = new DefineRegionSelectView(this, widgetEntity, mWidth, false, "", "", map, initNavigation, 0, true);
					linearLayout.addView(defineRegionSelectView);
					mMapView.put(widgetEntity.getId(), defineRegionSelectView);
				} else if (searchbarentities.get(i).getWidget().equals("Bound")) {
					DefineBoundView defineBoundView = new DefineBoundView(this, widgetEntity, mWidth, false, "", "", map, initNavigation, 0, true);
					linearLayout.addView(defineBoundView);
					mMapView.put(widgetEntity.getId(), defineBoundView);
				} else if (searchbarentities.get(i).getWidget().equals("Calendar")) {
					// Calendar and SinglePicker reload the map data straight from their callbacks
					// rather than through onActivityResult.
					DefineCalendarView defineCalendarView = new DefineCalendarView(this, widgetEntity, mWidth, false, map, new SelectCallBack() {
						@Override
						public void onSelectedRefresh() {
							getMapData();
						}
					}, initNavigation, "", "", 0, true);
					defineCalendarView.setGravity(Gravity.CENTER);
					linearLayout.addView(defineCalendarView);
					mMapView.put(widgetEntity.getId(), defineCalendarView);
				} else if (searchbarentities.get(i).getWidget().equals("SinglePicker")) {
					DefineSinglePicker defineSinglePicker = new DefineSinglePicker(this, widgetEntity, mWidth, map, new SelectCallBack() {
						@Override
						public void onSelectedRefresh() {
							getMapData();
						}
					}, false, initNavigation, "", "", 0, true);
					// The picker is not put in mMapView, so onActivityResult cannot update its
					// label.
					linearLayout.addView(defineSinglePicker);
				} else if (searchbarentities.get(i).getWidget().equals("More")) {//对条件多选
					// MoreView receives the whole widget list plus its own index.
					moreViews[i] = new MoreView(this, 0, i, searchbarentities, map, "", false, textColor);
					linearLayout.addView(moreViews[i]);
				} else if (searchbarentities.get(i).getWidget().equals("KeywordSearch")) {//关键字搜索
					keyWordSearchViews[i] = new KeyWordSearchView(this, i, searchbarentities, map, initNavigation);
					View view = keyWordSearchViews[i].initKeyWordSearchView();
					linearLayout.addView(view);
				}
				ll_searchbar.addView(linearLayout);
				// Adds a 1 px wide, 20 dp tall divider between cells, so n widgets get n-1
				// dividers.
				if (i < searchbarentities.size() - 1) {
					TextView tv = new TextView(this);
					tv.setWidth(1);
					tv.setBackgroundResource(R.color.lineColor);
					tv.setHeight(DisplayUtil.dip2px(this, 20));
					tv.setBackgroundResource(R.color.gray);
					ll_searchbar.addView(tv);
				}
			}
		} else {
			ll_searchbar.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored.
		if (data != null) {
			boolean isSearch = data.getBooleanExtra("isSearch", false);
			String value = data.getStringExtra("value");
			String id = data.getStringExtra("id");
			String json=data.getStringExtra("json");
			String name = data.getStringExtra("name");
			String placeHolder = data.getStringExtra("placeHolder");
			// Keyword search results carry isSearch and the search bar position; other pickers are
			// matched by widget id.
			if (isSearch) {
				int position = 0;
				String positionStr = data.getStringExtra("position");
				if (!IsNullOrEmpty.isEmpty(positionStr)) {
					// The position arrives as a string and defaults to 0 when missing.
					position = Integer.parseInt(positionStr);
				}
				if (requestCode == Global.INTENT_SEND && resultCode == Global.FUZZY_QUERY_RESULT) {
					if (isSearch && !IsNullOrEmpty.isEmpty(value)) {
						// A value equal to ":" clears the keyword view's text instead of showing
						// it.
						if (!value.equals(":")) {
							keyWordSearchViews[position].refreshView(value);
						} else {
							keyWordSearchViews[position].refreshView("");
						}
					}
					//动态入参
					map.put(id, json);
					initNavigation.updateMap(map);
					getMapData();
				}
			} else {
				if (!IsNullOrEmpty.isEmpty(id) && mMapView != null) {
					// Label choice: value in the main colour, else name in the normal text colour,
					// else the placeholder in the secondary colour.
					if (!IsNullOrEmpty.isEmpty(value)) {
						((TextView) mMapView.get(id)).setText(value);
						((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
					} else if (!IsNullOrEmpty.isEmpty(name)) {
						((TextView) mMapView.get(id)).setText(name);
						((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text));
					} else {
						((TextView) mMapView.get(id)).setText(placeHolder);
						((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text2));
					}
					//动态入参
					map.put(id, json);
					// Same update as the keyword path: store, sync the navigation, reload.
					initNavigation.updateMap(map);
					getMapData();
				}
			}
		}
	}

	//定位回调
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
		// Builds and starts a high-accuracy client only once; later calls reuse it.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		// Stops and destroys the client, then drops it so the next activate builds a new one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
}
