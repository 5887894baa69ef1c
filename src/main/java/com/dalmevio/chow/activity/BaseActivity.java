/*
 * Gives the app's screens a shared base. On creation it loads the saved token and base URI, locks
 * portrait orientation and sets up the image loader. It also builds a bottom popup and creates the
 * URL manager, loading dialog and network checker that the other methods use. checkVersion
 * compares the server's version strings for three cached data sets (community, config, department)
 * with those in the "version" preferences and fetches the stale ones in that order; each fetch
 * passes its parsed entity to a main-thread Handler, which serializes it into preferences and
 * records the new version. The avatar flow runs from UploadCropAvatar through the photo popup,
 * camera or album, optional cropping and uploadAvatarFile, with onActivityResult routing each step
 * by request and result codes. The class also handles QR scan results, back-stack unwinding in
 * onResume, IM logout and location control.
 */
package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.BaseConfigEntity;
import com.dalmevio.chow.entity.BaseConfigListEntity;
import com.dalmevio.chow.entity.DepartmentUserEntity;
import com.dalmevio.chow.entity.DistrictEntity;
import com.dalmevio.chow.entity.PopEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.im.EallEMHelper;
import com.dalmevio.chow.im.ui.EMBaseActivity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.ui.dialog.LoadingDialog;
import com.dalmevio.chow.update.UpdateManager;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.AuthImageDownloader;
import com.dalmevio.chow.util.CameraUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.LocationManager;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.util.NetWorkUtil;
import com.dalmevio.chow.util.StorageUtils;
import com.dalmevio.chow.util.ToastUtils;
import com.dalmevio.chow.view.DetailView;
import com.dalmevio.chow.view.TakePhotoPopWin;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.hyphenate.EMCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so each screen extends it and gets this setup by calling super.onCreate; fields
 * without a modifier are package-private and visible to other classes in this package.
 */
