/*
 * Lets the user pick device images from a three-column grid and returns their file paths. onCreate
 * reads the limit and result code from the intent and wires the adapter and click handling. It
 * then either loads images at once or first requests the read permission, loading in
 * onRequestPermissionsResult once it is granted. The images list feeds the adapter, while the
 * selected list drives the check marks and the count on tv_right. answer hands selected back and
 * finishes.
 */
package com.dalmevio.chow.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出设备图片(MediaStore)，最多选 "num" 张，
 * 以 "album" 给出的结果码返回 "selectedimages"(文件路径列表)。只选 1 张时点一下即返回。
 */
public class AlbumsActivity extends BaseActivity {
    /**
     * Lets onRequestPermissionsResult tell this permission request apart from any other.
     */
    private static final int REQUEST_READ_IMAGES = 3;
    /**
     * A value of 1 switches to single-tap mode and hides the done button.
     */
    private int maxNum;
    /**
     * Passed to setResult; falls back to RESULT_OK when the intent carries no "album" extra.
     */
    private int album;
    /**
     * Paths in query order; cleared and refilled by loadImages.
     */
    private List<String> images = new ArrayList<String>();
    /**
     * Paths in click order, passed unchanged as the "selectedimages" extra.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    private BaseAdapter adapter;
    private TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        initTitleBar(getString(R.string.albums_title));
        try {
            // "num" is read as a string, so a missing extra or non-numeric text throws
            // NumberFormatException and the limit falls back to 1.
            maxNum = Integer.parseInt(getIntent().getStringExtra("num"));
        } catch (NumberFormatException e) {
            maxNum = 1;
        }
        album = getIntent().getIntExtra("album", RESULT_OK);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.gv_albums);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Views are recycled, so the square size is set only when a cell is first
                // inflated. The image and check mark are rebound on every call because a reused
                // view may still show another path.
                if (convertView == null) {
                    convertView = View.inflate(AlbumsActivity.this, R.layout.item_album, null);
                    // 三列正方形
                    int size = screenWidth / 3;
                    convertView.findViewById(R.id.iv_album_image).setLayoutParams(
                            new android.widget.FrameLayout.LayoutParams(size, size));
                }
                String path = images.get(position);
                ImageLoader.getInstance().displayImage("file://" + path,
                        (ImageView) convertView.findViewById(R.id.iv_album_image));
                ((ImageView) convertView.findViewById(R.id.iv_album_check)).setImageResource(
                        selected.contains(path) ? R.drawable.radio_checked : R.drawable.radio_uncheck);
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // In single mode the tapped path is added and answer runs at once; the list is
                // never empty there, so the result is returned immediately.
                if (maxNum == 1) {
                    selected.add(path);
                    answer();
                    return;
                }
                // Tapping a selected path clears it. A new path is refused with a toast once the
                // limit is reached: with num 3 and three paths chosen, a fourth tap only shows the
                // message.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxNum) {
                    Toast.makeText(AlbumsActivity.this, getString(R.string.albums_max, maxNum), Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                updateCount();
                adapter.notifyDataSetChanged();
            }
        });
        updateCount();
        // From API 33 (TIRAMISU) reading images needs READ_MEDIA_IMAGES; older releases use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_IMAGES);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_IMAGES) {
            // An empty grantResults, as when the request is cancelled, counts as a denial and
            // closes the picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, getString(R.string.albums_no_permission), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * 设备上的图片，新的在前
     */
    private void loadImages() {
        images.clear();
        // Only the DATA column is requested, so column 0 is the file path. Rows are sorted by
        // DATE_MODIFIED descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateCount() {
        // The button is shown only when more than one image may be picked. Its text is built from
        // the count and the limit, for example 2 and 9.
        tvRight.setVisibility(maxNum > 1 ? View.VISIBLE : View.GONE);
        tvRight.setText(getString(R.string.albums_done, selected.size(), maxNum));
    }

    private void answer() {
        // The caller never receives a result without at least one path; tapping done with nothing
        // picked only shows a toast.
        if (selected.isEmpty()) {
            Toast.makeText(this, getString(R.string.albums_none), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectedimages", selected);
        setResult(album, intent);
        finish();
    }
}
