/*
 * Lets the user write a text post with up to nine images and submit it. Opening the screen
 * requests the image upload address into uploadUri. Photos from the camera or the album return
 * through onActivityResult, and each one is uploaded on its own background thread. The reply goes
 * to the main-thread handler, which appends the returned url to imageUris, the list behind the
 * grid adapter. Submitting joins those urls with commas and sends them with the text. Each request
 * shows the shared dialog, and its callback dismisses it.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.FindReleaseAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.FindReleaseEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.util.CameraUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.FileUploadUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.TakePhotoPopWin;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现---动态发布
 */
public class FindReleaseActivity extends BaseActivity {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.et_content)
    EditText etContent;
    @InjectView(R.id.ll_allcontainer)
    LinearLayout llAllcontainer;
    @InjectView(R.id.gv_findrelease)
    GridView gvFindrelease;
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    private String TAG = "FindReleaseActivity";
    /**
     * Request code for the image-picking activity, and checked again in onActivityResult for both
     * camera and album replies.
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;
    public String mImagePath;
    /**
     * Sent to the album screen as the "album" extra; onActivityResult treats a result code equal
     * to this value as a multi-image reply.
     */
    public static final int ALBUM = 202;
    /**
     * Set only when the upload-address request returns code 0; UploadImage builds every upload
     * target from it.
     */
    private String uploadUri;
    private String image_json = "";
    private FindReleaseAdapter adapter;
    /**
     * The adapter is built on this same list, so adding an entry and calling notifyDataSetChanged
     * is enough to update the grid.
     */
    private List<FindReleaseEntity> imageUris;   //显示图片集合
    private int maxNum = 9;
    /**
     * Built in onCreate on the main thread, so handleMessage runs there and can touch views for
     * replies that upload threads post.
     */
    Handler handler;
    UrlManager urlManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findrelease);
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.releasemsg));
        initSharePreference();
        initView();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 2 is handled, which is the value UploadImage posts for every finished
                // upload.
                switch (msg.what) {
                    case 2:
                        // Runs once per upload reply, so with several parallel uploads the first
                        // reply already closes the dialog.
                        dialog.dismiss();
                        String upload_result = (String) msg.obj;
                        Log.i("结果:", "---------" + upload_result);
                        try {
                            if (!IsNullOrEmpty.isEmpty(upload_result)) {
                                JSONObject jsonObject = new JSONObject(upload_result);
                                if (jsonObject.optInt("code") == 0) {
                                    String strData = jsonObject.optString("data");
                                    // The desc toast is parsed only when data looks like a
                                    // non-empty JSON object, which avoids parsing arrays or empty
                                    // values.
                                    if (!IsNullOrEmpty.isEmpty(strData) && !strData.equals("[]") && !strData.equals("{}") && strData.startsWith("{") && strData.endsWith("}")) {
                                        JSONObject json_data = new JSONObject(strData);
                                        if (json_data != null) {
                                            String desc = json_data.optString("desc");
                                            if (!IsNullOrEmpty.isEmpty(desc))
                                                Toast.makeText(FindReleaseActivity.this, desc, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                    // This runs for every code 0 reply, whether or not the desc
                                    // check above matched; if "data" is not a JSON object,
                                    // getJSONObject throws and the JSONException catch shows the reply.
                                    JSONObject json = jsonObject.getJSONObject("data");
                                    // Only url is joined into the submitted image_json; show_url
                                    // is stored alongside it for the adapter.
                                    FindReleaseEntity findentity = new FindReleaseEntity();
                                    findentity.setUrl(json.optString("url"));
                                    findentity.setShow_url(json.optString("show_url"));
                                    imageUris.add(findentity);
                                    // Checked after the add, using the same formula as pickPhoto.
                                    // For example, a count of 10 gives 9 - 10 + 1 = 0 and hides
                                    // the flag; a count of 4 gives 6 and keeps it on.
                                    int newMax = maxNum - adapter.getCount() + 1;
                                    if (newMax == 0) {
                                        adapter.isVisible = false;
                                    } else {
                                        adapter.isVisible = true;
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A non-zero code shows the server's desc text in the
                                    // exception dialog.
                                    NetTool.showExceptionDialog(FindReleaseActivity.this, jsonObject.optString("desc"));
                                }
                            } else
                                NetTool.showExceptionDialog(FindReleaseActivity.this, upload_result);
                        } catch (JSONException e) {
                            // Unparseable replies, including a data value that is not an object,
                            // show the raw reply text.
                            NetTool.showExceptionDialog(FindReleaseActivity.this, upload_result);
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    //拼接image_json到服务器
    private void buildImageJson() {
        // Reset first so a second submit does not append to the previous string.
        image_json = "";
        if (imageUris!=null&&imageUris.size() > 0) {
            for (int i = 0; i < imageUris.size(); i++) {
                // The comma goes between items only, so ["a","b","c"] gives "a,b,c", one image
                // gives "a" and an empty list gives "".
                if (i == imageUris.size() - 1) {
                    image_json = image_json + imageUris.get(i).getUrl();
                } else {
                    image_json = image_json + imageUris.get(i).getUrl() + ",";
                }
            }
        }else{
            image_json="";
        }

    }

    private void initView() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.submit));

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is required: a post with images but no text is refused with a toast and
                // nothing is sent.
                if (!IsNullOrEmpty.isEmpty(etContent.getText().toString())) {
                    buildImageJson();
                    Submit(etContent.getText().toString(), image_json);
                } else
                    Toast.makeText(FindReleaseActivity.this, getString(R.string.inputContent), Toast.LENGTH_SHORT).show();
            }
        });
        urlManager = new UrlManager(this);
        // The popup's take and pick buttons route to onClickListener below.
        takePhotoPopWin = new TakePhotoPopWin(this, onClickListener, false);

        // Starts fetching the upload address as soon as the screen opens, so uploadUri is normally
        // set before the user picks an image.
        getUploadUri();
        // Created after the request is started; its callback only sets uploadUri, so it does not
        // depend on this list.
        imageUris = new ArrayList<FindReleaseEntity>();
        adapter = new FindReleaseAdapter(this, imageUris);
        gvFindrelease.setAdapter(adapter);
    }

    private void Submit(final String content, final String image_json) {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                dialog.dismiss();
                if (response != null) {
                    checkVersion(response);
                    // The reply is parsed only when DealCode returns true for it.
                    if (CodeException.DealCode(FindReleaseActivity.this, response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == 0) {
                                // Sets a static flag on FindActivity before this screen closes, so
                                // FindActivity can read it when it is shown again.
                                FindActivity.refreshUI = true;
                                finish();
                            }

                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(FindReleaseActivity.this, response);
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
            public void fail(String message) {
                dialog.dismiss();
                NetTool.showExceptionDialog(FindReleaseActivity.this, message);
            }
        };
        // Shown before the request; each path dismisses it: both callbacks and the
        // network-disabled catch.
        dialog.show();
        urlManager = new UrlManager(this);
        try {
            // Content and image_json are encoded into the query string, so characters such as '&'
            // or '=' in the text stay part of it.
            factory.start(4097, urlManager.foundSave() + "&" + "content=" + Uri.encode(content) + "&image_json=" + Uri.encode(image_json), null, successfulCallback, failCallback);
            // Logs the same encoded URL that was just sent.
            Log.i(TAG, urlManager.foundSave() + "&" + "content=" + Uri.encode(content) + "&image_json=" + Uri.encode(image_json));
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }

    private void getUploadUri() {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                dialog.dismiss();
                if (response != null) {
                    checkVersion(response);
                    if (CodeException.DealCode(FindReleaseActivity.this, response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == 0) {
                                // Only a code 0 reply stores the address; any other code leaves
                                // uploadUri unchanged.
                                uploadUri = jsonObject.optJSONObject("data").optString("uri");
                            }

                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(FindReleaseActivity.this, response);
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
            public void fail(String message) {
                dialog.dismiss();
                NetTool.showExceptionDialog(FindReleaseActivity.this, message);
            }
        };
        // The dialog stays up until one of the callbacks above dismisses it.
        dialog.show();
        urlManager = new UrlManager(this);
        try {
            factory.start(4097, urlManager.getUploadImageUri(), null, successfulCallback, failCallback);
            Log.i(TAG, urlManager.getUploadImageUri());
        } catch (DalmevioNetworkDisableException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 拍照, 选图片弹出框
     */
    TakePhotoPopWin takePhotoPopWin;

    /**
     * 显示选择菜单
     */
    public void showPopFromBottom() {
        // Centred on the root layout, with the window dimmed to alpha 0.9 while the popup is open.
        takePhotoPopWin.showAtLocation(llAllcontainer, Gravity.CENTER, 0, 0);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.9f;
        getWindow().setAttributes(lp);
        takePhotoPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity however the popup is closed, whether by a button or by
                // touching outside it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each button starts its action and then closes the popup; taps on other views do
            // nothing.
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    takePhoto();
                    takePhotoPopWin.dismiss();
                    break;
                case R.id.btn_pick_photo:
                    pickPhoto();
                    takePhotoPopWin.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        CameraUtil.takePhoto(this);
    }

    /**
     * 从相册获取图片
     */
    private void pickPhoto() {
        // Slots left for the album, by the same formula the upload handler uses. For example, a
        // count of 4 gives 9 - 4 + 1 = 6 images allowed.
        int max = maxNum - adapter.getCount() + 1;
        Intent intent = new Intent(this, AlbumsActivity.class);
        // Sent as a string, not an int, so the album screen has to read it as a string extra.
        intent.putExtra("num", max + "");
        intent.putExtra("album", ALBUM);
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);

    }

    public void UploadImage(String path) {
        //将图片路径转换成文件形式
        final File file = new File(path);
        dialog.show();
        // The upload runs off the main thread. Each call starts its own thread, so several uploads
        // run at once and their replies can arrive in any order.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The token is appended as a query parameter to the address fetched in
                // getUploadUri.
                String content = FileUploadUtil.uploadFile(file, uploadUri + "?token=" + token, null, null, null, 0, 0);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = content;
                // The reply text, possibly null, goes back through the handler so list and view
                // updates happen on the main thread.
                handler.sendMessage(msg);

            }
        }.start();
    }

    /**
     * 获取返回的图片
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read for every result, so a camera shot is available even when the reply carries no data
        // URI.
        mImagePath = CameraUtil.getImagePath();
        // RESULT_OK means a single image: the data URI's file path if present, otherwise the
        // camera path.
        if (requestCode == SELECT_IMAGE_RESULT_CODE && Activity.RESULT_OK == resultCode) {

            String imagePath = mImagePath;
            if (data != null && data.getData() != null) {
                imagePath = ImageUtils.getFilePathByFileUri(this, data.getData());
            }

            //上传一张
            dialog.setMessage("正在上传1张图片");
            UploadImage(imagePath);

        } else if (requestCode == SELECT_IMAGE_RESULT_CODE && ALBUM == resultCode) {
            // Album replies carry a list of file paths; an empty or missing list uploads nothing.
            List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
            //上传N张
            if (selectedimages != null && selectedimages.size() > 0) {
                for (int i = 0; i < selectedimages.size(); i++) {
                    // The loop finishes before any upload replies, so with three images the dialog
                    // ends up showing image 3 of 3.
                    dialog.setMessage("正在上传第" + (i + 1) + "张图片,共" + selectedimages.size() + "张");

                    // Each path starts its own upload thread, and every reply adds one grid entry
                    // through the handler.
                    UploadImage(selectedimages.get(i));

                }
            }

        }
    }
}
