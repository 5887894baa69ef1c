/*
 * Behaves like UploadImageAdapter except in the empty case, where it asks the owning activity to
 * hide its button.
 */
package com.dalmevio.chow.adapter;

import com.dalmevio.chow.activity.AliyunUploadImageActivity;
import com.dalmevio.chow.entity.UploadImageEntity;

import java.util.List;

/**
 * 阿里云两步上传界面的图片列表，行为同 UploadImageAdapter。
 */
public class AliyunUploadImageAdapter extends UploadImageAdapter {

	public AliyunUploadImageAdapter(AliyunUploadImageActivity activity, List<UploadImageEntity> dataList,
			String finalUri, String default_type) {
		super(activity, dataList);
	}

	/**
	 * Casts the base class's activity back to AliyunUploadImageActivity, the type this constructor
	 * takes, so that setButtonGone can be called.
	 */
	@Override
	protected void onEmpty() {
		((AliyunUploadImageActivity) activity).setButtonGone();
	}
}
