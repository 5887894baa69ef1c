package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.LinkageEntity;

import java.util.ArrayList;

/**
 * Text list adapter. The row at selectItem gets the lineColor background and every other row gets
 * main_background.
 */
public class ScrollListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LinkageEntity> parser;
	private int conut;

	public int selectItem = -1;

	public ScrollListViewAdapter(Context context, ArrayList<LinkageEntity> mparser,
			int counts) {
		this.parser = mparser;
		this.conut = counts;
		this.context = context;
	}
	public ArrayList<LinkageEntity> getData(){
		return parser;
	}
	public void setData(ArrayList<LinkageEntity> mData){
		this.parser = mData;
	}
	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return parser == null ? 0 : parser.size();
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
		// A new row is inflated on every call and convertView is never reused, so no background or
		// tag carries over between rows.
		convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setText(parser.get(position).getLabel());
		// Every row carries the same constructor value as its tag, not its position.
		tv.setTag(conut);
		if (position == selectItem) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.lineColor));
		} else {
			tv.setBackgroundColor(context.getResources().getColor(R.color.main_background));
		}
		return convertView;
	}

	/**
	 * Pass -1 to clear the highlight. The list redraws at once.
	 */
	public void setSelectItem(int i) {
		selectItem = i;
		notifyDataSetChanged();
	}
}
