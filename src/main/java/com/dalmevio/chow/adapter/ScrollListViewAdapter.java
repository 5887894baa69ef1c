/*
 * Backs a list column with the labels of LinkageEntity items. It builds each row as a stock
 * single-TextView item and colours the row at selectItem differently from the rest.
 */
package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.LinkageEntity;

import java.util.ArrayList;

public class ScrollListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LinkageEntity> data;
	private int columnIndex;

	/**
	 * -1 matches no row, so nothing is highlighted until setSelectItem is called. Any other
	 * out-of-range value has the same effect.
	 */
	public int selectItem = -1;

	public ScrollListViewAdapter(Context context, ArrayList<LinkageEntity> data,
			int columnIndex) {
		this.data = data;
		this.columnIndex = columnIndex;
		this.context = context;
	}
	public ArrayList<LinkageEntity> getData(){
		return data;
	}
	public void setData(ArrayList<LinkageEntity> mData){
		this.data = mData;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row and data.get is never
		// reached.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setText(data.get(position).getLabel());
		// The row's TextView carries this adapter's columnIndex as its tag, so code given only the
		// view can tell which column it came from.
		tv.setTag(columnIndex);
		if (position == selectItem) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.lineColor));
		} else {
			tv.setBackgroundColor(context.getResources().getColor(R.color.main_background));
		}
		return convertView;
	}

	/**
	 * Stores the position and asks the list to rebind, so every visible row runs getView again and
	 * picks up the new highlight. Passing -1 clears it.
	 */
	public void setSelectItem(int position) {
		selectItem = position;
		notifyDataSetChanged();
	}
}
