/*
 * Lets the user gather photos from the camera or an album picker into a list, give each one an
 * image type, and upload them on one thread per image to a URL passed in the launching intent.
 * init reads the "action" extra for watermark settings, the default type, the type choices and the
 * back index, then builds the adapter over dataList. The upload button starts UploadImage for each
 * pending entry, and each worker thread posts a what-2 message to handler. The handler parses the
 * server JSON, replaces that row with a success or failure entry, records 1 or 0 in codes, and
 * updates Global once isBackRefresh sees every slot done. onActivityResult adds new image paths
 * and applies chosen types to dataList.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.UploadImageAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.ResultEntity;
import com.dalmevio.chow.entity.UploadImageEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CameraUtil;
import com.dalmevio.chow.util.FileUploadUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "UploadImageActivity";
    /**
     * Base upload URL from the "uri" intent extra; UploadImage appends the type with "&type=", so
     * the type is joined as a further query parameter.
     */
    private String finalUri;
    private Handler handler;
    /**
     * Copied to Global.Back_Index once every upload succeeds; a positive value also makes the
     * handler close this screen.
     */
    public int back_index;
    /**
     * One slot per dataList entry, rebuilt on each upload click; 1 marks an entry as uploaded and
     * 0 marks it as pending or failed.
     */
    public int[] codes;
    private ActionEntity actionEntity;
    private String watermarkUrl;
    private String waterTitle;

    /**
     * onActivityResult reads this request code with RESULT_OK as a camera capture whose path comes
     * from CameraUtil, and with result code ALBUM as album picks.
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;
    public static final int CAMERA = 201; // 表示拍照
    public static final int ALBUM = 202; // 表示相册
    private UrlManager urlManager;
    @InjectView(R.id.ll_takephoto)
    LinearLayout llTakephoto;
    @InjectView(R.id.ll_album)
    LinearLayout llAlbum;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_camera)
    ImageView ivCamera;
    @InjectView(R.id.iv_album)
    ImageView ivAlbum;
    @InjectView(R.id.bt_startupload)
    Button btUpload;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.lv_uploadimage)
    ListView lvUploadimage;
    /**
     * Shared with the adapter; a position in this list also indexes codes and uploadResults.
     */
    private List<UploadImageEntity> dataList = new ArrayList<UploadImageEntity>();
    private UploadImageAdapter adapter;
    private String waterLoc;
    private double water_tm;
    private int image_width;
    private Bitmap mBitmap;// 水印的对象
    private String default_type;
    /**
     * Type choices split from the action's "select" string; the same list instance is attached to
     * every entry.
     */
    List<String> selectDatas;

    /**
     * Raw server responses by list position, written from the upload worker threads.
     */
    private String[] uploadResults;
    /** 保存当前拍照或者相册选择单张图片缓存地址 */
    public String mImagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature request must come before setContentView, so it runs before the layout
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickphoto);
        // Binds the @InjectView fields, which init then uses, so it must run before init.
        ButterKnife.inject(this);
        initSharePreference();
        initTitleBar(getString(R.string.uploadImage));
        init();
        // Built on the main thread, so handleMessage runs on the UI thread and can show toasts and
        // refresh the adapter with results from the worker threads.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Toast.makeText(UploadImageActivity.this, getString(R.string.uploadurifailed), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:

                        dialog.dismiss();
                        ResultEntity resultEntity = (ResultEntity) msg.obj;
                        String contents = resultEntity.getContent();
                        int position = resultEntity.getPosition();
                        String imagePath = resultEntity.getImagePath();
                        try {
                            // An empty response is handled like a failed upload in the else branch
                            // below.
                            if (!IsNullOrEmpty.isEmpty(contents)) {
                                JSONObject jsonObject = new JSONObject(contents);
                                int code = jsonObject.optInt("code");
                                // Code 0 means success; any other code shows the server's "desc"
                                // and marks the row failed.
                                if (code == 0) {
                                    String strData = jsonObject.optString("data");
                                    // The data field is parsed only when it is a non-empty JSON
                                    // object string, so "[]", "{}" or a plain string are skipped;
                                    // only its "desc" is shown.
                                    if (!IsNullOrEmpty.isEmpty(strData) && !strData.equals("[]") && !strData.equals("{}")
                                            && strData.startsWith("{") && strData.endsWith("}")) { // json格式 {}
                                        JSONObject json_data = new JSONObject(strData);
                                        if (json_data != null) {
                                            String desc = json_data.optString("desc");
                                            if (!IsNullOrEmpty.isEmpty(desc)) {
                                                Toast.makeText(UploadImageActivity.this, desc, Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }
                                    codes[position] = 1;

                                    UploadImageEntity uploadImageEntity = new UploadImageEntity();
                                    uploadImageEntity.setImagepath(imagePath);

                                    uploadImageEntity.setImagetype(selectDatas);
                                    uploadImageEntity.setSelectedType(dataList.get(position).getSelectedType());
                                    uploadImageEntity.setIfDelate(false);
                                    uploadImageEntity.setState(1);
                                    dataList.set(position, uploadImageEntity);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    codes[position] = 0;
                                    Toast.makeText(UploadImageActivity.this, jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
                                    UploadImageEntity uploadImageEntity = new UploadImageEntity();
                                    uploadImageEntity.setImagepath(imagePath);
                                    uploadImageEntity.setImagetype(selectDatas);
                                    uploadImageEntity.setType(dataList.get(position).getType());
                                    uploadImageEntity.setSelectedType(dataList.get(position).getSelectedType());
                                    uploadImageEntity.setIfDelate(true);
                                    uploadImageEntity.setState(2);
                                    dataList.set(position, uploadImageEntity);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                codes[position] = 0;
                                UploadImageEntity uploadImageEntity = new UploadImageEntity();
                                uploadImageEntity.setImagepath(imagePath);

                                uploadImageEntity.setImagetype(selectDatas);
                                uploadImageEntity.setType(dataList.get(position).getType());
                                uploadImageEntity.setSelectedType(dataList.get(position).getSelectedType());
                                uploadImageEntity.setIfDelate(true);
                                uploadImageEntity.setState(2);
                                dataList.set(position, uploadImageEntity);
                                adapter.notifyDataSetChanged();
                            }

                            // Checked after every result, so the Global flags are set only by the
                            // result that completes the last slot.
                            boolean result = isBackRefresh(codes);
                            if (result) {

                                Global.Back_Index = back_index;
                                Global.Back_refresh = true;
                                // With a back index of 0 or less, the flags are still set but the
                                // screen stays open.
                                if (Global.Back_Index > 0) {
                                    UploadImageActivity.this.finish();
                                }
                            }

                        } catch (JSONException e) {
                            // A response that is not valid JSON is shown raw in an error dialog.
                            NetTool.showExceptionDialog(UploadImageActivity.this, contents);
                        }

                        break;
                }

            }
        };

    }

    private void init() {
        ivCamera.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        btUpload.setOnClickListener(this);
        dataList.clear();
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
        if (actionEntity != null) {
            watermarkUrl = actionEntity.getWater_url();
            // The watermark title is always empty here.
            waterTitle = "";
            // The position is turned into a string by concatenation, so a numeric position such as
            // 3 becomes "3".
            waterLoc = "" + actionEntity.getWater_pos();
            image_width = actionEntity.getImage_width();
            //water_tm进行判断
            if (!IsNullOrEmpty.isEmpty(actionEntity.getWater_tm())) {
                // Double.parseDouble throws NumberFormatException if the value is not numeric.
                water_tm = Double.parseDouble(actionEntity.getWater_tm());
            }
            // The action can hide the album row, which leaves only the camera.
            if (actionEntity.isForbid_album()) {
                llAlbum.setVisibility(View.GONE);
            } else {
                llAlbum.setVisibility(View.VISIBLE);
            }
        }
        default_type = actionEntity.getDefaults();
        if (!IsNullOrEmpty.isEmpty(watermarkUrl)) {
            mBitmap = ImageUtils.getBitmap(watermarkUrl);
        } else {
            mBitmap = null;
        }
        String select = actionEntity.getSelect();
        back_index = actionEntity.getBack_index();
        // The string form of an int is never empty, so this test always passes; the real gate is
        // the nonzero check below.
        if (!IsNullOrEmpty.isEmpty("" + back_index)) {
            if (back_index != 0) {
                // Drops the first character of the decimal form: 13 becomes "3" and then 3, and -2
                // becomes 2; a single digit such as 5 leaves "" and parseInt throws
                // NumberFormatException.
                back_index = Integer.parseInt(("" + actionEntity.getBack_index()).substring(1));
            }
        }
        finalUri = getIntent().getStringExtra("uri");
        // The adapter gets the upload URL, the watermark settings and the default type along with
        // the shared list.
        adapter = new UploadImageAdapter(UploadImageActivity.this, dataList, finalUri, watermarkUrl, waterTitle, waterLoc, image_width,
                default_type);
        lvUploadimage.setAdapter(adapter);

        // 获取传递过来的imagetypes
        if (!IsNullOrEmpty.isEmpty(select)) {
            // For example "front#back#side" gives three choices. Arrays.asList returns a
            // fixed-size list, while the other branches give growable lists: one element, or none
            // when select is empty.
            if (select.contains("#")) {
                selectDatas = Arrays.asList(select.split("#"));
            } else {
                selectDatas = new ArrayList<String>();
                selectDatas.add(select);
            }
        } else {
            selectDatas = new ArrayList<String>();
        }

        urlManager = new UrlManager(UploadImageActivity.this);

    }

    public void setButtonGone() {
        btUpload.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                takePhoto();
                break;
            case R.id.iv_album:
                pickPhoto();
                break;
            case R.id.bt_startupload:
                if (dataList != null && dataList.size() > 0) {
                    uploadResults = new String[dataList.size()];
                    codes = new int[dataList.size()];
                    for (int i = 0; i < dataList.size(); i++) {
                        // Entries already in state 1 are skipped and count as done. Entries with no
                        // type are not sent and only show a toast, so their code slot remains 0.
                        if (dataList.get(i).getState() != 1) {
                            if (!IsNullOrEmpty.isEmpty(dataList.get(i).getType())) {
                                UploadImage(dataList.get(i).getImagepath(), i);
                            } else {
                                Toast.makeText(UploadImageActivity.this, getString(R.string.imagetypeEmpty), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            codes[i] = 1;
                        }
                    }
                }
                break;
        }
    }

    private void takePhoto() {
        CameraUtil.takePhoto(this);
    }

    private void pickPhoto() {
        Intent intent = new Intent(UploadImageActivity.this, AlbumsActivity.class);
        // Caps the list at 20 in total; with 5 images already listed the album is told "15".
        intent.putExtra("num", (20 - dataList.size()) + "");
        intent.putExtra("album", ALBUM);
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }

    // 更新ListView
    private void updateListView(String imagePath) {
        // Each new row starts in state 0, deletable, with the default type as both type and
        // selected type, or "" when there is no default.
        UploadImageEntity uploadImageEntity = new UploadImageEntity();
        uploadImageEntity.setImagepath(imagePath);

        uploadImageEntity.setImagetype(selectDatas);
        uploadImageEntity.setIfDelate(true);
        if (!IsNullOrEmpty.isEmpty(default_type)) {
            uploadImageEntity.setType(default_type);
        } else {

            uploadImageEntity.setType("");
        }
        uploadImageEntity.setState(0);
        if (!IsNullOrEmpty.isEmpty(default_type)) {
            uploadImageEntity.setSelectedType(default_type);
        } else {
            uploadImageEntity.setSelectedType("");
        }
        dataList.add(uploadImageEntity);
        adapter.notifyDataSetChanged();
        // The upload button is shown again once a row exists.
        btUpload.setVisibility(View.VISIBLE);
    }

    /**
     * synchronized covers only the start of the thread; the upload itself runs on the new thread,
     * which reads dataList and writes uploadResults off the UI thread.
     */
    public synchronized void UploadImage(String path, final int position) {
        File file = new File(path);
        // The shared dialog is dismissed by the handler when a result arrives.
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The type is URL-encoded as UTF-8, so "front view" is sent as "front+view".
                    uploadResults[position] = FileUploadUtil.uploadFile(file,
                            finalUri + "&type=" + URLEncoder.encode(dataList.get(position).getType(), "UTF-8"), null, null, null, 0d, image_width);
                    ResultEntity resultEntity = new ResultEntity();
                    resultEntity.setContent(uploadResults[position]);
                    resultEntity.setImagePath(path);
                    resultEntity.setPosition(position);
                    Log.i(position + "-------", resultEntity.toString());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = resultEntity;
                    // The handler's case 2 reads the ResultEntity to find the row to update.
                    handler.sendMessage(msg);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public boolean isBackRefresh(int[] codes) {
        boolean result = false;
        int sum = 0;
        // A null or empty codes array gives a sum of 0, which matches only when dataList is also
        // empty.
        if (codes != null && codes.length > 0) {
            for (int i = 0; i < codes.length; i++) {
                sum = sum + codes[i];
            }

        }
        // Reports true only when every slot in codes is 1. Slots stay 0 until a success arrives,
        // and failures also leave 0. For example, with 3 images and 2 uploaded so far, the sum is
        // 2 and the result is false.
        result = sum == dataList.size() ? true : false;
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The CameraUtil path is read on every result, whatever the request code, but only the
        // camera branch uses it.
        mImagePath = CameraUtil.getImagePath();
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            updateListView(mImagePath);
        } else if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
            if (data != null) {
                List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
                if (selectedimages != null && selectedimages.size() > 0) {
                    for (int i = 0; i < selectedimages.size(); i++) {
                        updateListView(selectedimages.get(i));

                    }
                }
            }
        } else if (requestCode == Global.INTENT_SEND && resultCode == Global.IMAGESELECT_RESULT) { // 表示只让选择imagetype
            if (data != null) {
                String imagetype = data.getStringExtra("imagetype");
                String positionId = data.getStringExtra("positionId");
                // Without a positionId the type goes to the first row.
                int position = 0;
                if (!IsNullOrEmpty.isEmpty(positionId)) {
                    position = Integer.parseInt(positionId);
                }
                // The type is set in place on the existing row, so its state and path are kept.
                dataList.get(position).setType(imagetype);
                dataList.get(position).setSelectedType(imagetype);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
