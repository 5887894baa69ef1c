/*
 * Holds the context and item list shared by the spinner popup adapters and answers count, item and
 * id from that list. View creation is left to subclasses.
 */
package com.dalmevio.chow.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 下拉弹窗(SpinerPopWindow)使用的适配器基类，子类只需实现 getView。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * 弹窗条目选中回调
	 */
	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	protected Context mContext;
	protected List<T> mObjects;

	public AbstractSpinerAdapter(Context context, List<T> objects) {
		this.mContext = context;
		this.mObjects = objects;
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so the list view has no position to request from
		// getItem.
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
