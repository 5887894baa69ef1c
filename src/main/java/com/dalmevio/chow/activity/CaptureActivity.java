/*
 * Reads a QR code from a still image: either a photo from CameraUtil, launched automatically on
 * first creation, or an image picked through ACTION_GET_CONTENT. onActivityResult turns either
 * source into a Uri for decode. decode shows the inherited dialog, runs decodeQrCode on a new
 * thread, then returns to the UI thread to toast a failure or return the text and finish.
 * decodeQrCode downsamples the image before handing its pixels to zxing.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CameraUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫：拍一张照片(或从相册选一张图片)，用 zxing 识别其中的二维码，
 * 以 Global.QRCODE_RESULT 返回 "qrcode_result"
 */
public class CaptureActivity extends BaseActivity {
    /** 从相册选图的请求码(拍照用 CameraUtil.REQUEST_TAKE_PHOTO) */
    private static final int PICK_IMAGE = 201;
    /** 识别前把图片缩到的最大边长 */
    private static final int MAX_SIDE = 1600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initTitleBar(getString(R.string.scan));
        findViewById(R.id.bt_capture_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtil.takePhoto(CaptureActivity.this);
            }
        });
        findViewById(R.id.bt_capture_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        // savedInstanceState is non-null when the activity is rebuilt, so the camera is launched
        // only on a fresh start, not again on each recreation.
        if (savedInstanceState == null) {
            CameraUtil.takePhoto(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves the screen open with both buttons available.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The camera branch ignores data and takes the file path from CameraUtil.getImagePath;
        // with no path, nothing is decoded.
        if (requestCode == CameraUtil.REQUEST_TAKE_PHOTO && CameraUtil.getImagePath() != null) {
            decode(Uri.fromFile(new File(CameraUtil.getImagePath())));
        } else if (requestCode == PICK_IMAGE && data != null && data.getData() != null) {
            decode(data.getData());
        }
    }

    /** 在后台线程识别，识别出就带着结果返回 */
    private void decode(final Uri uri) {
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                // Decoding runs off the UI thread; only dismissing the dialog and handling the
                // result go back through runOnUiThread.
                final String text = decodeQrCode(uri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (text == null) {
                            Toast.makeText(CaptureActivity.this, getString(R.string.scr_capture_none), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("qrcode_result", text);
                        setResult(Global.QRCODE_RESULT, intent);
                        finish();
                    }
                });
            }
        }.start();
    }

    /** 图片中二维码的文字，没有时为 null */
    private String decodeQrCode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions, so the sample size is chosen before any
            // pixel memory is allocated.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits MAX_SIDE. Example: for 4000x3000,
            // 4000/1 and 4000/2=2000 both exceed 1600, while 4000/4=1000 fits, so inSampleSize
            // ends at 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // zxing reads an ARGB int array. The bitmap is recycled right after the copy because
            // only the array is used from here on.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.recycle();
            Map<DecodeHintType, Object> hints = new HashMap<>();
            // TRY_HARDER spends more time searching for a code, and CHARACTER_SET fixes how the
            // decoded bytes become text.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
