/*
 * Spinner adapter over SearchEntity items; each row is one text showing the item's name in the
 * color the entity carries, with mContext and getItem inherited from AbstractSpinerAdapter.
 */
package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.SearchEntity;

import java.util.List;

/**
 * 搜索房源界面房源类型下拉列表，选中项以主色显示(颜色由 SearchEntity 给出)。
 */
public class SearchItemAdapter extends AbstractSpinerAdapter<SearchEntity> {

	public SearchItemAdapter(List<SearchEntity> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_spiner, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_spiner_text);
		SearchEntity entity = getItem(position);
		tv.setText(entity.getName());
		// setTextColor(int) takes the value as a color, not a resource id, and setting it on every
		// bind keeps a recycled row from keeping the previous item's color.
		tv.setTextColor(entity.getColor());
		return convertView;
	}
}
