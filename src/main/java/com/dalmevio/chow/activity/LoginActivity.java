/*
 * Signs a user in with two chained requests. Login copies the three inputs into fields and checks
 * them. getBaseUri turns the company code into a server base URI and saves it. startLogin then
 * posts the credentials to that URI, with a hashed password, the device identity and a timestamp.
 * A "pass" status saves the token data, logs into the Hyphenate chat client, starts the location
 * service and opens the main tab screen. A "verify" status opens a verification screen instead. On
 * creation, a pending logout token first sends a logout request, and the last accepted username
 * and company code are filled into the fields.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.DepartmentUserEntity;
import com.dalmevio.chow.entity.LoginResultEntity;
import com.dalmevio.chow.entity.UserEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.im.EallEMHelper;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DeviceUuidFactory;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.util.SHA;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明 登录
 */
public class LoginActivity extends BaseActivity {
    /**
     * Used only as the tag of the log line in loginOut.
     */
    private String TAG = "LoginActivity";

    /**
     * The no-title feature must be requested before setContentView, since Android rejects window
     * features once content is set. ButterKnife injection must follow setContentView so the views
     * exist before initView uses them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        initView();
        // One click runs the whole flow: input checks, base URI lookup, then the login request.
        loginBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
    }

    @InjectView(R.id.et_company_code)
    EditText etCompanyCode;
    @InjectView(R.id.et_username)
    EditText etUsername;
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.login_btn_commit)
    Button loginBtnCommit;
    @InjectView(R.id.ll_logo)
    LinearLayout llLogo;
    /**
     * Login sets these from the text boxes. The asynchronous callbacks in getBaseUri and
     * startLogin read these fields, not the views, so edits made while a request is running do not
     * change it.
     */
    private String companyCode;
    private String username;
    private String password;
    private String postStr;

    @InjectView(R.id.tv_app_version)
    TextView tvAppVersion;

