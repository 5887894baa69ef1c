/*
 * Lists the regions of one district for picking, and highlights the tapped row. A tap writes the
 * region id and name into the static CommunitySelectActivity.postEntity and shows
 * "district-region" in textView. What follows depends on ifCommunity. When it is true, the shared
 * listView gets a new CommunityAdapter filled with that region's communities, so the pick
 * continues one level down. Otherwise the activity returns a result intent with the id, a display
 * value, a JSON object, name and placeHolder, then finishes.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.CommunitySelectActivity;
import com.dalmevio.chow.entity.CommunityEntity;
import com.dalmevio.chow.entity.CommunityPostEntity;
import com.dalmevio.chow.entity.RegionEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionAdapter extends BaseAdapter {
	private Activity mContext;
	private String districtRegion;
	/**
	 * Rows to show; getCount, getItem and the click handler all index into this list by position.
	 */
	private List<RegionEntity> regionEntities;
	/**
	 * Second list on the same screen; a tap with ifCommunity set replaces its adapter.
	 */
	ListView listView;
	CommunityAdapter communityAdapter;
	List<CommunityEntity> communityEntity;
	List<String> selectedData;
	SelectedAdapter selectedAdapter;
	/**
	 * District name, used as the "district-" prefix of every region label and as the JSON
	 * "district" field.
	 */
	private String areaStr;
	private boolean singleSelect;
	private boolean ifCommunity;
	/**
	 * Shared label that shows the current "district-region" path after a tap; it is also passed on
	 * to CommunityAdapter.
	 */
	private TextView textView;

	/**
	 * 记录当前选中条目的位置
	 */
	private int selectItem = -1;

	/**
	 * Returned as the "id" extra of the result intent.
	 */
	private String saveId;

	private String name;

	private String placeHolder;

	/**
	 * Sets only the context; every other field keeps its default value.
	 */
	public RegionAdapter(Activity mContext) {
		this.mContext = mContext;
	}

	public RegionAdapter(Activity mContext, List<RegionEntity> regionEntities,
			ListView listView, List<String> selectedData,
			SelectedAdapter selectedAdapter, String areaStr, boolean singleSelect,
			String saveId, boolean ifCommunity, TextView textView,
			String placeHolder, String name) {
		this.mContext = mContext;
		this.regionEntities = regionEntities;
		this.listView = listView;
		this.selectedData = selectedData;
		this.selectedAdapter = selectedAdapter;
		this.areaStr = areaStr;
		this.singleSelect = singleSelect;
		this.saveId = saveId;
		this.ifCommunity = ifCommunity;
		this.textView = textView;
		this.placeHolder = placeHolder;
		this.name = name;
	}

	@Override
	public int getCount() {
		return regionEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return regionEntities.get(position);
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
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every bind overwrites districtRegion, so its value follows the last bound row, not the
		// selection; the click handler rebuilds it for the tapped row.
		districtRegion = areaStr + "-" + regionEntities.get(position).getRegion();
		// 高亮当前选中的条目
		if (position == selectItem) {
			// selectItem starts at -1, which matches no position, so no row is highlighted before
			// the first tap.
			viewHolder.llItemview.setBackgroundColor(mContext.getResources()
					.getColor(R.color.lineColor));
		} else {
			// Color 0 is fully transparent, which clears the highlight a recycled row may still
			// carry.
			viewHolder.llItemview.setBackgroundColor(0);
		}

		viewHolder.llItemview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the tapped position first, so the notifyDataSetChanged calls in both
				// branches redraw the highlight on the new row.
				setSelectItem(position);

				districtRegion = areaStr
						+ "-"
						+ regionEntities.get(position)
								.getRegion();
				textView.setText(districtRegion);

				// postEntity is static and shared with CommunitySelectActivity; the values written
				// here are later read by getSendValue and the JSON below.
				CommunitySelectActivity.postEntity
						.setRegion_id(regionEntities.get(position).getId());
				CommunitySelectActivity.postEntity
						.setRegion(regionEntities.get(position)
								.getRegion());

				if (ifCommunity) {
					// 如果是小区的话 显示小区列表
					if (regionEntities.get(position)
							.getRelevance_community() != null) {
						// Each tap builds a new CommunityAdapter for the tapped region and its
						// districtRegion label, so the list shows no communities from an earlier
						// region.
						communityEntity = regionEntities.get(
								position).getRelevance_community();
						// 初始化adapter
						communityAdapter = new CommunityAdapter(mContext,
								communityEntity, selectedData, selectedAdapter,
								districtRegion, singleSelect, textView);
						listView.setAdapter(communityAdapter);
						communityAdapter.notifyDataSetChanged();
					} else {
						// 选中了某个板块之后没有小区 ，给其一个空的list
						communityEntity = new ArrayList<CommunityEntity>();
						communityAdapter = new CommunityAdapter(mContext,
								communityEntity, selectedData, selectedAdapter,
								districtRegion, singleSelect, textView);
						listView.setAdapter(communityAdapter);
						communityAdapter.notifyDataSetChanged();
					}
					notifyDataSetChanged();
				} else {
					// 是板块

					Intent intent = new Intent();
					intent.putExtra("id", saveId);
					JSONObject valueObject = new JSONObject();
					try {
						// "district" comes from areaStr, while "district_id" is read from
						// postEntity, which this adapter never sets.
						valueObject.put("district", areaStr);
						valueObject.put("district_id",
								CommunitySelectActivity.postEntity
										.getDistrict_id());
						valueObject.put("region",
								CommunitySelectActivity.postEntity
										.getRegion());
						valueObject
								.put("region_id",
										CommunitySelectActivity.postEntity
												.getRegion_id());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Display text such as "A-B", built by getSendValue from the names stored in
					// postEntity.
					intent.putExtra("value", getSendValue(CommunitySelectActivity.postEntity));

					intent.putExtra("json", valueObject.toString());
					intent.putExtra("name", name);
					intent.putExtra("placeHolder", placeHolder);
					// The result code is Global.AREA_SELECT_RESULT; finish then closes the screen,
					// so the notifyDataSetChanged after it has no visible effect.
					mContext.setResult(Global.AREA_SELECT_RESULT,
							intent);
					mContext.finish();
					notifyDataSetChanged();
				}

			}
		});
		viewHolder.tvText.setText(regionEntities.get(position).getRegion());
		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	/**
	 * 拼接区域、板块、小区组成的返回值
	 * */
	private String getSendValue(CommunityPostEntity postEntity) {
		// Joins only a leading run of non-empty parts. Example: district "A", region "B", empty
		// community gives "A-B"; an empty district gives "" even when region and community are
		// set.
		String value = "";
		if (!IsNullOrEmpty.isEmpty(postEntity.getDistrict())) {
			if (!IsNullOrEmpty.isEmpty(postEntity.getRegion())) {
				if (!IsNullOrEmpty.isEmpty(postEntity.getCommunity())) {
					value = postEntity.getDistrict() + "-"
							+ postEntity.getRegion() + "-"
							+ postEntity.getCommunity();
				} else {
					value = postEntity.getDistrict() + "-"
							+ postEntity.getRegion();
				}
			} else {
				value = postEntity.getDistrict();
			}
		}
		return value;
	}

	/**
	 * Holds the row's views, found once by ButterKnife.inject from the annotated ids, so a
	 * recycled row skips the lookups.
	 */
	static class ViewHolder {
		@InjectView(R.id.ll_itemview)
		LinearLayout llItemview;
		@InjectView(R.id.tv_text)
		TextView tvText;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
