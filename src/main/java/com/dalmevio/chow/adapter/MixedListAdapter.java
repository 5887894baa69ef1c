/*
 * Adapts MessageItem rows for MixedListActivity, with each row drawn by DetailView inside the
 * item's own SlideView. The SlideView's tag acts as a built flag: the first getView fills it and
 * later calls return it unchanged, without using convertView. For framed lists the content sits in
 * a padded outer layout around a bordered card. The click action, the slide listener and the swipe
 * buttons from MyListAdapter.addSwipeButtons are attached once, when the row is built.
 */
package com.dalmevio.chow.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dalmevio.chow.activity.MixedListActivity;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.entity.MixedListDataEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.view.DetailView;
import com.dalmevio.chow.view.SlideView;

import java.util.HashMap;
import java.util.List;

/**
 * 混合列表：每行用 DetailView 绘制该行的详情项；is_frame 时每行是带边框、留间距的卡片。
 * 点击执行 click，侧滑按钮同 MyListAdapter。每个 MessageItem 自带 SlideView，行内容只建一次。
 */
public class MixedListAdapter extends BaseAdapter {
	private MixedListActivity activity;
	private List<MessageItem> items;
	private MixedListDataEntity entity;

	public MixedListAdapter(MixedListActivity activity, List<MessageItem> items, MixedListDataEntity entity) {
		this.activity = activity;
		this.items = items;
		this.entity = entity;
	}

	@Override
	public int getCount() {
		// Expects a non-null item list.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItem item = items.get(position);
		SlideView slideView = item.getSlideView();
		// A null tag means the row is not built yet; setting the tag first keeps the next scroll
		// from building it again.
		if (slideView.getTag() == null) {
			slideView.setTag(item);
			// Gaps are converted from dp to px only for framed lists; unframed rows get no
			// padding.
			int gapLeft = entity.is_frame() ? DisplayUtil.dip2px(activity, entity.getGap_left()) : 0;
			int gapTop = entity.is_frame() ? DisplayUtil.dip2px(activity, entity.getGap_top()) : 0;
			LinearLayout outer = new LinearLayout(activity);
			// Bottom padding is zero, so the top gap of the next row separates the cards.
			outer.setPadding(gapLeft, gapTop, gapLeft, 0);
			LinearLayout card = new LinearLayout(activity);
			card.setOrientation(LinearLayout.VERTICAL);
			if (entity.is_frame()) {
				GradientDrawable frame = new GradientDrawable();
				frame.setColor(parseColor(entity.getFrame_background_color(), Color.WHITE));
				// One-pixel border; a missing or unparsable color falls back to a white fill and a
				// light gray line.
				frame.setStroke(1, parseColor(entity.getFrame_line_color(), Color.LTGRAY));
				card.setBackgroundDrawable(frame);
			}
			outer.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// DetailView gets the screen width minus both side gaps, e.g. a 1080 px screen with 12
			// px gaps leaves 1056 px.
			new DetailView(activity, item.getDetail(), activity.screenWidth - 2 * gapLeft,
					new HashMap<String, Object>()).initDetailView(card);
			if (entity.getClick() != null) {
				outer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new ActionUtil(activity, entity.getClick(), v, null, null, null).ActionClick();
					}
				});
			}
			slideView.setContentView(outer);
			slideView.setOnSlideListener(activity);
			// A null map means swipe actions here run without row data.
			MyListAdapter.addSwipeButtons(activity, slideView, entity.getSwipe(), null);
		}
		return slideView;
	}

	/**
	 * 颜色可能是 "#RRGGBB"，也可能是 JsonPaser 填入的十进制 ARGB 整数文本
	 */
	private static int parseColor(String color, int defaultColor) {
		if (IsNullOrEmpty.isEmpty(color)) {
			return defaultColor;
		}
		try {
			// "#FF0000" goes through Color.parseColor; "-1" is read as a signed ARGB int with all
			// bits set, which is opaque white.
			return color.startsWith("#") ? Color.parseColor(color) : Integer.parseInt(color);
		} catch (IllegalArgumentException e) {
			return defaultColor;
		}
	}
}
