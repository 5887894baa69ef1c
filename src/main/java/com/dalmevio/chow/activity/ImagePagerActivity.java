/*
 * Shows a swipeable full-screen gallery of photos passed in the launching intent and lets the user
 * save the current photo to the device gallery. onCreate reads a start position, a caption list
 * and a list of photo entities from the extras, restores the position and pager lock after
 * recreation, then builds the image-loader options and the pager adapter in that order, because
 * the adapter uses the options. The adapter pages through one flattened list of every entity's
 * photo URLs. Each page change maps the position back to a caption and a save URL, preferring the
 * first entity's download URL. The save button downloads curImageUrl over HTTP and stores the
 * decoded bitmap.
 */
package com.dalmevio.chow.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.PhotoNewEntity;
import com.dalmevio.chow.util.FileUtil;
import com.dalmevio.chow.util.ToastUtils;
import com.dalmevio.chow.view.HackyViewPager;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {

    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;

    @InjectView(R.id.pager)
    HackyViewPager mPager;

    @InjectView(R.id.tv_pictype)
    TextView tvPictype;

    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String ISLOCKED_ARG = "isLocked";
    private String TAG = "ImagePagerActivity";
    private int pagerPosition;
    private ArrayList<String> imageUrls;
    private ArrayList<PhotoNewEntity> photoList;
    private ImagePagerAdapter adapter;
    private String imageUri;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private String fileName;

    private int width = 0;

    private String curImageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws an exception
        // saying features must be requested before adding content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);
        ButterKnife.inject(this);

        initSharePreference();

        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        initTitleBar(getIntent().getStringExtra("title"));

        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        // initPhotoList sets pagerPosition from the intent, and the saved-state read below runs
        // after it, so a restored position replaces the intent's one.
        initPhotoList(bundle);
        if (savedInstanceState != null) {
            // Reads the key written in onSaveInstanceState. The lock flag falls back to false when
            // it was never stored.
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            // 设置是否可以滑动
            mPager.setLocked(isLocked);
        }
        // initConfig has to come before initData, because the adapter passes options to every
        // displayImage call and would otherwise find the field still null.
        initConfig();
        initData();

        // The right-hand title button saves whichever URL curImageUrl holds when it is tapped. That
        // value is set at start-up and then on each page change.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.save));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(curImageUrl);
            }
        });

    }

    public void initData() {
        Log.i(TAG, "");
        if (photoList != null && !photoList.isEmpty()) {
            // Appends the flattened photo URLs to the caption list taken from the "date" extra.
            // changeRadioCheckStatus later indexes that list by page position.
            imageUrls.addAll(getImageUrlList(photoList));
            // A second call builds a separate list for the adapter, so the adapter's list and
            // imageUrls are distinct objects.
            adapter = new ImagePagerAdapter(getImageUrlList(photoList));
            mPager.setAdapter(adapter);

            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // Download URLs are read from the first entity only, indexed by the flattened
                    // page position. An empty one falls back to the URL the page displays.
                    String down_url = photoList.get(0).getDown_url().get(position);
                    if (TextUtils.isEmpty(down_url)) {
                        curImageUrl = adapter.getImages().get(position);
                    } else {
                        curImageUrl = down_url;
                    }
                    changeRadioCheckStatus(position);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }


            });
            // Selected after the listener is set, so a position restored on recreation also sets
            // the caption and the URL that save downloads.
            mPager.setCurrentItem(pagerPosition);
        } else {
            // With no entities, the adapter shows the "date" list directly and shares that same
            // list object with imageUrls.
            adapter = new ImagePagerAdapter(imageUrls);
            mPager.setAdapter(adapter);
            mPager.setCurrentItem(pagerPosition);
            String down_url = photoList.get(0).getDown_url().get(pagerPosition);

            if (TextUtils.isEmpty(down_url)) {
                curImageUrl = adapter.getImages().get(pagerPosition);

            } else {
                curImageUrl = down_url;

            }

        }
    }


    /**
     * Flattens the entities' photo URL lists in order, skipping null or empty ones. For example,
     * entities holding 2, 0 and 3 URLs give a 5-item list, and page 2 is the first URL of the
     * third entity. Null or empty input returns an empty list.
     */
    private ArrayList<String> getImageUrlList(ArrayList<PhotoNewEntity> list) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPhoto_url() != null && !list.get(i).getPhoto_url().isEmpty()) {
                    imageUrls.addAll(list.get(i).getPhoto_url());
                }
            }
        }
        return imageUrls;
    }


    /**
     * ViewPager asks for pages as they come near the screen. Each page is an inflated layout whose
     * PhotoView loads its URL asynchronously through the shared ImageLoader, with a spinner shown
     * until loading ends.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> images;
        private LayoutInflater inflater;

        public ArrayList<String> getImages() {
            return images;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        /**
         * Keeps the list reference rather than a copy, so getImages returns the same list the
         * pages are built from.
         */
        ImagePagerAdapter(ArrayList<String> imageUrls) {
            this.images = imageUrls;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // Inflated with attachToRoot false so the code below can add it itself. The same View
            // is returned as the page key, which isViewFromObject compares against and destroyItem
            // removes.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            imageView.setOnPhotoTapListener(ImagePagerActivity.this);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loadings);

            imageLoader.displayImage(images.get(position), imageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                    Toast.makeText(ImagePagerActivity.this, getString(R.string.image_load_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    fileName = imageUri.split("/")[imageUri.split("/").length - 1];
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    spinner.setVisibility(View.GONE);
                }
            });

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager stores no adapter state. After recreation, pages are
         * rebuilt from the URL list.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    private void initConfig() {
        // showImageForEmptyUri covers null or empty URLs. ImageScaleType.NONE decodes at full
        // size, while RGB_565 uses 2 bytes per pixel instead of 4. considerExifParams applies the
        // photo's stored orientation.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img)  // 设置图片的Uri为空时显示的图片
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565) // 创建图片使用的配置信息
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build(); // 设置图片渐变显示的时长
    }


    /**
     * Expects the extras "position", "date" (strings used as captions) and "list" (photo
     * entities). The caption, save URL and file name are set for the start position before any
     * page change fires.
     */
    private void initPhotoList(Bundle bundle) {
        pagerPosition = bundle.getInt("position", 0);
        imageUrls = (ArrayList<String>) bundle.getSerializable("date");
        photoList = (ArrayList<PhotoNewEntity>) bundle.getSerializable("list");
        tvPictype.setText(imageUrls.get(pagerPosition));
        if (TextUtils.isEmpty(photoList.get(0).getDown_url().get(pagerPosition))) {
            curImageUrl = photoList.get(0).getPhoto_url().get(pagerPosition);
        } else {
            curImageUrl = photoList.get(0).getDown_url().get(pagerPosition);
        }
        imageUri = photoList.get(0).getPhoto_url().get(pagerPosition);
        fileName = imageUri.split("/")[imageUri.split("/").length - 1];

    }

    /**
     * Finds which entity's block of the flattened list holds the position by summing block sizes.
     * With blocks of 2 and 3, position 3 misses [0,2), totalRange becomes 2, and it then falls in
     * [2,5). Entities with no photo URLs add nothing to the sum, and a position past all blocks
     * changes nothing.
     */
    private void changeRadioCheckStatus(int position) {

        if (photoList != null && !photoList.isEmpty()) {
            int totalRange = 0;
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).getPhoto_url() != null && !photoList.get(i).getPhoto_url().isEmpty()) {
                    if (totalRange <= position && position < photoList.get(i).getPhoto_url().size() + totalRange) {
                        tvPictype.setText(imageUrls.get(position));
                        // imageUri and fileName come from the first entity at pagerPosition, the
                        // start or restored position, rather than at the selected position.
                        imageUri = photoList.get(0).getPhoto_url().get(pagerPosition);
                        fileName=(imageUri.split("/")[imageUri.split("/").length - 1]);
                        return;
                    } else {
                        totalRange += photoList.get(i).getPhoto_url().size();
                    }
                }
            }
        }
    }


    @Override
    public void onPhotoTap(View view, float x, float y) {

    }

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition right after finish sets the slide animation used as
        // this activity closes.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The field's declared type is HackyViewPager, so this check amounts to a null check.
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, mPager.isLocked());
        }
        // This literal equals STATE_POSITION, the key onCreate reads back.
        outState.putInt("STATE_POSITION", mPager.getCurrentItem());
    }

    private boolean isViewPagerActive() {
        return (mPager != null && mPager instanceof HackyViewPager);
    }



    // 保存图片
    private void saveImage(String url) {
        // The prefix check accepts both http and https URLs. Anything else, including null, only
        // shows an error toast.
        if (url != null && url.startsWith("http")) {
            NetworkFactory factory = OkhttpFactory.getInstance();
            SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                @Override
                public void success(String result) throws JSONException {
                }

                @Override
                public void success(InputStream inputStream, long contentLength) {
                    if (inputStream != null) {
                        // Runs in the stream success callback. The decoded bitmap goes to
                        // FileUtil.saveImageToGallery with this activity as the context.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        FileUtil.saveImageToGallery(ImagePagerActivity.this, bitmap);
                    }
                }
            };

            FailCallback failCallback = new FailCallback() {
                @Override
                public void fail(String message) {
                    ToastUtils.showToast(ImagePagerActivity.this, "下载失败,请检查网络后重试");
                }
            };
            // The toast is shown before the request is made. The next line casts to OkhttpFactory
            // to call downloadFile, which this code does not call through the NetworkFactory type.
            Toast.makeText(ImagePagerActivity.this, "正在下载图片", Toast.LENGTH_SHORT).show();
            ((OkhttpFactory)factory).downloadFile(url,successfulCallback, failCallback);
        } else {
            Toast.makeText(ImagePagerActivity.this, "图片路径错误", Toast.LENGTH_SHORT).show();
        }
    }

}
