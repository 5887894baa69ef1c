/*
 * Builds each row of MyListActivity from a MessageItem's map, using ItemView and the entity's
 * templates, and places it in the item's own SlideView. A row is built once, marked by the
 * SlideView tag, and returned as it is afterwards. addSwipeButtons is shared with
 * MixedListAdapter: it fills a SlideView's holder with one fixed-width button per swipe entry, and
 * each button collapses the row before running its action with the row map.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.SwipeEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.view.ItemView;
import com.dalmevio.chow.view.SlideView;

import java.util.List;
import java.util.Map;

/**
 * 模板列表：每行按模板(ItemView)绘制该行的 map，点击执行 click，侧滑按钮执行各自的 action。
 * 每个 MessageItem 自带 SlideView，行内容只建一次。
 */
public class MyListAdapter extends BaseAdapter {
	private MyListActivity activity;
	private List<MessageItem> items;
	private MyListDataEntity entity;
	private String baseUri;

	public MyListAdapter(MyListActivity activity, List<MessageItem> items, MyListDataEntity entity, String baseUri) {
		this.activity = activity;
		this.items = items;
		this.entity = entity;
		this.baseUri = baseUri;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * ListViewCompat 由此取得该行的 SlideView
	 */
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
		final SlideView slideView = item.getSlideView();
		if (slideView.getTag() == null) {
			slideView.setTag(item);
			// The same row map is handed to the click action, so it acts on this row's data.
			final Map<String, Object> map = item.getItemmap();
			View content = new ItemView(activity, map, entity, baseUri, activity.screenWidth)
					.initItemView(map, entity.getTemples());
			// Without a click entity the row content gets no listener.
			if (entity.getClick() != null) {
				content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new ActionUtil(activity, entity.getClick(), v, map, null, null).ActionClick();
					}
				});
			}
			slideView.setContentView(content);
			slideView.setOnSlideListener(activity);
			addSwipeButtons(activity, slideView, entity.getSwipe(), map);
		}
		return slideView;
	}

	/**
	 * 在 SlideView 的侧滑区放入按钮，点击收起并以该行数据执行 action
	 */
	static void addSwipeButtons(final Activity activity, final SlideView slideView,
			List<SwipeEntity> swipes, final Map<String, Object> map) {
		// A null swipe list leaves the holder untouched, so rows without swipe config get no
		// buttons.
		if (swipes == null) {
			return;
		}
		ViewGroup holder = slideView.getHolder();
		// Clearing first keeps repeated calls from stacking duplicate buttons.
		holder.removeAllViews();
		for (final SwipeEntity swipe : swipes) {
			TextView button = new TextView(activity);
			button.setText(swipe.getTitle());
			button.setGravity(Gravity.CENTER);
			button.setTextColor(Color.parseColor(swipe.getFont_color()));
			button.setBackgroundColor(Color.parseColor(swipe.getBackground_color()));
			// Each button is 70 dp wide and fills the row height, so three entries make a 210 dp
			// swipe area.
			button.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(activity, 70),
					ViewGroup.LayoutParams.MATCH_PARENT));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row collapses whether or not the entry has an action.
					slideView.shrink();
					if (swipe.getAction() != null) {
						new ActionUtil(activity, swipe.getAction(), v, map, null, null).ActionClick();
					}
				}
			});
			holder.addView(button);
		}
	}
}
