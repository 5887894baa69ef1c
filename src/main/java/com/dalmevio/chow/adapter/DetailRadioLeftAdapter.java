/*
 * Shows a list of RadioDataEntity rows as one choice group and keeps the caller's mMap entry under
 * id in step with the checked rows. Each row has a left column sized by left_width, followed by a
 * strip of image and text units built by drawUnits. The constructor fills booleanList from each
 * entity's isChecked flag and writes the first value into mMap at once. getView lays out the row,
 * then sets a click handler on the checkbox view that updates booleanList, calls
 * notifyDataSetChanged so every row redraws its icon, and rewrites the map entry. Multi mode
 * stores the checked values joined by ";"; single mode stores the tapped row's value.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.RadioDataEntity;
import com.dalmevio.chow.entity.RadioUnitsEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.DrawableUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 可多选的单个条目（提交过来的单数据）
 *
 */
public class DetailRadioLeftAdapter extends BaseAdapter {

	private Activity activity;
	private boolean is_mul;// 是否多选
	/**
	 * One flag per data row at the same index; getView reads it to pick the icon, and the click
	 * handlers flip it or replace it.
	 */
	private List<Boolean> booleanList;
	private List<RadioDataEntity> data;
	private String id;

	/**
	 * Height in dp applied both to the row body and to the unit strip when positive; 0 or less
	 * keeps the layout's own heights.
	 */
	private int height;

	private DisplayImageOptions imageLoaderOptions;
	
	/**
	 * Width in dp of each row's left column (llPlace), set on every bind.
	 */
	private int left_width;// 左边部分的宽度

	/**
	 * Caller-owned map that receives the selection under key id; this adapter only calls put on
	 * it.
	 */
	private Map mMap;

