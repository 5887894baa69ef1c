/*
 * Runs a phone-number login screen. An image captcha is downloaded on a background thread and
 * handed to the main thread through a Handler. The entered phone and captcha are sent to request
 * an SMS code, and then phone, captcha and SMS code are sent to the login endpoint. On a reply
 * whose code is 0, the returned token and IM details are saved in the "token" preferences, the IM
 * client is logged in (after logging out any earlier IM session), a "refreshMe" broadcast is sent
 * and any action attached by the server is run. The SMS code field stays disabled until an SMS
 * request succeeds, and a 60-second countdown blocks re-sending in the meantime.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.WaspLoginActionEntity;
import com.dalmevio.chow.entity.WaspLoginResultEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.im.EallEMHelper;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DeviceUuidFactory;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.util.PhoneFormatCheckUtils;
import com.dalmevio.chow.util.SHA;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WaspLoginActivity extends BaseActivity {

    /**
     * Created in initView. Every request method reads its URL from here, so nothing that sends a
     * request may run before initView; onCreate keeps that order.
     */
    UrlManager urlManager;

    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_image_code)
    EditText etImageCode;
    @InjectView(R.id.image_code)
    ImageView imageCode;
    @InjectView(R.id.bt_sendcode)
    Button btSendcode;
    @InjectView(R.id.login_btn_commit)
    Button loginBtnCommit;
    @InjectView(R.id.et_code)
    EditText etCode;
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
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    /**
     * Log tag used by most of the log lines below.
     */
    private String TAG = "WaspLoginActivity";
    @InjectView(R.id.tv_app_version)
    TextView tvAppVersion;
    @InjectView(R.id.ll_logo)
    LinearLayout llLogo;
    /**
     * Built in initView from the device brand and model joined by one space.
     */
    private String device;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Holds the most recently parsed login result; it is replaced on each login reply whose code
     * is 0.
     */
    private WaspLoginResultEntity entity;
    /**
     * Created once in initView and reused for every SMS request; it is cancelled in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Display options built in initView: the default image is used for an empty or failed URI,
     * with memory and disc caching turned on.
     */
    private DisplayImageOptions options;
    /**
     * Created on the main thread in onCreate, so handleMessage runs there and may touch views; it
     * receives captcha bitmaps sent by getImageCode with what set to 0.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wasplogin);
        // Binds the @InjectView fields; initTitleBar, initView and the listeners below all use
        // those views, so this must come first.
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.login));
        initSharePreference();
        // Creates urlManager and the countdown timer, which getImageCode and the click listeners
        // depend on.
        initView();
        //设置数据
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // msg.obj is whatever NetTool.getHttpBitmap returned; a null bitmap leaves
                        // the image that is already shown in place.
                        Bitmap bitmap = (Bitmap) msg.obj;
                        if (bitmap != null) {
                            imageCode.setImageBitmap(bitmap);
                        }
                        break;
                }
            }
        };
        // Loads the first captcha as soon as the screen opens.
        getImageCode();

        loginBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行校验
                String phone = etPhone.getText().toString();
                String imageVCode = etImageCode.getText().toString();
                String vCode = etCode.getText().toString();
                if(!IsNullOrEmpty.isEmpty(phone)){
                    if(PhoneFormatCheckUtils.isPhoneLegal(phone)){
                        if(!IsNullOrEmpty.isEmpty(imageVCode)){
                            if(!IsNullOrEmpty.isEmpty(vCode)){
                                Login(phone,imageVCode,vCode);
                            }else{
                                Toast.makeText(WaspLoginActivity.this, getString(R.string.codeempty), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(WaspLoginActivity.this, getString(R.string.imagecodeempty), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        //手机号输入有误
                        Toast.makeText(WaspLoginActivity.this, getString(R.string.phoneerror), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(WaspLoginActivity.this, getString(R.string.phoneempty), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Tapping the captcha image fetches a fresh captcha.
        imageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageCode();
            }
        });
        // Applies the same first three checks as the login button, but does not look at the SMS
        // code field, which is still empty before a code has been requested.
        btSendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString();
                String imageVCode = etImageCode.getText().toString();
                if(!IsNullOrEmpty.isEmpty(phone)){
                    if(PhoneFormatCheckUtils.isPhoneLegal(phone)){
                        if(!IsNullOrEmpty.isEmpty(imageVCode)){
                             getVerifyCode(phone,imageVCode);
                        }else{
                            Toast.makeText(WaspLoginActivity.this, getString(R.string.imagecodeempty), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        //手机号输入有误
                        Toast.makeText(WaspLoginActivity.this, getString(R.string.phoneerror), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(WaspLoginActivity.this, getString(R.string.phoneempty), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        urlManager = new UrlManager(this);
        startLocation();
        //首先判读全局变量是否为空 若不为空，先退出登录
        if (!IsNullOrEmpty.isEmpty(Global.LogoutToken)) {
            loginOut();
            Global.LogoutToken = "";
        }
        deviceUuidFactory = new DeviceUuidFactory(this);
        device = android.os.Build.BRAND + " " + android.os.Build.MODEL;

        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        // If the package lookup fails, info stays null and the version label is simply left unset.
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (info != null) {
            // Fills the app_version format string with the package's versionName.
            tvAppVersion.setText(String.format(getString(R.string.app_version), info.versionName));
        }
        //是否设置缓存
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                .build(); //创建配置过得DisplayImageOption对象
        // Counts down for 60 s, ticking once per second. The label shows the remaining
        // milliseconds divided by 1000 with integer division, so 59400 ms shows as 59. While it is
        // ticking the button is not clickable; onFinish restores the button and its original text.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btSendcode.setText(getString(R.string.retry_verify_code) + "("
                        + millisUntilFinished / 1000 + ")");
                btSendcode.setClickable(false);
            }

            @Override
            public void onFinish() {
                btSendcode.setClickable(true);
                btSendcode.setText(getString(R.string.get_verify_code));
            }
        };
        // Stays disabled until getVerifyCode receives a reply whose code is 0.
        etCode.setEnabled(false);

    }

    /**
     * 登陆接口
     */
    private void Login(String account,String code,String verify) {
        // The fail callback and the reply branches below dismiss this dialog.
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String contentString) {
                if (contentString != null) {
                    // CodeException.DealCode decides whether the reply is processed at all; when
                    // it returns false, only the dialog is dismissed.
                    if (CodeException.DealCode(WaspLoginActivity.this,
                            contentString)) {
                        if (!IsNullOrEmpty.isEmpty(contentString)) {
                            dialog.dismiss();
                            try {
                                // The reply passes through DealCode a second time here, inside the
                                // try block, before it is parsed as JSON.
                                if (CodeException.DealCode(WaspLoginActivity.this,
                                        contentString)) {
                                    JSONObject dataJson = new JSONObject(contentString);
                                    // optInt returns 0 when "code" is missing or is not a number,
                                    // so such a reply is also handled as a success.
                                    if (dataJson.optInt("code") == 0) {
                                        entity = JsonPaser.parseLoginResult(WaspLoginActivity.this, contentString);
                                        if (entity != null) {
                                            // The login action carries the token and IM details;
                                            // the plain action, when present, is run after login.
                                            WaspLoginActionEntity resultEntity = entity.getLoginAction();
                                            ActionEntity actionEntity = entity.getAction();
                                            if(resultEntity != null){

                                                // Saves token, IM app key and IM user under the
                                                // "token" preferences. commit writes synchronously,
                                                // so the values are stored before initIM and the
                                                // broadcast run.
                                                SharedPreferences shared = getSharedPreferences("token", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = shared.edit();
                                                editor.putString("token", resultEntity.getToken());
                                                editor.putString("imKey", resultEntity.getIm_app_key());
                                                editor.putString("imUser", resultEntity.getIm_user());
                                                editor.commit();
                                                //登陆成功，需要初始化环信IM
                                                initIM(resultEntity.getIm_user(), resultEntity.getIm_username(), resultEntity.getIm_avatar());
                                                //发送广播刷新Me
                                                Intent intents = new Intent();
                                                // Receivers registered for "refreshMe" elsewhere are
                                                // told that the login state has changed.
                                                intents.setAction("refreshMe");
                                                sendBroadcast(intents);
                                                if(actionEntity != null){
                                                    // Runs the action the server attached, passing only
                                                    // this activity and the action entity; the other
                                                    // arguments are null.
                                                    ActionUtil actionUtil = new ActionUtil(WaspLoginActivity.this,actionEntity,null,null,null,null);
                                                    actionUtil.ActionClick();
                                                }

                                            }
                                        }



                                    }
                                } else {
                                    dialog.dismiss();
                                }

                            } catch (JSONException e) {
                                dialog.dismiss();
                                e.printStackTrace();
                                NetTool
                                        .showExceptionDialog(
                                                WaspLoginActivity.this,
                                                e.getMessage());
                            }

                        } else {
                            dialog.dismiss();
                            Toast.makeText(WaspLoginActivity.this,
                                    getString(R.string.no_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialog.dismiss();
                    }
                    // Runs for every non-null reply, after the branches above, whatever DealCode
                    // returned.
                    checkVersion(contentString);
                }
            }

            @Override
            public void success(InputStream inputStream, long totalSize) {

            }
        };
        // A network failure only dismisses the dialog; no message is shown to the user.
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String reason) {
                dialog.dismiss();
            }
        };
        try {
            HashMap<String, String> params = new HashMap<>();
            //传入参数 手机，图片验证码，手机验证码
            params.put("tel",account);
            // The form keys are tel for the phone, code for the captcha and sms for the SMS code.
            params.put("code",code);
            params.put("sms",verify);
            // Request type 4098 is the same type used for the SMS code request.
            factory.start(4098, urlManager.getLogin(), params, successfulCallback, failCallback);

            Log.i(TAG, urlManager.getLogin() + "&tel=" +  account + "&code=" + code);
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(WaspLoginActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    private void initIM(final String im_user, final String im_nickname,
                        final String im_avatar) {
        // If the IM client still has an earlier session, it is logged out first and the new login
        // runs only from the logout's onSuccess, so the two steps happen in sequence.
        boolean isLoginIm = EMClient.getInstance()
                .isLoggedInBefore();
        Log.i("是否登录过", "-------"+isLoginIm);
        if (isLoginIm) {
            //退出环信成功，利用返回的环信账号密码重新登录
            EallEMHelper.getInstance().logout(true,new EMCallBack() {

                @Override
                public void onSuccess() {
                    Log.d(TAG, "退出IM成功");
                    // The password is not sent by the server; it is derived locally from the IM
                    // user by getImPassword.
                    EMClient.getInstance().login(im_user,getImPassword(im_user),new EMCallBack() {//回调
                        @Override
                        public void onSuccess() {
                            // Once logged in, groups and conversations are loaded and the current
                            // user's nickname, avatar and name are recorded in EallEMHelper.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", "登录聊天服务器成功！"+im_user);
                            EallEMHelper.getInstance().getUserProfileManager().setCurrentUserNick(im_nickname);
                            EallEMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(im_avatar);
                            EallEMHelper.getInstance().setCurrentUserName(im_user);
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d("main", "登录聊天服务器失败！");
                            Log.d("code", code+"");
                            Log.d("message", message);
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                // If the logout fails, only the error is logged and no new login is attempted, so
                // the earlier IM session stays active.
                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, "退出IM失败");
                    Log.d("code", code+"");
                    Log.d("message", message+"");
                }
            });
        } else {
            // With no earlier session, this runs the same login and setup steps as the branch
            // above, without logging out first.
            EMClient.getInstance().login(im_user, getImPassword(im_user),new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");
                    EallEMHelper.getInstance().getUserProfileManager().setCurrentUserNick(im_nickname);
                    EallEMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(im_avatar);
                    EallEMHelper.getInstance().setCurrentUserName(im_user);
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.d("main", "登录聊天服务器失败！");
                    Log.d("code", code+"");
                    Log.d("message", message);
                }
            });
        }
    }

    /**
     * Appends UrlManager.key to the IM user and hashes the result with SHA.encryptToSHA, so the
     * same user and key always give the same password.
     */
    private String getImPassword(String im_user) {
        String keyString = im_user + UrlManager.key;
        return SHA.encryptToSHA(keyString);
    }

    private void loginOut() {

        // Shows the shared progress dialog; the callbacks below dismiss it.
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String contentString) {
                if (contentString != null) {
                    // Unlike Login, this checks the version before DealCode runs.
                    checkVersion(contentString);
                    if (CodeException.DealCode(WaspLoginActivity.this,
                            contentString)) {
                        if (!IsNullOrEmpty.isEmpty(contentString)) {
                            dialog.dismiss();

                            String content_loginout = contentString;
                            try {
                                if (CodeException.DealCode(WaspLoginActivity.this,
                                        content_loginout)) {
                                    JSONObject dataJson = new JSONObject(
                                            content_loginout);
                                    // The code-0 branch does nothing, so a successful logout reply
                                    // only closes the dialog.
                                    if (dataJson.optInt("code") == 0) {
                                    }
                                } else {
                                    dialog.dismiss();
                                }

                            } catch (JSONException e) {
                                dialog.dismiss();
                                e.printStackTrace();
                                NetTool
                                        .showExceptionDialog(
                                                WaspLoginActivity.this,
                                                e.getMessage());
                            }

                        } else {
                            dialog.dismiss();
                            Toast.makeText(WaspLoginActivity.this,
                                    getString(R.string.no_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void success(InputStream inputStream, long totalSize) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String reason) {
                dialog.dismiss();
            }
        };
        try {
            // Request type 4097 is sent with no parameters; only the logout URL is used.
            factory.start(4097,
                    urlManager.loginOut(), null, successfulCallback,
                    failCallback);
            Log.i(TAG,
                    urlManager.loginOut());
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(WaspLoginActivity.this, e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * The URL is read on the calling thread, so a disabled network is caught here and no thread
     * starts. The download runs on a new thread because Android does not allow network access on
     * the main thread, and the bitmap goes back through the handler because views may only be
     * changed on the main thread.
     */
    private void getImageCode() {
        try {
            final String imageUrl = urlManager.getImageVerify();
            Log.i(TAG, imageUrl);

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = NetTool.getHttpBitmap(imageUrl);
                    // what is set to 0 to match the only case the handler handles.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                }
            }.start();

        } catch (DalmevioNetworkDisableException e) {
            NetTool.showExceptionDialog(WaspLoginActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取手机验证码
     */
    private void getVerifyCode(String account,String code) {
        // The dialog is dismissed in the failure paths and, on success, before the reply is
        // parsed.
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String contentString) {
                if (contentString != null) {
                    // Runs for every non-null reply, before DealCode.
                    checkVersion(contentString);
                    if (CodeException.DealCode(WaspLoginActivity.this,
                            contentString)) {
                        if (!IsNullOrEmpty.isEmpty(contentString)) {
                            dialog.dismiss();

                            try {
                                if (CodeException.DealCode(WaspLoginActivity.this,
                                        contentString)) {
                                    JSONObject dataJson = new JSONObject(contentString);
                                    // A code-0 reply enables the SMS field, starts the countdown
                                    // that blocks re-sending and shows a success toast.
                                    if(dataJson.optInt("code") == 0){
                                        etCode.setEnabled(true);
                                        // If the countdown is already running, calling start again
                                        // begins it afresh from 60 seconds.
                                        timer.start();
                                        Toast.makeText(WaspLoginActivity.this,
                                                getString(R.string.new_login_send_very_code_success),
                                                Toast.LENGTH_SHORT).show();
                                    }else{
                                        dialog.dismiss();
                                    }

                                } else {
                                    dialog.dismiss();
                                }

                            } catch (JSONException e) {
                                dialog.dismiss();
                                e.printStackTrace();
                                NetTool
                                        .showExceptionDialog(
                                                WaspLoginActivity.this,
                                                e.getMessage());
                            }

                        } else {
                            dialog.dismiss();
                            Toast.makeText(WaspLoginActivity.this,
                                    getString(R.string.no_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialog.dismiss();
                    }


                }
            }

            @Override
            public void success(InputStream inputStream, long totalSize) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String reason) {
                dialog.dismiss();
            }
        };
        try {
            HashMap<String, String> params = new HashMap<>();
            //传入参数 手机，图片验证码
            params.put("tel",account);
            // Only the phone and captcha are sent here; the SMS code is not known yet.
            params.put("code",code);
            // Uses request type 4098, the same type as login, with the SMS code URL.
            factory.start(4098, urlManager.getVerifyCode(), params, successfulCallback, failCallback);

            Log.i(TAG, urlManager.getVerifyCode() + "&tel=" + account
                    + "&code=" + code);
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(WaspLoginActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating the button after the activity has
        // been destroyed.
        if(timer!= null){
            timer.cancel();
        }
    }
}