public  abstract class BaseActivity extends EMBaseActivity{
    private String TAG="BaseActivity";
    /**
     * Handle on the "token" preferences file; initSharePreference and clearToken both reopen the
     * same file and assign it here.
     */
    SharedPreferences sharedPreferences;
    /**
     * Filled only by the community fetch's success callback and read by the Handler for message
     * 301, so this field is the hand-off between the network callback and the persisting step. It
     * stays null until a fetch in this instance succeeds.
     */
    DistrictEntity entity_community;
    /**
     * Same hand-off as entity_community, filled by the department callback and persisted on
     * message 311.
     */
    DepartmentUserEntity entity_department;
    /**
     * Raw list returned by JsonPaser.getBaseConfig; it is wrapped into listEntity, and that
     * wrapper is what gets serialized on message 321.
     */
    List<BaseConfigEntity> entity_base;
    BaseConfigListEntity listEntity;
    public UrlManager urlManager;
    /**
     * Fetch callbacks and checkNetWork post to this handler, so it must exist before they run;
     * onCreate creates it last, after the other helpers.
     */
    private Handler handler;
    LoadingDialog dialog;
    private NetWorkUtil netWorkUtil;
    /**
     * Built during field initialization with this activity as context, so it exists before
     * onCreate; the location start, stop and coordinate methods all delegate to it.
     */
    private LocationManager locationManager = new LocationManager(this);
    /**
     * Read once from preferences in onCreate and sent with each avatar upload; clearToken blanks
     * the stored value but leaves this field unchanged.
     */
    String token;
    /**
     * Prefix joined with an action's relative URI to form uploadAvatarUrl; it is an empty string
     * when nothing was saved.
     */
    String baseUri;
    /**
     * A single full-screen popup per activity: initPopWindow creates it once and updatePopwindow
     * refills it.
     */
    public PopupWindow popupWindow;
    /**
     * Containers inside the popup. Top, data and bottom each receive at most one DetailView, and
     * layout_pop is the visible panel whose top edge decides which taps count as outside.
     */
    public LinearLayout layout_pop_container, layout_pop_top, layout_pop_data, layout_pop_bottom;
    public LinearLayout layout_pop;
    public ImageView image_delete;
    /**
     * Display width in pixels, captured in onCreate; it is passed to every DetailView and sent as
     * b_w with uploads.
     */
    public int screenWidth;
    /**
     * Subclasses set this to true to stay open when Global.Back_Top asks onResume to unwind the
     * stack.
     */
    public boolean isTop = false;
    private LinearLayout ll_back;
    private TextView tv_right, tv_title;
    private ImageView ivRight;
    protected Map map;
    /**
     * Order matters here. initSharePreference runs first so token and baseUri are set before any
     * request. Global.popEntity and Global.actionEntity are reset so a new screen starts without
     * the popup or action left by a previous one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSharePreference();
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initImageLoader(this);
        Global.popEntity = null;
        Global.actionEntity = null;
        // Built here so popupWindow and its containers are ready before any subclass calls
        // updatePopwindow.
        initPopWindow();
        urlManager = new UrlManager(this);
        dialog = new LoadingDialog(this);
        netWorkUtil = new NetWorkUtil(this);
        // Created on the UI thread, so network callbacks post their results here and all
        // preference writes happen on that thread. Code 0 shows the network toast. Codes 301, 311
        // and 321 persist the fetched community, department or config entity and store the version
        // carried in msg.obj. Codes 302, 312 and 322 blank that stored version so the next
        // checkVersion fetches again.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message opens the "version" preferences, including code 0, which writes
                // nothing to them.
                SharedPreferences versionSp = getSharedPreferences(
                        "version", MODE_PRIVATE);
                SharedPreferences.Editor versionEditor = versionSp.edit();
                String version;
                SharedPreferences sp;
                SharedPreferences.Editor edit;
                SharedPreferences sp_department;
                SharedPreferences.Editor edit_d;
                SharedPreferences sp_config;
                SharedPreferences.Editor edit_config;
                String jsonobject;
                switch (msg.what){
                    case 0:
                        // Code 0 is sent by checkNetWork when there is no connection.
                        Toast.makeText(BaseActivity.this,"\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38",Toast.LENGTH_SHORT).show();
                        break;
                    case 301: // 小区数据获取成功
                        // The stored string comes from serialize, so it can only be read back by
                        // URL-decoding, ISO-8859-1 byte mapping and an ObjectInputStream, in that
                        // order.
                        sp = getSharedPreferences(
                                "district", MODE_PRIVATE);
                        edit = sp.edit();
                        try {
                            edit.putString("district",serialize(entity_community));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        edit.commit();
                        // msg.obj holds the server version the fetch was made for; storing it lets
                        // the next checkVersion skip this set while the server still reports the
                        // same value.
                        version = (String) msg.obj;
                        versionEditor.putString("community",version);
                        versionEditor.commit();
                        break;
                    case 302: // 小区数据为空
                        // Blanked rather than removed: checkVersion treats empty and missing the
                        // same way through IsNullOrEmpty, so the next check fetches again.
                        versionEditor.putString("community","");
                        versionEditor.commit();
                        break;
                    case 311: // 部门数据获取成功
                        sp_department = getSharedPreferences(
                                "userinfo", MODE_PRIVATE);
                        edit_d = sp_department.edit();
                        try {
                            jsonobject = serialize_department(entity_department);
                            edit_d.putString("departmentuser",jsonobject);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                                edit_d.commit();
                        version = (String) msg.obj;
                        versionEditor.putString("department",version);
                        versionEditor.commit();
                        break;
                    case 312: // 部门数据为空
                        versionEditor.putString("department","");
                        versionEditor.commit();
                        break;
                    case 321: // 字典表获取成功
                        sp_config = getSharedPreferences(
                                "baseconfig", MODE_PRIVATE);
                        edit_config = sp_config.edit();
                        try {
                            jsonobject = serialize_config(listEntity);
                            edit_config.putString("baseconfig",jsonobject);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                                edit_config.commit();
                        version = (String) msg.obj;
                        versionEditor.putString("config",version);
                        versionEditor.commit();
                        break;
                    case 322: // 字典表为空
                        versionEditor.putString("config","");
                        versionEditor.commit();
                        break;
                }

            }
        };
    }
    /**
     * Loads token and baseUri from the "token" preferences, each defaulting to an empty string
     * when missing. Within this class it runs only from onCreate, so later changes to the file are
     * not seen until the activity is recreated.
     */
    public void initSharePreference(){
        sharedPreferences = getSharedPreferences(
                "token", MODE_PRIVATE);
        baseUri=sharedPreferences.getString("baseuri", "");
        token=sharedPreferences.getString("token","");
    }
    /**
     * Blanks rather than removes the keys, so readers get an empty string, the same default
     * initSharePreference uses.
     */
    public void clearToken(){
        // Reopens the same "token" file and blanks the token and both IM keys; the in-memory token
        // field keeps its old value.
        sharedPreferences = getSharedPreferences(
                "token", MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("token", "");
        editor.putString("imKey","");
        editor.putString("imUser","");
        editor.commit();
    }
    /**
     * Sign-out order: IM logout first, then the saved token is blanked, location updates and
     * LocationService are stopped, and the login screen is started. This activity itself is not
     * finished here.
     */
    public void QuitApp() {
        loginoutMeIm();
        clearToken();
        stopLocation();
        Intent intent = new Intent(this, LocationService.class);
        stopService(intent);
        Intent intents = new Intent(this, WaspLoginActivity.class);
        startActivity(intents);
    }
    public void loginoutMeIm(){
        // All three callbacks are empty, so sign-out continues without waiting for or reacting to
        // the IM logout result.
        EallEMHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
    /**
     * 根据标题初始化titlebar
     * @param title
     */
    public void initTitleBar(String title){
        // The layout set by the subclass must contain ll_back, tv_title, tv_right and iv_right;
        // call this after setContentView. A missing id gives null and a NullPointerException on
        // the calls below.
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        // The right-side text and icon start hidden; subclasses show them themselves.
        tv_right.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);

        tv_title.setText(title);
        // Tapping the back area only finishes this activity.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.finish();
            }
        });
    }
    private void initPopWindow() {
        // Inflated with a null parent, so the window size comes from the PopupWindow constructor:
        // full width and full height.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layout_pop_container = (LinearLayout) contentView.findViewById(R.id.ll_pop_container);
        layout_pop_top = (LinearLayout) contentView.findViewById(R.id.ll_pop_top);
        layout_pop_data = (LinearLayout) contentView.findViewById(R.id.ll_pop_data);
        layout_pop_bottom = (LinearLayout) contentView.findViewById(R.id.ll_pop_bottom);
        layout_pop = (LinearLayout) contentView.findViewById(R.id.ll_pop);
        image_delete = (ImageView) contentView.findViewById(R.id.iv_pop_delete);
        image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Being focusable, having a background drawable and accepting outside touches let the
        // popup take the back key and touches beyond its bounds; the empty BitmapDrawable gives it
        // a background that draws nothing visible.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.setOutsideTouchable(true);
        // The window fills the screen, so a tap on the area above the panel still lands in the
        // content view. This listener dismisses the popup when the finger lifts above layout_pop's
        // top edge. Example: with the panel top at 900 px, a release at y 400 dismisses and a
        // release at y 1000 does not.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = layout_pop.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                // Returns true for every event, so the content view consumes all touches it
                // receives.
                return true;
            }
        });
    }

    /**
     * Shows or refreshes the popup from a PopEntity. It may resize the panel, then clears the
     * three sections and builds a DetailView into each one whose part is non-null. Both branches
     * rebuild the same way; a hidden popup is first shown at the bottom of the window that holds
     * view. Nothing happens when popupWindow is null.
     */
    public void updatePopwindow(View view, PopEntity popEntity) {
        if (null != popupWindow) {
            // Height is in dp, and 0 or less keeps the panel's current layout params. Example: 300
            // dp on a screen with density 3.0 becomes 900 px via dip2px.
            int height = popEntity.getHeight();
            if (height > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.height = DisplayUtil.dip2px(this, height);
                layout_pop.setLayoutParams(layoutParams);
            }
            // One map is shared by all three DetailViews of this refresh; a new map per call keeps
            // entries from an earlier popup out.
            Map mMap=new HashMap();
            if (popupWindow.isShowing()) {
                layout_pop_top.removeAllViews();
                layout_pop_data.removeAllViews();
                layout_pop_bottom.removeAllViews();
                DetailView topdetail = null;
                if (popEntity.getTopDetail() != null) {
                    topdetail = new DetailView(this, popEntity.getTopDetail(), screenWidth,mMap);
                    topdetail.initDetailView(layout_pop_top);
                }
                DetailView datadetail = null;
                if (popEntity.getData() != null) {
                    datadetail = new DetailView(this, popEntity.getData(), screenWidth,mMap);
                    datadetail.initDetailView(layout_pop_data);
                }
                DetailView bottomdetail = null;
                if (popEntity.getBottomDetail() != null) {
                    bottomdetail = new DetailView(this, popEntity.getBottomDetail(), screenWidth,mMap);
                    bottomdetail.initDetailView(layout_pop_bottom);
                }
            } else {
                // Shown before the sections are filled, so the content is added to a window that
                // is already visible.
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                layout_pop_top.removeAllViews();
                layout_pop_data.removeAllViews();
                layout_pop_bottom.removeAllViews();
                DetailView topdetail = null;
                if (popEntity.getTopDetail() != null) {
                    topdetail = new DetailView(this, popEntity.getTopDetail(), screenWidth,mMap);
                    topdetail.initDetailView(layout_pop_top);
                }
                DetailView datadetail = null;
                if (popEntity.getData() != null) {
                    datadetail = new DetailView(this, popEntity.getData(), screenWidth,mMap);
                    datadetail.initDetailView(layout_pop_data);
                }
                DetailView bottomdetail = null;
                if (popEntity.getBottomDetail() != null) {
                    bottomdetail = new DetailView(this, popEntity.getBottomDetail(), screenWidth,mMap);
                    bottomdetail.initDetailView(layout_pop_bottom);
                }
            }
        }
    }

    //开启定位
    public void startLocation() {
        // Both location toggles delegate to the locationManager created with this activity;
        // QuitApp calls stopLocation during sign-out.
        locationManager.startLocation();
    }

    //关闭定位
    public void stopLocation() {
        locationManager.stopLocation();
    }

    /**
     * Coordinates come from locationManager, whereas QrCode sends Global.Latitude and
     * Global.Longitude instead.
     */
    public String getLatitude() {
        return locationManager.getLatitude();
    }

    public String getLongitude() {
        return locationManager.getLongitude();
    }

    /**
     * Call this before a request. When offline it shows the toast through handler message 0,
     * closes the loading dialog if open and throws so the caller stops. It needs onCreate to have
     * run, because handler and netWorkUtil are set there.
     */
    public void checkNetWork() throws DalmevioNetworkDisableException {
        if (!netWorkUtil.isNetConnected()) {
            handler.sendEmptyMessage(0);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            throw new DalmevioNetworkDisableException();
        }
    }

    /**
     * Unwinds the stack through shared flags. While Global.Back_Top is set, each resumed screen
     * that is not isTop finishes at once. Otherwise Global.Back_Index is decremented, and the
     * screen finishes if the count is still above zero. Example: with Back_Index at 2, the first
     * screen resumed drops it to 1 and finishes, and the next drops it to 0 and stays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Global.Back_Top && !isTop) {
            finish();
        }else{
            // Runs on every resume that does not finish through Back_Top, so with no unwind
            // pending the counter keeps falling below zero, and a value at or below zero never
            // triggers finish.
            Global.Back_Index -- ;
            if (Global.Back_Index > 0) {
               finish();
            }
        }
        // Analytics session tracking is paired, onResume here and onPause below; it runs even
        // right after finish was called.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * These getters return what this instance fetched during its own checkVersion chain. Each is
     * null until a fetch succeeds here, because nothing in this class reads the saved preferences
     * back into these fields.
     */
    public DistrictEntity getBaseCommunity(){
        return entity_community;
    }
    public DepartmentUserEntity getBaseDepartment(){
        return entity_department;
    }
    public BaseConfigListEntity getBaseConfig(){
        return listEntity;
    }
    /**
     * Expects response JSON holding a "version" object with community, config and department
     * strings; a missing or empty "version" does nothing. A stored version that is null (never
     * saved) or empty counts as stale. The first stale set starts the chain, and each fetch's
     * success callback checks the sets after it, so the requests run one after another.
     */
    public void checkVersion(String content) {
        try {
            JSONObject json = new JSONObject(content);
            JSONObject object_version = json.optJSONObject("version");
            if (object_version != null && object_version.length() > 0) {
                final String community =object_version.optString("community");
                final String config = object_version.optString("config");
                final String department =object_version.optString("department");
                SharedPreferences sp = getSharedPreferences(
                        "version", MODE_PRIVATE);
                // The defaults are null, so a first run with nothing saved goes into the fetch
                // branches.
                final String storedCommunity = sp.getString("community",null);
                final String storedConfig = sp.getString("config",null);
                final String storedDepartment = sp.getString("department",null);
                // Example: saved community 3, config 5 and an empty department, with the server
                // reporting 3, 5 and 7. Community and config match and department is empty, so
                // only getDepartment("7") runs. With saved community 2 instead, getCommunity runs
                // and its callback reaches the same department fetch.
                if (!IsNullOrEmpty.isEmpty(storedCommunity)){
                    if (storedCommunity.equals(community)){
                        if (!IsNullOrEmpty.isEmpty(storedConfig)){
                            if (storedConfig.equals(config)){
                                if (!IsNullOrEmpty.isEmpty(storedDepartment)){
                                    if (!storedDepartment.equals(department)){
                                        getDepartment(department); // 获取部门信息;
                                    }
                                }else {
                                    getDepartment(department);
                                }
                            }else {
                                getConfigData(config,storedDepartment,department);  //调用字典表数据;
                            }
                        }else {
                            getConfigData(config,storedDepartment,department);
                        }
                    }else{
                        // Passes the saved and server config and department versions along so
                        // getCommunity's callback can decide the remaining fetches.
                        getCommunity(community,storedConfig,config,storedDepartment,department); //获取小区信息;
                    }
                }else{
                    getCommunity(community,storedConfig,config,storedDepartment,department); //获取小区信息;
                }
            }
        } catch (JSONException e) {
            // Content that is not valid JSON closes the loading dialog and shows the raw text in
            // NetTool's exception dialog.
            dialog.dismiss();
            NetTool.showExceptionDialog(BaseActivity.this,content);
        }
    }
    /**
     * Unlike loginoutMeIm, this finishes the activity once the IM logout succeeds and shows a
     * toast when it fails.
     */
    public void loginoutIm(){
        EallEMHelper.getInstance().logout(false,new EMCallBack() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                // Posted with runOnUiThread so the toast is created on the main thread whichever
                // thread the callback runs on.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(BaseActivity.this,"unbind devicetokens failed",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches community data from urlManager.getArea. The saved and server versions for config and
     * department are carried along so the success callback can continue the chain.
     */
    private void getCommunity(final String community,final String storedConfig, final String config, final String storedDepartment, final String department){
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String str) {
                //判断字典表是否需要更新;
                if (!IsNullOrEmpty.isEmpty(storedConfig)){
                    if (storedConfig.equals(config)){
                        if (!IsNullOrEmpty.isEmpty(storedDepartment)){
                            if (!storedDepartment.equals(department)){
                                getDepartment(department); // 获取部门信息;
                            }
                        }else {
                            getDepartment(department);
                        }
                    }else {
                        getConfigData(config,storedDepartment,department);  //调用字典表数据;
                    }
                }else {
                    getConfigData(config,storedDepartment,department);
                }
                // Closes the loading dialog even though a follow-on fetch started just above may
                // still be running.
                dialog.dismiss();
                String content =str;
                if (content!=null) {
                    // DealCode gates parsing; when it returns false nothing is stored and no
                    // handler message is sent.
                    if (CodeException.DealCode(BaseActivity.this,content)){
                        try {
                            JSONObject json = new JSONObject(content);
                            String obj = null;
                            obj = json.optString("data");
                            // fastjson parses the "data" string into the entity; a null result
                            // sends 302 so the saved community version is blanked.
                            entity_community = JSON.parseObject(obj,DistrictEntity.class);
                            if (entity_community!=null){
                                Message msg=new Message();
                                msg.what=301;
                                msg.obj=community;
                                handler.sendMessage(msg);
                            }else {
                                handler.sendEmptyMessage(302); //清空保存的小区版本号;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void success(InputStream ism,long fileLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String str) {
                dialog.dismiss();
                NetTool.showExceptionDialog(BaseActivity.this,str);
            }
        };
        try {
            // Request type 4097 with no parameters; a network-disabled exception is shown in the
            // exception dialog instead of being passed on.
            factory.start(4097, urlManager.getArea(), null, successfulCallback, failCallback);
            Log.i(TAG,urlManager.getArea());
        } catch (DalmevioNetworkDisableException e) {
            NetTool.showExceptionDialog(BaseActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Last link of the chain: fetches department data and starts no further request.
     */
    private void getDepartment(final String department){
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String str) {
                if (str!=null){
                    dialog.dismiss();
                    if (CodeException.DealCode(BaseActivity.this,str)){
                        try {
                            JSONObject json = new JSONObject(str);
                            String obj = json.optString("data");
                            // A non-null entity sends 311 with the version this fetch was
                            // requested for; null sends 312 to blank it.
                            entity_department = JSON.parseObject(obj,DepartmentUserEntity.class);
                            if (entity_department!=null){
                                Message msg=new Message();
                                msg.what=311;
                                msg.obj=department;
                                handler.sendMessage(msg);
                            }else {
                                handler.sendEmptyMessage(312);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void success(InputStream ism,long fileLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String str) {
                dialog.dismiss();
                NetTool.showExceptionDialog(BaseActivity.this,str);
            }
        };
        try {
            factory.start(4097, urlManager.getDepartment(), null, successfulCallback, failCallback);
            Log.i(TAG,urlManager.getDepartment());
        } catch (DalmevioNetworkDisableException e) {
            NetTool.showExceptionDialog(BaseActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Middle link of the chain: fetches the config table, then from its callback fetches
     * department data when the saved department version is empty or differs from the server's.
     */
    private void getConfigData(final String config,final String storedDepartment,final String department){// 获取字典表
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String str) {
                //判断是否需要更新部门信息;
                if (!IsNullOrEmpty.isEmpty(storedDepartment)){
                    if (!storedDepartment.equals(department)){
                        getDepartment(department); // 获取部门信息;
                    }
                }else {
                    getDepartment(department);
                }
                dialog.dismiss();
                if (str!=null){
                    if (CodeException.DealCode(BaseActivity.this,str)){
                            // JsonPaser.getBaseConfig reads the whole response text, not only
                            // "data"; the list is wrapped in a BaseConfigListEntity, the type
                            // serialize_config writes.
                            entity_base = JsonPaser.getBaseConfig(BaseActivity.this,str);
                        listEntity = new BaseConfigListEntity();
                        listEntity.setData(entity_base);
                            if (listEntity!=null){
                                Message msg=new Message();
                                msg.what=321;
                                msg.obj=config;
                                handler.sendMessage(msg);
                            }else {
                                handler.sendEmptyMessage(322);
                            }

                    }
                }
            }
            @Override
            public void success(InputStream ism,long fileLength) {

            }
        };

        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String str) {
                dialog.dismiss();
                NetTool.showExceptionDialog(BaseActivity.this,str);
            }
        };
        try {
            // Same request type 4097 as the other fetches, sent to urlManager.getBaseConfig.
            factory.start(4097, urlManager.getBaseConfig(), null, successfulCallback, failCallback);
            Log.i(TAG,urlManager.getBaseConfig());
        } catch (DalmevioNetworkDisableException e) {
            NetTool.showExceptionDialog(BaseActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }
    //初始化 loaderImage;
    public  void initImageLoader(Context mContext) {
        // 创建默认的ImageLoader配置参数
        // fadeIn动画
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().displayer(new
                FadeInBitmapDisplayer(1000))
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
                .build(); // 创建配置过的DisplayImageOption对象

        // Display defaults: a 1-second fade-in, no memory caching per display, disk caching on,
        // RGB_565 decoding (2 bytes per pixel instead of 4) and integer-factor downsampling. The
        // loader uses two threads in LIFO order so the newest request loads first. It caps decoded
        // images in memory at 480 by 800, keeps an unlimited disk cache under the app's own cache
        // directory with MD5 file names, and downloads through AuthImageDownloader. Universal
        // Image Loader keeps the first configuration it receives, so later calls from other
        // screens do not change it.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(displayImageOptions)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                // 设置缓存最大值
                .memoryCacheSize(1024*1024)
                // 设置缓存最大百分比
                .memoryCacheSizePercentage(13)
                // 保存的每个缓存文件的最大长宽
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(2)
                .discCache(new UnlimitedDiscCache(StorageUtils.getOwnCacheDirectory(mContext, "ExampleCo/JingJiRen")))
                .imageDownloader(new AuthImageDownloader(this))
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }
    //对象转换String 存在共享文件中;
    private String serialize(DistrictEntity districtEntity) throws IOException {
        // Java-serializes the entity, maps each byte to one character with ISO-8859-1 and
        // URL-encodes the result, so the binary data is stored as plain ASCII text in preferences.
        // The deSerialization methods undo these steps in reverse order.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(districtEntity);
        // ISO-8859-1 covers all 256 byte values one-to-one, which makes the round trip lossless;
        // decoding with UTF-8 here would alter bytes above 0x7F.
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        serStr = URLEncoder.encode(serStr, "UTF-8");
        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;
    }
    //对象转换String 存在共享文件中;
    public String serialize_department(DepartmentUserEntity departmentUserEntity) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        objectOutputStream.writeObject(departmentUserEntity);
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        serStr = URLEncoder.encode(serStr, "UTF-8");
        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;
    }
    // 解析String转换对象;
    public DepartmentUserEntity deSerialization_department(String str) throws IOException, ClassNotFoundException {
        // Reverses serialize_department: URL-decode, map back to bytes with the same ISO-8859-1
        // charset, then readObject. A string that was not produced by that method, or a changed
        // class, throws IOException or ClassNotFoundException to the caller.
        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        DepartmentUserEntity departmentUserEntity = (DepartmentUserEntity) objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return departmentUserEntity;
    }
    //对象转换String 存在共享文件中;
    public String serialize_config(BaseConfigListEntity baseConfigListEntity) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        objectOutputStream.writeObject(baseConfigListEntity);
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        serStr = URLEncoder.encode(serStr, "UTF-8");
        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;
    }
    // 解析String转换对象;
    public BaseConfigListEntity deSerialization_config(String str) throws IOException, ClassNotFoundException {
        // Same decode sequence as deSerialization_department, applied to the config list.
        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                redStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        BaseConfigListEntity baseConfigListEntity = (BaseConfigListEntity) objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return baseConfigListEntity;
    }

    /**
     * Sends the scanned code with Global.Longitude and Global.Latitude to url using request type
     * 4098, after showing the loading dialog; success and failure both close it. On code 0 with a
     * non-empty data.action, the action is parsed and run through ActionUtil. A failure only
     * closes the dialog and shows no message.
     */
    public void QrCode(String url,String code) throws DalmevioNetworkDisableException {
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String str) {
                dialog.dismiss();
                if (str != null){
                    if (CodeException.DealCode(BaseActivity.this, str)){
                        final String contents=str;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(contents);
                            if (jsonObject.optInt("code") == 0){
                                JSONObject object = jsonObject.optJSONObject("data");
                                if (object!=null && object.length()>0){
                                    JSONObject obj_action = object.optJSONObject("action");
                                    if (obj_action!=null && obj_action.length()>0){
                                        ActionEntity actionEntity = JsonPaser.parseAction(obj_action);
                                        ActionUtil actionUtil = new ActionUtil(BaseActivity.this, actionEntity, null, null, null, null);
                                        actionUtil.ActionClick();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(BaseActivity.this,contents);
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void success(InputStream ism, long contentLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String str) {
                dialog.dismiss();

            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("longitude", Global.Longitude);
        params.put("latitude", Global.Latitude);
        factory.start(4098, url, params, successfulCallback, failCallback);

    }

    /**
     * Camera-or-album popup, created anew on each UploadCropAvatar call; itemsOnClick dismisses it
     * after a choice.
     */
    private TakePhotoPopWin takePhotoPopWin;
    /**
     * Set by UploadCropAvatar and checked before each upload; while it is empty, picked or cropped
     * images are not uploaded.
     */
    private String uploadAvatarUrl; //上传头像url;
    /**
     * Entry point of the avatar flow; a null actionEntity does nothing. The window is dimmed to
     * 0.9 alpha while the photo popup is up and restored to 1 when it is dismissed, however it is
     * closed.
     */
    public void UploadCropAvatar(View view,  ActionEntity actionEntity){
        if (actionEntity!=null){
            // Joined as plain strings with no separator added; for example, base "A/" and URI "b"
            // give "A/b".
            uploadAvatarUrl=baseUri+actionEntity.getUri();
            takePhotoPopWin = new TakePhotoPopWin(this, itemsOnClick, actionEntity.isForbid_album());
            takePhotoPopWin.showAtLocation(view,
                    Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.9f;
            getWindow().setAttributes(lp);
            takePhotoPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });

        }
    }
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Only the two button ids are handled, and the chosen action starts before the popup is
        // dismissed.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    takeAvatarPhoto();
                    takePhotoPopWin.dismiss();
                break;
                case R.id.btn_pick_photo:
                    pickAvatarPhoto();
                    takePhotoPopWin.dismiss();
                break;
            }
        }
    };
    /**
     * CameraUtil chooses the capture path, and onActivityResult later reads it back with
     * CameraUtil.getImagePath.
     */
    public void takeAvatarPhoto(){
        CameraUtil.takePhoto(BaseActivity.this);
    }
    /**
     * Request code for the album screen; onActivityResult matches it with RESULT_OK and also with
     * ALBUM as the result code.
     */
    private final int SELECT_IMAGE_RESULT_CODE=200;
    /**
     * Sent to AlbumsActivity as the "album" extra and expected back as the result code when an
     * image is selected from the album.
     */
    private final int ALBUM=302;
    private void pickAvatarPhoto(){
        Intent intent=new Intent(this,AlbumsActivity.class);
        // The count is passed as the string "1" to request a single image; onActivityResult uses
        // only the first entry of the returned list anyway.
        intent.putExtra("num", "1");
        intent.putExtra("album", ALBUM);
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }

    /**
     * 处理拍照权限申请结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request code is handled, and only the first grant result is checked: if
        // granted, the capture is retried, otherwise a toast is shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case CameraUtil.REQUEST_CAMERA_PERMISSION:
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                CameraUtil.takePhoto(BaseActivity.this);
            }else{
                ToastUtils.showToast("\u5fc5\u987b\u62e5\u6709\u62cd\u7167\u548c\u5b58\u50a8\u6743\u9650\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u8be5\u529f\u80fd!");
            }
                break;
        }
    }



    //上传头像;
    private void uploadAvatarFile(String url, File file){
        // Uploads file as the "image_file" part along with the token, app version, platform,
        // device id and screen width. On code 0 with data that is not empty, "[]" or "{}", it
        // shows data.desc when present and runs data.action through ActionUtil.
        dialog.show();
        Map<String,Object> map = new HashMap<String, Object>();
        // Uses the token field read in onCreate, not a fresh read of preferences.
        map.put("token", token);
        map.put("b_v", urlManager.getVersion());
        map.put("b_p", "android");
        map.put("udid", urlManager.getUdId());
        map.put("b_w", screenWidth+"");
        OkhttpFactory.getInstance().post_file(this, url, map, file, new SuccessfulCallback() {
            @Override
            public void success(String str) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                String content =str;
                if (!IsNullOrEmpty.isEmpty(content)) {
                    Log.i("\u8fd4\u56de\u503c\uff1a-------------", content);
                    if (CodeException.DealCode(BaseActivity.this, content)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(content);
                            if (jsonObject.optInt("code") == 0) {
                                String strData = jsonObject.optString("data");
                                // optString returns the raw text of data, so these comparisons
                                // catch an empty array or object before optJSONObject is used on
                                // it.
                                if (!IsNullOrEmpty.isEmpty(strData) && !strData.equals("[]") && !strData.equals("{}")) {
                                    String desc = jsonObject.optJSONObject("data").optString("desc");
                                    if (!IsNullOrEmpty.isEmpty(desc)) {
                                        Toast.makeText(BaseActivity.this, desc, Toast.LENGTH_SHORT).show();
                                    }
                                    ActionEntity actionEntity = new ActionEntity();
                                    JSONObject object_action = jsonObject.optJSONObject("data").optJSONObject("action");
                                    actionEntity = JsonPaser.parseAction(object_action);
                                    ActionUtil actionUtil = new ActionUtil(BaseActivity.this, actionEntity, null, null, null, null);
                                    actionUtil.ActionClick();
                                }

                            }
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(BaseActivity.this, content);
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void success(InputStream ism, long contentLength) {
                // The stream form of success only closes the dialog; the body is ignored.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, new FailCallback() {
            @Override
            public void fail(String str) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                NetTool.showExceptionDialog(BaseActivity.this,str);
            }
        },"image_file");

    }
    /**
     * Refreshed from CameraUtil on every result, so a camera capture can still be found when the
     * returned Intent carries no URI.
     */
    private String mImagePath;
    /**
     * Independent checks run in sequence rather than as one chain: the calendar check, then the
     * image and install block, then the album, crop and QR branches when data is non-null. Request
     * 200 with RESULT_OK is a gallery or camera result and 200 with ALBUM comes from the album
     * screen. Request 220 with result 221 is the crop screen, and the QR codes come from Global.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request whose result is Global.CALENDAR_RESULT hands data to DefineCalendarView,
        // whatever the requestCode.
        if (resultCode == Global.CALENDAR_RESULT && data != null) {
            // 日历的结果交回打开它的日期控件
            DefineCalendarView.onCalendarResult(data);
        }
        mImagePath = CameraUtil.getImagePath();
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
            String imagePath="";
            // A URI in data means a gallery pick; missing data or a missing URI falls back to the
            // camera path recorded by CameraUtil.
            if(data!=null && data.getData()!=null){
                //从图库选取图片
                imagePath=ImageUtils.getFilePathByFileUri(this, data.getData());
            }else{
                imagePath=mImagePath;
            }
            // Cropping happens only when Global.actionEntity is set and does not have no_cut.
            // onCreate resets that global to null, so unless something assigns it later, images go
            // straight to upload.
            if (Global.actionEntity!=null && !Global.actionEntity.isNo_cut()){
                if (!IsNullOrEmpty.isEmpty(imagePath)){
                    Intent intent=new Intent(BaseActivity.this, CropImageActivity.class);
                    intent.putExtra("imagepath",imagePath);
                    startActivityForResult(intent,220);
                }
            }else {
                if (!IsNullOrEmpty.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        // Creates missing parent directories when the path does not exist yet; the
                        // upload then receives that path as it is.
                        file.getParentFile().mkdirs();
                    }
                    if (file != null && !IsNullOrEmpty.isEmpty(uploadAvatarUrl)) {
                        uploadAvatarFile(uploadAvatarUrl, file);
                    }

                }
            }
        }else if(requestCode==UpdateManager.REQUEST_INSTALL_PERMISSION){
            //从安装界面返回时再次调用安装;
            UpdateManager.installApk();
        }
        // Second pass over the same result; these branches read Intent extras, hence the null
        // check on data.
        if(data!=null) {
            final int CROPIMAGE=220;
            final int CROPRESULT=221;
            if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
                // Only the first selected path is used.
                List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
                if (selectedimages != null && selectedimages.size() > 0) {
                    String imagePath = selectedimages.get(0);
                    //启动裁切;
                    if (!IsNullOrEmpty.isEmpty(imagePath)) {
                        // Same crop-or-upload rule as the RESULT_OK branch above.
                        if (Global.actionEntity != null && !Global.actionEntity.isNo_cut()) {
                            Intent intent = new Intent(BaseActivity.this, CropImageActivity.class);
                            intent.putExtra("imagepath", imagePath);
                            startActivityForResult(intent, CROPIMAGE);
                        } else {
                            if (!IsNullOrEmpty.isEmpty(imagePath)) {
                                File file = new File(imagePath);
                                if (!file.exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                if (file != null && !IsNullOrEmpty.isEmpty(uploadAvatarUrl)) {
                                    uploadAvatarFile(uploadAvatarUrl, file);
                                }

                            }
                        }
                    }
                }
            } else if (requestCode == CROPIMAGE && resultCode == CROPRESULT) {
                // The crop screen returns the cropped file's path under "croppath", and that file
                // is what gets uploaded.
                String croppath = data.getStringExtra("croppath");
                if (!IsNullOrEmpty.isEmpty(croppath)) {
                    File file = new File(croppath);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (file != null && !IsNullOrEmpty.isEmpty(uploadAvatarUrl)) {
                        uploadAvatarFile(uploadAvatarUrl, file);
                    }

                }
            } else if (requestCode == Global.QRCODE && resultCode == Global.QRCODE_RESULT) {
                // The scanned text is sent to urlManager.Qrcode; an empty result shows a toast
                // instead.
                String result = data.getStringExtra("qrcode_result");
                if (!IsNullOrEmpty.isEmpty(result)) {
                    try {
                        // QrCode declares the network-disabled exception, so it is caught here to
                        // close the dialog and show the message.
                        QrCode(urlManager.Qrcode(), result);
                    } catch (DalmevioNetworkDisableException e) {
                        dialog.dismiss();
                        NetTool.showExceptionDialog(this, e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "\u6ca1\u6709\u626b\u63cf\u51fa\u7ed3\u679c", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