	public DetailRadioLeftAdapter(Activity activity,
			List<RadioDataEntity> data, boolean is_mul, int height,
			String id, Map mMap, int left_width) {
		this.activity = activity;
		this.data = data;
		this.is_mul = is_mul;
		this.height = height;
		this.id = id;
		this.mMap = mMap;
		this.left_width = left_width;
		imageLoaderOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.showImageOnLoading(R.drawable.no).showImageForEmptyUri(R.drawable.no)
		.showImageOnFail(R.drawable.no).build();

		// 判断哪些是默认为选中的
		booleanList = new ArrayList<Boolean>();
		// add(i, ...) appends here, because i equals the list's current size at each step.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isChecked()) {
				booleanList.add(i, true);
			} else {
				booleanList.add(i, false);
			}
		}

		if (is_mul) {
			// 多选
			String values = "";
			// Example: checked rows with values "a" and "c" give "a;c". With no checked rows the
			// empty string is still put, replacing any earlier entry for id.
			for (int i = 0; i < data.size(); i++) {
				if (booleanList.get(i)) {
					if (values.equals("")) {
						values = data.get(i).getValue();
					} else {
						values += (";" + data.get(i).getValue());
					}
				}
			}
			mMap.put(id, values);
		} else {
			// 单选
			for (int i = 0; i < data.size(); i++) {
				// In single mode only checked rows write, so if several are preset the last one
				// wins, and if none is checked mMap is not touched.
				if (booleanList.get(i)) {
					mMap.put(id, data.get(i).getValue());
				}
			}
		}

	}

	/**
	 * 获取各条目的选中状态
	 */

	public List<Boolean> getValues() {
		// Returns the live list, not a copy; a single-mode click assigns a new list to
		// booleanList, so a reference taken before that click no longer tracks later clicks.
		return booleanList;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// ViewHolder is stored as the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_detailradioleft, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The left column width is set on every bind, so all rows share the same width whether
		// they were inflated or recycled.
		lp.width = DisplayUtil.dip2px(activity, this.left_width);
		lp.gravity = Gravity.CENTER_VERTICAL;
		viewHolder.llPlace.setLayoutParams(lp);
		// Only a positive height replaces llItemradio's params; otherwise the inflated layout's
		// own params stay in place.
		if(this.height > 0){
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lps.height = DisplayUtil.dip2px(activity, this.height);
			lps.gravity = Gravity.CENTER_VERTICAL;
			viewHolder.llItemradio.setLayoutParams(lps);
		}

		List<RadioUnitsEntity> unitsEntities = data.get(position).getUnits();
		// A recycled row still holds the previous row's unit strip, so it is cleared before the
		// new one is added.
		viewHolder.llRadiocontainer.removeAllViews();
		viewHolder.llRadiocontainer.addView(drawUnits(unitsEntities));

		// Listeners are set again on every bind so the captured position matches the row the
		// recycled view now shows.
		if (is_mul) {
			// 多选项
			viewHolder.cbRadio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (booleanList.get(position)) {
						booleanList.set(position, false);
					} else {
						booleanList.set(position, true);
					}
					notifyDataSetChanged();

					// 多选
					String values = "";
					// Rebuilds the whole string from all rows, so values appear in list order, not
					// in click order.
					for (int i = 0; i < data.size(); i++) {
						if (booleanList.get(i)) {
							if (values.equals("")) {
								values = data.get(i).getValue();
							} else {
								values += (";" + data.get(i).getValue());
							}
						}
					}
					mMap.put(DetailRadioLeftAdapter.this.id, values);
				}
			});
		} else {
			// 单选
			viewHolder.cbRadio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A fresh all-false list with only position set leaves exactly one checked row
					// after each tap.
					booleanList = new ArrayList<Boolean>();
					for (int i = 0; i < data.size(); i++) {
						booleanList.add(i, false);
					}
					booleanList.set(position, true);
					notifyDataSetChanged();

					// 单选 哪一个选中？
					mMap.put(id, data.get(position).getValue());
				}

			});
		}

		if (booleanList.get(position)) {
			// 如果是 选中的
			Drawable drawable = DrawableUtil.toColorDrawable(activity.getResources(), R.drawable.radio_checked);
			// View.setBackground exists only from API 16 (JELLY_BEAN), so on older devices this
			// branch leaves the background as it was.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.cbRadio.setBackground(drawable);
			}
		} else {
			
			// Unchecked rows use a resource id, which works on every API level.
			viewHolder.cbRadio.setBackgroundResource(R.drawable.radio_uncheck);
		}

		return convertView;
	}

	/**
	 * 画组合的单元
	 * */
	private View drawUnits(List<RadioUnitsEntity> units) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lpl.gravity = Gravity.CENTER_VERTICAL;
		// Without a positive height the strip keeps WRAP_CONTENT.
		if (height > 0) {
			lpl.height = DisplayUtil.dip2px(activity, height);
		}
		layout.setGravity(Gravity.CENTER_VERTICAL);

		layout.setLayoutParams(lpl);
		layout.removeAllViews();
		// A null or empty unit list gives an empty strip; unit types other than "image" and "text"
		// add nothing.
		if (units != null && units.size() > 0) {
			for (int j = 0; j < units.size(); j++) {
				String type = units.get(j).getType();
				if (type.equals("image")) {
					// 类型为图片
					ImageView imageView = new ImageView(activity);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Image size comes from the unit's own width and height, each passed through
					// dip2px.
					lp.width = DisplayUtil.dip2px(activity, units.get(j)
							.getWidth());
					lp.height = DisplayUtil.dip2px(activity, units.get(j)
							.getHeight());
					lp.gravity = Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL;
					imageView.setLayoutParams(lp);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// The loader options show R.drawable.no while loading, for an empty URL and on
					// failure, and cache results in memory and on disc.
					ImageLoader.getInstance().displayImage(
							units.get(j).getUrl(), imageView, imageLoaderOptions);
					layout.addView(imageView);
				} else if (type.equals("text")) {
					// 类型为文字
					TextView textView = new TextView(activity);
					textView.setText(units.get(j).getText());
					String color = units.get(j).getFont_color();
					if (!IsNullOrEmpty.isEmpty((color))) {
						// Color.parseColor throws on strings it cannot parse; this check lets
						// "#FF0000" (7 chars) through but skips "#FFF" (4 chars), which keeps the
						// default text color.
						if (color.startsWith("#") && color.length() > 6) {
							textView.setTextColor(Color.parseColor((color)));
						}
					}
					textView.setTextSize(units.get(j).getFont_size());
					layout.addView(textView);
				}

			}
		}
		return layout;
	}

	/**
	 * Holds the row's views, found once by ButterKnife.inject from the annotated ids, so a
	 * recycled row skips the lookups.
	 */
	static class ViewHolder {
		@InjectView(R.id.cb_radio)
		View cbRadio;
		@InjectView(R.id.ll_radiocontainer)
		LinearLayout llRadiocontainer;
		@InjectView(R.id.ll_place)
		LinearLayout llPlace;
		@InjectView(R.id.ll_itemradio)
		LinearLayout llItemradio;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
