/*
 * Shows community search results as rows with two text lines and no click handling of its own. The
 * id of each row is its position.
 */
package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.CommunitySearchEntity;

import java.util.List;

/**
 * 小区搜索结果：小区名 + "区域-板块"。
 */
public class CommunitySearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommunitySearchEntity> data;

	public CommunitySearchAdapter(Context mContext, List<CommunitySearchEntity> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated from item_community_search and keep their two text views in a
		// holder tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_community_search, null);
			holder = new ViewHolder();
			holder.tvCommunity = (TextView) convertView.findViewById(R.id.tv_community);
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommunitySearchEntity entity = data.get(position);
		holder.tvCommunity.setText(entity.getCommunity());
		// District and region are joined with a hyphen, so district "A" and region "B" display as
		// "A-B".
		holder.tvArea.setText(entity.getDistrict() + "-" + entity.getRegion());
		return convertView;
	}

	static class ViewHolder {
		TextView tvCommunity;
		TextView tvArea;
	}
}