    private void initView() {
        // Created before loginOut runs below, because loginOut reads its logout URL.
        urlManager = new UrlManager(this);
        //启动定位服务
        startLocation();
        // A non-empty Global.LogoutToken marks a pending logout. It is cleared right after
        // loginOut is called, so the same token does not send the request again on a later
        // creation. The request itself finishes asynchronously.
        if (!IsNullOrEmpty.isEmpty(Global.LogoutToken)) {
            loginOut();
            Global.LogoutToken = "";
        }
        deviceUuidFactory = new DeviceUuidFactory(this);
        // Brand and model joined by one space, e.g. brand "Google" and model "Pixel 5" give
        // "Google Pixel 5"; sent as phone_type.
        device = Build.BRAND + " " + Build.MODEL;
        // startLogin writes "logininfo" only when status is "pass", so these values are from the
        // last accepted login.
        SharedPreferences sp = getSharedPreferences("logininfo", MODE_PRIVATE);
        String username = sp.getString("username", "");
        String company = sp.getString("companycode", "");
        if (!IsNullOrEmpty.isEmpty(username)) {
            etUsername.setText(username);
        }
        if (!IsNullOrEmpty.isEmpty(company)) {
            etCompanyCode.setText(company);
        }
        // If the package lookup throws, info stays null and the version label keeps its layout
        // text.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (null != info) {
            tvAppVersion.setText(String.format(getString(R.string.app_version), info.versionName));
        }
    }

    private UrlManager urlManager;

    /**
     * Checks the company code, then the username, then the password, and shows the toast for the
     * first empty one. Example: company "A", username "", password "x" gives the usernameempty
     * toast and no request. Only when all three are present is the dialog shown and getBaseUri
     * started.
     */
    private void Login() {
        companyCode = etCompanyCode.getText().toString();
        username = etUsername.getText().toString();
        password = etPassword.getText().toString();
        if (!IsNullOrEmpty.isEmpty(companyCode)) {
            if (!IsNullOrEmpty.isEmpty(username)) {
                if (!IsNullOrEmpty.isEmpty(password)) {
                    dialog.show();
                    getBaseUri();
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.passwordempty), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, getString(R.string.usernameempty), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(LoginActivity.this, getString(R.string.companycodeempty), Toast.LENGTH_SHORT).show();
        }


    }

    private String device;
    private LoginResultEntity entity;
    private DeviceUuidFactory deviceUuidFactory;

    /**
     * First request of the chain: posts server_code to the fixed base URL to get the server URI
     * for that company.
     */
    private void getBaseUri() {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String responseMessage) {
                dialog.dismiss();
                // The response is parsed only when it is non-null and CodeException.DealCode
                // returns true for it.
                if (responseMessage != null && CodeException.DealCode(LoginActivity.this, responseMessage)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseMessage);
                        // Code 0 with a non-empty data.uri stores the URI as "baseuri" in the
                        // "token" preferences, then starts the login request. Code 0 with an empty
                        // uri ends the flow with no message; the dialog is already dismissed.
                        if (jsonObject.optInt("code") == 0) {
                            String uri = jsonObject.optJSONObject("data").optString("uri");
                            if (!IsNullOrEmpty.isEmpty(uri)) {
                                SharedPreferences shared = getSharedPreferences("token", MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("baseuri", uri);
                                // commit writes synchronously, so the base URI is saved before
                                // startLogin sends its request.
                                editor.commit();
                                startLogin(uri);
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        NetTool.showExceptionDialog(LoginActivity.this, responseMessage);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void success(InputStream ism, long contentLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("server_code", companyCode);
        try {
            urlManager = new UrlManager(this);
            factory.start(4097, urlManager.getBaseUrl(), params, successfulCallback, failCallback);
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Second request: baseUri plus the login path, with credentials and device details.
     */
    private void startLogin(String baseUri) {
        // Seconds, not milliseconds: 12345678 ms becomes "12345". The same string goes into the
        // password hash and the "time" parameter, so the two always match.
        String currentTime = System.currentTimeMillis() / 1000 + "";
        try {
            NetworkFactory factory = OkhttpFactory.getInstance();
            SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                @Override
                public void success(String responseMessage) {
                    dialog.dismiss();
                    if (responseMessage != null && CodeException.DealCode(LoginActivity.this, responseMessage)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseMessage);
                            if (jsonObject.optInt("code") == 0) {
                                // Status "pass": saves the inputs and the token data, logs into
                                // chat, starts location and the service, then opens
                                // MainTabActivity. finish removes this screen from the back stack.
                                if (jsonObject.optJSONObject("data").optString("status").equals("pass")) {

                                entity = JsonPaser.parseLogin(LoginActivity.this, responseMessage);
                                    SharedPreferences sp = getSharedPreferences("logininfo", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = sp.edit();
                                    edit.putString("username", username);
                                    edit.putString("companycode", companyCode);
                                    // Only the username and company code are kept; the password is
                                    // not stored.
                                    edit.commit();

                                    SharedPreferences shared = getSharedPreferences("token", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = shared.edit();
                                    // The "token" preferences now hold the base URI from
                                    // getBaseUri plus the token and IM values from this response.
                                    editor.putString("token", entity.getToken());
                                    editor.putString("imKey", entity.getIm_app_key());
                                    editor.putString("imUser", entity.getIm_user());
                                    editor.commit();
                                    initIM(entity.getIm_user());
                                    startLocation();
                                    Intent intents = new Intent(LoginActivity.this, LocationService.class);
                                    // From API 26 on, a service is started with
                                    // startForegroundService. Android then requires the service to
                                    // call startForeground soon after, or the app is stopped.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(intents);
                                    } else {
                                        startService(intents);
                                    }
                                    Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (jsonObject.optJSONObject("data").optString("status").equals("verify")) {
                                    Intent intent = new Intent(LoginActivity.this, VerifyActivity.class);
                                    intent.putExtra("username", username);
                                    intent.putExtra("server_code", companyCode);
                                    intent.putExtra("pass_word", password);
                                    intent.putExtra("device_id", deviceUuidFactory.getDeviceUuid());
                                    intent.putExtra("phone_type", device);
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(LoginActivity.this, responseMessage);
                            e.printStackTrace();
                        }
                    }


                }

                @Override
                public void success(InputStream ism, long contentLength) {
                }
            };
            FailCallback failCallback = new FailCallback() {
                @Override
                public void fail(String message) {
                    // Unlike getBaseUri, which shows a toast, a failure here shows an exception
                    // dialog.
                    dialog.dismiss();
                    NetTool.showExceptionDialog(LoginActivity.this, message);
                }
            };
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("server_code", companyCode);
            params.put("user_name", username);
            // Only the salted hash from getSHApass is sent, never the typed password.
            params.put("pass_word", getSHApass(password, currentTime));
            params.put("device_id", deviceUuidFactory.getDeviceUuid());
            params.put("phone_type", device);
            params.put("time", currentTime);
            params.put("deviceModel", urlManager.getAndroidVersion());
            factory.start(4098, baseUri + urlManager.getLoginUri(), params, successfulCallback, failCallback);
        } catch (Exception e) {
            NetTool.showExceptionDialog(LoginActivity.this, e.getMessage());
            e.printStackTrace();
        }

    }


    private Handler handler;

    /**
     * Hashes twice: SHA(SHA(password) + currentTime + UrlManager.key). Example: password "abc" and
     * time "12345" give SHA(SHA("abc") + "12345" + key). The result changes every second even for
     * the same password.
     */
    private String getSHApass(String password, String currentTime) {
        String passwordSHA = SHA.encryptToSHA(password);
        String innerPassword = passwordSHA + currentTime + UrlManager.key;
        innerPassword = SHA.encryptToSHA(innerPassword);
        return innerPassword;
    }


    /**
     * Logs into the Hyphenate client with a password derived from the IM user name. On success it
     * loads the groups and conversations, then sets the profile from cached data. A failure is
     * only logged, and the app has already moved on to the main screen.
     */
    private void initIM(String im_user) {
        EMClient.getInstance().login(im_user, getImPassword(im_user), new EMCallBack() {// 回调
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");
                getImUserInfo();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！");
            }
        });
    }
    /**
     * Depends only on the IM user name and the key, so the same user always gets the same chat
     * password: SHA(im_user + UrlManager.key).
     */
    private String getImPassword(String im_user) {
        String innerPassword = im_user + UrlManager.key;
        innerPassword = SHA.encryptToSHA(innerPassword);
        return innerPassword;

    }


    /**
     * Reads the serialized department data that the "userinfo" preferences keep under
     * "departmentuser". A null or empty value skips everything.
     */
    private void getImUserInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        String jsonobject = sharedPreferences.getString("departmentuser", null);
        if (!IsNullOrEmpty.isEmpty(jsonobject)) {
            try {
                DepartmentUserEntity departmentUserEntity = deSerialization_department(jsonobject);
                List<UserEntity> userinfo = departmentUserEntity.getUser();
                // Each cached user whose im_user equals the chat client's current user name sets
                // the nick, avatar and current name. If several match, the last one in the list
                // wins.
                String im_user = EallEMHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getUsername();
                for (int i = 0; i < userinfo.size(); i++) {
                    if (userinfo.get(i).getIm_user().equals(im_user)) {
                        EallEMHelper.getInstance().getUserProfileManager().setCurrentUserNick(userinfo.get(i).getUsername());
                        EallEMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(userinfo.get(i).getAvatar());
                        EallEMHelper.getInstance().setCurrentUserName(userinfo.get(i).getIm_user());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注销到登录页
     */
    private void loginOut() {
        // Sends the logout request with no parameters. The dialog is dismissed on a non-null
        // response, on failure, or when the network is reported disabled.
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String responseMessage) {
                if (responseMessage != null) {
                    dialog.dismiss();
                    // checkVersion gets the response before DealCode checks it, so it runs even
                    // for responses DealCode rejects.
                    checkVersion(responseMessage);
                    if (CodeException.DealCode(LoginActivity.this, responseMessage)) {
                        if (!IsNullOrEmpty.isEmpty(responseMessage)) {
                            try {
                                if (CodeException.DealCode(LoginActivity.this, responseMessage)) {
                                    JSONObject jsobj = new JSONObject(responseMessage);
                                    int code = jsobj.optInt("code");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                NetTool.showExceptionDialog(LoginActivity.this, e.getMessage());
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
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
            public void fail(String message) {
                // A failed logout is silent apart from closing the dialog; the login screen stays
                // usable.
                dialog.dismiss();
            }
        };
        try {
            factory.start(4097, urlManager.loginOut(), null, successfulCallback, failCallback);
            // Logs the logout URL after the request has been started.
            Log.i(TAG, urlManager.loginOut());
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }


}
