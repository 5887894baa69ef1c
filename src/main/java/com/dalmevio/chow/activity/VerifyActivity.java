/*
 * Completes a login that needs an SMS code: the account fields come from the launching Intent, and
 * when the user taps the button with a 4-digit code they are sent with a timed password hash to
 * the SMS-code endpoint. A successful reply is posted through the Handler, where the login result
 * is parsed, account and token values are saved to SharedPreferences, the chat client logs in, and
 * a "pass" status starts the location service and the main tab screen. initView must run before
 * any click, since the request and both hashes read urlManager and the Intent fields.
 */
package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.CodeException;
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

public class VerifyActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;

    @InjectView(R.id.bt_resend)
    Button btResend;
    @InjectView(R.id.et_verify)
    EditText etVerify;

    /**
     * Created in initView; supplies the endpoint URL and the key appended inside both SHA hashes.
     */
    UrlManager urlManager;
    /**
     * All but currentTime are copied from Intent extras and stay null if an extra is absent;
     * currentTime is reset on every submit and serves both as the "time" parameter and as the salt
     * in the password hash, so both carry the same value.
     */
    private String username,server_code,pass_word,device_id,phoneType,currentTime;
    private Handler handler;
    /**
     * Holds the parsed login reply; its token, IM values and status drive everything after a
     * successful verification.
     */
    private LoginResultEntity entity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.sms_code));

        initView();

        // Built in onCreate, so handleMessage runs on the main thread; what 0 only hides the
        // dialog, and what 1 carries the raw JSON reply from the success callback.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // 隐藏对话框
                        dialog.dismiss();
                        break;
                    case 1:
                        //隐藏对话框
                        dialog.dismiss();
                        String content = (String) msg.obj;
                        try {
                            JSONObject json = new JSONObject(content);
                            // Only code 0 counts as success; for any other code the reply's desc,
                            // if present, is toasted and nothing is stored.
                            if (json.optInt("code") == 0) {
                                if (!IsNullOrEmpty.isEmpty(json.optString("desc"))){
                                    Toast.makeText(VerifyActivity.this, json.optString("desc"), Toast.LENGTH_SHORT).show();
                                }
                                // Company code and username are kept in "logininfo" while the
                                // token and IM credentials go to the separate "token" file.
                                entity = JsonPaser.parseLogin(VerifyActivity.this, content);
                                SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("username", username);
                                edit.putString("companycode", server_code);
                                edit.commit();

                                SharedPreferences shared = getSharedPreferences("token", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("token",entity.getToken());
                                editor.putString("imKey",entity.getIm_app_key());
                                editor.putString("imUser",entity.getIm_user());
                                editor.commit();

                                // Chat login starts before the status check, so it also runs when
                                // the status is not "pass"; in that case the activity stays open.
                                initIM(entity.getIm_user());
                                if (entity.getStatus().equals("pass")) {
                                    //开启服务
                                    Intent intents = new Intent(VerifyActivity.this, LocationService.class);
                                    // From API 26 a started service is expected to call
                                    // startForeground shortly after startForegroundService, while
                                    // older versions use the plain startService.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(intents);
                                    }else {
                                        startService(intents);
                                    }
                                    Intent intent = new Intent(VerifyActivity.this, MainTabActivity.class);
                                    startActivity(intent);
                                    // Closing this screen keeps Back on the main tabs from
                                    // returning to the verification form.
                                    finish();
                                }
                            } else {
                                if (!IsNullOrEmpty.isEmpty(json.optString("desc"))){
                                    Toast.makeText(VerifyActivity.this, json.optString("desc"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        };
        btResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry gives the nocodeempty toast and any length other than 4 gives the
                // truecode toast; in both cases no request is sent.
                final String sms_code=etVerify.getText().toString();
                if (!IsNullOrEmpty.isEmpty(sms_code)){
                    if (sms_code.length()==4){
                        // Whole seconds as a decimal string, e.g. 1234567 ms becomes "1234".
                        currentTime=System.currentTimeMillis()/1000+"";

                        NetworkFactory factory=OkhttpFactory.getInstance();

                        /* 处理返回的数据 */
                        SuccessfulCallback successfulCallback=new SuccessfulCallback() {
                            @Override
                            public void success(String result) {
                                //隐藏对话框
                                dialog.dismiss();

                                if (result != null) {
                                    if (CodeException.DealCode(VerifyActivity.this, result)) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }

                            @Override
                            public void success(InputStream ism, long contentLength) {

                            }
                        };
                        // On failure the dialog is hidden and the error text is shown through
                        // NetTool's exception dialog.
                        FailCallback failCallback=new FailCallback() {
                            @Override
                            public void fail(String result) {
                                //隐藏对话框
                                dialog.dismiss();
                                NetTool.showExceptionDialog(VerifyActivity.this, result);
                            }
                        };

                        /* 处理传递的参数 */
                        HashMap<String,String> params=new HashMap<>();
                        params.put("server_code",server_code);
                        params.put("user_name",username);
                        params.put("device_id",device_id);
                        // The plain password is never sent; getSHApass binds it to this request's
                        // time value.
                        params.put("pass_word",getSHApass(pass_word,currentTime));
                        params.put("phone_type",phoneType);
                        params.put("time",currentTime);
                        params.put("sms_code",sms_code);

                        // The dialog is shown before the request starts; if the factory reports
                        // the network as disabled it is hidden again right away and the error is
                        // shown.
                        try {
                            dialog.show();
                            factory.start(4098,urlManager.sendSMScode(),params,successfulCallback,failCallback);
                        } catch (DalmevioNetworkDisableException e) {
                            dialog.dismiss();
                            NetTool.showExceptionDialog(VerifyActivity.this, e.getMessage());
                            e.printStackTrace();
                        }



                    }else {
                        Toast.makeText(VerifyActivity.this,getString(R.string.truecode),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(VerifyActivity.this,getString(R.string.nocodeempty),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Must run before the click handler, which reads urlManager and these extras.
     */
    private void initView() {
        urlManager = new UrlManager(this);

        username = getIntent().getStringExtra("username");
        server_code = getIntent().getStringExtra("server_code");
        pass_word = getIntent().getStringExtra("pass_word");
        device_id = getIntent().getStringExtra("device_id");
        phoneType = getIntent().getStringExtra("phone_type");
    }

    /**
     * Double hash: SHA(SHA(password) + time + key), e.g. with SHA(password) = h and time "1234"
     * the result is SHA(h + "1234" + key).
     */
    private String getSHApass(String pass_word, String currentTime) {
        String password = SHA.encryptToSHA(pass_word);
        String pass=password+currentTime+urlManager.key;
        return SHA.encryptToSHA(pass);
    }

    /**
     * Logs into the hyphenate chat client; on success it loads all groups and conversations and
     * then fills in the user's profile, while a failure is only logged.
     */
    private void initIM(String im_user) {
        EMClient.getInstance().login(im_user, getImPassword(im_user), new EMCallBack() {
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
     * The chat password is SHA(im_user + key), so it can be rebuilt from the IM user name without
     * being stored.
     */
    private String getImPassword(String im_user) {
        StringBuffer sb=new StringBuffer();
        sb.append(im_user).append(urlManager.key);
        return SHA.encryptToSHA(sb.toString());
    }

    /**
     * Reads the serialized department user list cached under "departmentuser" and copies the nick,
     * avatar and IM name of the entry whose IM user matches the logged-in chat user into
     * EallEMHelper.
     */
    private void getImUserInfo() {
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String jsonobject = sp.getString("departmentuser", null);
        // A missing or empty cache skips the profile update entirely.
        if (!IsNullOrEmpty.isEmpty(jsonobject)) {
            try {
                DepartmentUserEntity departmentUserEntity = deSerialization_department(jsonobject);
                List<UserEntity> userinfo = departmentUserEntity.getUser();

                String im_user = EallEMHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getUsername();

                // The loop does not stop at a match, so with duplicate IM users the last one wins;
                // with no match nothing is set.
                for (int i=0;i<userinfo.size();i++){
                    if (userinfo.get(i).getIm_user().equals(im_user)){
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

}
