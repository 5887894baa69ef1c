/*
 * Lets the user record a video with the camera or pick an existing one, shows its name and size,
 * and uploads it as a multipart part named "file" to the "baseUri" extra. The upload carries the
 * "postMap" entries plus client fields. Recording first asks for the camera permission when it is
 * missing, and the permission callback then resumes the recording request. Both sources end in
 * onActivityResult, which resolves the returned content to a file path and stores it in video.
 * Upload starts only after video is set, and a successful reply sets Global.Back_Index and
 * Global.Back_refresh from the action.
 */
package com.dalmevio.chow.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 上传视频：录制或选择一个视频，带着 "postMap" 以 multipart("file") 上传到 "baseUri"，
 * 成功后按 "action" 的 back_index 返回并刷新(同 UploadImageActivity)
 */
public class UploadVideoActivity extends BaseActivity {
    /**
     * Used both as the permission request code and as the capture request code; the two arrive
     * through different callbacks, so they do not clash.
     */
    private static final int RECORD_VIDEO = 401;
    private static final int PICK_VIDEO = 402;
    private ActionEntity action;
    private String uploadUri;
    private Map<String, String> postMap;
    /**
     * Null until a result resolves to a path; the upload button shows a toast instead of uploading
     * while it is null.
     */
    private File video;
    private TextView tvFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        initTitleBar(getString(R.string.scr_video_title));
        action = (ActionEntity) getIntent().getSerializableExtra("action");
        uploadUri = getIntent().getStringExtra("baseUri");
        // May be null, in which case upload sends only the client fields.
        postMap = (Map<String, String>) getIntent().getSerializableExtra("postMap");
        tvFile = (TextView) findViewById(R.id.tv_video_file);
        findViewById(R.id.bt_video_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 声明了相机权限的应用须先获得授权才能调用录像
                if (ContextCompat.checkSelfPermission(UploadVideoActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UploadVideoActivity.this, new String[]{Manifest.permission.CAMERA}, RECORD_VIDEO);
                } else {
                    start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), RECORD_VIDEO);
                }
            }
        });
        findViewById(R.id.bt_video_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_VIDEO);
            }
        });
        findViewById(R.id.bt_video_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video == null) {
                    Toast.makeText(UploadVideoActivity.this, getString(R.string.scr_video_none), Toast.LENGTH_SHORT).show();
                } else {
                    upload();
                }
            }
        });
    }

    /**
     * Wraps startActivityForResult so that a device with no app for the intent shows a toast
     * instead of crashing with ActivityNotFoundException.
     */
    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.scr_video_no_app), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for the recording request continues. A denial, or an empty results array,
        // does nothing, and the user has to tap record again.
        if (requestCode == RECORD_VIDEO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), RECORD_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or ones without a data Uri, leave any previously chosen video in
        // place.
        if ((requestCode == RECORD_VIDEO || requestCode == PICK_VIDEO) && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            String path = ImageUtils.getFilePathByFileUri(this, data.getData());
            // An unresolvable Uri is ignored and the previous selection, if any, is kept.
            if (path == null) {
                return;
            }
            video = new File(path);
            // 取不到路径时 ImageUtils 复制出的文件以 .jpg 结尾，改成视频的扩展名
            if (path.endsWith(".jpg")) {
                // Stripping four characters removes exactly ".jpg": "/cache/123.jpg" becomes
                // "/cache/123.mp4". If the rename fails, the .jpg file is kept and uploaded under
                // that name.
                File renamed = new File(path.substring(0, path.length() - 4) + ".mp4");
                if (video.renameTo(renamed)) {
                    video = renamed;
                }
            }
            // The size is shown in megabytes to one decimal, for example 5,242,880 bytes divided
            // by 1,048,576 is shown as "name (5.0MB)". Locale.CHINA makes the decimal separator a
            // dot.
            tvFile.setText(String.format(Locale.CHINA, "%s (%.1fMB)", video.getName(), video.length() / 1048576f));
        }
    }

    private void upload() {
        // postMap is copied first, so the client fields added next overwrite any keys of the same
        // name that came from it.
        Map<String, Object> params = new HashMap<>();
        if (postMap != null) {
            params.putAll(postMap);
        }
        params.put("token", urlManager.getOnlyToken());
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("b_w", screenWidth + "");
        // The dialog shown here is dismissed in both the success and the failure callback.
        dialog.show();
        OkhttpFactory.getInstance().post_file(this, uploadUri, params, video, new SuccessfulCallback() {
            @Override
            public void success(String str) throws JSONException {
                dialog.dismiss();
                // The reply must both pass DealCode and carry code 0; otherwise only the dialog is
                // closed. Invalid JSON makes the JSONObject constructor throw out of this
                // callback.
                if (CodeException.DealCode(UploadVideoActivity.this, str) && new JSONObject(str).optInt("code") == 0) {
                    // back_index 去掉符号位后为要关闭的页数，与 UploadImageActivity 相同
                    String back = (action == null ? 0 : action.getBack_index()) + "";
                    // Worked values: a back_index of -2 gives "-2", so Back_Index is 2; a single
                    // digit such as 0 or 5 gives 0; a null action gives "0", so 0 as well.
                    Global.Back_Index = back.length() > 1 ? Integer.parseInt(back.substring(1)) : 0;
                    Global.Back_refresh = true;
                    // With Back_Index 0 the page stays open, although Back_refresh has already
                    // been set.
                    if (Global.Back_Index > 0) {
                        finish();
                    }
                }
            }

            @Override
            public void success(InputStream ism, long contentLength) {
            }
        }, new FailCallback() {
            @Override
            public void fail(String error) {
                // The chosen video is kept, so the user can tap upload again after the error
                // dialog.
                dialog.dismiss();
                NetTool.showExceptionDialog(UploadVideoActivity.this, error);
            }
        }, "file");
    }
}
