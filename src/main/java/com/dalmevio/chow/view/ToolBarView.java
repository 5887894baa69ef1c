/*
 * Builds two vertical columns with one row per entry of the list. initToolBar gives round coloured
 * badges showing the first character of each name, and initTextView gives the full names. Both
 * come from initColumn with the same fixed row height, so the rows line up when the columns sit
 * side by side. Tapping a row in either column runs that entry's action through ActionUtil with
 * the hosting screen's map.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.entity.ToolBarEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;

import java.util.List;
import java.util.Map;

/**
 * 详情右侧滑出的工具栏：initToolBar 为圆形图标列（名称首字），initTextView 为名称列，两列行高相同可并排对齐
 */
public class ToolBarView {
	private Activity activity;
	private List<ToolBarEntity> data;

	public ToolBarView(Activity activity, List<ToolBarEntity> data) {
		this.activity = activity;
		this.data = data;
	}

	/** 图标列 */
	public View initToolBar() {
		return initColumn(true);
	}

	/** 文字列 */
	public View initTextView() {
		return initColumn(false);
	}

	private View initColumn(boolean icon) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 48 dp converted to pixels for this device; every row gets exactly this height, so the
		// two columns stay aligned whatever their content.
		int row = DisplayUtil.dip2px(activity, 48);
		for (final ToolBarEntity bar : data) {
			LinearLayout item = new LinearLayout(activity);
			item.setGravity(Gravity.CENTER_VERTICAL);
			// These paddings are raw pixels, not dp.
			item.setPadding(16, 0, 16, 0);
			final TextView textView = new TextView(activity);
			String name = bar.getName() == null ? "" : bar.getName();
			if (icon) {
				int size = DisplayUtil.dip2px(activity, 36);
				GradientDrawable circle = new GradientDrawable();
				circle.setShape(GradientDrawable.OVAL);
				circle.setColor(activity.getResources().getColor(R.color.main_color));
				textView.setBackgroundDrawable(circle);
				// Only the first char shows in the badge; a null or empty name gives a blank
				// circle.
				textView.setText(name.length() > 0 ? name.substring(0, 1) : "");
				textView.setTextColor(Color.WHITE);
				textView.setGravity(Gravity.CENTER);
				item.addView(textView, new LinearLayout.LayoutParams(size, size));
			} else {
				textView.setText(name);
				textView.setTextSize(15);
				textView.setTextColor(activity.getResources().getColor(R.color.font_text));
				item.addView(textView);
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bar.getAction() != null) {
						// The host must be a TabDetailActivity (its static map is used) or a
						// DetailActivity (its instance map); any other activity fails this cast
						// when a row that has an action is tapped. The same map is passed twice.
						Map map = activity instanceof TabDetailActivity ? TabDetailActivity.map : ((DetailActivity) activity).map;
						new ActionUtil(activity, bar.getAction(), textView, map, map, null).ActionClick();
					}
				}
			});
			layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, row));
		}
		return layout;
	}
}
