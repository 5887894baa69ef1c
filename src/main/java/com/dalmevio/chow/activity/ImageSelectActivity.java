/*
 * Reads an ActionEntity from the intent and shows its image URLs in a grid backed by an anonymous
 * adapter, with a boolean array marking which positions are ticked. In share mode a tap toggles
 * the tick, and the share button gathers the ticked URLs in grid order and passes them to share.
 * share loads each image on a background thread, writes it as a JPEG into the app's external
 * pictures folder and collects content URIs. It then returns to the UI thread to close the
 * inherited dialog and open the system chooser. In pick mode the checkboxes and the share button
 * are hidden, and one tap returns a result and closes the screen.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.util.CameraUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 分享图片：从 "action" 的 imageArray 中勾选图片，下载后连同文字一起交给系统分享(ACTION_SEND_MULTIPLE)。
 * 带 "id"（表单控件 id）启动时为单选图片：点选即以 PICKED 回传 id、value(图片地址)、json(该图片在 "json" 中的值)
 */
public class ImageSelectActivity extends BaseActivity {
    /**
     * Result code passed to setResult in pick mode, so the caller can tell a picked image from
     * other results.
     */
    public static final int PICKED = 2152;
    private ActionEntity action;
    private ArrayList<String> images;
    /**
     * Parallel to images by index. It is sized once in onCreate, so images must keep that size for
     * as long as the grid is shown.
     */
    private boolean[] checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before any content view is set, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        initTitleBar(getString(R.string.scr_image_select_title));
        action = (ActionEntity) getIntent().getSerializableExtra("action");
        // With no action or no image list, the grid is empty. Share then only ever shows the
        // nothing-selected toast, so share() is never reached with a null action.
        images = action != null && action.getImageArray() != null ? action.getImageArray() : new ArrayList<String>();
        checked = new boolean[images.size()];
        // A non-null "id" extra switches the whole screen into single-pick mode.
        final String pickFor = getIntent().getStringExtra("id");
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true).cacheOnDisc(true).build();
        final BaseAdapter adapter = new BaseAdapter() {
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
                // Inflates a cell only when there is no recycled view to reuse.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_image_select, parent, false);
                }
                ImageLoader.getInstance().displayImage(images.get(position),
                        (ImageView) convertView.findViewById(R.id.iv_image_select), options);
                ((CheckBox) convertView.findViewById(R.id.cb_image_select)).setChecked(checked[position]);
                // The checkbox state is set on every bind because recycled cells carry the state
                // of an earlier position. The checkbox itself is hidden in pick mode.
                convertView.findViewById(R.id.cb_image_select).setVisibility(pickFor == null ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        GridView gridView = (GridView) findViewById(R.id.gv_image_select);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pickFor != null) {
                    // Reads the "json" string list at the tapped position. The caller must supply
                    // that list with at least as many entries as images, index for index.
                    setResult(PICKED, new Intent().putExtra("id", pickFor).putExtra("value", images.get(position))
                            .putExtra("json", getIntent().getStringArrayListExtra("json").get(position)));
                    finish();
                    return;
                }
                // Flips the tick and redraws the grid so the checkbox shows the new state.
                checked[position] = !checked[position];
                adapter.notifyDataSetChanged();
            }
        });
        // The share button only appears in share mode. Its listener is still attached in pick mode
        // but cannot be reached.
        findViewById(R.id.bt_image_select_share).setVisibility(pickFor == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.bt_image_select_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<>();
                // Keeps the grid's order. For example, with ticks at positions 2 and 0, the URLs
                // come out as [image0, image2].
                for (int i = 0; i < images.size(); i++) {
                    if (checked[i]) {
                        urls.add(images.get(i));
                    }
                }
                if (urls.isEmpty()) {
                    Toast.makeText(ImageSelectActivity.this, getString(R.string.scr_image_select_none), Toast.LENGTH_SHORT).show();
                } else {
                    share(urls);
                }
            }
        });
    }

    /** 在后台线程把图片存成文件，再打开系统分享 */
    private void share(final ArrayList<String> urls) {
        // The inherited dialog stays open until the UI-thread callback below dismisses it.
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                final ArrayList<Uri> uris = new ArrayList<>();
                // getExternalFilesDir returns null when external storage is not available. Every
                // image is then skipped, and the empty-result toast follows.
                File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                for (int i = 0; i < urls.size(); i++) {
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(urls.get(i));
                    // An image that fails to load is skipped without a message. Only when all of
                    // them fail does the user see a toast.
                    if (bitmap == null || dir == null) {
                        continue;
                    }
                    // The index keeps names unique within one batch even when several files get
                    // the same millisecond, for example share_<millis>_0.jpg and
                    // share_<millis>_1.jpg.
                    File file = new File(dir, "share_" + System.currentTimeMillis() + "_" + i + ".jpg");
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // Stored as JPEG at quality 90, whatever format the source image had.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                        // The URI is added only after the file is fully written and closed. A
                        // write error skips this image through the catch below.
                        uris.add(CameraUtil.getUriForFile(ImageSelectActivity.this, file));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog and startActivity must run on the main thread, so the results are
                // handed back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Empty when every image failed or storage was missing, so no share sheet
                        // opens with nothing attached.
                        if (uris.isEmpty()) {
                            Toast.makeText(ImageSelectActivity.this, getString(R.string.image_load_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("image/*");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        // Lets the app chosen in the chooser read the content URIs in
                        // EXTRA_STREAM.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_SUBJECT, action.getTitle());
                        // Title, content and URL on separate lines. For example, "Sale", "Half
                        // price" and "u" give "Sale\nHalf price\nu", with outer whitespace
                        // trimmed.
                        intent.putExtra(Intent.EXTRA_TEXT, (action.getTitle() + "\n" + action.getContent() + "\n" + action.getUrl()).trim());
                        startActivity(Intent.createChooser(intent, getString(R.string.scr_share)));
                    }
                });
            }
        }.start();
    }
}
