/*
 * Lists images waiting for upload with a thumbnail, the chosen type, the upload state and a delete
 * button, all taken from UploadImageEntity fields. Edits go straight into the shared dataList.
 * Choosing a type writes it into the entity and calls notifyDataSetChanged; deleting removes the
 * entry and calls onEmpty once the list is empty. The protected constructor accepts any Activity,
 * but the default onEmpty casts to UploadImageActivity, so other activities need an override.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.UploadImageActivity;
import com.dalmevio.chow.entity.UploadImageEntity;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 上传图片列表：缩略图、图片类型(点击从 imagetype 中选)、上传状态(0 待上传 1 成功 2 失败)、删除。
 */
public class UploadImageAdapter extends BaseAdapter {
	protected Activity activity;
	protected List<UploadImageEntity> dataList;

	public UploadImageAdapter(UploadImageActivity activity, List<UploadImageEntity> dataList, String finalUri,
			String watermarkUrl, String waterTitle, String waterLoc, int image_width, String default_type) {
		this(activity, dataList);
	}

	protected UploadImageAdapter(Activity activity, List<UploadImageEntity> dataList) {
		this.activity = activity;
		this.dataList = dataList;
	}

	/**
	 * 列表删空后隐藏"开始上传"按钮
	 */
	protected void onEmpty() {
		((UploadImageActivity) activity).setButtonGone();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_upload_image, null);
			holder = new ViewHolder();
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_upload_image);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_upload_type);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_upload_state);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_upload_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UploadImageEntity entity = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + entity.getImagepath(), holder.ivImage);
		String type = entity.getSelectedType();
		// With no chosen type, the prompt string is shown instead.
		holder.tvType.setText(IsNullOrEmpty.isEmpty(type) ? activity.getString(R.string.upload_choose_type) : type);
		// Any state other than 1 or 2, including 0, shows as waiting.
		if (entity.getState() == 1) {
			holder.tvState.setText(R.string.upload_state_done);
			holder.tvState.setTextColor(activity.getResources().getColor(R.color.main_color));
		} else if (entity.getState() == 2) {
			holder.tvState.setText(R.string.upload_state_failed);
			holder.tvState.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			holder.tvState.setText(R.string.upload_state_wait);
			holder.tvState.setTextColor(activity.getResources().getColor(R.color.font_text3));
		}
		// Uploaded rows get a null listener so their type can't change after success; setting it
		// on every bind also clears a listener left on a recycled row.
		holder.tvType.setOnClickListener(entity.getState() == 1 ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<String> types = entity.getImagetype();
				// With no type list the tap does nothing.
				if (types == null || types.size() == 0) {
					return;
				}
				new AlertDialog.Builder(activity)
						.setTitle(R.string.upload_choose_type)
						.setItems(types.toArray(new String[types.size()]), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Both type and selectedType are set; selectedType is what the
								// label shows on the next bind.
								entity.setType(types.get(which));
								entity.setSelectedType(types.get(which));
								notifyDataSetChanged();
							}
						}).show();
			}
		});
		// The delete listener is set whether or not the button is visible.
		holder.tvDelete.setVisibility(entity.isIfDelate() ? View.VISIBLE : View.GONE);
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured at bind time; notifyDataSetChanged rebinds the remaining
				// rows so their listeners get the new positions.
				dataList.remove(position);
				notifyDataSetChanged();
				// onEmpty fires only when the last item is removed.
				if (dataList.size() == 0) {
					onEmpty();
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView ivImage;
		TextView tvType;
		TextView tvState;
		TextView tvDelete;
	}
}
