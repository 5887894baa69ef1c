/*
 * Copies its vertical scroll offset onto one linked view, so row headers and data rows stay level.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报表用纵向滚动：滚动时带动关联的纵向滚动视图，使行头与数据行对齐
 */
public class ZVscrollview extends ScrollView {
	private ZVscrollview relativeView;

	public ZVscrollview(Context context) {
		super(context);
	}

	public ZVscrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置跟随滚动的视图 */
	public void setRelativeView(ZVscrollview view) {
		this.relativeView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Checking the offset first ends mutual links: A moves to 120, B is scrolled to 120, then
		// B's callback finds A already at 120 and stops.
		if (relativeView != null && relativeView.getScrollY() != t) {
			relativeView.scrollTo(relativeView.getScrollX(), t);
		}
	}
}
