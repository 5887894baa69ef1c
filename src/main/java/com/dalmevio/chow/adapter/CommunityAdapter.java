/*
 * The selected list and selectedAdapter arrive from the earlier columns, so entries added here
 * show up wherever that adapter is attached. postEntity receives only the community name and id,
 * because AreaAdapter already wrote the district.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.CommunitySelectActivity;
import com.dalmevio.chow.entity.CommunityEntity;

import java.util.List;

/**
 * 小区列表(第三列)。点击记下所选小区，并把"区域-板块-小区"写入已选列表；
 * singleSelect 为 true 时单选(已选列表只保留一项)。
 */
public class CommunityAdapter extends BaseAdapter {
	private Activity mContext;
	private List<CommunityEntity> communityEntities;
	private List<String> selectedData;
	private SelectedAdapter selectedAdapter;
	private String districtRegion;
	private boolean singleSelect;
	private TextView textView;

	/**
	 * 记录当前选中条目的位置
	 */
	private int selectItem = -1;

	public CommunityAdapter(Activity mContext, List<CommunityEntity> communityEntities,
			List<String> selectedData, SelectedAdapter selectedAdapter,
			String districtRegion, boolean singleSelect, TextView textView) {
		this.mContext = mContext;
		this.communityEntities = communityEntities;
		this.selectedData = selectedData;
		this.selectedAdapter = selectedAdapter;
		this.districtRegion = districtRegion;
		this.singleSelect = singleSelect;
		this.textView = textView;
	}

	@Override
	public int getCount() {
		return communityEntities == null ? 0 : communityEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return communityEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_district_text, null);
			viewHolder = new ViewHolder();
			viewHolder.llItemview = (LinearLayout) convertView.findViewById(R.id.ll_itemview);
			viewHolder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommunityEntity community = communityEntities.get(position);
		// The highlight is recomputed on every bind, so recycled rows never show a stale
		// selection.
		viewHolder.llItemview.setBackgroundColor(position == selectItem
				? mContext.getResources().getColor(R.color.lineColor) : Color.TRANSPARENT);
		viewHolder.tvText.setText(community.getCommunity());
		viewHolder.llItemview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectItem = position;
				notifyDataSetChanged();
				// districtRegion is used as it is: "A-B" with community "C" gives "A-B-C". That
				// string is shown in the title and stored in the selected list.
				String selected = districtRegion + "-" + community.getCommunity();
				textView.setText(selected);
				CommunitySelectActivity.postEntity.setCommunity(community.getCommunity());
				CommunitySelectActivity.postEntity.setCommunity_id(community.getId());
				// A null selected list only skips the list update; the title and postEntity are
				// still set.
				if (selectedData != null) {
					// In single-select mode the list is emptied first, so it holds just the latest
					// pick; otherwise picks accumulate.
					if (singleSelect) {
						selectedData.clear();
					}
					// contains compares the label strings, so tapping the same community twice
					// adds it once.
					if (!selectedData.contains(selected)) {
						selectedData.add(selected);
					}
					// Changes to the plain list reach its adapter only through this
					// notifyDataSetChanged call.
					if (selectedAdapter != null) {
						selectedAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		LinearLayout llItemview;
		TextView tvText;
	}
}
