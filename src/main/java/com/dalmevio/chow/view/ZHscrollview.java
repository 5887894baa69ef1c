/*
 * Mirrors its horizontal scroll offset onto one linked view, keeping a report's header and data
 * columns at the same x; linking two views to each other makes each follow the other.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 报表用横向滚动：滚动时带动关联的横向滚动视图，使表头与数据列对齐
 */
public class ZHscrollview extends HorizontalScrollView {
	/**
	 * Null means scrolling moves no other view.
	 */
	private ZHscrollview relativeView;

	public ZHscrollview(Context context) {
		super(context);
	}

	public ZHscrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置跟随滚动的视图 */
	public void setRelativeView(ZHscrollview view) {
		this.relativeView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 位置相同时 scrollTo 不再回调，双向关联不会循环
		if (relativeView != null && relativeView.getScrollX() != l) {
			relativeView.scrollTo(l, relativeView.getScrollY());
		}
	}
}
