/*
 * Lists SortModel rows grouped by first letter and implements SectionIndexer, using the letter's
 * char value as the section number. getView shows the letter header only on the first row of each
 * group, found by mapping the row to its section and then back to that section's first position.
 * Headers come out right only when the list is already sorted by letter.
 */
package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.SortModel;

import java.util.List;

/**
 * 按字母分组的列表(侧边栏字母索引)。每组第一行显示字母标题。
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<SortModel> list;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_sort, null);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_sort_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// 该组第一行显示字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(model.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(model.getTitle());
		return convertView;
	}

	/**
	 * 某行所属分组：其字母的 char 值
	 */
	@Override
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		// Null or empty letters fall into section 0.
		return letters == null || letters.length() == 0 ? 0 : letters.charAt(0);
	}

	/**
	 * 分组(字母 char 值)第一次出现的位置，没有则为 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top, so each call costs time in proportion to the list length, and the
		// first match wins.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		// -1 for a section no row has; getView never gets it, because a row's own section always
		// exists.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
}
