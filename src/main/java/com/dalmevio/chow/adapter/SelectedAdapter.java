/*
 * Shows selected names as plain text rows built from item_district_text. The string list is stored
 * by reference, so entries changed through that same list appear here after notifyDataSetChanged.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.DistrictEntity;

import java.util.List;

/**
 * 小区选择界面的已选列表，数据与各级列表共用(CommunityAdapter 写入)。
 */
public class SelectedAdapter extends BaseAdapter {
	private Activity mContext;
	private List<String> selectedData;

	public SelectedAdapter(Activity mContext, List<String> selectedData,
			AreaAdapter areaAdapter, RegionAdapter regionAdapter,
			CommunityAdapter communityAdapter, DistrictEntity entity,
			String saveId, boolean flag, String placeHolder, String name) {
		this.mContext = mContext;
		this.selectedData = selectedData;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return selectedData == null ? 0 : selectedData.size();
	}

	@Override
	public Object getItem(int position) {
		return selectedData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent the layout is inflated without parent layout params; the row is
			// recycled through convertView.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_district_text, null);
		}
		((TextView) convertView.findViewById(R.id.tv_text)).setText(selectedData.get(position));
		return convertView;
	}
}
