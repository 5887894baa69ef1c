/*
 * Shows a list of images as a swipeable pager sized to the screen width, with either a row of page
 * dots or a page counter and description over it. Each constructor stores the images, mode and
 * aspect rate, inflates the layout, then builds one dot per image. A page-change listener keeps
 * the counter, description and dots in step with the selected page. A handler-posted runnable
 * advances the pager once setTime is given a positive value, wrapping to the first page; it is
 * reposted on attach and removed on detach. Tapping an image either runs its action or opens
 * ImagePagerActivity with every image.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ImagePagerActivity;
import com.dalmevio.chow.entity.ImageEntity;
import com.dalmevio.chow.entity.PhotoNewEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerView extends LinearLayout{
	ViewPager viewPager;
	private Activity activity;
	List<ImageEntity> imageEntities;
	private int width = 0;

	private ImageView[] pointViews;

	/**
	 * Auto-advance interval in milliseconds; 0 means the pager never advances by itself.
	 */
	private int time = 0;
	/**
	 * Makes the runnable's first run only repost itself, so the first page change comes one
	 * interval later.
	 */
	private boolean isFirst = false;
	private boolean ispage = false;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * One-based number of the selected page; being one past the selected index, the runnable uses
	 * it directly as the next index.
	 */
	int page = 1;
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!isFirst) {
				isFirst = true;
				handler.postDelayed(runnable, time);
			} else {
				if (viewPager == null) {
					return;
				}
				// Reposting before changing the page keeps the loop going at every interval.
				handler.postDelayed(runnable, time);
				int count = pagerAdapter.getCount();
				// With 3 images on the last page, page is 3 and count is 3, so 3 < 3 fails and the
				// pager wraps to item 0.
				if (page < count) {
					viewPager.setCurrentItem(page);
				} else {
					viewPager.setCurrentItem(0);
				}
			}

		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paging runs only while the view is on a window: it starts again when the view comes back.
		if (time > 0) {
			// Removing first leaves at most one pending runnable, so a re-attach does not double
			// the paging speed.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, time);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the loop so no posted runnable keeps driving a view that is off the window.
		handler.removeCallbacks(runnable);
	}

	public void setTime(int time) {
		// The argument is in seconds; the stored value is in milliseconds for the runnable's
		// reposting.
		this.time = time * 1000;
		if(time>0){
			handler.postDelayed(runnable, time);
		}
	}

	private LinearLayout rl_point_bg;
	private double rate;

	public ImagePagerView(Activity activity, List<ImageEntity> imageEntities,
			double rate) {
		super(activity);
		this.imageEntities = imageEntities;
		this.activity = activity;
		this.rate = rate;
		// 获取屏幕的宽度
		WindowManager wm = activity.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		// initRoomImages must run before initPoint, because it inflates and assigns rl_point_bg,
		// which the dots are added to.
		initRoomImages(imageEntities);
		initPoint(imageEntities);
	}

	/** ispage 为 true 时显示分页小点，否则显示计数和描述 */
	public ImagePagerView(Activity context,
			List<ImageEntity> imageEntities, double rate, boolean ispage) {
		super(context);
		this.ispage = ispage;
		this.imageEntities = imageEntities;
		this.activity = context;
		this.rate = rate;
		// 获取屏幕的宽度
		WindowManager wm = context.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		initRoomImages(imageEntities);
		initPoint(imageEntities);
	}

	private void initRoomImages(List<ImageEntity> images) {
		removeAllViews();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.detailhouse_headview, null);
		viewPager = (ViewPager) view.findViewById(R.id.images_pager);
		LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Height follows rate, else 16:9: a width of 1080 gives 1080 * 9 / 16 = 607, or 540 with a
		// rate of 0.5.
		lp.width = width;
		if (rate>0) {
			lp.height = (int) (width * rate);
		}else {
			lp.height = width * 9 / 16;
		}

		viewPager.setLayoutParams(lp);

		TextView tvNodata = (TextView) view.findViewById(R.id.tv_nodate);
		RelativeLayout rl_image_bg = (RelativeLayout) view.findViewById(R.id.rl_image_bg);
		final TextView tv_imgDes = (TextView) view.findViewById(R.id.tv_imgDes);
		final TextView tv_imgType = (TextView) view.findViewById(R.id.tv_imgType);
		rl_point_bg = (LinearLayout) view.findViewById(R.id.rl_point_bg);

		if (ispage) {
			rl_point_bg.setVisibility(View.VISIBLE);
			rl_image_bg.setVisibility(View.GONE);
		} else {
			rl_point_bg.setVisibility(View.GONE);
			rl_image_bg.setVisibility(View.VISIBLE);
		}

		// In dot mode, one or no image shows neither dots nor counter.
		if (ispage && (imageEntities.size() == 1 || imageEntities.size() == 0)) {
			rl_point_bg.setVisibility(View.GONE);
			rl_image_bg.setVisibility(View.GONE);
		}

		// An empty list gets no adapter and shows the no-data text instead.
		if (images.size() > 0) {
			viewPager.setAdapter(pagerAdapter);
			// page is still 1 here, so four images give "1/4".
			tv_imgDes.setText(page + "/" + images.size());
			tv_imgType.setText(images.get(0).getDesc());
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageSelected(int position) {
					page = position + 1;
					tv_imgDes.setText(page + "/" + images.size());
					tv_imgType.setText(images.get(position).getDesc());
					// 设置小点选中状态
					int pos = position % images.size();
					for (int i = 0; i < pointViews.length; i++) {
						pointViews[i].setEnabled(false);
						pointViews[i].setImageResource(R.drawable.viewpage_selectpoint_gray);
						if (i == pos) {
							pointViews[i].setEnabled(true);
							pointViews[i].setImageResource(R.drawable.viewpage_selectpoint_white);
						}
					}

				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} else {
			tvNodata.setVisibility(View.VISIBLE);
			rl_image_bg.setVisibility(View.GONE);
		}
		this.addView(view);
	}

	private PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return imageEntities != null ? imageEntities.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView view = new ImageView(container.getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final ImageEntity imageEntity = imageEntities.get(position);
			// getUrl is used without a null check, so each entity needs a non-null URL; URLs not
			// starting with "http" are passed to the loader as an empty string.
			if (imageEntity.getUrl().startsWith("http")) {
				ImageLoader.getInstance().displayImage(imageEntity.getUrl(),view);
			} else {
				ImageLoader.getInstance().displayImage("",view);
			}
			container.addView(view);

			PhotoNewEntity photoList = new PhotoNewEntity();
			ArrayList<String> list = new ArrayList<String>();
			ArrayList<String> down_list = new ArrayList<String>();
			final ArrayList<String> descList = new ArrayList<String>();
			final ArrayList<PhotoNewEntity> photodata = new ArrayList<PhotoNewEntity>();
			// Collects the big and download URLs of every image each time a page is created, so
			// the viewer gets the whole set; the type ends up as the last image's description.
			for (int i = 0; i < imageEntities.size(); i++) {
				list.add(imageEntities.get(i).getBig_url());
				descList.add(imageEntities.get(i).getDesc());
				down_list.add(imageEntities.get(i).getDown_url());
				photoList.setPhoto_url(list);
				photoList.setDown_url(down_list);
				photoList.setType(imageEntities.get(i).getDesc());
			}
			photodata.add(photoList);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An image's own action takes precedence over opening the viewer.
					if (imageEntity.getAction() != null) {
						ActionUtil actionUtil = new ActionUtil(
								activity, imageEntity.getAction(), v, null,
								null, null);
						actionUtil.ActionClick();
					} else {
						Intent it = new Intent(activity, ImagePagerActivity.class);
						it.putExtra("date", descList);
						it.putExtra("list", photodata);
						// Tells the viewer which image of the list to show first.
						it.putExtra("position", position);
						it.putExtra("title", "图片浏览");
						activity.startActivity(it);
						activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					}
				}
			});
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, 0, object);
		};

	};

	private void initPoint(List<ImageEntity> images) {
		// One dot per image, added to rl_point_bg, so initRoomImages must already have run.
		pointViews = new ImageView[images.size()];

		for (int i = 0; i < images.size(); i++) {
			pointViews[i] = new ImageView(activity);
			if (i == 0) {
				pointViews[i].setImageResource(R.drawable.viewpage_selectpoint_white);
			} else {
				pointViews[i].setImageResource(R.drawable.viewpage_selectpoint_gray);
			}
			pointViews[i].setPadding(8, 0, 8, 10);
			pointViews[i].setEnabled(false);

			rl_point_bg.addView(pointViews[i]);
		}
		if (pointViews.length > 0) {
			// Marks the first dot as selected to match page 1 before any page change.
			pointViews[0].setEnabled(true);
		}
	}

}
