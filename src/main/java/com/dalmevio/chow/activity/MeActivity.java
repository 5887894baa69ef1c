/*
 * Shows the signed-in user's profile page and handles login, logout, card, scan and photo actions.
 * onCreate binds the views, reads the token and starts getMeData. That request's success callback
 * parses the response into entity and calls initView, which fills the views, the menu list and the
 * IM profile. The same load runs again after pull-to-refresh, a "refreshMe" broadcast, some Global
 * flags on resume, and logout. The shared state is entity and token: callers call
 * initSharePreference before each token check so the login or logout text on btQuit stays current.
 */
package com.dalmevio.chow.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.MineAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.MeEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.im.EallEMHelper;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DrawableUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.util.ToastUtils;
import com.dalmevio.chow.view.CircularImageView;
import com.dalmevio.chow.view.NoScrollListView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_tel)
    TextView tvTel;
    @InjectView(R.id.tv_department)
    TextView tvDepartment;
    @InjectView(R.id.tv_company)
    TextView tvCompany;
    @InjectView(R.id.tv_card)
    TextView tvCard;
    @InjectView(R.id.ll_card)
    LinearLayout llCard;
    @InjectView(R.id.ll_scan)
    LinearLayout llScan;
    @InjectView(R.id.ll_quit)
    LinearLayout llQuit;
    @InjectView(R.id.bt_quit)
    Button btQuit;
    @InjectView(R.id.ll_meheader)
    LinearLayout llMeheader;
    @InjectView(R.id.ll_listContainer)
    LinearLayout llListContainer;
    @InjectView(R.id.tv_app_version)
    TextView tvAppVersion;
    @InjectView(R.id.lv_mine)
    NoScrollListView lvMine;
    @InjectView(R.id.iv_photo)
    CircularImageView ivPhoto;
    @InjectView(R.id.ll_photo)
    LinearLayout llPhoto;
    @InjectView(R.id.iv_mine_card)
    ImageView iv_mine_card;
    @InjectView(R.id.iv_mine_scan)
    ImageView iv_mine_scan;
    @InjectView(R.id.scroll_view)
    ScrollView scroll_view;
    @InjectView(R.id.refresh_me)
    SwipeRefreshLayout refreshMe;

    private DisplayImageOptions options;
    private int width;
    private MineAdapter adapter;
    private UrlManager urlManager;
    TextView tvRight;
    private String TAG = "MeActivity";


    /**
     * Message code for the handler. It differs from case 1, so logout and data messages never
     * collide.
     */
    final int LOGOUT = 1670;

    Handler handler;
    /**
     * The filter registered in registerBroadcastReceiver passes only "refreshMe", and the receiver
     * is unregistered in onDestroy.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshMe")) {
                RefreshUI();
            }

        }
    };
    MeEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        // Binding must come before init and initRefresh, because both touch injected views.
        ButterKnife.inject(this);
        initSharePreference();
        init();
        getMeData();
        initRefresh();
        registerBroadcastReceiver();
        refreshMe.setFocusable(false);
        // The handler is bound to the thread running onCreate. The IM logout callback posts LOGOUT
        // here, so loginOut and its view updates run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        //获取数据成功
                        dialog.dismiss();
                        // Case 1 expects the raw response string in msg.obj and parses it the same
                        // way getMeData's success callback does.
                        String content = (String) msg.obj;
                        entity = JsonPaser.parseMeData(MeActivity.this, content);
                        initView();
                        break;
                    case LOGOUT:
                        loginOut();
                        break;
                }

            }
        };
    }

    /**
     * Pull-to-refresh reloads only after a first load has filled entity. Before that, the gesture
     * starts no request and the spinner stops.
     */
    private void initRefresh() {
        refreshMe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (entity != null) {
                    getMeData();
                } else {
                    refreshMe.setRefreshing(false);
                }
            }
        });
    }


    private void init() {
        DrawableUtil.tintDrawable(iv_mine_card);
        DrawableUtil.tintDrawable(iv_mine_scan);
        initSharePreference();
        // An empty token means no user is signed in, so the button offers login; otherwise it
        // offers logout. RefreshUI and initView repeat this check.
        if (IsNullOrEmpty.isEmpty(token)) {
            btQuit.setText(getString(R.string.wasplogin));
        } else
            btQuit.setText(getString(R.string.quitlogin));
        // An empty or failed head image URI shows mine_default_photo instead. Loaded images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.mine_default_photo).showImageOnFail(R.drawable.mine_default_photo).cacheInMemory(true).cacheOnDisc(true).build();
        llCard.setOnClickListener(this);
        llQuit.setOnClickListener(this);
        llScan.setOnClickListener(this);
        btQuit.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        // 获得屏幕宽度
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        urlManager = new UrlManager(this);
        //获取版本号
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // If the package lookup fails, info stays null and the version text is left unchanged.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        //将版本号填入版本号textveiw
        if (info != null) {
            // Inserts versionName into the app_version format string.
            tvAppVersion.setText(String.format(this.getString(R.string.app_version), info.versionName));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isTop = true;
        // Back_Top is used only once: the page reloads, then the flag is cleared so the next
        // resume does not reload again.
        if (Global.Back_Top) {
            RefreshUI();
            Global.Back_Top = false;
        }
        // Reloads only when Back_Index is 0. With any other index, Back_refresh stays set for a
        // later resume.
        if (Global.Back_refresh && Global.Back_Index == 0) {
            RefreshUI();
            Global.Back_refresh = false;
        }
        // Every resume puts the scroll view back at the top.
        scroll_view.scrollTo(0, 0);
    }

    /**
     * 刷新Ui
     */
    public void RefreshUI() {
        //更新token标志
        initSharePreference();
        // The load runs in the background. The button text below follows the token at once, and
        // initView sets it again when the data arrives.
        getMeData();
        //更新退出登录
        if (IsNullOrEmpty.isEmpty(token)) {
            btQuit.setText(getString(R.string.wasplogin));
        } else
            btQuit.setText(getString(R.string.quitlogin));
    }

    /**
     * 注册广播
     */
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshMe");
        //注册广播
        registerReceiver(myReceiver, myIntentFilter);
    }

    /**
     * 获取me的数据
     */
    private void getMeData() {
        // The dialog is closed on a non-null success, on failure, or when the network-disabled
        // exception is caught. A null response leaves both the dialog and the refresh spinner
        // running.
        dialog.show();
        urlManager = new UrlManager(this);
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    dialog.dismiss();
                    refreshMe.setRefreshing(false);
                    // The body is parsed only when CodeException.DealCode returns true. After
                    // that, code 0 stores the new entity and redraws the page; any other code
                    // shows the exception dialog with the raw response.
                    if (CodeException.DealCode(MeActivity.this, response)) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == 0) {
                                entity = JsonPaser.parseMeData(MeActivity.this, response);
                                initView();
                            } else {
                                NetTool.showExceptionDialog(MeActivity.this, response);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged. entity and the views keep their
                            // previous values.
                            e.printStackTrace();
                        }
                    }
                }
            }

            // This request uses only the string form, so the stream callback does nothing.
            @Override
            public void success(InputStream inputStream, long l) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String s) {
                // Checking isShowing first avoids dismissing a dialog that is already closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                refreshMe.setRefreshing(false);
            }
        };
        try {
            // If start throws DalmevioNetworkDisableException, no callback runs, so the catch
            // block stops the dialog and spinner itself and shows the message.
            factory.start(4097, urlManager.getMeData(), null, successfulCallback, failCallback);
            Log.i(TAG, urlManager.getMeData());
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            refreshMe.setRefreshing(false);
            NetTool.showExceptionDialog(this,e.getMessage());
            e.printStackTrace();
        }
    }

    private void initView() {
        // Needs a non-null entity. Both callers call it only right after assigning entity from a
        // parse.
        tvCompany.setText(entity.getCompany());
        tvDepartment.setText(entity.getDepartment());
        tvName.setText(entity.getUsername());
        tvTel.setText(entity.getTel());
        ImageLoader.getInstance().displayImage(entity.getHead_image(), ivPhoto, options);
        // Gives the IM helper the current user's name and avatar, so chat uses the same profile
        // that this page shows.
        EallEMHelper.getInstance().getUserProfileManager().setCurrentUserNick(entity.getUsername());// 设置当前用户名
        EallEMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(entity.getHead_image());
        lvMine.setFocusable(false);
        // The adapter is rebuilt on every load from the latest menu and baseUri, replacing the old
        // list contents.
        adapter = new MineAdapter(MeActivity.this, entity.getMenu(), baseUri);
        lvMine.setAdapter(adapter);
        //设定名片
        tvCard.setText(entity.getLeft_tab().getTitle());
        //更新退出登录
        initSharePreference();
        if (IsNullOrEmpty.isEmpty(token)) {
            btQuit.setText(getString(R.string.wasplogin));
        } else
            btQuit.setText(getString(R.string.quitlogin));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Without a token, a tap opens the login screen. With a token and loaded data, it
            // opens the edit screen with the photo, username and gender. With a token but no data
            // yet, it does nothing.
            case R.id.iv_photo:
                if(IsNullOrEmpty.isEmpty(token)){
                    Intent intent_login = new Intent(MeActivity.this,WaspLoginActivity.class);
                    startActivity(intent_login);
                }else if (entity != null) {
                    Intent intent_edit = new Intent(MeActivity.this, EditUserInfoActivity.class);
                    intent_edit.putExtra("photo", entity.getHead_image());
                    intent_edit.putExtra("username", entity.getUsername());
                    intent_edit.putExtra("gender", entity.getGender());
                    startActivity(intent_edit);
                }
                break;
            case R.id.ll_card:
                // Runs only when data is loaded and the card tab has an action. ActionUtil carries
                // out that action, with llCard as its view.
                if (entity != null && entity.getLeft_tab().getAction() != null) {
                    ActionUtil actionUtil = new ActionUtil(this, entity.getLeft_tab().getAction(), llCard, null, null, null);
                    actionUtil.ActionClick();
                }
                break;
            // Without the camera permission, asks for the camera and storage permissions with
            // request code 2 and returns. onRequestPermissionsResult then opens the scanner if the
            // camera is granted.
            case R.id.ll_scan:
                //二维码扫描
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Android M Permission check
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    return;
                }
                // With the permission already granted, the scanner opens directly, and its result
                // returns under Global.QRCODE.
                intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, Global.QRCODE);
                break;


            case R.id.bt_quit:
                // The token is read again because a login or logout elsewhere may have changed it
                // since this screen last checked.
                initSharePreference();
                if (IsNullOrEmpty.isEmpty(token)) {//登录
                    Intent intent_login = new Intent(MeActivity.this,WaspLoginActivity.class);
                    startActivity(intent_login);
                } else {
                    // When IM has a session, local logout waits for the IM logout to succeed,
                    // through the LOGOUT message. Otherwise loginOut runs at once.
                    boolean isLoginIm = EMClient.getInstance().isLoggedInBefore();

                    if (isLoginIm) {
                        EallEMHelper.getInstance().logout(true, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "退出IM成功");
                                Message msg = handler.obtainMessage();
                                msg.what = LOGOUT;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }

                            @Override
                            public void onError(int code, String message) {
                                // On IM logout failure, only the error is logged. The token stays,
                                // and the user still appears logged in.
                                Log.d(TAG, "退出IM失败");
                                Log.d("code", code + "");
                                Log.d("message", message + "");
                            }
                        });
                    } else {
                        loginOut();
                    }
                }
                break;
        }
    }

    /**
     * Clears Global.LogoutToken and the stored token. RefreshUI then reloads the page and, since
     * the token is now empty, switches the button to the login text.
     */
    private void loginOut() {
        Global.LogoutToken = "";
        clearToken();
        //更新UI
        RefreshUI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(myReceiver);
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows it, because the current time minus 0 is more than 2000.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the toast and sets exitTime to 10000. A press at
            // 11500 gives a gap of 1500, which is not above 2000, so it stops LocationService and
            // location updates and finishes. A press at 12500 instead gives 2500 and shows the
            // toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(this, LocationService.class);
                stopService(intent);
                stopLocation();
                finish();
            }
            // The back press is always consumed here, so the default handling never closes the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2 matches the scan request. grantResults[0] is the camera result
            // because CAMERA is first in the requested array. An empty array, as on a cancelled
            // request, counts as denied.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // camera permission granted, open the scanner
                    Intent intent = new Intent(MeActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, Global.QRCODE);
                } else {
                    ToastUtils.showToast("必须允许相机权限才能正常使用此功能!");
                }
                break;
        }

    }
}
