/*
 * Backs the image grid of one form field. It keeps a mixed list of local and network images, draws
 * them with the add cell last, and splits them again for submission: local files to upload, and a
 * JSON array of the network URLs that were kept. Before opening the camera or the picker, the add
 * cell stores this field's id in Global.UpImageId.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.InputActivity;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单 UpImage 控件的图片格子：type 1 为本地图片(提交时上传文件)，type 2 为已有网络图片。
 * 条目数恒为图片数 + 1，最后一格为"添加"(拍照/相册)，满 image_num 张或 isVisible 为 false 时隐藏。
 */
public class InputUpImageAdapter extends BaseAdapter {
	private Activity activity;
	private List<InputImageEntity> images;
	private InputActivity inputActivity;
	private View view;
	private boolean forbidAlbum;
	private String id;
	private int imageNum;
	private int size;
	public boolean isVisible = true;

	/**
	 * The cell size in pixels comes from the grid width. If dip2px turns 40dp into 120 px and 8dp
	 * into 24 px, a width of 1080 gives (1080 - 120) / 4 - 24 = 216.
	 */
	public InputUpImageAdapter(Activity activity, List<InputImageEntity> images, int width,
			InputActivity inputActivity, View view, boolean forbidAlbum, String id, int imageNum) {
		this.activity = activity;
		this.images = images;
		this.inputActivity = inputActivity;
		this.view = view;
		this.forbidAlbum = forbidAlbum;
		this.id = id;
		this.imageNum = imageNum;
		// 一行 4 格(UpImageView 的列宽)，减去格子四周 4dp 的留白
		this.size = (width - DisplayUtil.dip2px(activity, 40)) / 4 - DisplayUtil.dip2px(activity, 8);
	}

	/**
	 * 追加拍照或相册返回的图片
	 */
	public void addImages(List<InputImageEntity> list) {
		// imageNum is not checked here; the limit only decides whether the add cell is shown.
		images.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, so changes made by the caller appear after the next
	 * notifyDataSetChanged.
	 */
	public List<InputImageEntity> getData() {
		return images;
	}

	/**
	 * 待上传的本地图片(type 1)
	 */
	public List<InputImageEntity> getLocalImages() {
		List<InputImageEntity> list = new ArrayList<InputImageEntity>();
		for (InputImageEntity image : images) {
			if (image.getType() == 1) {
				list.add(image);
			}
		}
		return list;
	}

	/**
	 * 保留的网络图片(type 2)地址，JSON 数组文本，如 ["http://..."]
	 */
	public String getNetImageJsonString() {
		List<String> urls = new ArrayList<String>();
		for (InputImageEntity image : images) {
			if (image.getType() == 2) {
				urls.add(image.getValue());
			}
		}
		// fastjson writes an empty list as [], so a field with no network images still yields
		// valid JSON.
		return JSON.toJSONString(urls);
	}

	@Override
	public int getCount() {
		return images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_grid_image, null);
		}
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_grid_image);
		View ivDelete = convertView.findViewById(R.id.tv_grid_delete);
		// A size of zero or less, for example from a width of 0, keeps the size set in the layout.
		if (size > 0) {
			ivImage.setLayoutParams(new FrameLayout.LayoutParams(size, size));
		}
		if (position == images.size()) {
			// An imageNum of zero or less means no limit. With imageNum 3, the add cell hides once
			// three images are present.
			boolean full = imageNum > 0 && images.size() >= imageNum;
			convertView.setVisibility(isVisible && !full ? View.VISIBLE : View.GONE);
			ivDelete.setVisibility(View.GONE);
			ivImage.setImageResource(R.drawable.image_select_icon);
			ivImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 拍照/相册的结果按 Global.UpImageId 回到本控件
					Global.UpImageId = id;
					// When the album is forbidden, the camera opens directly. Otherwise the popup
					// is anchored at the given view, or at the tapped cell if none was given.
					if (forbidAlbum) {
						inputActivity.takePhoto(activity);
					} else {
						inputActivity.showPopFromBottom(activity, view != null ? view : v);
					}
				}
			});
		} else {
			convertView.setVisibility(View.VISIBLE);
			ivDelete.setVisibility(View.VISIBLE);
			InputImageEntity image = images.get(position);
			ImageLoader.getInstance().displayImage(
					image.getType() == 1 ? "file://" + image.getValue() : image.getValue(), ivImage);
			ivImage.setOnClickListener(null);
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal edits the list that getLocalImages and getNetImageJsonString read,
					// so deleted images are left out of the next submission.
					images.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
}
