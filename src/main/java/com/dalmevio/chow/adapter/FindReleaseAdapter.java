/*
 * Drives a grid in which positions 0 to size-1 show images loaded by Universal Image Loader from
 * show_url. The last position is the add cell, which opens the activity's bottom picker. Delete
 * edits the shared list in place and shows the add cell again; hiding it is left to whoever sets
 * isVisible.
 */
package com.dalmevio.chow.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.FindReleaseActivity;
import com.dalmevio.chow.entity.FindReleaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发布动态的图片格子：已上传的图片(可删除) + 最后一格"添加"。
 * 条目数恒为图片数 + 1，isVisible 为 false 时隐藏"添加"格(已满)。
 */
public class FindReleaseAdapter extends BaseAdapter {
	private FindReleaseActivity mContext;
	private List<FindReleaseEntity> images;
	public boolean isVisible = true;

	public FindReleaseAdapter(FindReleaseActivity mContext, List<FindReleaseEntity> images) {
		this.mContext = mContext;
		this.images = images;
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
			convertView = View.inflate(mContext, R.layout.item_grid_image, null);
		}
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_grid_image);
		View tvDelete = convertView.findViewById(R.id.tv_grid_delete);
		// With an empty list, position 0 is the add cell, so the grid shows only that cell.
		if (position == images.size()) {
			// "添加"格
			convertView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			tvDelete.setVisibility(View.GONE);
			ivImage.setImageResource(R.drawable.image_select_icon);
			ivImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.showPopFromBottom();
				}
			});
		} else {
			convertView.setVisibility(View.VISIBLE);
			tvDelete.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(images.get(position).getShow_url(), ivImage);
			// A recycled cell may have been the add cell, so its picker listener is cleared here.
			ivImage.setOnClickListener(null);
			tvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position was captured at bind time. notifyDataSetChanged rebinds every cell,
					// so later deletes use the shifted positions.
					images.remove(position);
					isVisible = true;
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
}
