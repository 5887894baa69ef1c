/*
 * Shows a list of menu rows, each with an optional icon and a horizontal strip of text units, and
 * tapping a row runs that menu's action through ActionUtil. Rows are recycled, so getView resets
 * the icon visibility and clears the unit strip on every call before filling them from the entity
 * at that position.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.MeMenuEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * "我的"菜单：图标 + 一行文字单元，点击执行该项的 action。
 */
public class MineAdapter extends BaseAdapter {
	private Activity mContext;
	private List<MeMenuEntity> menus;
	private String baseUri;

	public MineAdapter(Activity mContext, List<MeMenuEntity> menus, String baseUri) {
		this.mContext = mContext;
		this.menus = menus;
		this.baseUri = baseUri;
	}

	@Override
	public int getCount() {
		// A null menu list reports zero rows, so the list shows empty instead of failing.
		return menus == null ? 0 : menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_mine, null);
		}
		final MeMenuEntity menu = menus.get(position);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_mine_icon);
		LinearLayout llUnits = (LinearLayout) convertView.findViewById(R.id.ll_mine_units);
		String icon = menu.getIcon();
		// An empty icon hides the image view, so a recycled row never keeps the previous row's
		// picture on screen.
		if (IsNullOrEmpty.isEmpty(icon)) {
			ivIcon.setVisibility(View.GONE);
		} else {
			ivIcon.setVisibility(View.VISIBLE);
			// 相对地址拼上 baseuri
			ImageLoader.getInstance().displayImage(icon.startsWith("http") ? icon : baseUri + icon, ivIcon);
		}
		// A recycled row still holds the TextViews of whatever menu it showed before, so they are
		// removed before the new units are added.
		llUnits.removeAllViews();
		List<UnitsEntity> units = menu.getUnits();
		if (units != null) {
			for (UnitsEntity unit : units) {
				TextView tv = new TextView(mContext);
				tv.setText(unit.getText());
				tv.setTextColor(Color.parseColor(unit.getFont_color()));
				// A size of zero or less keeps the TextView's default text size.
				if (unit.getFont_size() > 0) {
					tv.setTextSize(unit.getFont_size());
				}
				tv.setGravity("right".equals(unit.getAlign()) ? Gravity.RIGHT : Gravity.LEFT);
				// Width 0 with weight 1 splits the strip evenly: three units each get a third of
				// the width.
				llUnits.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		// The listener is replaced on every bind, so a recycled row runs the action of the menu it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menu.getAction() != null) {
					new ActionUtil(mContext, menu.getAction(), v, null, null, null).ActionClick();
				}
			}
		});
		return convertView;
	}
}
