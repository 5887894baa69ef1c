/*
 * Shows a centered square cut from the image at "imagepath", shrunk and turned upright by its EXIF
 * tag. On confirm it saves the square as a JPEG in the cache directory and returns its path.
 * cropSquare does all image work once in onCreate, and the result stays in cropped for the confirm
 * handler. A null path or an undecodable file shows a toast and finishes before any view is wired.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：取图片 "imagepath" 的居中正方形(按 EXIF 摆正)预览，确定后写入缓存目录的 JPEG，
 * 以 221 返回 "croppath"。
 */
public class CropImageActivity extends BaseActivity {
    private static final int CROP_RESULT = 221;
    /**
     * The downsampling floor in cropSquare: halving stops before the shorter side would drop below
     * this.
     */
    private static final int MAX_SIZE = 800;
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage);
        initTitleBar(getString(R.string.crop_title));
        cropped = cropSquare(getIntent().getStringExtra("imagepath"));
        if (cropped == null) {
            Toast.makeText(this, getString(R.string.image_load_failed), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.confirm));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp keeps each confirm from overwriting an earlier crop file; the JPEG
                // is written at quality 90.
                File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    Toast.makeText(CropImageActivity.this, getString(R.string.crop_save_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("croppath", file.getAbsolutePath());
                setResult(CROP_RESULT, intent);
                finish();
            }
        });
    }

    /**
     * 缩小到短边不超过 MAX_SIZE 左右，按 EXIF 方向旋转，取居中正方形
     */
    private Bitmap cropSquare(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the bounds. For an unreadable file the dimensions are not positive,
        // the loop below never runs, and the full decode then returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves only while the shorter side stays at least MAX_SIZE. Example: for 4000x3000,
        // 3000/2=1500 passes, so sample becomes 2; then 3000/4=750 fails, so the image decodes
        // with a shorter side of about 1500.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the 90, 180 and 270 orientation values rotate the image; mirrored and all other
            // values are treated as 0.
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            // When EXIF cannot be read, degree stays 0 and the crop is made without rotation.
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The side is the shorter dimension and the offsets center it. Example: 2000x1500 gives
        // side 1500 at x 250, y 0. The matrix rotates the cut region, and filtering smooths it.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                side, side, matrix, true);
    }
}
