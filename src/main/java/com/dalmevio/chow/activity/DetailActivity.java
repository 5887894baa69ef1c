/*
 * Shows a detail screen described by the server. Each load builds request parameters from intent
 * extras and URI overrides, posts them through the OkHttp-backed network factory, and hands a
 * successful body to the main-thread handler as message 1. The handler parses the JSON into a
 * DetailEntity and rebuilds the navigation bar, main content, top detail bar, top bar, bottom bar,
 * bottom list and slide-out toolbar from it. Reloads come from the URI callback registered with
 * ActionUtil, the refreshAction broadcast, and onResume when the global refresh flags ask for one.
 * Values chosen on other screens come back through the choosehouse broadcast or onActivityResult,
 * which update views registered by id in mMapView and store the returned JSON in map.
 */
package com.dalmevio.chow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.URICallBack;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.SupperVideoView;
import com.dalmevio.chow.controlview.UpImageView;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.DetailEntity;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.BottombarView;
import com.dalmevio.chow.view.DetailView;
import com.dalmevio.chow.view.ItemView;
import com.dalmevio.chow.view.Single_NetImageView;
import com.dalmevio.chow.view.ToolBarView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the touch listener of the content container, the right title text and the bottom
 * bar, so a touch on any of them hides the toolbar.
 */
