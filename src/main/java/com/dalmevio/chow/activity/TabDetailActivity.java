/*
 * Builds a tabbed detail screen from one server response and keeps it in step with results
 * returned from other screens. onCreate binds the views, initView reads the intent extras and
 * resets the shared static state, and loadDetailData sends the request. A successful string
 * response is posted to the handler as message 1. The handler parses tabs, navigation, version,
 * bottom bar, bottom list bar and toolbar into the static newTabDetailEntity, then rebuilds each
 * part of the UI. Two broadcast receivers and onActivityResult write user choices into the shared
 * maps map and mMapView, and hand map to initNavigation.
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
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.TabpagerAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.SupperVideoView;
import com.dalmevio.chow.controlview.UpImageView;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.BottomListBarEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.NewTabDetailEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.VersionEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.tabviewpager.TabPageIndicator;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.BottombarView;
import com.dalmevio.chow.view.ItemView;
import com.dalmevio.chow.view.ToolBarView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that a touch on the detail container collapses the side toolbar;
 * see onTouch.
 */
public class TabDetailActivity extends BaseActivity implements View.OnTouchListener {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.iv_menu)
    ImageView ivMenu;
    /**
     * 最外层Layout
     */
    public static RelativeLayout rlTopcontainer;
    /**
     * 最外层Layout
     */
    public static RelativeLayout rlTabdetail;
    /**
     * 底部按钮Layout以及底部列表
     */
    public static LinearLayout llBottombar;
    @InjectView(R.id.ll_bottombar_list)
    LinearLayout llBottombarList;
    @InjectView(R.id.ll_bottombar_bar)
    LinearLayout llBottombarBar;
    @InjectView(R.id.fl_container)
    FrameLayout flContainer;
    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.indicator)
    TabPageIndicator indicator;
    /**
     * The "uri" intent extra; it is only logged after the request starts, because the request path
     * comes from actionUri.
     */
    private String finaluri;
    @InjectView(R.id.ll_textcontainer)
    LinearLayout llTextcontainer;
    @InjectView(R.id.ll_toolbar_container)
    LinearLayout llToolbarContainer;
    @InjectView(R.id.fl_toolbar)
    FrameLayout flToolbar;
    @InjectView(R.id.ll_detail_container)
    LinearLayout llDetailContainer;
    /**
     * Looked up with findViewById in initView rather than injected, and shown or hidden by the
     * handler depending on whether the response has toolbar entries.
     */
    public static LinearLayout llToolbar;
    /**
     * True while flToolbar is shown. closeToolbar and openToolbar check and flip it, so a repeated
     * call does not replay the slide animation.
     */
    private boolean toolFlag = true;
    private String TAG = "TabDetailActivity";
    /**
     * Raw map from a field id to the JSON string the user chose, filled by chooseHouseReceiver and
     * onActivityResult and pushed into initNavigation through updateMap; replaced with a new
     * HashMap in initView.
     */
    public static Map map;
    /**
     * Keyed by field id. Entries are cast to TextView or UpImageView when results arrive, so the
     * object stored under an id must match how that id is later used.
     */
    public static Map<String, MapObject> mMapView;
    /**
     * Created empty in initView and filled by the handler; onKeyDown reads its navigation to
     * decide how the back key behaves.
     */
    public static NewTabDetailEntity newTabDetailEntity;
    /**
     * Assigned only after a response with code 0 is parsed; both result paths call updateMap on
     * it.
     */
    public static InitNavigation initNavigation;
    private NavigationEntity navigationEntity;
    /**
     * Optional "postMap" extra. Every entry is copied into the request parameters, and an "http"
     * entry replaces baseUri as the URL prefix.
     */
    private Map<String, String> mapPost;
    /**
     * The "actionUri" extra, used as the request path on the first load and on every reload.
     */
    private String actionUri;
    /**
     * Created on the main thread in onCreate, so message 1 is handled on the thread that may touch
     * views, even though the network callback delivers it.
     */
    private Handler handler;
    /**
     * Kept in step with tablist: the title at index i belongs to the fragment at index i.
     */
    private ArrayList<String> titleList;
    private ArrayList<TabFragment> tablist;
    /**
     * 底图视频
     */
    public static SupperVideoView supperVideoView;
    /**
     * When non-null, sendPlayTime reports the video position through an ActionUtil click before
     * the screen finishes.
     */
    public static ActionEntity actionVideo;
    /**
     * Position saved from supperVideoView in onPause and passed to seekToPlay in onResume. Because
     * it is static, every instance of this activity shares it.
     */
    public static int mPlayTime = 0;
    /**
     * Request code that onActivityResult matches for image selection; a result code of RESULT_OK
     * then means one image, and ALBUM means a list of images.
     */
    public final int SELECT_IMAGE_RESULT_CODE = 200;
    /**
     * Created with new in initView rather than started through an Intent; this activity only reads
     * its getAllUrlMap, getAllFileMap and mImagePath.
     */
    static public InputActivity inputActivity;
    /**
     * Compared against the result code, not the request code, to detect a multi-image album
     * selection.
     */
    public final int ALBUM = 202;

    /**
     * ButterKnife.inject must run before initView because initView uses injected views, and
     * initView must run before loadDetailData because it sets actionUri and mapPost, which the
     * request reads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_tabdetail);
        ButterKnife.inject(this);
        initTitleBar("");
        titleList = new ArrayList<>();
        tablist = new ArrayList<>();
        initView();
        loadDetailData(actionUri);
        registerChooseHouseBroadcastReceiver();
        // Only what == 1 is handled; it carries the raw response string posted by loadDetailData's
        // success callback.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        String content = (String) msg.obj;
                        try {
                            // Any JSONException below, for example a missing "data" or "tab" key,
                            // goes to the catch at the end, which shows the raw content in a
                            // dialog.
                            JSONObject jsonObject = new JSONObject(content);
                            // Only code 0 rebuilds the screen; any other code leaves the current
                            // views as they are.
                            if (jsonObject.optInt("code") == 0) {
                                JSONArray tablistArray = jsonObject.getJSONObject("data").getJSONArray("tab");
                                List<String> tabTitlelist = new ArrayList<>();
                                List<List<DetailDataEntity>> tabContents = new ArrayList<>();
                                // Each tab object gives one title and one parsed content list.
                                // Both are added in the same iteration, so initTab can index them
                                // together.
                                for (int i = 0; i < tablistArray.length(); i++) {
                                    tabTitlelist.add(tablistArray.getJSONObject(i).getString("title"));
                                    List<DetailDataEntity> tabContent = JsonPaser.parseTabContent(TabDetailActivity.this, tablistArray.getJSONObject(i));
                                    tabContents.add(tabContent);
                                }

                                newTabDetailEntity.setTablist(tabContents);
                                newTabDetailEntity.setTabTitle(tabTitlelist);
                                // An empty or missing "Navigation" sets navigationEntity to null,
                                // so a refresh does not keep the navigation from an earlier load.
                                String strNavigation = jsonObject.optString("Navigation");
                                if (!IsNullOrEmpty.isEmpty(strNavigation)) {
                                    JSONObject navigationObject = new JSONObject(strNavigation);
                                    navigationEntity = JsonPaser.parseNavigation(TabDetailActivity.this,
                                            navigationObject.toString());
                                } else {
                                    navigationEntity = null;
                                }

                                newTabDetailEntity.setNavigation(navigationEntity);
                                // optString returns an empty string for a missing key, so the
                                // version branch runs only when the key is present. getJSONObject
                                // still throws if the value is not an object, which lands in the
                                // catch.
                                if (!IsNullOrEmpty.isEmpty(jsonObject.optString("version"))) {
                                    JSONObject versionObject = jsonObject.getJSONObject("version");
                                    VersionEntity versionEntity = JsonPaser.parseVersion(TabDetailActivity.this,
                                            versionObject.toString());
                                    newTabDetailEntity.setVersion(versionEntity);
                                } else {
                                    newTabDetailEntity.setVersion(null);
                                }

                                // The bottom bar and the toolbar are parsed from the whole content
                                // string rather than from jsonObject.
                                newTabDetailEntity.setBottomBar(JsonPaser.parseBottomBar(TabDetailActivity.this,
                                        content));
                                newTabDetailEntity.setToolBar(JsonPaser.parseToolBar(TabDetailActivity.this, content));
                                //底部列表bar
                                BottomListBarEntity bottomListBarEntity = new BottomListBarEntity();
                                if (jsonObject.optString("BottomListBar") != null) {
                                    // optJSONObject returns null when the key is missing or is not
                                    // an object; in that case bottomListBarEntity stays as a new,
                                    // empty entity.
                                    JSONObject obj_bottomlistbar = jsonObject.optJSONObject("BottomListBar");
                                    if (obj_bottomlistbar != null) {
                                        List<TempleEntity> temples = new ArrayList<>();
                                        List<List<TempleEntity>> lists = JsonPaser.dealTemple(TabDetailActivity.this,
                                                obj_bottomlistbar);
                                        // The "data" value is kept as text here and parsed as a
                                        // JSON array only when the list rows are built further
                                        // down.
                                        String bottom_data = obj_bottomlistbar.optString("data");//每一项的Map
                                        bottomListBarEntity.setData(bottom_data);
                                        bottomListBarEntity.setTemples(lists);
                                    }
                                } else {
                                    bottomListBarEntity = null;
                                }
                                newTabDetailEntity.setBottomListBar(bottomListBarEntity);
                                if (newTabDetailEntity != null) {
                                    // The shared map is passed in so that navigation actions can
                                    // see the field values collected so far.
                                    initNavigation = new InitNavigation(TabDetailActivity.this, llBack, tvTitle,
                                            tvRight, ivRight, newTabDetailEntity.getNavigation(), map,
                                            rlTopcontainer, tvLine);
                                    initNavigation.initTitleBar();
                                    initNavigation.setMulDetail(true);
                                    if (navigationEntity != null) {
                                        String main_color = navigationEntity.getMain_color();
                                        // Color.parseColor takes "#RRGGBB" or "#AARRGGBB". This
                                        // check needs a leading '#' and more than six characters,
                                        // so "#FF8800" (seven characters) is applied and the short
                                        // form "#F80" is skipped.
                                        if (!IsNullOrEmpty.isEmpty(main_color) && main_color.startsWith("#")
                                                && main_color.length() > 6) {
                                            rlTabdetail.setBackgroundColor(Color.parseColor(main_color));//设置最外层背景颜色
                                        }
                                        // limit_back hides the back button here; onKeyDown also
                                        // refuses the hardware back key for the same flag.
                                        if (navigationEntity.isLimit_back()) {
                                            llBack.setVisibility(View.GONE);
                                        }
                                    }

                                    // The tabs are built before the bottom areas, and they use
                                    // navigationEntity as set just above.
                                    initTab(newTabDetailEntity);
                                    // The outer bottom container is shown when there are bottom
                                    // buttons or when the list bar has a click setting; otherwise
                                    // the whole area is hidden.
                                    if ((newTabDetailEntity.getBottomBar() != null
                                            && newTabDetailEntity.getBottomBar().size() > 0)
                                            || (newTabDetailEntity.getBottomListBar() != null && newTabDetailEntity
                                            .getBottomListBar().getClick() != null)) {
                                        llBottombar.setVisibility(View.VISIBLE);
                                        llBottombar.removeAllViews();
                                    } else {
                                        llBottombar.setVisibility(View.GONE);
                                    }

                                    // Bottom buttons are rebuilt from scratch after
                                    // removeAllViews, so a refresh replaces them instead of adding
                                    // duplicates.
                                    if (newTabDetailEntity.getBottomBar() != null
                                            && newTabDetailEntity.getBottomBar().size() > 0) {
                                        llBottombarBar.setVisibility(View.VISIBLE);
                                        llBottombarBar.removeAllViews();
                                        BottombarView bottombarView = new BottombarView(TabDetailActivity.this,
                                                newTabDetailEntity.getBottomBar());
                                        llBottombarBar.addView(bottombarView.initBottomView());
                                    } else {
                                        llBottombarBar.setVisibility(View.GONE);
                                    }

                                    // The rows come only from a "data" string shaped like a JSON
                                    // array. For example, "[{...},{...}]" yields two ItemViews.
                                    // Any other text leaves this container visible but empty.
                                    if (newTabDetailEntity.getBottomListBar() != null) {
                                        llBottombarList.setVisibility(View.VISIBLE);
                                        llBottombarList.removeAllViews();
                                        LinearLayout layout_units = new LinearLayout(TabDetailActivity.this);
                                        layout_units.setOrientation(LinearLayout.VERTICAL);
                                        layout_units.removeAllViews();
                                        String strMap = newTabDetailEntity.getBottomListBar().getData();
                                        List<Map<String, Object>> strMaps = new ArrayList<>();
                                        if (!IsNullOrEmpty.isEmpty(strMap)) {
                                            if (strMap.startsWith("[") && strMap.endsWith("]")) {
                                                try {
                                                    JSONArray jsonArray = new JSONArray(strMap);
                                                    List<List<TempleEntity>> templeEntities = newTabDetailEntity.getBottomListBar().getTemples();
                                                    // Keys are derived from the templates and the click
                                                    // setting, and parseListMap reads those keys out of
                                                    // each array element into one map per row.
                                                    List<String> keys = JsonPaser.getKeys(templeEntities, newTabDetailEntity.getBottomListBar().getClick());
                                                    strMaps = JsonPaser.parseListMap(TabDetailActivity.this, jsonArray, keys);
                                                    if (strMaps != null && strMaps.size() > 0) {
                                                        for (int m = 0; m < strMaps.size(); m++) {
                                                            // Each row is built from its own map, the shared
                                                            // templates and screenWidth, then stacked in the
                                                            // vertical layout_units.
                                                            ItemView itemView = new ItemView(TabDetailActivity.this, strMaps.get(m), templeEntities, screenWidth);
                                                            layout_units.addView(itemView.initItemView(strMaps.get(m), templeEntities));
                                                        }
                                                        llBottombarList.addView(layout_units);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                    } else {
                                        llBottombarList.setVisibility(View.GONE);
                                    }


                                    // The same toolbar data builds two views: the toolbar itself
                                    // in llToolbarContainer and its text labels in
                                    // llTextcontainer.
                                    if (newTabDetailEntity.getToolBar() != null
                                            && newTabDetailEntity.getToolBar().size() > 0) {
                                        llToolbar.setVisibility(View.VISIBLE);
                                        llToolbarContainer.removeAllViews();
                                        ToolBarView toolBarView = new ToolBarView(TabDetailActivity.this,
                                                newTabDetailEntity.getToolBar());
                                        llToolbarContainer.addView(toolBarView.initToolBar());
                                        llTextcontainer.removeAllViews();
                                        ToolBarView textBarView = new ToolBarView(TabDetailActivity.this,
                                                newTabDetailEntity.getToolBar());
                                        llTextcontainer.addView(textBarView.initTextView());
                                        // The menu icon toggles the side toolbar based on
                                        // toolFlag.
                                        ivMenu.setOnClickListener(new View.OnClickListener() {
                                            @Override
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
                            // A parse failure shows the raw response text instead of the message.
                            NetTool.showExceptionDialog(TabDetailActivity.this, content);
                            e.printStackTrace();
                        }
                        break;
                }

            }
        };
    }

    /**
     * Reads the intent extras and resets the shared statics. Each new instance therefore replaces
     * the static views, maps and entity left by an earlier one.
     */
    private void initView() {
        initSharePreference();
        rlTopcontainer = (RelativeLayout) findViewById(R.id.rl_topcontainer);
        llBottombar = (LinearLayout) findViewById(R.id.ll_bottombar);
        llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        rlTabdetail = (RelativeLayout) findViewById(R.id.rl_tabdetail);
        finaluri = getIntent().getStringExtra("uri");
        actionUri = getIntent().getStringExtra("actionUri");
        // Unchecked cast; this is null when the Intent has no "postMap" extra, and loadDetailData
        // skips copying in that case.
        mapPost = (Map<String, String>) getIntent().getSerializableExtra("postMap");
        newTabDetailEntity = new NewTabDetailEntity();
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvTitle.setText("");
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        map = new HashMap();
        mMapView = new HashMap<>();
        inputActivity = new InputActivity();
        // A touch on the detail container collapses the toolbar through onTouch.
        llDetailContainer.setOnTouchListener(this);

    }

    /**
     * Clears both lists first so that a reload replaces the tabs instead of appending to them. It
     * then builds one TabFragment per tab, each with its content under "data" and the current
     * navigation under "navigation".
     */
    private void initTab(NewTabDetailEntity entity) {
        titleList.clear();
        tablist.clear();
        for (int i = 0; i < entity.getTablist().size(); i++) {
            titleList.add(entity.getTabTitle().get(i));
            TabFragment tabFragment = new TabFragment();
            Bundle bundle = new Bundle();
            // The cast relies on the handler building each tab content as an ArrayList, which is
            // Serializable.
            bundle.putSerializable("data", (Serializable) entity.getTablist().get(i));
            bundle.putSerializable("navigation", navigationEntity);
            tabFragment.setArguments(bundle);
            tablist.add(tabFragment);
        }
        // A new adapter is created on each load, so the pager shows only the fragments from the
        // latest response.
        TabpagerAdapter adapter = new TabpagerAdapter(getSupportFragmentManager(), tablist, titleList);
        pager.setAdapter(adapter);
        indicator.setVisibility(View.VISIBLE);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // Resets the pager to the first tab after every load or refresh.
        indicator.setCurrentItem(0);
    }


    /**
     * 初始化底部弹出view
     */
    public void showBottomPopView() {
        // Calls updatePopwindow with llBottombar and the popup data held in Global.popEntity.
        updatePopwindow(llBottombar, Global.popEntity);
    }

    /**
     * 头像上传
     */
    public void uploadAvatar() {
        // Calls UploadCropAvatar with llBottombar and the action held in Global.actionEntity.
        UploadCropAvatar(llBottombar, Global.actionEntity);
    }

    private void closeToolbar() {
        if (toolFlag == true) {
            // Plays slide_right_out and then sets INVISIBLE rather than GONE, so the toolbar keeps
            // its layout space while hidden.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
            flToolbar.startAnimation(animation);
            flToolbar.setVisibility(View.INVISIBLE);
            toolFlag = false;
        }
    }

    private void openToolbar() {
        if (toolFlag == false) {
            // The mirror of closeToolbar: it slides the toolbar back in and sets toolFlag so the
            // next menu tap closes it.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
            flToolbar.startAnimation(animation);
            flToolbar.setVisibility(View.VISIBLE);
            toolFlag = true;
        }
    }

    private void loadDetailData(String uri) {
        // The dialog is dismissed by the success callback, by the fail callback, or by the catch
        // below if start throws.
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    dialog.dismiss();
                    // The handler builds the screen only when DealCode accepts the response, but
                    // checkVersion runs for every non-null response.
                    if (CodeException.DealCode(TabDetailActivity.this, response)) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }
                    checkVersion(response);
                }
            }

            // Left empty because this screen only uses string responses.
            @Override
            public void success(InputStream ism, long contentLength) {
            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
                NetTool.showExceptionDialog(TabDetailActivity.this, message);
            }
        };

        HashMap<String, String> params = new HashMap<>();
        String httpUri = "";
        if (mapPost != null) {
            // mapPost entries are copied before the fixed parameters below, so token, b_v, b_p,
            // udid and b_w override any entries with the same keys.
            for (String key : mapPost.keySet()) {
                params.put(key, mapPost.get(key));
                if (key.equals("http")) {
                    httpUri = mapPost.get(key);
                }
            }
        }
        String url = "";
        UrlManager urlManager = new UrlManager(this);
        params.put("token", urlManager.getOnlyToken());
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("b_w", UrlManager.getScreenWidth(this) + "");
        // The prefix is httpUri only when both it and the path are non-empty. For example, an
        // "http" entry of "X/" with uri "detail" gives "X/detail"; without that entry the URL is
        // baseUri + "detail". The "http" entry is also sent as a parameter.
        if (!IsNullOrEmpty.isEmpty(httpUri) && !IsNullOrEmpty.isEmpty(uri)) {
            url = httpUri + uri;
        } else {
            url = baseUri + uri;
        }
        try {
            // Exceptions thrown while starting the request are caught below and shown the same way
            // as a failed response.
            factory.start(4098, url, params, successfulCallback, failCallback);
            Log.i(TAG, finaluri);
        } catch (Exception e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so refreshAction is heard only while this screen
        // is in the foreground.
        registerBroadcastReceiver();
        // Reloads only when Back_Top is false, Back_refresh is true and Back_Index is 0. The flag
        // is then cleared so the reload happens once.
        if (!Global.Back_Top) {
            if (Global.Back_refresh) {
                if (Global.Back_Index == 0) {
                    loadDetailData(actionUri);
                    Global.Back_refresh = false;
                }
            }
            // Resumes the background video from the position that onPause saved.
            if (supperVideoView != null) {
                supperVideoView.seekToPlay(mPlayTime);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (supperVideoView != null) {
            supperVideoView.onPause();
            // The position is saved after pausing, so onResume seeks back to where playback
            // stopped.
            mPlayTime = supperVideoView.getCurrentTime();
        }
        if (myReceiver != null)
            unregisterReceiver(myReceiver);
    }

    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with the same actionUri and clears Back_refresh, so the next onResume does
            // not load a second time.
            if (intent.getAction().equals("refreshAction")) {
                loadDetailData(actionUri);
                Global.Back_refresh = false;
            }
        }
    };

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshAction");
        registerReceiver(myReceiver, myIntentFilter);
    }

    /**
     * 底图视频
     */
    public void sendPlayTime() {
        // Reports "end" as getCurrentTime() divided by 1000 using integer division, so 93500
        // becomes "93". finish runs whether or not actionVideo is set.
        if (actionVideo != null) {
            Map params = new HashMap();
            params.put("end", (supperVideoView.getCurrentTime() / 1000) + "");
            ActionUtil actionUtil = new ActionUtil(this, actionVideo, null, params, map, null);
            actionUtil.ActionClick();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // chooseHouseReceiver is registered once in onCreate and removed only here, so it also
        // works while the screen is paused, unlike myReceiver.
        if (chooseHouseReceiver != null)
            unregisterReceiver(chooseHouseReceiver);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key in three ways. With limit_back it returns false without calling
        // super, so the screen stays. With a back_action it runs that action and returns false.
        // Otherwise sendPlayTime finishes the screen and the event still reaches super. Other
        // keys, and the case where newTabDetailEntity is null, go straight to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (newTabDetailEntity != null) {
                    NavigationEntity navigation = newTabDetailEntity.getNavigation();
                    if (navigation != null && navigation.isLimit_back()) {
                        return false;
                    } else {
                        if (navigation != null && navigation.getBack_action() != null) {
                            ActionUtil actionUtil = new ActionUtil(TabDetailActivity.this,
                                    navigation.getBack_action(), llBack, null, map, null);
                            actionUtil.ActionClick();
                            return false;
                        } else {
                            /**
                             * 底图视频
                             */
                            sendPlayTime();
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch still reaches the container's children after the toolbar
        // collapses.
        closeToolbar();
        return false;
    }

    BroadcastReceiver chooseHouseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The label is updated only when value is non-empty and a view exists for id. The json
            // is stored in map and passed to initNavigation in every case.
            if (intent.getAction().equals("choosehouse")) {
                String value = intent.getStringExtra("value");
                String json = intent.getStringExtra("json");
                String id = intent.getStringExtra("id");

                if (mMapView != null && !IsNullOrEmpty.isEmpty(value) && mMapView.get(id) != null) {
                    ((TextView) mMapView.get(id)).setText(value);
                    ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
                }
                map.put(id, json);
                initNavigation.updateMap(map);
            }
        }
    };

    /**
     * Called once from onCreate; the matching unregister is in onDestroy.
     */
    public void registerChooseHouseBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("choosehouse");
        registerReceiver(chooseHouseReceiver, myIntentFilter);
    }

    public Map<String, String> getAllUrlMap() {
        // Passes the call to the inputActivity helper created in initView.
        return inputActivity.getAllUrlMap();
    }

    public Map<String, File[]> getAllFileMap() {
        // Same as getAllUrlMap: it reads the file map from the inputActivity helper.
        return inputActivity.getAllFileMap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Single image: use the path resolved from the returned Uri when there is one; otherwise
        // use inputActivity.mImagePath. Either way the path is wrapped in a one-item list.
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
            String imagePath = "";
            if (data != null && data.getData() != null) {
                imagePath = ImageUtils.getFilePathByFileUri(this, data.getData());
            } else {
                imagePath = inputActivity.mImagePath;
            }
            InputImageEntity imageEntity = new InputImageEntity();
            // Every image entry built here uses type 1.
            imageEntity.setType(1);
            imageEntity.setValue(imagePath);
            List<InputImageEntity> images = new ArrayList<>();
            images.add(imageEntity);
            // Global.UpImageId chooses which upload view in mMapView receives the images; nothing
            // is updated when it is empty.
            if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
                ((UpImageView) mMapView.get(Global.UpImageId)).updateView(images);
            }
        } else if (data != null) {
            // Album result: each path in "selectedimages" becomes one entry, and an empty or
            // missing list changes nothing.
            if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
                List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
                if (selectedimages != null && selectedimages.size() > 0) {
                    List<InputImageEntity> images = new ArrayList<>();
                    for (int i = 0; i < selectedimages.size(); i++) {
                        InputImageEntity imageEntity = new InputImageEntity();
                        imageEntity.setType(1);
                        imageEntity.setValue(selectedimages.get(i));
                        images.add(imageEntity);
                    }
                    if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
                        ((UpImageView) mMapView.get(Global.UpImageId)).updateView(images);
                    }
                }
            } else {
                // Any other result with data is treated as a field choice, keyed by its "id"
                // extra.
                String value = data.getStringExtra("value");
                String id = data.getStringExtra("id");
                String json = data.getStringExtra("json");
                String name = data.getStringExtra("name");
                String placeHolder = data.getStringExtra("placeHolder");
                if (!IsNullOrEmpty.isEmpty(id) && mMapView != null) {
                    // Shows value in main_color when present. Otherwise it shows name in
                    // font_text, and if name is empty it shows placeHolder in font_text2.
                    if (!IsNullOrEmpty.isEmpty(value)) {
                        ((TextView) mMapView.get(id)).setText(value);
                        ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
                    } else {
                        if (!IsNullOrEmpty.isEmpty(name)) {//选项
                            ((TextView) mMapView.get(id)).setText(name);
                            ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text));
                        } else {
                            ((TextView) mMapView.get(id)).setText(placeHolder);
                            ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text2));
                        }
                    }

                    // The json is stored under the field id even when only the label text changed,
                    // and the updated map is pushed to initNavigation.
                    map.put(id, json);
                    initNavigation.updateMap(map);
                }
            }

        }
    }
}
