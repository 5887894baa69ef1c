/*
 * Builds a white horizontal bar with one TextView button per BottomBarEntity. Each button takes
 * its text, size, colours, boldness and alignment from the entity, using DetailView.color and
 * DetailView.gravity with fallback defaults. A button that has an action hands it to ActionUtil on
 * tap, together with the form values it resolves at that moment.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.entity.BottomBarEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;

import java.util.List;
import java.util.Map;

/**
 * 详情底部按钮栏：一行按钮，文字、颜色、字号、宽高来自 BottomBar，点击执行各自的 action（带当前页面的表单值）
 */
public class BottombarView {
	private Activity activity;
	private List<BottomBarEntity> data;
	/** 页面的表单值，为 null 时取详情页的 */
	private Map map;

	public BottombarView(Activity activity, List<BottomBarEntity> data) {
		this(activity, data, null);
	}

	public BottombarView(Activity activity, List<BottomBarEntity> data, Map map) {
		this.activity = activity;
		this.data = data;
		this.map = map;
	}

	public View initBottomView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		for (final BottomBarEntity bar : data) {
			final TextView button = new TextView(activity);
			button.setText(bar.getText());
			button.setTextSize(bar.getFont_size());
			button.setTextColor(DetailView.color(bar.getFont_color(), Color.DKGRAY));
			button.setBackgroundColor(DetailView.color(bar.getBackground_color(), Color.WHITE));
			button.setTypeface(null, bar.isFont_bold() ? Typeface.BOLD : Typeface.NORMAL);
			button.setGravity(DetailView.gravity(bar.getAlign(), Gravity.CENTER) | Gravity.CENTER_VERTICAL);
			button.setPadding(20, 0, 20, 0);
			// A height that is zero or negative falls back to 50 before DisplayUtil.dip2px is
			// applied.
			int height = DisplayUtil.dip2px(activity, bar.getHeight() > 0 ? bar.getHeight() : 50);
			LinearLayout.LayoutParams lp;
			// Buttons with full_width or without a positive width share the row equally by weight
			// 1; the others get a fixed width.
			if (bar.isFull_width() || bar.getWidth() <= 0) {
				lp = new LinearLayout.LayoutParams(0, height, 1);
			} else {
				lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(activity, bar.getWidth()), height);
			}
			lp.setMargins(1, 0, 1, 0);
			button.setLayoutParams(lp);
			// A button without an action gets no click listener.
			if (bar.getAction() != null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The map is chosen at click time, so later changes to the page's map are
						// seen. With no map given, the activity must be a TabDetailActivity or a
						// DetailActivity, or the cast throws.
						Map values = map != null ? map : activity instanceof TabDetailActivity ? TabDetailActivity.map : ((DetailActivity) activity).map;
						// The same map is passed as both value sources to ActionUtil.
						ActionUtil actionUtil = new ActionUtil(activity, bar.getAction(), button, values, values, null);
						actionUtil.ActionClick();
					}
				});
			}
			layout.addView(button);
		}
		return layout;
	}
}