public class DetailActivity extends BaseActivity implements View.OnTouchListener {
	private String TAG = "DetailActivity";

	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.scrcoll_detail)
	ScrollView scrcollDetail;

	/**
	 * True while the slide-out toolbar is shown; closeToolbar and openToolbar test and flip it, so
	 * each animation runs only on a real change of state.
	 */
	private boolean toolFlag = true;

	@InjectView(R.id.ll_right)
	LinearLayout llRight;
	@InjectView(R.id.rl_detail)
	RelativeLayout rlDetail;

	@InjectView(R.id.topDetailBar)
	LinearLayout topDetailBar;
	@InjectView(R.id.iv_menu)
	ImageView ivMenu;
	@InjectView(R.id.ll_bottombar_bar)
	LinearLayout llBottombarBar;
	@InjectView(R.id.ll_bottombar_list)
	LinearLayout llBottombarList;
	@InjectView(R.id.ll_toolbar_container)
	LinearLayout llToolbarContainer;
	@InjectView(R.id.tv_line)
	TextView tvLine;

	/**
	 * Static, so all instances share it; when false, onKeyDown treats Back as a request to shrink
	 * the video rather than leave.
	 */
	public static boolean isPortrait = true;
	@InjectView(R.id.iv_right)
	ImageView ivRight;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.ll_textcontainer)
	LinearLayout llTextcontainer;
	@InjectView(R.id.fl_container)
	FrameLayout flContainer;

	@InjectView(R.id.fl_toolbar)
	FrameLayout flToolbar;

	@InjectView(R.id.ll_detail_container)
	LinearLayout llDetailContainer;

	private RelativeLayout rlTopcontainer;

	private LinearLayout llBottombar, llToolbar, llTopbar;

	private Handler handler;
	DetailEntity entity;

	/**
	 * Keyed by view id, holds the JSON returned for each selection; passed to InitNavigation,
	 * DetailView and ActionUtil so their actions see the chosen values.
	 */
	public Map map;
	List<DetailDataEntity> dataEntities;
	/**
	 * Read from the postMap extra; every entry is copied into the request parameters, and an
	 * "http" entry also replaces baseUri as the URL prefix.
	 */
	private Map<String, String> mapPost;
	private InitNavigation initNavigation;
	/**
	 * Maps view ids to the views built from the response; the receivers and onActivityResult cast
	 * entries to TextView, UpImageView or Single_NetImageView depending on the returned request.
	 */
	private Map<String, MapObject> mMapView;
	private InputActivity inputActivity;
	/**
	 * Path appended to the URL prefix on every load; set from the actionUri extra and replaceable
	 * through callBack.
	 */
	private String actionUri;
	/**
	 * JSON object text whose keys become request parameters; set from the uri_param extra and
	 * replaceable through callBack.
	 */
	private String uri_param;
	private boolean isPage;
	public final int SELECT_IMAGE_RESULT_CODE = 200;
	public final int ALBUM = 202;
	public static SupperVideoView supperVideoView;
	public static ActionEntity actionVideo;
	/**
	 * Video position saved in onPause and sought to in onResume; sendPlayTime divides the live
	 * position by 1000 before sending.
	 */
	private int mPlayTime = 0;

	/**
	 * Registered with ActionUtil in initView and onResume and cleared in onStop, so an action can
	 * swap the path or parameters and reload this screen in place; an empty argument keeps the
	 * current value, so two empty arguments just reload.
	 */
	URICallBack callBack = new URICallBack() {

		public void call(String uri, String uri_params) {
			if (!TextUtils.isEmpty(uri)) {
				actionUri = uri;
			}
			if (!TextUtils.isEmpty(uri_params)) {
				uri_param = uri_params;
			}
			loadDetailData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_detail);
		ButterKnife.inject(this);
		initTitleBar("");
		initView();
		loadDetailData();
		registerChooseHouseBroadcastReceiver();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 1 is the only one posted, by loadDetailData's success callback, carrying
				// the raw response body.
				switch (msg.what) {
					case 1:
						dialog.dismiss();
						String content = (String) msg.obj;
						try {
							JSONObject jsonObject = new JSONObject(content);
							int code = jsonObject.optInt("code");
							// Any other code builds nothing and leaves the current screen as it
							// is.
							if (code == 0) //返回正确
							{
								entity = JsonPaser.parseDetail(DetailActivity.this, content);
								if (entity != null) //数据
								{
									dataEntities = entity.getData();
									initNavigation = new InitNavigation(DetailActivity.this, llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map, rlTopcontainer, tvLine);
									initNavigation.setIsPage(isPage);
									initNavigation.initTitleBar(); //加载导航栏
									initNavigation.setMulDetail(false);
									if (entity.getNavigation() != null) //加载背景色
									{
										String main_color = entity.getNavigation().getMain_color();
										// Requires a leading # and at least seven characters, so
										// "#FF0000" is applied and "#F00" is skipped.
										if (!IsNullOrEmpty.isEmpty(main_color) && main_color.startsWith("#") && main_color.length() > 6) {
											rlDetail.setBackgroundColor(Color.parseColor(main_color));
										}
										// The same flag makes onKeyDown swallow the Back key.
										if (entity.getNavigation().isLimit_back()) {
											llBack.setVisibility(View.GONE);
										}
									}

									// Cleared first because every reload runs this block again and
									// would otherwise stack duplicate views.
									llDetailContainer.removeAllViews();
									DetailView detailView = new DetailView(DetailActivity.this, dataEntities, savedInstanceState, llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map, rlTopcontainer, tvLine, false, false, llBottombar, llToolbar, rlDetail, llDetailContainer, initNavigation, mMapView,
											inputActivity, screenWidth);
									detailView.initDetailView(llDetailContainer); //加载detaiview

									// The top detail bar uses the short constructor, without
									// navigation, containers or the view registry.
									DetailView topdetailView = new DetailView(DetailActivity.this, entity.getTopDetailbar(), screenWidth, map);
									topdetailView.initDetailView(topDetailBar); //加载detaiview
									if (entity.getTopBar() != null) //topbar
									{
										llTopbar.setVisibility(View.VISIBLE);
										llTopbar.removeAllViews();
										DetailView detailView_top = new DetailView(DetailActivity.this, entity.getTopBar(), savedInstanceState, llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map, rlTopcontainer, tvLine, false, false, llBottombar, llToolbar, rlDetail, llDetailContainer, initNavigation, mMapView,
												inputActivity, screenWidth);
										detailView_top.initDetailView(llTopbar); //加载detaiview
									} else {
										llTopbar.setVisibility(View.GONE);
									}
									// A null or empty bottom bar list hides the bar instead of
									// leaving stale buttons.
									if (entity.getBottomBar() != null && entity.getBottomBar().size() > 0) {
										llBottombarBar.setVisibility(View.VISIBLE);
										llBottombarBar.removeAllViews();
										BottombarView bottombarView = new BottombarView(DetailActivity.this, entity.getBottomBar());
										llBottombarBar.addView(bottombarView.initBottomView());
									} else {
										llBottombarBar.setVisibility(View.GONE);
									}

									if (entity.getBottomListBar() != null) //bottomlistBar
									{
										llBottombarList.setVisibility(View.VISIBLE);
										llBottombarList.removeAllViews();
										LinearLayout layout_units = new LinearLayout(DetailActivity.this);
										layout_units.setOrientation(LinearLayout.VERTICAL);
										layout_units.removeAllViews();
										String strMap = entity.getBottomListBar().getData();
										List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();

										// Parsed only when the data text looks like a JSON array;
										// bad JSON is logged and the list area stays visible but
										// empty.
										if (!IsNullOrEmpty.isEmpty(strMap) && strMap.startsWith("[") && strMap.endsWith("]")) {
											try {

												JSONArray jsonArray = new JSONArray(strMap);
												//进行解析
												List<List<TempleEntity>> templeEntities = entity.getBottomListBar().getTemples();
												// The keys taken from the templates and click
												// settings choose which fields parseListMap keeps
												// for each row, and one ItemView is built per row.
												List<String> keys = JsonPaser.getKeys(templeEntities, entity.getBottomListBar().getClick());

												List<Map<String, Object>> strMaps = JsonPaser.parseListMap(DetailActivity.this, jsonArray, keys);
												if (strMaps != null && strMaps.size() > 0) {
													for (int m = 0; m < strMaps.size(); m++) {
														ItemView itemView = new ItemView(DetailActivity.this, strMaps.get(m), templeEntities, screenWidth);
														layout_units.addView(itemView.initItemView(strMaps.get(m), templeEntities));
													}
													llBottombarList.addView(layout_units);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									} else {
										llBottombarList.setVisibility(View.GONE);
									}
									// The same toolbar entries are rendered twice, once as icons
									// in the sliding panel and once as a text column.
									if (entity.getToolBar() != null && entity.getToolBar().size() > 0) {
										llToolbar.setVisibility(View.VISIBLE);
										llToolbarContainer.removeAllViews();
										ToolBarView toolBarView = new ToolBarView(DetailActivity.this, entity.getToolBar());
										llToolbarContainer.addView(toolBarView.initToolBar());

										llTextcontainer.removeAllViews();
										ToolBarView textBarView = new ToolBarView(DetailActivity.this, entity.getToolBar());
										llTextcontainer.addView(textBarView.initTextView());

										// Toggles the panel by toolFlag, so repeated taps
										// alternate between hiding and showing it.
										ivMenu.setOnClickListener(new View.OnClickListener() {

											public void onClick(View v) {
												if (toolFlag) {
													closeToolbar();
												} else {
													openToolbar();
												}
											}
										});

									} else {
										llToolbar.setVisibility(View.GONE);

									}

								}
							}

						} catch (JSONException e) {
							NetTool.showExceptionDialog(DetailActivity.this, content);
							e.printStackTrace();
						}
						break;
				}

			}

		};

	}

	/**
	 * Must run after ButterKnife.inject, because it reads and configures injected views, and
	 * before loadDetailData, which reads the extras stored here.
	 */
	private void initView() {
		initSharePreference();
		rlTopcontainer = (RelativeLayout) findViewById(R.id.rl_topcontainer);
		llBottombar = (LinearLayout) findViewById(R.id.ll_bottombar);
		llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
		llTopbar = (LinearLayout) findViewById(R.id.ll_topbar);
		llDetailContainer.setOnTouchListener(this);
		tvRight.setOnTouchListener(this);
		llBottombar.setOnTouchListener(this);
		uri_param = getIntent().getStringExtra("uri_param");
		actionUri = getIntent().getStringExtra("actionUri");
		isPage = getIntent().getBooleanExtra("isPage", false);
		// Embedded pages hide the whole top container.
		if (isPage) {
			rlTopcontainer.setVisibility(View.GONE);
		}
		mapPost = (Map) getIntent().getSerializableExtra("postMap");
		map = new HashMap<String, String>();
		tvRight.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvTitle.setText("");
		llBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		mMapView = new HashMap<String, MapObject>();
		// Used only as a holder: its url map, file map and mImagePath are read by the getters and
		// onActivityResult.
		inputActivity = new InputActivity();
		ActionUtil.setURICallBack(callBack);

	}

	@Override
	protected void onResume() {
		super.onResume();
		ActionUtil.setURICallBack(callBack);
		registerBroadcastReceiver();
		// When Back_Top is set, neither the reload nor the video resume happens; the reload runs
		// only if Back_refresh is set and Back_Index is 0, and the flag is cleared so it happens
		// once.
		if (!Global.Back_Top) {
			if (Global.Back_refresh && Global.Back_Index == 0) {
				loadDetailData();
				Global.Back_refresh = false;
			}
			if (supperVideoView != null) {
				supperVideoView.seekToPlay(mPlayTime);
			}
		}
	}

	@Override
	protected void onPause() {
		// Stores the video position before leaving and unregisters myReceiver, which onResume
		// registers again, so refresh broadcasts are heard only while resumed.
		super.onPause();

		if (supperVideoView != null) {
			supperVideoView.onPause();
			mPlayTime = supperVideoView.getCurrentTime();
		}
		if (myReceiver != null) {
			// 取消注册广播
			unregisterReceiver(myReceiver);
		}
	}

	/**
	 * Uses the popup entity held in Global, anchored on the bottom bar.
	 */
	public void showBottomPopView() {
		updatePopwindow(llBottombar, Global.popEntity);
	}

	/**
	 * Uses the action held in Global.actionEntity, anchored on the bottom bar.
	 */
	public void uploadAvatar() {

		UploadCropAvatar(llBottombar, Global.actionEntity);
	}

	/**
	 * 关闭菜单
	 */
	private void closeToolbar() {
		if (toolFlag) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
			flToolbar.startAnimation(animation);
			flToolbar.setVisibility(View.INVISIBLE);
			toolFlag = false;
		}
	}

	/**
	 * 开启菜单
	 */
	private void openToolbar() {
		if (!toolFlag) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
			flToolbar.startAnimation(animation);
			flToolbar.setVisibility(View.VISIBLE);
			toolFlag = true;
		}
	}

	/**
	 * Parameters are layered so later sources win on equal keys: postMap first, then uri_param,
	 * then the fixed token, b_v, b_p, udid and b_w values; for example a "token" in uri_param is
	 * replaced by the stored token. With an "http" entry H and actionUri "/detail" the URL is H +
	 * "/detail", and H is also sent as a parameter.
	 */
	private void loadDetailData() {
		// Resets DetailView's shared view registry before the rebuild fills it again.
		DetailView.clearMapView();
		dialog.show();
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {
			@Override
			public void success(String str) {
				dialog.dismiss();
				if (str != null) {
					// DealCode decides whether the body reaches the handler; checkVersion runs on
					// any non-null body either way.
					if (CodeException.DealCode(DetailActivity.this, str)) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = str;
						// Posted through the handler so the views are built on the main thread
						// where the handler was created.
						handler.sendMessage(msg);
					}
					checkVersion(str);

				}

			}

			@Override
			public void success(InputStream ism, long contentLength) {

			}
		};
		FailCallback failCallback = new FailCallback() {

			public void fail(String error) {
				dialog.dismiss();
				NetTool.showExceptionDialog(DetailActivity.this, error);
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		String httpUri = "";
		if (mapPost != null) {
			for (String key : mapPost.keySet()) {
				params.put(key, mapPost.get(key));

				if (key.equals("http")) {
					httpUri = mapPost.get(key);
				}
			}
		}
		// "{}" and empty text are skipped; getString turns non-string values into text, so
		// {"id":5} sends "5"; malformed JSON is logged and adds no keys.
		if (!IsNullOrEmpty.isEmpty(uri_param) && !"{}".equals(uri_param)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(uri_param);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = jsonObject.getString(key);
					params.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		UrlManager urlManager = new UrlManager(DetailActivity.this);

		params.put("token", urlManager.getOnlyToken());
		params.put("b_v", urlManager.getVersion());
		params.put("b_p", "android");
		params.put("udid", urlManager.getUdId());
		params.put("b_w", UrlManager.getScreenWidth(DetailActivity.this) + "");
		String url = "";
		if (!IsNullOrEmpty.isEmpty(httpUri)) {
			url = httpUri + actionUri;
		} else {
			url = baseUri + actionUri;
		}

		try {
			// The request code is passed as given; a failure to start the request is shown in the
			// exception dialog.
			factory.start(4098, url, params, successfulCallback, failCallback);
		} catch (Exception e1) {
			NetTool.showExceptionDialog(DetailActivity.this, e1.getMessage());
			e1.printStackTrace();
		}
	}

	// 广播接收器
	BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears Back_refresh after reloading, so the next onResume does not load the same
			// data a second time.
			if (intent.getAction().equals("refreshAction"))
			{
				loadDetailData();
				Global.Back_refresh = false;

			}
		}
	};

	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refreshAction");
		// 注册广播
		registerReceiver(myReceiver, myIntentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onResume, so only the visible screen receives URI
		// callbacks.
		ActionUtil.clearURICallBack();
	}

	/**
	 * 发送视频播放时间
	 */
	public void sendPlayTime() {
		// The position is reported in whole seconds, for example 95400 becomes "95"; the activity
		// finishes whether or not anything was sent.
		if (actionVideo != null) {
			Map params = new HashMap();
			params.put("end", supperVideoView.getCurrentTime() / 1000 + "");
			ActionUtil actionUtil = new ActionUtil(DetailActivity.this, actionVideo, null, params, map, null);
			actionUtil.ActionClick();

		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerChooseHouseBroadcastReceiver in onCreate, so selection results are
		// received for the whole life of the activity.
		if (chooseHouseReceiver != null) {
			// 取消注册广播
			unregisterReceiver(chooseHouseReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checks run in order: no navigation gives default handling; limit_back or a back action
		// returns false without calling super, so the default Back handling is skipped; a
		// landscape video is shrunk; otherwise the play time is sent, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (entity == null || entity.getNavigation() == null) {
				return super.onKeyDown(keyCode, event);
			}
			if (entity.getNavigation().isLimit_back()) {
				return false;
			} else if (entity.getNavigation().getBack_action() != null) {
				ActionUtil actionUtil = new ActionUtil(DetailActivity.this, entity.getNavigation().getBack_action(), llBack, null, map, null);
				actionUtil.ActionClick();
				return false;
			}

			else {
				// 判断当前页面是否处于全屏状态
				if (!isPortrait) {
					supperVideoView.toSmall();
					return true;
				}
				sendPlayTime();

			}
		}

		return super.onKeyDown(keyCode, event);
	}

	BroadcastReceiver chooseHouseReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("choosehouse")) //列表选择值
			{
				String value = intent.getStringExtra("value");
				String json = intent.getStringExtra("json");
				String id = intent.getStringExtra("id");

				// The label changes only for a registered view and a non-empty value, but the JSON
				// is always stored and the updated map pushed to the navigation bar.
				if (mMapView != null && !IsNullOrEmpty.isEmpty(value) && mMapView.get(id) != null) {
					((TextView) mMapView.get(id)).setText(value);
					((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
				}
				map.put(id, json);
				initNavigation.updateMap(map);
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		closeToolbar();
		return false;
	}

	public void registerChooseHouseBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("choosehouse");
		// 注册广播
		registerReceiver(chooseHouseReceiver, myIntentFilter);
	}

	public Map<String, String> getAllUrlMap() {
		return inputActivity.getAllUrlMap();
	}

	public Map<String, File[]> getAllFileMap() {
		return inputActivity.getAllFileMap();
	}

	public ScrollView getScrollView() {
		return scrcollDetail;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Single image result: the path comes from the returned URI when present, otherwise from
		// inputActivity.mImagePath; it is handed to the UpImageView registered under
		// Global.UpImageId.
		if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
			// 选取图片后回调
			String imagePath;
			if (data != null && data.getData() != null) {
				imagePath = ImageUtils.getFilePathByFileUri(DetailActivity.this, data.getData());
			} else {
				imagePath = inputActivity.mImagePath;
			}
			InputImageEntity imageEntity = new InputImageEntity();
			imageEntity.setType(1);
			imageEntity.setValue(imagePath);
			List<InputImageEntity> images = new ArrayList<InputImageEntity>();
			images.add(imageEntity);

			if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
				UpImageView view = (UpImageView) mMapView.get(Global.UpImageId);
				view.updateView(images);
			}

		} else if (data != null) {
			// A multi-image pick comes back with ALBUM as the result code and a list of paths,
			// each wrapped as a type 1 image entity.
			if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
				// 选取图片后回调
				List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
				if (selectedimages != null && selectedimages.size() > 0) {

					List<InputImageEntity> images = new ArrayList<InputImageEntity>();

					for (int i = 0; i < selectedimages.size(); i++) {
						InputImageEntity imageEntity = new InputImageEntity();
						imageEntity.setType(1);
						imageEntity.setValue(selectedimages.get(i));
						images.add(imageEntity);
					}
					if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
						UpImageView view = (UpImageView) mMapView.get(Global.UpImageId);
						view.updateView(images);
					}
				}

			} else if (requestCode == Single_NetImageView.REQUEST && resultCode == ImageSelectActivity.PICKED)//单个图片
			{
				String value = data.getStringExtra("value");
				String id = data.getStringExtra("id");
				String json = data.getStringExtra("json");
				Single_NetImageView view = (Single_NetImageView) mMapView.get(id);
				view.setSingleView(value);
				map.put(id, json);
			} else {
				String value = data.getStringExtra("value");
				String id = data.getStringExtra("id");

				String json = data.getStringExtra("json");
				String name = data.getStringExtra("name");
				String placeHolder = data.getStringExtra("placeHolder");

				if (!IsNullOrEmpty.isEmpty(id) && mMapView != null) {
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

					map.put(id, json);
					initNavigation.updateMap(map);

				}

			}

		}
	}
}
