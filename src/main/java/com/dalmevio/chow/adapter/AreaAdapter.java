/*
 * Lists districts. A tap records the chosen district in the static
 * CommunitySelectActivity.postEntity and blanks the region and community stored there. It then
 * gives the district's regions to a new RegionAdapter on the second list. Most constructor
 * arguments are not used here but are passed on to RegionAdapter. The third list is emptied on
 * every tap, so it never shows communities from an earlier district.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.CommunitySelectActivity;
import com.dalmevio.chow.entity.AreaEntity;
import com.dalmevio.chow.entity.RegionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域列表(第一列)。点击某区域后在第二列显示它的板块，并清空第三列(小区)。
 */
public class AreaAdapter extends BaseAdapter {
	private Activity mContext;
	private List<AreaEntity> areaEntities;
	private ListView lvRegion;
	private ListView lvCommunity;
	private List<String> selectedData;
	private SelectedAdapter selectedAdapter;
	private boolean singleSelect;
	private String saveId;
	private boolean ifCommunity;
	private TextView textView;
	private String placeHolder;
	private String name;

	/**
	 * 记录当前选中条目的位置
	 */
	private int selectItem = -1;

	public AreaAdapter(Activity mContext, List<AreaEntity> areaEntities,
			ListView lvRegion, ListView lvCommunity, List<String> selectedData,
			SelectedAdapter selectedAdapter, boolean singleSelect, String saveId,
			boolean ifCommunity, TextView textView, String placeHolder,
			String name) {
		this.mContext = mContext;
		this.areaEntities = areaEntities;
		this.lvRegion = lvRegion;
		this.lvCommunity = lvCommunity;
		this.selectedData = selectedData;
		this.selectedAdapter = selectedAdapter;
		this.singleSelect = singleSelect;
		this.saveId = saveId;
		this.ifCommunity = ifCommunity;
		this.textView = textView;
		this.placeHolder = placeHolder;
		this.name = name;
	}

	@Override
	public int getCount() {
		return areaEntities == null ? 0 : areaEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return areaEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled through the holder tag. The background and click listener are set on
		// every bind below, so a recycled row never keeps another district's highlight or click
		// target.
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
		final AreaEntity area = areaEntities.get(position);
		// 高亮当前选中的条目
		viewHolder.llItemview.setBackgroundColor(position == selectItem
				? mContext.getResources().getColor(R.color.lineColor) : Color.TRANSPARENT);
		viewHolder.tvText.setText(area.getDistrict());
		viewHolder.llItemview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectItem is the only selection state. notifyDataSetChanged redraws every row,
				// so the old highlight clears and the tapped row turns lineColor.
				selectItem = position;
				notifyDataSetChanged();
				textView.setText(area.getDistrict());
				// 换了区域，之前选的板块、小区作废
				CommunitySelectActivity.postEntity.setDistrict(area.getDistrict());
				// Region and community are set to empty strings rather than null, so a choice made
				// under the old district does not survive the switch.
				CommunitySelectActivity.postEntity.setDistrict_id(area.getId());
				CommunitySelectActivity.postEntity.setRegion("");
				CommunitySelectActivity.postEntity.setRegion_id("");
				CommunitySelectActivity.postEntity.setCommunity("");
				CommunitySelectActivity.postEntity.setCommunity_id("");
				List<RegionEntity> regions = area.getRelevance_region();
				// A district without regions gets an empty list, so the second column is cleared
				// instead of keeping the previous district's regions.
				if (regions == null) {
					regions = new ArrayList<RegionEntity>();
				}
				// A fresh RegionAdapter is built on each tap, so region selection starts over. The
				// district name and the shared selection state are handed to it.
				lvRegion.setAdapter(new RegionAdapter(mContext, regions,
						lvCommunity, selectedData, selectedAdapter,
						area.getDistrict(), singleSelect, saveId, ifCommunity,
						textView, placeHolder, name));
				// A null adapter empties the community column until a region is picked.
				lvCommunity.setAdapter(null);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		LinearLayout llItemview;
		TextView tvText;
	}
}
