/*
 * Carries out one server-described ActionEntity. ActionClick first builds a request URL and the
 * mapPost parameter map from three sources: the entity's uri_param JSON, its positional param list
 * (values read from mapData), and the caller's extra map (handled by dealMap). It then switches on
 * the entity type to start a screen, post to the server, broadcast a selection, share, download,
 * or chain into a fresh ActionUtil. The base URI and token are read from the "token" shared
 * preferences at construction, so only instances built after changeIp saves a new base URI will
 * use it. Network replies dismiss the shared LoadingDialog, and download progress and share
 * requests travel through mHandler.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dalmevio.chow.EallApplication;
import com.dalmevio.chow.R;
import com.dalmevio.chow.URICallBack;
import com.dalmevio.chow.activity.AliyunUploadImageActivity;
import com.dalmevio.chow.activity.CaptureActivity;
import com.dalmevio.chow.activity.ChatActivity;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.ExamActivity;
import com.dalmevio.chow.activity.ImagePagerActivity;
import com.dalmevio.chow.activity.ImageSelectActivity;
import com.dalmevio.chow.activity.InputActivity;
import com.dalmevio.chow.activity.MapHouseActivity;
import com.dalmevio.chow.activity.MixedListActivity;
import com.dalmevio.chow.activity.MultiDetailActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.activity.NearByMapActivity;
import com.dalmevio.chow.activity.PoiAroundSearchActivity;
import com.dalmevio.chow.activity.ReportActivity;
import com.dalmevio.chow.activity.SearchBarReportActivity;
import com.dalmevio.chow.activity.SearchHouseActivity;
import com.dalmevio.chow.activity.SideBarActivity;
import com.dalmevio.chow.activity.SignNameActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.activity.TrackActivity;
import com.dalmevio.chow.activity.UploadImageActivity;
import com.dalmevio.chow.activity.UploadVideoActivity;
import com.dalmevio.chow.activity.VideoViewActivity;
import com.dalmevio.chow.activity.ViewPageActivity;
import com.dalmevio.chow.activity.VoiceActivity;
import com.dalmevio.chow.activity.WapActivity;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.ParamEntity;
import com.dalmevio.chow.entity.PhotoNewEntity;
import com.dalmevio.chow.entity.PopEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.ui.dialog.LoadingDialog;
import com.dalmevio.chow.update.UpdateManager;
import com.dalmevio.chow.view.ActionSheet;
import com.dalmevio.chow.view.DetailView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.listener.DownProgressListener;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtil {
    /**
     * The action being executed; ActionClick and every helper below read its type, uri, params,
     * texts and nested action from here.
     */
    private ActionEntity actionEntity;
    /**
     * Starts activities and hosts every dialog. Its runtime class name also decides which
     * reflective methods (getAllFileMap, showBottomPopView, uploadAvatar, getScrollView) are
     * invoked on it.
     */
    private Activity mContext;
    /**
     * Every parameter gathered by ActionClick and dealMap, keyed by name. It is passed on as the
     * "postMap"/"mappost" extra and copied into each POST body. ActionClick replaces it on every
     * call, so dealMap needs ActionClick to have run first.
     */
    private Map<String, String> mapPost;
    /**
     * Extra key/value pairs from the caller, such as "reply_content". dealMap casts its entries to
     * String pairs, so every value must be a String.
     */
    private Map mMap;
    /**
     * Query suffix produced by dealMap; each pair in it starts with "&" and it is appended after
     * the uri and param pairs.
     */
    private String postStr;
    /**
     * Session token from the "token" preferences; an empty string when none is stored.
     */
    private String token;
    private View view;
    /**
     * Source of values for the positional param names; may be null, in which case every positional
     * value becomes the text "null".
     */
    private Map<String, Object> mapData;
    /**
     * Server prefix placed before actionEntity's uri unless an "http" parameter overrides it;
     * empty when never saved.
     */
    private String baseUri;
    private String titleName;
    UrlManager urlManager;
    private SharedPreferences sharedPreferences;
    /**
     * Static, so one receiver serves every ActionUtil until it is cleared or replaced;
     * "refreshView" actions do nothing while it is null.
     */
    private static  URICallBack uriCallBack;


    /**
     * Loading indicator shown before each request and dismissed by that request's success or
     * failure callback.
     */
    public LoadingDialog mDialog;

    /**
     * Carries messages from download threads and network callbacks back to the thread that built
     * this object, where views and the share UI are touched.
     */
    private Handler mHandler;

    /**
     * Codes understood by mHandler. 1 updates the progress bar and 2 ends the download; codes 100
     * and 101 request sharing.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Directory the download thread writes into; it is static, so the last download of any
     * instance sets it.
     */
    private static String mSavePath;
    /**
     * Whole percent written by the download thread and read by mHandler when it handles DOWNLOAD.
     */
    private int progress;
    /**
     * Set by the download dialog's cancel button; the download loop checks it after every chunk
     * and stops once it is true.
     */
    private boolean cancelUpdate = false;
    /**
     * Views of the download dialog, set by showDownloadDialog. DOWNLOAD and DOWNLOAD_FINISH
     * messages touch them, so that method must run before the thread starts.
     */
    private ProgressBar mProgress;
    private TextView textView;
    private Dialog mDownloadDialog;

    /**
     * Builder reused by shareDialog and updateApp; each call replaces it.
     */
    private AlertDialog.Builder builder;
    /**
     * The share dialog built by shareDialog, kept in a field so its cancel and confirm listeners
     * can dismiss it.
     */
    Dialog dialog;

    /**
     * Leaves every field unset, so ActionClick and the helpers that read mContext or actionEntity
     * need the full constructor below.
     */
    public ActionUtil() {
    }

    /**
     * Registers the receiver that "refreshView" actions forward their uri and uri_param to, for
     * all instances.
     */
    public static void setURICallBack(URICallBack uricallBack){
        ActionUtil.uriCallBack=uricallBack;
    }
    /**
     * After this call, "refreshView" actions are ignored until a new receiver is set.
     */
    public static void clearURICallBack(){
        ActionUtil.uriCallBack=null;
    }

    /**
     * Stores the action and its data sources, then loads the saved base URI and token. The view
     * argument is kept but not read by the code here. Chained actions (sheet, reply, ParseContent,
     * share) build new instances with null arguments for what they do not forward.
     */
    public ActionUtil(Activity context, ActionEntity actionEntity, View view, Map<String, Object> mapData, Map listMap, String title) {
        this.actionEntity = actionEntity;
        this.mContext = context;
        this.view = view;
        this.mapData = mapData;
        this.mMap = listMap;
        this.titleName = title;
        urlManager = new UrlManager(context);
        mDialog = new LoadingDialog(context);

        // Both values default to "" when missing, so a first run builds URLs that start with the
        // bare action uri.
        sharedPreferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = sharedPreferences.getString("baseuri", "");
        token = sharedPreferences.getString("token", "");

        // The no-argument Handler binds to the Looper of the constructing thread. The constructor
        // must therefore run on a thread that has one, normally the main thread, where these cases
        // touch views and dialogs.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DOWNLOAD:
                        // 设置进度条
                        mProgress.setProgress(progress);
                        // progress comes from the download thread; for example, 512 of 2048 bytes
                        // shows "25%".
                        textView.setText(progress + "%");
                        break;
                    case DOWNLOAD_FINISH:
                        // 隐藏当前下载对话框
                        Toast.makeText(context,"下载成功",Toast.LENGTH_LONG).show();
                        // mDownloadDialog is the dialog created by the latest showDownloadDialog
                        // call on this instance.
                        mDownloadDialog.dismiss();
                        break;
                    // Sent by share() once the remote image has been handled; obj holds the saved
                    // file path, or "" when the bytes could not be decoded.
                    case 100:
                        String str = (String) msg.obj;
                        showShare(context, actionEntity,str);
                        break;
                    // Sent by the "capScreen" case with the path of the saved screenshot.
                    case 101:
                        String screenPath = (String) msg.obj;
                        shareScreen(context,screenPath);
                        break;
                }
            }
            ;
        };
    }

    /**
     * Runs the action. It builds newUri and mapPost from uri_param, param and mMap, in that order,
     * then appends device fields to form finalUri and dispatches on the type. Screens that render
     * server content receive finalUri, while POST-style types rebuild their own body from mapPost.
     * An empty type builds the parameters but does nothing else.
     */
    public void ActionClick() {
        // A null token is normalised to "" so the URL carries "token=" rather than "token=null".
        if (IsNullOrEmpty.isEmpty(token)) {
            token = "";
        }
        // A fresh map on each call, so repeated clicks do not carry parameters over. newUri starts
        // as baseUri + uri + "?token=<token>&", so the first pair appended needs no leading "&".
        mapPost = new HashMap<>();
        // 主要参数

        String newUri = baseUri + actionEntity.getUri() + "?" + "token=" + token + "&";

        // 有key-value的参数
        List<ParamEntity> uriParam = new ArrayList<ParamEntity>();
        // uri_param is a JSON object of named values; "{}" and empty are skipped. A JSON error
        // keeps whatever pairs were read before the failure.
        if (!IsNullOrEmpty.isEmpty(actionEntity.getUri_param()) && !actionEntity.getUri_param().equals("{}")) {
            String uriParamData = actionEntity.getUri_param();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(uriParamData);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    ParamEntity keyValueEntity = new ParamEntity();
                    String key = iterator.next();
                    // getString returns the text form of numbers and booleans too, so {"id":5}
                    // yields the value "5".
                    String value = jsonObject.getString(key);
                    keyValueEntity.setKey(key);
                    keyValueEntity.setValue(value);
                    uriParam.add(keyValueEntity);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // A key named "http" replaces the whole prefix with its value + uri + "?", which drops
            // both baseUri and the token. If several keys were "http" the last would win. The
            // "http" pair itself is still appended below and copied into mapPost.
            for (int j = 0; j < uriParam.size(); j++) {
                if (uriParam.get(j).getKey().equals("http")) {
                    newUri = uriParam.get(j).getValue() + actionEntity.getUri() + "?";
                }
            }

            for (int i = 0; i < uriParam.size(); i++) {
                mapPost.put(uriParam.get(i).getKey(), uriParam.get(i).getValue());
                if (i == 0) {
                    try {
                        newUri += uriParam.get(i).getKey() + "=" + URLEncoder.encode(uriParam.get(i).getValue(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        newUri += "&" + uriParam.get(i).getKey() + "=" + URLEncoder.encode(uriParam.get(i).getValue(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
        // 有位置的参数
        List<ParamEntity> listParam = new ArrayList<ParamEntity>();
        // param is a JSON-style array of quoted names. Only the outer two characters on each side
        // are cut and the rest is split on "," between quotes; "[]" or empty skips the block.
        if (!IsNullOrEmpty.isEmpty(actionEntity.getParam()) && !actionEntity.getParam().equals("[]")) {
            // Example: ["id","name"] is cut to id","name and split into id and name. Names must
            // therefore be quoted strings with no "," inside.
            String[] params = actionEntity.getParam().substring(2, actionEntity.getParam().length() - 2).split("\",\"");
            int i = 0;
            while (i < params.length) {
                ParamEntity paramEntity = new ParamEntity();
                paramEntity.setKey(params[i]);
                // Appending "" turns a missing key or a null mapData into the text "null"; other
                // objects become their toString text.
                paramEntity.setValue((mapData != null ? mapData.get(params[i]) : null) + "");
                listParam.add(paramEntity);
                i++;
            }
            // Unlike uri_param values, these values are not URL-encoded. With mapData id=5 the URL
            // gains id=5, or &id=5 when it is not the first pair.
            for (int j = 0; j < listParam.size(); j++) {
                mapPost.put(listParam.get(j).getKey(), listParam.get(j).getValue());
                if (j == 0) {
                    newUri += listParam.get(j).getKey() + "=" + listParam.get(j).getValue();
                } else {
                    newUri += "&" + listParam.get(j).getKey() + "=" + listParam.get(j).getValue();
                }
            }
        } else {
            // A null listParam tells the "choose" case that there was nothing to select, so it
            // skips its broadcast.
            listParam = null;
        }
        // dealMap runs after the param blocks so its pairs land in mapPost and postStr last,
        // overwriting earlier keys of the same name.
        if (mMap != null && mMap.size() > 0) {
            dealMap();
        }
        if (!IsNullOrEmpty.isEmpty(postStr)) {
            newUri += postStr;
        }
        final String finalUri = newUri + "&udid=" + urlManager.getUdId() + "&b_v="
                + urlManager.getVersion() + "&b_p=android" + "&b_w="+ urlManager.getScreenWidth(mContext);
        if (!IsNullOrEmpty.isEmpty(actionEntity.getType())) {
            switch (actionEntity.getType()) {
                // Places the call immediately with ACTION_CALL, using uri as the number; an empty
                // uri only shows a toast.
                case "phone":// 打电话
                    if (actionEntity.getUri() != null && !actionEntity.getUri().equals("")) {
                        Intent intents = new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:" + actionEntity.getUri()));
                        mContext.startActivity(intents);
                    } else {
                        // 没有电话号码
                        Toast.makeText(mContext, "经纪人没有留下电话", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Lets the user enter a code and saves the server's reply as the new base URI; see
                // changeIp and getBaseUri.
                case "refreshCode":
                    changeIp();
                    break;
                // The input screen gets the full URL plus the raw parameter map and action uri, so
                // it can issue its own request later.
                case "input":// 页面输入
                    Intent intent = new Intent(mContext,
                            InputActivity.class);
                    intent.putExtra("uri", finalUri);
                    intent.putExtra("postMap", (Serializable) mapPost);
                    intent.putExtra("actionUri", actionEntity.getUri());
                    mContext.startActivity(intent);
                    break;
                // Posts mapPost plus session and device fields to the action's uri. It first asks
                // for confirmation when msg is set, and sends multipart with files when the host
                // screen holds any.
                case "confirm":// 确认
                    String httpUri = "";
                    NetworkFactory factory = OkhttpFactory.getInstance();
                    SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                        @Override
                        public void success(String response) {
                            mDialog.dismiss();
                            CodeException.DealPost(mContext, response);
                        }

                        @Override
                        public void success(InputStream ism, long contentLength) {
                            mDialog.dismiss();
                        }
                    };
                    FailCallback callback = new FailCallback() {
                        @Override
                        public void fail(String response) {
                            mDialog.dismiss();
                            NetTool.showExceptionDialog(mContext, response);
                        }
                    };
                    // Copies mapPost into the POST body and remembers an "http" value, which
                    // replaces baseUri in the request URL.
                    HashMap<String,String> params = new HashMap<>();
                    for (String key : mapPost.keySet()) {
                        params.put(key, mapPost.get(key));
                        if (key.equals("http")) {
                            httpUri = mapPost.get(key);
                        }

                    }
                    // Session and device fields are added after the copy, so they override
                    // same-named keys from the action's parameters.
                    params.put("token",token);
                    params.put("b_v",urlManager.getVersion());
                    params.put("b_p","android");
                    params.put("udid",urlManager.getUdId());
                    params.put("b_w",urlManager.getScreenWidth(mContext)+"");
                    String url;
                    if(!IsNullOrEmpty.isEmpty(httpUri)){
                        url = httpUri+actionEntity.getUri();
                    } else {
                        url = baseUri + actionEntity.getUri();
                    }
                    // Coordinates and address are added only when the action asks for location and
                    // both Global coordinates are non-empty.
                    if (actionEntity.isLocation() && !IsNullOrEmpty.isEmpty(Global.Longitude)
                            && !IsNullOrEmpty.isEmpty(Global.Latitude)) {
                        params.put("longitude",Global.Longitude);
                        params.put("latitude",Global.Latitude);
                        params.put("address",Global.Address);
                    }
                    // With a message, the dialog helper repeats the file check and the request
                    // after the user confirms, and the "must" flag removes its cancel option.
                    if (actionEntity.getMsg() != null) {
                        dialog(actionEntity.getMsg(), url, params, actionEntity.isMust());

                    } else {
                        // Only the three screens named here are asked, by reflection, for their
                        // selected files. For other screens mapFile stays null and a plain request
                        // is sent.
                        Map<String, File[]> mapFile=null;
                        String name = mContext.getClass().getName();
                        if(name.equals("com.dalmevio.chow.activity.InputActivity") || name.equals("com.dalmevio.chow.activity.DetailActivity")|| name.equals("com.dalmevio.chow.activity.TabDetailActivity")){
                            mapFile = (Map<String, File[]>)Utils.invokeMethod(mContext,"getAllFileMap");
                        }
                        // With no files the body goes out through factory.start with request kind
                        // 4098; with files it goes out through post_mapfiles.
                        if(mapFile == null || mapFile.size() <= 0) {

                            mDialog.show();
                            factory.start(4098,url,params,successfulCallback,callback);
                        } else {
                            // The host screen's getAllUrlMap values are merged into the body,
                            // overwriting same-named keys, before the multipart upload.
                            Map<String, String> mapUrl;
                            mapUrl = (Map<String, String>)Utils.invokeMethod(mContext,"getAllUrlMap");
                            params.putAll(mapUrl);
                            mDialog.show();
                            ((OkhttpFactory)factory).post_mapfiles(mContext, url, params, mapFile, new SuccessfulCallback() {
                                @Override
                                public void success(String str) throws JSONException {
                                    mDialog.dismiss();
                                    CodeException.DealPost(mContext, str);
                                }

                                @Override
                                public void success(InputStream ism, long contentLength) {
                                    mDialog.dismiss();
                                }
                            }, new FailCallback() {
                                @Override
                                public void fail(String str) {
                                    mDialog.dismiss();
                                    NetTool.showExceptionDialog(mContext, str);
                                }
                            });
                        }
                    }

                    break;
                // Same flow as "confirm" without the confirmation dialog, and with WiFi details
                // added.
                case "post":// 提交(附带WiFi信息)
                    {
                        String httpUri_post = "";
                        HashMap<String,String> params_post = new HashMap<>();
                        for (String key : mapPost.keySet()) {
                            params_post.put(key, mapPost.get(key));
                            if (key.equals("http")) {
                                httpUri_post = mapPost.get(key);
                            }

                        }
                        // When getAPNType returns 1, the SSID and BSSID of the current WiFi
                        // connection are sent as one JSON string under "eall_wifi".
                        int apnType = NetUtil.getAPNType(mContext);
                        if (apnType == 1) {
                            WifiInfo wifiInfo = ((WifiManager) mContext.getApplicationContext()
                                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                            JSONObject json = null;
                            try {
                                json = new JSONObject();
                                // The platform reports the SSID wrapped in double quotes, so a
                                // network shown as "Office" is stored as Office.
                                String ssid = wifiInfo.getSSID();
                                // 去掉SSID两端的引号
                                json.put("SSID", ssid.substring(1, ssid.length() - 1));
                                json.put("BSSID", wifiInfo.getBSSID());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                params_post.put("eall_wifi", json.toString());
                            }
                        }
                        params_post.put("token",token);
                        params_post.put("b_v",urlManager.getVersion());
                        params_post.put("b_p","android");
                        params_post.put("udid",urlManager.getUdId());
                        params_post.put("b_w",urlManager.getScreenWidth(mContext)+"");
                        String url_post;
                        if(!IsNullOrEmpty.isEmpty(httpUri_post)){
                            url_post = httpUri_post+actionEntity.getUri();
                        } else {
                            url_post = baseUri + actionEntity.getUri();
                        }
                        if (actionEntity.isLocation() && !IsNullOrEmpty.isEmpty(Global.Longitude)
                                && !IsNullOrEmpty.isEmpty(Global.Latitude)) {
                            params_post.put("longitude",Global.Longitude);
                            params_post.put("latitude",Global.Latitude);
                            params_post.put("address",Global.Address);
                        }
                        // Same reflective file lookup as "confirm"; only the three named screens
                        // can add files to the request.
                        Map<String, File[]> mapFile=null;
                        String name = mContext.getClass().getName();
                        if(name.equals("com.dalmevio.chow.activity.InputActivity") || name.equals("com.dalmevio.chow.activity.DetailActivity")|| name.equals("com.dalmevio.chow.activity.TabDetailActivity")){
                            mapFile = (Map<String, File[]>)Utils.invokeMethod(mContext,"getAllFileMap");
                        }
                        if(mapFile == null || mapFile.size() <= 0) {
                            NetworkFactory factoryPost = OkhttpFactory.getInstance();
                            SuccessfulCallback successfulCallbackPost = new SuccessfulCallback() {
                                @Override
                                public void success(String response) {
                                    mDialog.dismiss();
                                    CodeException.DealPost(mContext, response);
                                }

                                @Override
                                public void success(InputStream ism, long contentLength) {
                                    mDialog.dismiss();
                                }
                            };
                            FailCallback failCallbackPost = new FailCallback() {
                                @Override
                                public void fail(String response) {
                                    mDialog.dismiss();
                                    NetTool.showExceptionDialog(mContext, response);
                                }
                            };
                            mDialog.show();
                            factoryPost.start(4098,url_post,params_post,successfulCallbackPost,failCallbackPost);
                        } else {
                            Map<String, String> mapUrl;
                            mapUrl = (Map<String, String>)Utils.invokeMethod(mContext,"getAllUrlMap");
                            params_post.putAll(mapUrl);
                            mDialog.show();
                            OkhttpFactory.getInstance().post_mapfiles(mContext, url_post, params_post, mapFile, new SuccessfulCallback() {
                                @Override
                                public void success(String str) throws JSONException {
                                    mDialog.dismiss();
                                    CodeException.DealPost(mContext, str);
                                }

                                @Override
                                public void success(InputStream ism, long contentLength) {
                                    mDialog.dismiss();
                                }
                            }, new FailCallback() {
                                @Override
                                public void fail(String str) {
                                    mDialog.dismiss();
                                    NetTool.showExceptionDialog(mContext, str);
                                }
                            });
                        }
                        break;
                    }
                // Posts the parameters and hands a successful reply to CodeException.DealModal
                // together with the action's width, which controls the modal's size.
                case "modal":// 通用模态窗口
                    NetworkFactory factory1 = OkhttpFactory.getInstance();
                    SuccessfulCallback successfulCallback1 = new SuccessfulCallback() {
                        @Override
                        public void success(String response) {
                            mDialog.dismiss();
                            CodeException.DealModal(mContext,response,actionEntity.getWidth());
                        }

                        @Override
                        public void success(InputStream ism, long contentLength) {
                            mDialog.dismiss();
                        }
                    };
                    FailCallback callback1 = new FailCallback() {
                        @Override
                        public void fail(String response) {
                            mDialog.dismiss();
                            NetTool.showExceptionDialog(mContext, response);
                        }
                    };
                    String httpUri1 = "";
                    HashMap<String,String> params1 = new HashMap<>();
                    for (String key : mapPost.keySet()) {
                        params1.put(key, mapPost.get(key));
                        if (key.equals("http")) {
                            httpUri1 = mapPost.get(key);
                        }

                    }
                    params1.put("token",token);
                    params1.put("b_v",urlManager.getVersion());
                    params1.put("b_p","android");
                    params1.put("udid",urlManager.getUdId());
                    params1.put("b_w",urlManager.getScreenWidth(mContext)+"");
                    mDialog.show();
                    // An "http" parameter replaces baseUri here too; the device fields were
                    // already added to params1 above.
                    if(!IsNullOrEmpty.isEmpty(httpUri1)){
                        factory1.start(4098, httpUri1+actionEntity.getUri(), params1, successfulCallback1, callback1);

                    } else {
                        factory1.start(4098, baseUri + actionEntity.getUri(), params1, successfulCallback1, callback1);
                    }
                    break;
                // List-style screens receive only finalUri, which already carries every parameter
                // in its query string.
                case "list":// 列表
                    Intent intent_list = new Intent(
                            mContext,
                            MyListActivity.class);
                    intent_list.putExtra("uri", finalUri);
                    mContext.startActivity(intent_list);
                    break;
                case "MixedList":// 金刚区列表
                    Intent intent_mixedlist = new Intent(
                            mContext,
                            MixedListActivity.class);
                    intent_mixedlist.putExtra("uri", finalUri);
                    mContext.startActivity(intent_mixedlist);
                    break;
                // Detail screens get finalUri plus the raw parameter map and action uri, as
                // "input" does.
                case "detail":// 详情
                    Intent intent_detail = new Intent(
                            mContext,
                            DetailActivity.class);
                    intent_detail.putExtra("uri", finalUri);
                    intent_detail.putExtra("postMap", (Serializable) mapPost);
                    intent_detail.putExtra("actionUri", actionEntity.getUri());

                    mContext.startActivity(intent_detail);
                    break;
                case "tabDetail":// 标签详情页
                    Intent tabDetailIntent = new Intent(mContext,
                            TabDetailActivity.class);
                    tabDetailIntent.putExtra("uri", finalUri);
                    tabDetailIntent.putExtra("postMap", (Serializable) mapPost);
                    tabDetailIntent.putExtra("actionUri", actionEntity.getUri());
                    mContext.startActivity(tabDetailIntent);
                    break;
                // The web page opens the action's uri as given, without token or device fields.
                case "wap":// wap页面
                    Intent intent_wap = new Intent(mContext,
                            WapActivity.class);
                    intent_wap.putExtra("title", actionEntity.getTitle());
                    intent_wap.putExtra("uri", actionEntity.getUri());
                    mContext.startActivity(intent_wap);
                    break;
                // Uses the action's own coordinates, not the Global location.
                case "mapRound":// 地图周边搜索
                    Intent intent_mapround = new Intent(mContext,
                            PoiAroundSearchActivity.class);
                    intent_mapround.putExtra("latitude", actionEntity.getLatitude());
                    intent_mapround.putExtra("longitude", actionEntity.getLongitude());
                    mContext.startActivity(intent_mapround);
                    break;
                case "quotation":// 告价表
                    Intent intent1 = new Intent(
                            mContext,
                            MultiDetailActivity.class);
                    intent1.putExtra("uri", finalUri);
                    mContext.startActivity(intent1);
                    break;
                // Starts playback at time 0 from the raw uri.
                case "video":// 视频
                    Intent Intent_video = new Intent(mContext,
                            VideoViewActivity.class);
                    Intent_video.putExtra("uri", actionEntity.getUri());
                    Intent_video.putExtra("title", actionEntity.getTitle());
                    Intent_video.putExtra("time", 0);
                    mContext.startActivity(Intent_video);
                    break;
                case "audio":// 音频
                    Intent intent_audio = new Intent(
                            mContext, VoiceActivity.class);
                    intent_audio.putExtra("title", actionEntity.getTitle());
                    intent_audio.putExtra("uri", actionEntity.getUri());
                    mContext.startActivity(intent_audio);
                    break;
                // Reports a selection back to the screen that asked for it through a "choosehouse"
                // broadcast, then performs the same back navigation as "back".
                case "choose":// 选择
                    String value = "";
                    String json = "";
                    if (listParam != null) {
                        for (int i = 0; i < listParam.size(); i++) {
                            // The display value is the positional param whose name equals
                            // show_value; with no match it stays "".
                            if (listParam.get(i).getKey().equals(actionEntity.getShow_value())) {
                                value = listParam.get(i).getValue();
                            }
                        }
                        // Builds a flat JSON object of all positional params, every value quoted.
                        // Example: id=5, name=A gives {"id":"5","name":"A"}. Values are inserted
                        // without escaping.
                        if (listParam != null && listParam.size() > 0) {
                            for (int i = 0; i < listParam.size(); i++) {
                                if(listParam.size() == 1){
                                    json = "{" + "\"" + listParam.get(i).getKey() + "\"" + ":" + "\""
                                            + listParam.get(i).getValue() + "\"" + "}";
                                }else {
                                    if (i == 0) {
                                        json = "{" + "\"" + listParam.get(i).getKey() + "\"" + ":" + "\""
                                                + listParam.get(i).getValue() + "\"";
                                    } else if (i == listParam.size() - 1) {
                                        json += "," + "\"" + listParam.get(i).getKey() + "\"" + ":" + "\""
                                                + listParam.get(i).getValue() + "\"" + "}";
                                    } else {
                                        json += "," + "\"" + listParam.get(i).getKey() + "\"" + ":" + "\""
                                                + listParam.get(i).getValue() + "\"";
                                    }
                                }
                            }
                        }
                        // The broadcast carries widget_id so the receiving screen knows which
                        // field to fill.
                        Intent intents = new Intent();
                        intents.setAction("choosehouse");
                        intents.putExtra("id", actionEntity.getWidget_id());
                        intents.putExtra("json", json);
                        intents.putExtra("value", value);
                        mContext.sendBroadcast(intents);
                    }
                    // Navigation after the selection is driven by back_index and the Global flags,
                    // which other screens read.
                    if (!IsNullOrEmpty.isEmpty(actionEntity.getBack_index() + "")) {
                        // back_index -999 sets Back_Top (and Back_refresh when the action asks for
                        // a refresh) and closes this screen.
                        if (actionEntity.getBack_index() == -999) {
                            if(actionEntity.isRefresh()){
                                Global.Back_refresh=true;
                            }
                            Global.Back_Top=true;
                            mContext.finish();
                        } else {
                            String str_back = actionEntity.getBack_index() + "";
                            boolean isRefresh = actionEntity.isRefresh();
                            if (isRefresh) {
                                Global.Back_refresh=true;
                            }
                            // The index is read from the digits after the first character.
                            // Example: -2 gives "2", so Back_Index is 2; a single-character value
                            // such as 0 or 3 gives 0.
                            if (IsNullOrEmpty.isEmpty(str_back) || str_back.length() <= 1) {
                                Global.Back_Index = 0;
                            } else {
                                Global.Back_Index = Integer.parseInt(str_back.substring(1));
                            }
                            // A positive Back_Index closes this screen. Zero keeps it open and,
                            // when a refresh is requested, broadcasts "refreshAction".
                            if (Global.Back_Index > 0) {
                                mContext.finish();
                            }
                            if (Global.Back_Index == 0) {
                                if (isRefresh) {
                                    Intent intents = new Intent();
                                    intents.setAction("refreshAction");
                                    mContext.sendBroadcast(intents);
                                }
                            }
                        }
                    } else {
                        mContext.finish();
                    }
                    break;
                // Same back_index rules as "choose", without the selection broadcast.
                case "back":// 返回
                    if (!IsNullOrEmpty.isEmpty(actionEntity.getBack_index() + "")) {
                        if (actionEntity.getBack_index() ==-999) {
                            if(actionEntity.isRefresh()){
                                Global.Back_refresh=true;
                            }
                            Global.Back_Top=true;
                            mContext.finish();

                        } else {
                            String str_back = actionEntity.getBack_index() + "";
                            boolean isRefresh = actionEntity.isRefresh();
                            if (isRefresh) {
                                Global.Back_refresh=true;
                            }
                            if (IsNullOrEmpty.isEmpty(str_back) || str_back.length() <= 1) {
                                Global.Back_Index = 0;
                            } else {
                                Global.Back_Index = Integer.parseInt(str_back.substring(1));
                            }
                            if (Global.Back_Index > 0) {
                                mContext.finish();
                            }
                            if (Global.Back_Index == 0) {
                                if (isRefresh) {
                                    Intent intents = new Intent();
                                    intents.setAction("refreshAction");
                                    mContext.sendBroadcast(intents);
                                }
                            }
                        }
                    }
                    break;
                // Hands the uri to whichever installed app handles ACTION_VIEW for it.
                case "outer":// 跳到第三方应用
                    Uri uri = Uri.parse(actionEntity.getUri());
                    Intent intent_outer = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent_outer);
                    break;
                // The map screen gets the caller's title rather than the action's.
                case "map":// 地图
                    Intent intent_map = new Intent(mContext,
                            NearByMapActivity.class);
                    intent_map.putExtra("title", titleName);
                    intent_map.putExtra("uri", finalUri);
                    intent_map.putExtra("postMap", (Serializable) mapPost);
                    intent_map.putExtra("actionUri", actionEntity.getUri());
                    mContext.startActivity(intent_map);
                    break;
                // With an image array the user first picks a share mode in shareDialog; otherwise
                // share() goes straight to the share sheet.
                case "share":// 分享
                    if (actionEntity != null) {
                        if(actionEntity.getImageArray()!=null && actionEntity.getImageArray().size()>0){
                            shareDialog(mContext);
                        }else{
                            share();
                        }

                    }
                    break;
                // Only the two named detail screens are captured. Their ScrollView, obtained by
                // reflection, is drawn to a bitmap, saved, and passed to shareScreen through
                // mHandler (message 101).
                case "capScreen":// 截屏分享
                    String capName = mContext.getClass().getName();
                    //此处针对详情页面
                    if(capName.equals("com.dalmevio.chow.activity.DetailActivity") || capName.equals("com.dalmevio.chow.activity.WaspDetailActivity")){
                        ScrollView scrollView = (ScrollView)Utils.invokeMethod(mContext, "getScrollView");
                        if(scrollView != null){
                            Bitmap bitmap = Utils.getBitmapByView(scrollView);
                            if(bitmap != null){
                                String imagePath = savePicture(bitmap);
                                Message msg = new Message();
                                msg.obj=imagePath;
                                msg.what =101;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                    break;
                // Opens chat only when the action names a user.
                case "im":// 聊天
                    if (!IsNullOrEmpty.isEmpty(actionEntity.getIm_user())) {
                        Intent intent_chat = new Intent(
                                mContext, ChatActivity.class);
                        intent_chat.putExtra("userId", actionEntity.getIm_user());
                        mContext.startActivity(intent_chat);
                    }
                    break;
                // Asks whether to update; the "must" flag removes the option to postpone.
                case "update":// 更新
                    if (!IsNullOrEmpty.isEmpty(actionEntity.getUri())) {
                        updateApp(actionEntity.getUri(), actionEntity.isMust());
                    }
                    break;
                // This screen and the next get the raw uri and the map under "mappost", not
                // finalUri.
                case "report":// 报备表单
                    Intent intent_report = new Intent(mContext,
                            ReportActivity.class);
                    intent_report.putExtra("uri", actionEntity.getUri());
                    intent_report.putExtra("mappost", (Serializable) mapPost);
                    mContext.startActivity(intent_report);
                    break;
                case "searchReport":// 搜索栏报备组件
                    Intent intent_sreport = new Intent(mContext,
                            SearchBarReportActivity.class);
                    intent_sreport.putExtra("uri", actionEntity.getUri());
                    intent_sreport.putExtra("mappost", (Serializable) mapPost);
                    mContext.startActivity(intent_sreport);
                    break;
                case "mapTrail":// 轨迹地图
                    Intent intent_trail = new Intent(
                            mContext, TrackActivity.class);
                    intent_trail.putExtra("uri", finalUri);
                    mContext.startActivity(intent_trail);
                    break;
                case "exam":// 考试
                    Intent intent_exam = new Intent(
                            mContext, ExamActivity.class);
                    intent_exam.putExtra("uri", finalUri);
                    mContext.startActivity(intent_exam);
                    break;
                case "signName":// 报名
                    Intent intent_sign = new Intent(
                            mContext, SignNameActivity.class);
                    intent_sign.putExtra("action", actionEntity);
                    mContext.startActivity(intent_sign);
                    break;
                case "searchHouse":// 搜索楼盘
                    Intent intent_house = new Intent(
                            mContext, SearchHouseActivity.class);
                    intent_house.putExtra("action", actionEntity);
                    mContext.startActivity(intent_house);
                    break;
                // Opens an office file, downloading it first if no file of that name is cached
                // yet.
                case "office":// 查看office文件
                    {
                        if (!IsNullOrEmpty.isEmpty(actionEntity.getUri())) {
                            String officeUri = actionEntity.getUri();
                            // type comes from uri_param's "type" entry; optString returns "" when
                            // the key is missing, so openOfficeFile never receives null from here.
                            String type="";
                            String uri_params= actionEntity.getUri_param();
                            if(!IsNullOrEmpty.isEmpty(uri_params)){
                                try {
                                    JSONObject obj=new JSONObject(uri_params);
                                    type=obj.optString("type");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The cached name is everything after the last "/"; for example
                            // …/docs/plan.pdf is cached as plan.pdf.
                            int location = officeUri.lastIndexOf("/");
                            location = location + 1;
                            String pathStr = officeUri.substring(location, officeUri.length());
                            // Cache folder EallFile at the root of external storage; files from
                            // different URLs that share a name share one cache entry.
                            String savePathStr = Environment.getExternalStorageDirectory() + "/EallFile/";
                            File file = new File(savePathStr + pathStr);
                            if (file.exists()) {
                                openOfficeFile(mContext, file, type);
                            } else {
                                fileDownload(officeUri, savePathStr, pathStr, type);
                            }
                        }
                        break;
                    }
                // This screen reads the URL from the "url" extra, not "uri".
                case "mapSearch":
                    Intent intent_mapsearch = new Intent(mContext, MapHouseActivity.class);
                    intent_mapsearch.putExtra("url", finalUri);
                    mContext.startActivity(intent_mapsearch);
                    break;
                // Shows the action's data entries as a sheet; each item carries its own nested
                // action.
                case "sheet":
                    if(actionEntity.getData()!=null && actionEntity.getData().size()>0){
                        new ActionSheet(mContext, actionEntity.getData())
                                .builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem(
                                        ActionSheet.SheetItemColor.Blue,
                                        new ActionSheet.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(
                                                    int which) {
                                                // which 0 is ignored, and item n maps to data entry
                                                // n-1, so the first listed entry answers to which 1.
                                                if (which > 0) {
                                                    ActionEntity entity = actionEntity.getData().get(which - 1).getAction();
                                                    if (entity != null) {
                                                        // The chained action inherits this action's mapData,
                                                        // extra map and title, so its params resolve against
                                                        // the same data.
                                                        ActionUtil actionUtil = new ActionUtil(
                                                                mContext,
                                                                entity, null,
                                                                mapData, mMap, titleName);
                                                        actionUtil
                                                                .ActionClick();
                                                    }
                                                }
                                            }
                                        }).show();
                    }
                    break;
                // Collects a comment in an input dialog and runs the nested action with it.
                case "reply":// 弹出框评论
                    {
                        String hint = actionEntity.getPlace_hold();
                        Utils.showInputComment(mContext, hint, new Utils.CommentDialogListener() {
                            @Override
                            public void onShow(int[] ints) {

                            }

                            @Override
                            public void onClickPublish(Dialog dialog, EditText input, TextView btn) {
                                String content = input.getText().toString();
                                // A blank entry keeps the dialog open, shows a toast and disables
                                // the publish button.
                                if (content.trim().equals("")) {
                                    Toast.makeText(mContext, "输入不能为空", Toast.LENGTH_SHORT).show();
                                    btn.setClickable(false);
                                } else {
                                    btn.setClickable(true);
                                    InputMethodManager imm = (InputMethodManager) mContext
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0); //强制隐藏键盘
                                    input.clearFocus();
                                    dialog.dismiss();
                                    // The comment reaches the nested action through its extra map,
                                    // so dealMap adds it as reply_content to both the URL and the
                                    // POST body.
                                    if (actionEntity.getAction() != null) {
                                        Map map = new HashMap<>();
                                        map.put("reply_content", content.trim());
                                        ActionUtil actionUtil =
                                                new ActionUtil(
                                                        mContext,
                                                        actionEntity.getAction(), null,
                                                        null, map, null);
                                        actionUtil.ActionClick();
                                    }
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        break;
                    }
                // Builds a single PhotoNewEntity holding every big_url and shows it in the pager
                // from position 0, with each description sent in "date".
                case "photoBrowser":
                    if(actionEntity != null && actionEntity.getPhotos() != null){
                        PhotoNewEntity photoList = new PhotoNewEntity();
                        ArrayList<String> list = new ArrayList<>();
                        ArrayList<String> dateArrayList = new ArrayList<>();
                        ArrayList<PhotoNewEntity> photodata = new ArrayList<>();
                        for(int i=0; i<actionEntity.getPhotos().size(); i++){
                            list.add(actionEntity.getPhotos().get(i).getBig_url());
                            dateArrayList.add(actionEntity.getPhotos().get(i).getDesc());
                            // The type is overwritten on each pass, so it ends up as the last
                            // photo's description.
                            photoList.setPhoto_url(list);
                            photoList.setType(actionEntity.getPhotos().get(i).getDesc());
                        }
                        photoList.setDown_url(list);
                        photodata.add(photoList);
                        Intent intent_photo = new Intent(
                                mContext, ImagePagerActivity.class);
                        intent_photo.putExtra("date", dateArrayList);
                        intent_photo.putExtra("list", photodata);
                        intent_photo.putExtra("position", 0);
                        intent_photo.putExtra("title", actionEntity.getTitle());
                        mContext.startActivity(intent_photo);
                    }
                    break;
                // The scan result comes back through the host activity's onActivityResult under
                // request code Global.QRCODE.
                case "scan" :
                    Intent intent_code = new Intent(
                            mContext, CaptureActivity.class);
                    mContext.startActivityForResult(intent_code, Global.QRCODE);
                    break;
                // Fetches a popup description. When CodeException.DealCode accepts the reply, it
                // is stored in Global.popEntity and the named screens are asked by reflection to
                // show it.
                case "popWindow" :
                    NetworkFactory factory2 = OkhttpFactory.getInstance();
                    SuccessfulCallback successfulCallback2 = new SuccessfulCallback() {
                        @Override
                        public void success(String str) throws JSONException {
                            mDialog.dismiss();
                            if (!IsNullOrEmpty.isEmpty(str)) {
                                if (CodeException.DealCode(mContext, str)) {
                                    PopEntity popEntity = JsonPaser.parsePopEntity(mContext, str);
                                    Global.popEntity = popEntity;
                                    String name = mContext.getClass().getName();
                                    if(name.equals("com.dalmevio.chow.activity.DetailActivity") || name.equals("com.dalmevio.chow.activity.MyListActivity")||
                                            name.equals("com.dalmevio.chow.activity.TabDetailActivity")|| name.equals("com.dalmevio.chow.activity.MixedListActivity")||name.equals("com.dalmevio.chow.activity.InputActivity") || name.equals("com.dalmevio.chow.activity.WaspDetailActivity")) {
                                        Utils.invokeMethod(mContext, "showBottomPopView");
                                    }
                                }
                            }
                        }

                        @Override
                        public void success(InputStream ism, long contentLength) {

                        }
                    };
                    FailCallback failCallback2 = new FailCallback() {
                        @Override
                        public void fail(String str) {
                            mDialog.dismiss();
                            NetTool.showExceptionDialog(mContext, str);
                        }
                    };
                    String httpPopUrl = "";
                    HashMap<String,String> params_pop = new HashMap<>();
                    for (String key : mapPost.keySet()) {
                        params_pop.put(key, mapPost.get(key));
                        if (key.equals("http")) {
                            httpPopUrl = mapPost.get(key);
                        }

                    }
                    params_pop.put("token",token);
                    params_pop.put("b_v",urlManager.getVersion());
                    params_pop.put("b_p","android");
                    params_pop.put("udid",urlManager.getUdId());
                    params_pop.put("b_w",urlManager.getScreenWidth(mContext)+"");
                    String url_pop;
                    if(!IsNullOrEmpty.isEmpty(httpPopUrl)){
                    url_pop = httpPopUrl+actionEntity.getUri();
                } else {
                    url_pop = baseUri + actionEntity.getUri();
                }
                mDialog.show();
                factory2.start(4098, url_pop, params_pop, successfulCallback2, failCallback2);
                break;
                // The upload screen gets both the full finalUri and a bare baseUri + uri target,
                // plus the raw parameter map.
                case "uploadAliyunImage":// 多图上传(阿里图片服务器)
                    Intent intent_aliyun = new Intent(
                            mContext, AliyunUploadImageActivity.class);
                    intent_aliyun.putExtra("action", actionEntity);
                    intent_aliyun.putExtra("uri", finalUri);
                    intent_aliyun.putExtra("baseUri", baseUri + actionEntity.getUri());
                    intent_aliyun.putExtra("postMap", (Serializable) mapPost);
                    mContext.startActivity(intent_aliyun);
                    break;
                case "uploadImage":// 多图上传
                    Intent intent_upload = new Intent(
                            mContext, UploadImageActivity.class);
                    intent_upload.putExtra("action", actionEntity);
                    intent_upload.putExtra("uri", finalUri);
                    mContext.startActivity(intent_upload);
                    break;
                case "uploadVideo":// 视频上传
                    Intent intent_video = new Intent(
                            mContext, UploadVideoActivity.class);
                    intent_video.putExtra("action", actionEntity);
                    intent_video.putExtra("baseUri", baseUri + actionEntity.getUri());
                    intent_video.putExtra("postMap", (Serializable) mapPost);
                    mContext.startActivity(intent_video);
                    break;
                // The action is parked in Global.actionEntity, where the upload flow can read it,
                // and the host screen's uploadAvatar method is invoked by reflection for the
                // listed screens only.
                case "uploadAvatar" :
                    Global.actionEntity = actionEntity;
                    Global.actionEntity = actionEntity;
                    String className = mContext.getClass().getName();
                    if(className.equals("com.dalmevio.chow.activity.DetailActivity") || className.equals("com.dalmevio.chow.activity.MyListActivity")||
                            className.equals("com.dalmevio.chow.activity.TabDetailActivity")|| className.equals("com.dalmevio.chow.activity.MixedListActivity")||className.equals("com.dalmevio.chow.activity.InputActivity") || className.equals("com.dalmevio.chow.activity.WaspDetailActivity")) {
                        Utils.invokeMethod(mContext, "uploadAvatar");
                    }
                    break;
                // Copies content to the clipboard, confirms with a toast, then runs the nested
                // action, if any, with no data.
                case "ParseContent" :
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(actionEntity.getContent());
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
                    ActionEntity entity = actionEntity.getAction();
                    if(entity != null){
                        ActionUtil action= new ActionUtil(mContext,entity, null, null, null, null);
                        action.ActionClick();
                    }
                    break;
                // Each number is followed by ";". Example: ["1001","1002"] becomes "1001;1002;".
                case "sendMessage" :
                    ArrayList<String> tels = actionEntity.getTels();
                    String tel = "";
                    if(tels.size()>0){
                        for(String s :tels){
                            tel += s+";";
                        }
                    }
                    sendSMS(tel,actionEntity.getContent(), mContext);
                    break;
                // Opens the pager screen only when the action carries data entries.
                case "pageController" :
                    Log.e("urlpageController", actionEntity.toString());
                    if(actionEntity.getData()!=null){
                        Intent intent2 = new Intent(mContext, ViewPageActivity.class);
                        intent2.putExtra("pageController", actionEntity);
                        mContext.startActivity(intent2);
                    }
                    break;
                // Forwards uri and uri_param to the static receiver unchanged, without the token
                // or device fields.
                case "refreshView":
                    if(uriCallBack!=null){
                        String uri1 = actionEntity.getUri();
                        String uri_param = actionEntity.getUri_param();
                        uriCallBack.call(uri1, uri_param);
                    }
                    break;
                // The side bar receives the parameters and action uri, not finalUri.
                case "filterList":// 侧栏列表
                    Intent intent2 = new Intent(mContext, SideBarActivity.class);
                    intent2.putExtra("postMap", (Serializable) mapPost);
                    intent2.putExtra("actionUri", actionEntity.getUri());
                    mContext.startActivity(intent2);
                    break;
                // The saved name is the last "/" segment; for example …/v/clip.mp4 is saved as
                // clip.mp4.
                case "downloadVideo":
                    String[] split = actionEntity.getUri().split("/");
                    showDownloadDialog(actionEntity.getUri(),split[split.length-1]);
                    break;
            }
        }
    }

    /**
     * 发送短信，telnum 表示电话号码，多个号码用;隔开，body 表示短信内容
     */
    private void sendSMS(String telnum, String body, Context context) {
        // Opens the SMS app with the recipients and body filled in; an empty body shows a toast
        // instead of opening it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                + telnum));
        if (!"".equals(body)) {
            intent.putExtra("sms_body", body);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "短信内容为空!", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shares with a local copy of the action's image. An http image is downloaded and saved first;
     * any other image, or a failed download, shares with no image path.
     */
    private void share(){
        if(actionEntity.getImage()!=null && actionEntity.getImage().startsWith("http")){
            NetworkFactory factory=OkhttpFactory.getInstance();
            SuccessfulCallback callback=new SuccessfulCallback() {
                @Override
                public void success(String response) throws JSONException {

                }

                @Override
                public void success(InputStream ism,long contentLength) {
                    if(ism!=null){
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // inSampleSize 2 halves both width and height, so a 2000×1000 image
                        // decodes as 1000×500.
                        opt.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeStream(ism, null, opt);
                        String path="";
                        if(bitmap!=null){
                            path=savePicture(bitmap);
                        }
                        Message msg = new Message();
                        msg.obj = path;
                        msg.what = 100;
                        // Posting message 100 runs showShare on mHandler's thread, whatever thread
                        // delivered the stream.
                        mHandler.sendMessage(msg);
                    }else {
                        // A null stream still opens the share sheet, just without an image.
                        showShare(mContext, actionEntity,"");
                    }
                }
            };
            FailCallback fail=new FailCallback() {
                @Override
                public void fail(String exception) {
                    showShare(mContext, actionEntity,"");
                }
            };

            ((OkhttpFactory) factory).downloadFile(actionEntity.getImage(),callback,fail);
        }else{
            showShare(mContext, actionEntity,"");
        }
    }

    /**
     * Downloads fileurl into pathFile + pathName, then opens the file with the type-based MIME
     * chosen in openOfficeFile. pathFile must end with "/" because the two parts are joined
     * directly.
     */
    private void fileDownload(final String fileurl,final String pathFile,final String pathName, final String type){
        NetworkFactory factory=OkhttpFactory.getInstance();
        SuccessfulCallback callback=new SuccessfulCallback() {
            @Override
            public void success(String response) throws JSONException {

            }

            @Override
            public void success(final InputStream ism,long contentLength) {
                // The loading dialog is dismissed once the response stream arrives; writing it to
                // disk then reports through the progress listener.
                mDialog.dismiss();
                if(ism!=null){
                    Log.v("ism is not null------->",contentLength+"");
                }

                File f = new File(pathFile);
                // mkdirs also creates any missing parent folders.
                if (!f.exists()) {
                    f.mkdirs();
                }
                File dest=new File(pathFile + pathName);
                OkhttpFactory.getInstance().downloadFile(ism, dest, new DownProgressListener() {
                    @Override
                    public void onProgress(double downloadPercent) {
                        // A fraction of exactly 1 marks a complete write, and only then is the
                        // file opened.
                        if(downloadPercent==1){
                            mDialog.dismiss();
                            File file=new File(pathFile+pathName);
                            if(file.exists()){
                                openOfficeFile(mContext,file, type);
                            }
                        }
                    }
                });

            }
        };
        FailCallback fail=new FailCallback() {
            @Override
            public void fail(String exception) {
                mDialog.dismiss();
                NetTool.showExceptionDialog(mContext, exception);
            }
        };

        mDialog.show();
        ((OkhttpFactory) factory).downloadFile(fileurl,callback,fail);
    }

    /**
     * Opens the file in an external viewer: "word" maps to the application/msword type and any
     * other type to application/pdf. The type must not be null.
     */
    public static void openOfficeFile(Activity activity, File file, String type) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // NEW_TASK lets the viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        if(type.equals("word")){
            intent.setDataAndType(uri, "application/msword");
        }else{
            intent.setDataAndType(uri, "application/pdf");
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles that MIME type.
            Toast.makeText(activity, "没有打开此文件的软件", Toast.LENGTH_SHORT).show();
        }
    }
    // 切换不同版本
    private void  changeIp(){
        // Prompts for a code and, when it is non-empty, asks the server for the matching base URI.
        final EditText editText = new EditText(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle( "请输入公司内部测试编码" )
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setNegativeButton("取消", null);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                String ip = editText.getText().toString();
                if(!IsNullOrEmpty.isEmpty(ip)){
                    getBaseUri(ip);
                }else{
                    Toast.makeText(mContext,"输入不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }
    /**
     * Posts the code as server_code, along with the version and device fields, to the URL from
     * UrlManager.getBaseUrl with request kind 4097.
     */
    private void getBaseUri(final String IP){
        NetworkFactory factory=OkhttpFactory.getInstance();
        SuccessfulCallback callback=new SuccessfulCallback() {
            @Override
            public void success(String str) {
                mDialog.dismiss();
                if(str!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // Only code 0 with a non-empty data.uri updates the stored base URI; any
                        // other code shows the server's desc text.
                        if (jsonObject.optInt("code") == 0) {
                            final JSONObject data = jsonObject.optJSONObject("data");
                            String uri= data.optString("uri");
                            if(!IsNullOrEmpty.isEmpty(uri)){

                                SharedPreferences shared = mContext.getSharedPreferences("token", mContext.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("baseuri", uri);
                                // Later ActionUtil instances read the new value in their
                                // constructor; existing instances keep the baseUri they loaded.
                                editor.commit();
                            }

                        }else{
                            Toast.makeText(mContext,jsonObject.optString("desc"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void success(InputStream ism,long contentLength) {
                mDialog.dismiss();
            }
        };
        FailCallback fail=new FailCallback() {
            @Override
            public void fail(String exception) {
                mDialog.dismiss();
                NetTool.showExceptionDialog(mContext, exception);
            }
        };


        HashMap<String,String> params=new HashMap<>();
        // The version falls back to null when the package info cannot be read.
        String mVersion=null;
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info=null;
        try {
             info = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if(info!=null){
            mVersion=info.versionName;
        }
        params.put("b_v",mVersion);
        params.put("b_p","android");
        params.put("server_code", IP);
        params.put("b_w", urlManager.getScreenWidth(mContext)+"");
        params.put("udid", urlManager.getUdId());
        UrlManager manager1=new UrlManager(mContext);
        try {
            factory.start(4097,manager1.getBaseUrl(),params,callback,fail);
        } catch (DalmevioNetworkDisableException e) {
            // A disabled network shows the exception message instead of sending.
            NetTool.showExceptionDialog(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Initialises the share SDK on every call and fills the share sheet from the action. An empty
     * imagePath shares without an image.
     */
    private void showShare(Activity context, ActionEntity actionEntity, String imagePath) {
        MobSDK.init(context);
        ShareConfig.initRegistInfo(false);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(actionEntity.getTitle());
        oks.setTitleUrl(actionEntity.getUrl());
        // A trailing space is appended, so a null content shows as "null ".
        oks.setText(actionEntity.getContent() + " ");
        oks.setImagePath(imagePath);
        oks.setUrl(actionEntity.getUrl());
        oks.setSite(mContext.getString(R.string.app_name));
        oks.setSiteUrl(actionEntity.getUrl());
        OneKeyShareCallback callback = new OneKeyShareCallback(mContext,actionEntity);
        oks.setCallback(callback);
        oks.show(context);
    }


    /**
     * Shares a saved image through the share SDK. When is_more is set, a "More" entry is added
     * that sends title, content and URL as plain text through the system chooser.
     */
    public void shareScreen(Activity context, String imagePath){
        MobSDK.init(context);
        ShareConfig.initRegistInfo(false);
        OnekeyShare oks = new OnekeyShare();
        if(actionEntity.is_more()){
            Bitmap enableLogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ssdk_more);
            String label = "更多";
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent1 = new Intent(Intent.ACTION_SEND);
                    intent1.putExtra(Intent.EXTRA_TEXT,actionEntity.getTitle()+"\n"+actionEntity.getContent()+"\n"+actionEntity.getUrl());
                    intent1.putExtra(Intent.EXTRA_TITLE, "TITLE");
                    intent1.putExtra(Intent.EXTRA_SUBJECT, "subject");
                    intent1.setType("text/plain");
                    mContext.startActivity(Intent.createChooser(intent1, "分享"));

                }
            };
            oks.setCustomerLogo(enableLogo, label, listener);
            ShareConfig.initRegistInfo(false,false);
        }
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(imagePath);
        oks.show(context);
    }
    /**
     * Writes the bitmap as a quality-100 JPEG into the app's external Pictures folder and returns
     * its absolute path. The path is returned even when writing fails.
     */
    public String savePicture(Bitmap bitmap){
        String imageFilePath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(); // 图片的路径
        // 根据时间定义文件名
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        // Names have second precision, for example 20240101120000.jpg, so two saves within the
        // same second write to the same file.
        String timestamp = "/"+formatter.format(new Date())+".jpg"; // 生成的文件名称
        // 图片存放路径以及名称
        File imageFile = new File(imageFilePath, timestamp);
        String newImagePath = imageFile.getAbsolutePath();
        try {
            // 写入SD
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newImagePath;
    }

    /*
     *    dialog确认框
     * */
    private void dialog(String msg, final String url, final HashMap<String,String> params, final boolean isMust) {
        // Asks the user to confirm before running the same file check and POST as the "confirm"
        // case.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle("提示");
        // The request is built only after confirmation, so the host screen's selected files are
        // read at that moment.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, File[]> mapFile=null;
                String name = mContext.getClass().getName();
                if(name.equals("com.dalmevio.chow.activity.InputActivity") || name.equals("com.dalmevio.chow.activity.DetailActivity")|| name.equals("com.dalmevio.chow.activity.TabDetailActivity")){
                    mapFile = (Map<String, File[]>)Utils.invokeMethod(mContext,"getAllFileMap");
                }
                if(mapFile == null || mapFile.size() <= 0) {
                    NetworkFactory factory=OkhttpFactory.getInstance();
                    SuccessfulCallback successfulCallback=new SuccessfulCallback() {
                        @Override
                        public void success(String response) {
                            mDialog.dismiss();
                            CodeException.DealPost(mContext,response);
                        }

                        @Override
                        public void success(InputStream ism,long contentLength) {
                            mDialog.dismiss();
                        }
                    };

                    FailCallback fail=new FailCallback() {
                        @Override
                        public void fail(String exception) {
                            mDialog.dismiss();
                            NetTool.showExceptionDialog(mContext, exception);
                        }
                    };
                    mDialog.show();
                    factory.start(4098,url,params,successfulCallback,fail);
                } else {
                    Map<String, String> mapUrl;
                    mapUrl = (Map<String, String>)Utils.invokeMethod(mContext,"getAllUrlMap");
                    params.putAll(mapUrl);
                    mDialog.show();
                    OkhttpFactory.getInstance().post_mapfiles(mContext, url, params, mapFile, new SuccessfulCallback() {
                        @Override
                        public void success(String str) throws JSONException {
                            mDialog.dismiss();
                            CodeException.DealPost(mContext, str);
                        }

                        @Override
                        public void success(InputStream ism, long contentLength) {
                            mDialog.dismiss();
                        }
                    }, new FailCallback() {
                        @Override
                        public void fail(String str) {
                            mDialog.dismiss();
                            NetTool.showExceptionDialog(mContext, str);
                        }
                    });
                }
            }
        });
        // Without the must flag a cancel button is offered. With it, the dialog cannot be
        // dismissed by back press or an outside touch, so confirming is the only way out.
        if (!isMust) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setCancelable(false);
        }

        builder.create().show();
    }

    // 模态窗口
    public void ModalView(Activity mContext, List<DetailDataEntity> detailDataEntitiesList, int mWidth) {
        // Shows a modal whose body is built by DetailView from the given entries. The window is
        // shown before setContentView so that getWindow returns a window that already exists.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_modal);
        WindowManager wm = mContext.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams p = window.getAttributes();
        // A positive mWidth is taken as dp; otherwise the modal uses 90% of the screen width, for
        // example 972 px on a 1080 px screen.
        if (mWidth > 0) {
            p.width = DisplayUtil.dip2px(mContext,mWidth);
        } else {
            p.width = (int) (width * 0.9);
        }
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        LinearLayout linearLayout = (LinearLayout) window.findViewById(R.id.ll_detail_container);
        linearLayout.removeAllViews();
        // DetailView gets the full screen width and fills ll_detail_container, which was emptied
        // first so content is never stacked.
        DetailView detailView = new DetailView(mContext, detailDataEntitiesList,
                null, null, null, null, null, null,
                null, null, null, false, true, null,
                null, null, linearLayout, null, null,
                null, width);
        detailView.initDetailView(linearLayout);
    }

    /**
     * Offers three mutually exclusive share modes: direct share, image selection, and the nested
     * action. The third row is hidden when there is no nested action.
     */
    public void shareDialog(Activity context){
        final ArrayList<CheckBox> checkarr = new ArrayList<>();
        builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.item_share_dialog, null);
        builder.setView(view);

        final TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        LinearLayout ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        LinearLayout ll_shares = (LinearLayout) view.findViewById(R.id.ll_shares);
        LinearLayout ll_shareres = (LinearLayout) view.findViewById(R.id.ll_shareres);

        // Without a nested action the third option is hidden, so only the first two can be chosen.
        if(actionEntity.getAction()==null){
            ll_shareres.setVisibility(View.GONE);
        }

        DisplayImageOptions imageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        ImageView imageView3 = (ImageView) view.findViewById(R.id.imageView3);
        // The modal image is loaded only when set; the main image is always requested and falls
        // back to default_img when empty or failing.
        if(actionEntity.getModalImage() !=null && actionEntity.getModalImage().length()>0 ){
            ImageLoader.getInstance().displayImage(actionEntity.getModalImage(), imageView3, imageLoaderOptions);
        }
        ImageLoader.getInstance().displayImage(actionEntity.getImage(), imageView, imageLoaderOptions);
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(actionEntity.getContent() + " ");

        final CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.checkbox1);
        final CheckBox checkBox2 = (CheckBox) view.findViewById(R.id.checkbox2);
        final CheckBox checkbox3 = (CheckBox) view.findViewById(R.id.checkbox3);

        checkarr.add(checkBox1);
        checkarr.add(checkBox2);
        checkarr.add(checkbox3);

        // Tapping a row toggles its checkbox through checked, which clears the other two.
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked(checkarr, checkBox1);
            }
        });
        ll_shares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked(checkarr, checkBox2);
            }
        });
        ll_shareres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked(checkarr, checkbox3);
            }
        });

        // Cancel uses the dialog field assigned below; the dialog is not cancelable any other way.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Since at most one box is checked, the order here only matters if boxes were
                // ticked directly. Image selection wins, then direct share, then the nested
                // action.
                if (checkBox1.isChecked() || checkBox2.isChecked() || checkbox3.isChecked()) {

                    if (checkBox2.isChecked()) {
                        Intent intent = new Intent(context, ImageSelectActivity.class);
                        intent.putExtra("action", actionEntity);
                        context.startActivity(intent);
                    } else if (checkBox1.isChecked()) {
                        share();
                    } else {
                        ActionEntity entity = actionEntity.getAction();
                        if (entity != null) {
                            ActionUtil actionUtil = new ActionUtil(mContext, entity, null, null, null, null);
                            actionUtil.ActionClick();
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, "请选择要分享的类型", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setCancelable(false);

        // Stored in the field so the listeners above can dismiss it; a later shareDialog call
        // replaces it.
        dialog = builder.create();
        dialog.show();
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // The width is set after show, since the window layout applies to the shown dialog; it is
        // 90% of the screen width.
        dialog.getWindow().setLayout((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    //多选框只能选择一个
    private void checked(ArrayList<CheckBox> checkBoxes, CheckBox cb) {
        // Example: with box 1 checked, tapping row 2 unchecks box 1 and checks box 2, and tapping
        // row 2 again unchecks it, leaving none.
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);
            if (checkBox == cb) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            } else {
                checkBox.setChecked(false);
            }
        }
    }


    /**
     * 更新
     *
     */

    public void updateApp(String url, boolean isMust) {
        // The dialog is built on the application's current foreground activity, not mContext, but
        // UpdateManager still receives mContext.
        builder = new AlertDialog.Builder(EallApplication.getInstance().getActivity());
        builder.setMessage("检测到新版本，是否升级？");
        builder.setTitle("版本更新提示");
        final String finalUrl = url;
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int which) {
                        // UpdateManager handles the actual download; the must flag is passed on so
                        // its dialog keeps the same rule.
                        UpdateManager manager = new UpdateManager(mContext,true, finalUrl);
                        manager.showDownloadDialog(isMust);
                        dialog.dismiss();
                    }
                });

        // Only optional updates get a "later" button; the dialog is never cancelable by back press
        // or outside touch.
        if (!isMust) {
            builder.setNegativeButton("下次再说",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                android.content.DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                        }
                    });
        }
        builder.setCancelable(false);
        builder.create().show();
    }
    /**
     * Moves the extra map into mapPost and postStr. Values that look like JSON objects are
     * URL-encoded, other non-empty values are appended raw, and "{}" or empty values are skipped.
     * It resets postStr, and mapPost must already exist.
     */
    public void dealMap(){
        postStr = "";
        if (mMap != null && mMap.size() > 0) {
            // Entries are cast to String pairs, so a non-String value fails with a
            // ClassCastException when it is read.
            Iterator<Map.Entry<String,String>> entry = mMap.entrySet().iterator();
            while (entry.hasNext()) {
                Map.Entry<String, String> mEntry = entry.next();

                // Example: filter={"a":1} becomes &filter=%7B%22a%22%3A1%7D.
                if (mEntry.getValue().startsWith("{")
                        && mEntry.getValue().endsWith("}")) {
                    if (!mEntry.getValue().equals("{}")) {
                        try {
                            mapPost.put(mEntry.getKey(), mEntry.getValue());
                            postStr += "&"
                                    + mEntry.getKey()
                                    + "="
                                    + URLEncoder.encode(mEntry.getValue(),
                                    "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Example: reply_content=hi becomes &reply_content=hi, unencoded.
                    if (!IsNullOrEmpty.isEmpty(mEntry.getValue())) {
                        mapPost.put(mEntry.getKey(), mEntry.getValue());
                        postStr += "&" + mEntry.getKey() + "=" + mEntry.getValue();
                    }
                }
            }

        }
    }

    /**
     * Shows a progress dialog on the current foreground activity and starts the download thread.
     * It sets the mProgress, textView and mDownloadDialog fields that mHandler updates.
     */
    public void showDownloadDialog(String uri,String name) {

        // This local activity shadows the mContext field; only the dialog uses it.
        Activity mContext = EallApplication.getInstance().getActivity();
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.is_down_please_wait);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        textView = (TextView) v.findViewById(R.id.tv_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton(R.string.soft_update_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The running thread sees this after its current chunk and leaves the
                        // loop, then closes the streams.
                        cancelUpdate = true;
                    }
                });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        mDownloadDialog.setCanceledOnTouchOutside(false);
        //下载文件
        downloadApk(uri,name);
    }

    // 下载文件
    private void downloadApk(String uri ,String name) {
        // A new thread per call; several downloads on one instance share the progress, cancel and
        // dialog fields.
        new DownloadApkThread(uri,name).start();
    }
    /**
     * Streams a URL into external storage's download folder, reporting progress through mHandler
     * and dismissing the dialog when it finishes.
     */
    private class DownloadApkThread extends Thread {
        String uri;
        String name;
        public DownloadApkThread(String uri ,String name) {
            this.uri = uri;
            this.name = name;
        }

        /**
         * Nothing is written unless external storage is mounted. The dialog is dismissed at the
         * end in every case, including failure or unmounted storage.
         */
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // Example: the file for name clip.mp4 goes to <external
                    // root>/download/clip.mp4.
                    mSavePath = sdpath + "download";
                    URL url = new URL(uri);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // getContentLength returns -1 when the server omits the length, which makes
                    // the percentage meaningless.
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, name);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    // count is the running byte total used for the percentage.
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        int numread = is.read(buf);
                        // Example: count 3072 of length 4096 gives progress 75. On the final read
                        // numread is -1, so count drops by one before the finish message.
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A read of 0 or -1 bytes is treated as the end and sends DOWNLOAD_FINISH,
                        // which shows the success toast.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    // The streams are closed only on normal exit; an IOException skips these
                    // closes.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Only I/O failures show this toast; a malformed URL just ends the thread.
                ToastUtils.showToast("下载失败,请重试");
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    };
}
