/*
 * Builds the views of a detail page from a list of DetailDataEntity. initDetailView wraps each
 * item from drawItem with padding, an optional title, a divider and a gap, and drawItem picks a
 * draw method by the item's type. Taps go through click and run to ActionUtil with the page map.
 * Radios, image radios, defineRow inputs and embedded forms all write into that same map, and
 * nested items are drawn by child instances sharing it. Static fields hold the current video view
 * and the created map views, so the full-screen methods and clearMapView work from any instance.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.ImagePagerActivity;
import com.dalmevio.chow.activity.InputActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.adapter.DetailRadioAdapter;
import com.dalmevio.chow.adapter.DetailRadioLeftAdapter;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.SupperVideoView;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.BlockEntity;
import com.dalmevio.chow.entity.ButtonEntity;
import com.dalmevio.chow.entity.DefineRowEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.DetailTextEntity;
import com.dalmevio.chow.entity.GalleryEntity;
import com.dalmevio.chow.entity.ImageEntity;
import com.dalmevio.chow.entity.LineDataEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.PhotoNewEntity;
import com.dalmevio.chow.entity.RadioDataEntity;
import com.dalmevio.chow.entity.TableEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.TestViewEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.DrawableUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情条目绘制：按 JsonPaser.dealDetailData 解析出的每个条目的 type 生成视图，点击执行条目的 action（带本页的 map）。
 * 嵌入的表单（input、defineRow 的 widget）由 InputActivity.initView 绘制，取值写入同一个 map。
 */
public class DetailView {
	/** 当前详情视频的地址和标题（全屏播放时用） */
	public static String videoUri;
	public static String videoTitle;
	/** 本页创建的地图，页面刷新时销毁 */
	private static List<MapView> mapViews = new ArrayList<MapView>();
	/** 视频条目和全屏时隐藏的视图 */
	private static View videoView;
	/**
	 * The height the video item has in the page, restored when full screen ends.
	 */
	private static int videoHeight;
	/**
	 * Holds only the views that hide() switched from VISIBLE to GONE, so restoring never shows
	 * views that were already hidden.
	 */
	private static List<View> hiddenViews = new ArrayList<View>();

	private Activity activity;
	private List<DetailDataEntity> data;
	private Bundle savedInstanceState;
	private LinearLayout llBack;
	private TextView tvTitle, tvRight, tvLine;
	private ImageView ivRight;
	private NavigationEntity navigation;
	/**
	 * Never null after the full constructor; child instances get the same object, so every nested
	 * item writes into one map.
	 */
	private Map map;
	private RelativeLayout rlTopcontainer, rlDetail;
	private boolean isMulDetail, isModal;
	private LinearLayout llBottombar, llToolbar, llDetailContainer;
	private InitNavigation initNavigation;
	private Map<String, MapObject> mMapView;
	/**
	 * May be null; drawForm creates one on first use and then reuses it.
	 */
	private InputActivity inputActivity;
	private int screenWidth;
	/**
	 * Empty or failing URLs show default_img; images are cached in memory and on disc.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_img)
			.showImageOnFail(R.drawable.default_img).cacheInMemory(true).cacheOnDisc(true).build();

	/** 只用于视频全屏时切换其它视图 */
	public DetailView() {
	}

	/** 弹出层、顶部条等简单详情 */
	public DetailView(Activity activity, List<DetailDataEntity> data, int screenWidth, Map map) {
		// All navigation and container references become null, and isMulDetail and isModal become
		// false.
		this(activity, data, null, null, null, null, null, null, map, null, null, false, false, null, null, null, null,
				null, null, null, screenWidth);
	}

	/**
	 * 完整页面：导航栏视图用于嵌入表单的导航刷新；isMulDetail 为多详情（TabDetail）页；isModal 为模态窗口中
	 */
	public DetailView(Activity activity, List<DetailDataEntity> data, Bundle savedInstanceState, LinearLayout llBack,
			TextView tvTitle, TextView tvRight, ImageView ivRight, NavigationEntity navigation, Map map,
			RelativeLayout rlTopcontainer, TextView tvLine, boolean isMulDetail, boolean isModal,
			LinearLayout llBottombar, LinearLayout llToolbar, RelativeLayout rlDetail, LinearLayout llDetailContainer,
			InitNavigation initNavigation, Map<String, MapObject> mMapView, InputActivity inputActivity,
			int screenWidth) {
		this.activity = activity;
		this.data = data;
		this.savedInstanceState = savedInstanceState;
		this.llBack = llBack;
		this.tvTitle = tvTitle;
		this.tvRight = tvRight;
		this.ivRight = ivRight;
		this.navigation = navigation;
		// A null map is replaced by an empty HashMap so the later map.put calls have a target.
		this.map = map != null ? map : new HashMap();
		this.rlTopcontainer = rlTopcontainer;
		this.tvLine = tvLine;
		this.isMulDetail = isMulDetail;
		this.isModal = isModal;
		this.llBottombar = llBottombar;
		this.llToolbar = llToolbar;
		this.rlDetail = rlDetail;
		this.llDetailContainer = llDetailContainer;
		this.initNavigation = initNavigation;
		this.mMapView = mMapView != null ? mMapView : new HashMap<String, MapObject>();
		this.inputActivity = inputActivity;
		// A width that is not positive falls back to the display's widthPixels.
		this.screenWidth = screenWidth > 0 ? screenWidth : activity.getResources().getDisplayMetrics().widthPixels;
	}

	/** 嵌套条目（BackgroundDetail、tab、mixedList）沿用本页的参数 */
	private DetailView child(List<DetailDataEntity> list) {
		// Only the item list differs; map and mMapView are the same objects, not copies.
		return new DetailView(activity, list, savedInstanceState, llBack, tvTitle, tvRight, ivRight, navigation, map,
				rlTopcontainer, tvLine, isMulDetail, isModal, llBottombar, llToolbar, rlDetail, llDetailContainer,
				initNavigation, mMapView, inputActivity, screenWidth);
	}

	/** 把全部条目加到 container */
	public void initDetailView(LinearLayout container) {
		// Null data or a null container draws nothing.
		if (data == null || container == null) {
			return;
		}
		for (DetailDataEntity d : data) {
			View view = drawItem(d);
			// drawItem returns null for unknown or missing types, and those items get no wrapper,
			// title, divider or gap.
			if (view == null) {
				continue;
			}
			LinearLayout item = new LinearLayout(activity);
			item.setOrientation(LinearLayout.VERTICAL);
			int blank = dp(d.getLeft_right_blank_width());
			item.setPadding(blank, 0, blank, 0);
			if (!IsNullOrEmpty.isEmpty(d.getBackground_color())) {
				item.setBackgroundColor(color(d.getBackground_color(), Color.TRANSPARENT));
			}
			String type = d.getType();
			// These four types show the title inside their own view, so they get no separate title
			// row.
			if (!IsNullOrEmpty.isEmpty(d.getTitle()) && !"imageText".equals(type) && !"icon".equals(type)
					&& !"video".equals(type) && !"map".equals(type)) {
				TextView title = text(d.getTitle(), d.getFont_size(), "#333333");
				title.getPaint().setFakeBoldText(true);
				title.setPadding(dp(12), dp(8), dp(12), dp(4));
				item.addView(title);
			}
			item.addView(view);
			container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// A divider needs has_line set and no_line unset.
			if (d.isHas_line() && !d.isNo_line()) {
				View line = new View(activity);
				line.setBackgroundColor(color(d.getLine_color(), Color.LTGRAY));
				container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			// 间隔行：gap 非空时加 gap_size 像素高的色条
			if (!IsNullOrEmpty.isEmpty(d.getGap())) {
				View gap = new View(activity);
				String gapColor = !IsNullOrEmpty.isEmpty(d.getGap_color()) ? d.getGap_color() : d.getGap_background_color();
				gap.setBackgroundColor(color(gapColor, activity.getResources().getColor(R.color.main_background)));
				// gap_size is used as raw pixels, without going through dp.
				container.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, d.getGap_size()));
			}
		}
	}

	private View drawItem(final DetailDataEntity d) {
		// A null type becomes an empty string and falls to the default branch.
		String type = d.getType() == null ? "" : d.getType();
		switch (type) {
			case "image": return drawImages(d);
			case "scrollImage":
				ImagePagerView pager = new ImagePagerView(activity, d.getImages(), d.getRate(), d.isIspage());
				pager.setTime(d.getTime());
				return pager;
			// text and button share unitRow; the flag changes only styling, padding and default
			// sizes.
			case "text": return unitRow(d.getUnits(), d.getFont_size(), d.getAlign(), false);
			case "button": return unitRow(d.getUnits(), d.getFont_size(), d.getAlign(), true);
			case "table": return drawTable(d);
			case "image_button": return drawImageButtons(d);
			case "map": return drawMap(d);
			case "icon": return drawIcon(d);
			case "video": return drawVideo(d);
			case "textArea": return drawTextArea(d);
			case "block": return drawBlock(d);
			case "list": return drawList(d);
			case "horizontalRollList": return drawRollList(d);
			case "input": return drawForm(d.getInput());
			case "imageText": return drawImageText(d);
			case "LineMarket": return drawLineChart(d);
			case "detailRadio": return drawRadio(d);
			case "detailImageRadio": return drawImageRadio(d);
			case "BackgroundDetail": return drawBackgroundDetail(d);
			case "defineRow": return drawDefineRow(d);
			case "Gallery": return drawGallery(d);
			case "tab": return drawTab(d);
			case "mixedList": return drawMixedList(d);
			default:
				return null;
		}
	}

	// ---------------- 各类型 ----------------

	private View drawImages(DetailDataEntity d) {
		LinearLayout layout = vertical();
		final List<ImageEntity> images = d.getImages();
		// Example: with a 1080 px screen and a blank that converts to 30 px, width is 1020; with
		// rate 0.5 each image is 510 px high.
		int width = screenWidth - 2 * dp(d.getLeft_right_blank_width());
		for (int i = 0; i < images.size(); i++) {
			final ImageEntity image = images.get(i);
			ImageView imageView = image(image.getUrl());
			// A fixed height comes first, then rate times width, then the image's own aspect
			// through adjustViewBounds.
			int height = d.getHeight() > 0 ? dp(d.getHeight()) : d.getRate() > 0 ? (int) (width * d.getRate())
					: ViewGroup.LayoutParams.WRAP_CONTENT;
			if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				imageView.setAdjustViewBounds(true);
			}
			imageView.setScaleType(height == ViewGroup.LayoutParams.WRAP_CONTENT ? ImageView.ScaleType.FIT_CENTER
					: ImageView.ScaleType.CENTER_CROP);
			layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			final int position = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An image with its own action runs it. Otherwise the whole list opens in the
					// photo pager at the tapped position, using big_url when it is present.
					if (image.getAction() != null) {
						run(image.getAction(), v, null);
					} else {
						ArrayList<String> urls = new ArrayList<String>(), downs = new ArrayList<String>(),
								descs = new ArrayList<String>();
						for (ImageEntity e : images) {
							urls.add(IsNullOrEmpty.isEmpty(e.getBig_url()) ? e.getUrl() : e.getBig_url());
							downs.add(e.getDown_url());
							descs.add(e.getDesc());
						}
						openPhotos(urls, downs, descs, position);
					}
				}
			});
		}
		return layout;
	}

	private View drawTable(DetailDataEntity d) {
		LinearLayout layout = vertical();
		layout.setPadding(dp(12), dp(4), dp(12), dp(4));
		// Each table cell takes an equal share of its row, and its text is two sizes smaller than
		// the item font.
		for (List<TableEntity> row : d.getTable()) {
			LinearLayout line = horizontal();
			for (TableEntity cell : row) {
				LinearLayout box = horizontal();
				if (!IsNullOrEmpty.isEmpty(cell.getLabel())) {
					box.addView(text(cell.getLabel() + "：", d.getFont_size() - 2, cell.getLabel_color()));
				}
				box.addView(text(cell.getText(), d.getFont_size() - 2, cell.getText_color()));
				box.setPadding(0, dp(4), 0, dp(4));
				line.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			layout.addView(line);
		}
		return layout;
	}

	private View drawImageButtons(DetailDataEntity d) {
		List<ButtonEntity> buttons = d.getButton();
		// Columns default to the button count, capped at 4 and at least 1. Example: 6 buttons give
		// 4 columns, and grid pads the second row with two empty cells.
		int columns = d.getNum() > 0 ? d.getNum() : Math.max(1, Math.min(buttons.size(), 4));
		List<View> cells = new ArrayList<View>();
		for (final ButtonEntity button : buttons) {
			LinearLayout cell = vertical();
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, dp(10), 0, dp(10));
			int size = dp(d.getImg_width() > 0 ? d.getImg_width() : 40);
			cell.addView(image(button.getIcon()), new LinearLayout.LayoutParams(size, size));
			TextView name = text(button.getName(), 13, d.getFont_color());
			name.setPadding(0, dp(4), 0, 0);
			cell.addView(name);
			click(cell, button.getAction(), null);
			cells.add(cell);
		}
		return grid(cells, columns);
	}

	private View drawMap(final DetailDataEntity d) {
		MapView mapView = new MapView(activity);
		// The map is created and resumed at once and recorded in the static mapViews, so
		// clearMapView can destroy it later.
		mapView.onCreate(savedInstanceState);
		mapView.onResume();
		mapViews.add(mapView);
		AMap aMap = mapView.getMap();
		try {
			// Coordinates that cannot be parsed skip the camera move and marker, but the map is
			// still shown.
			LatLng latLng = new LatLng(Double.parseDouble(d.getLatitude()), Double.parseDouble(d.getLongitude()));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
			aMap.addMarker(new MarkerOptions().position(latLng).title(d.getTitle()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// run ignores a null action, so a map without an imageTextAction does nothing on
				// tap.
				run(d.getImageTextAction(), null, null);
			}
		});
		mapView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				dp(d.getHeight() > 0 ? d.getHeight() : 200)));
		return mapView;
	}

	private View drawIcon(DetailDataEntity d) {
		LinearLayout layout = horizontal();
		layout.setGravity(gravity(d.getAlign(), Gravity.LEFT) | Gravity.CENTER_VERTICAL);
		layout.setPadding(dp(12), dp(8), dp(12), dp(8));
		if (!IsNullOrEmpty.isEmpty(d.getUrl())) {
			layout.addView(image(d.getUrl()), new LinearLayout.LayoutParams(dp(d.getWidth() > 0 ? d.getWidth() : 24),
					dp(d.getHeight() > 0 ? d.getHeight() : 24)));
		}
		TextView textView = text(IsNullOrEmpty.isEmpty(d.getText()) ? d.getTitle() : d.getText(), d.getFont_size(),
				d.getFont_color());
		textView.setPadding(dp(8), 0, 0, 0);
		layout.addView(textView);
		click(layout, d.getImageTextAction(), null);
		return layout;
	}

	private View drawVideo(final DetailDataEntity d) {
		ActionEntity action = d.getImageTextAction();
		// The action's uri and title win over the item's url and title when they are not empty.
		String url = action != null && !IsNullOrEmpty.isEmpty(action.getUri()) ? action.getUri() : d.getUrl();
		String title = action != null && !IsNullOrEmpty.isEmpty(action.getTitle()) ? action.getTitle() : d.getTitle();
		// In a modal the item becomes a tappable text line and the static video fields are left
		// unchanged.
		if (isModal) {
			// 弹窗里不内嵌播放，点击打开播放页
			TextView textView = text("▶ " + title, d.getFont_size(), d.getFont_color());
			textView.setPadding(dp(12), dp(10), dp(12), dp(10));
			click(textView, action, null);
			return textView;
		}
		// These static fields are overwritten, so with several video items only the last one is
		// kept for full screen.
		videoUri = url;
		videoTitle = title;
		SupperVideoView supperVideoView = new SupperVideoView(activity, rlTopcontainer, url, title, isMulDetail, data,
				llBottombar, llToolbar);
		// time is given in seconds and passed on in milliseconds.
		View view = supperVideoView.initVideoView(d.getTime() * 1000);
		// The player and the item's click action go into the static fields of the activity type
		// that matches isMulDetail.
		if (isMulDetail) {
			TabDetailActivity.supperVideoView = supperVideoView;
			TabDetailActivity.actionVideo = d.getClick();
		} else {
			DetailActivity.supperVideoView = supperVideoView;
			DetailActivity.actionVideo = d.getClick();
		}
		// The default is 16:9 of the screen width, e.g. 1080 gives 607 px; the value is kept for
		// restoring after full screen.
		videoHeight = d.getHeight() > 0 ? dp(d.getHeight()) : screenWidth * 9 / 16;
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight));
		videoView = view;
		return view;
	}

	private View drawTextArea(DetailDataEntity d) {
		LinearLayout layout = vertical();
		layout.setPadding(dp(12), dp(8), dp(12), dp(8));
		if (d.getLabel() != null && !IsNullOrEmpty.isEmpty(d.getLabel().getText())) {
			layout.addView(text(d.getLabel().getText(), d.getLabel().getFont_size(), d.getLabel().getFont_color()));
		}
		if (d.getTextArea() != null) {
			TextView textView = text(d.getTextArea().getText(), d.getTextArea().getFont_size(),
					d.getTextArea().getFont_color());
			textView.setPadding(0, dp(4), 0, 0);
			textView.setLineSpacing(dp(3), 1);
			layout.addView(textView);
		}
		return layout;
	}

	private View drawBlock(DetailDataEntity d) {
		LinearLayout layout = vertical();
		for (List<BlockEntity> row : d.getBlock()) {
			LinearLayout line = horizontal();
			for (final BlockEntity block : row) {
				LinearLayout cell = horizontal();
				cell.setGravity(gravity(block.getAlign(), Gravity.CENTER) | Gravity.CENTER_VERTICAL);
				cell.setPadding(dp(8), dp(10), dp(8), dp(10));
				if (block.isIcon() && !IsNullOrEmpty.isEmpty(block.getIcon_uri())) {
					int size = dp(block.getIcon_width() > 0 ? block.getIcon_width() : 20);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
					lp.rightMargin = dp(4);
					cell.addView(image(block.getIcon_uri()), lp);
				}
				TextView textView = text(block.getText(), block.getFont_size(), block.getFont_color());
				textView.getPaint().setFakeBoldText(block.isFont_bold());
				if (block.isIs_tag()) {
					tag(textView, block.getFont_color());
				}
				if (block.getDuration() > 0) {
					countDown(textView, block.getText(), block.getDuration());
				}
				cell.addView(textView);
				click(cell, block.getAction(), null);
				line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			layout.addView(line);
		}
		return layout;
	}

	private View drawList(DetailDataEntity d) {
		LinearLayout layout = vertical();
		String str = d.getData();
		// data must be a JSON array string; anything else gives an empty layout.
		if (IsNullOrEmpty.isEmpty(str) || !str.startsWith("[")) {
			return layout;
		}
		try {
			List<List<TempleEntity>> temples = d.getTemples();
			// Each row keeps only the keys named by the templates and the click action.
			List<Map<String, Object>> rows = JsonPaser.parseListMap(activity, new JSONArray(str),
					JsonPaser.getKeys(temples, d.getClick()));
			for (int i = 0; i < rows.size(); i++) {
				Map<String, Object> row = rows.get(i);
				View view = new ItemView(activity, row, temples, screenWidth).initItemView(row, temples);
				// Each row's own values become the action's parameters.
				click(view, d.getClick(), row);
				layout.addView(view);
				// Dividers go between rows, with none after the last.
				if (i < rows.size() - 1) {
					View line = new View(activity);
					line.setBackgroundColor(color(d.getLine_color(), Color.LTGRAY));
					layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return layout;
	}

	private View drawRollList(final DetailDataEntity d) {
		final HorizontalScrollView scroll = new HorizontalScrollView(activity);
		scroll.setHorizontalScrollBarEnabled(false);
		LinearLayout layout = horizontal();
		// The default item width is two fifths of the screen, e.g. 432 px of 1080.
		final int itemWidth = d.getWidth() > 0 ? dp(d.getWidth()) : screenWidth * 2 / 5;
		List<List<TempleEntity>> temples = d.getHlists();
		if (d.getStrMaps() != null) {
			for (Map<String, Object> row : d.getStrMaps()) {
				View view = new ItemView(activity, row, temples, itemWidth).initItemView(row, temples);
				click(view, d.getHclick(), row);
				layout.addView(view, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		scroll.addView(layout);
		if (d.getInternal() > 0) {
			// 每 interval 秒滚动一项，到头后回到开始
			final Runnable roll = new Runnable() {
				@Override
				public void run() {
					// Example: content 2160 and viewport 1080 give max 1080. With itemWidth 432,
					// from 864 the next position is 1296, which is not above 1296, so it scrolls
					// (limited to 1080). From 1080 the next is 1512, above 1296, so it jumps back
					// to 0.
					int max = scroll.getChildAt(0).getWidth() - scroll.getWidth();
					int next = scroll.getScrollX() + itemWidth;
					scroll.smoothScrollTo(next > max + itemWidth / 2 ? 0 : next, 0);
					// The runnable reposts itself, so it keeps running until it is removed.
					scroll.postDelayed(this, d.getInternal() * 1000);
				}
			};
			// The loop starts when the view is attached and is removed when it is detached, so a
			// detached list stops scrolling.
			scroll.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					scroll.postDelayed(roll, d.getInternal() * 1000);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					scroll.removeCallbacks(roll);
				}
			});
		}
		return scroll;
	}

	/** 表单行，用 InputActivity 的控件绘制，值写入本页 map */
	private View drawForm(List<TestViewEntity> input) {
		LinearLayout layout = vertical();
		if (input == null || input.isEmpty()) {
			return layout;
		}
		// One InputActivity instance serves every form on this page.
		if (inputActivity == null) {
			inputActivity = new InputActivity();
		}
		inputActivity.setInitNavigation(activity, llBack, tvTitle, tvRight, ivRight, navigation, map, rlTopcontainer,
				tvLine);
		try {
			// initView is given the shared map and mMapView, so form values end up next to the
			// rest of the page's values.
			inputActivity.initView(activity, layout, input, screenWidth, layout, map, mMapView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return layout;
	}

	private View drawImageText(DetailDataEntity d) {
		LinearLayout layout = horizontal();
		layout.setPadding(dp(12), dp(8), dp(12), dp(8));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		if (!IsNullOrEmpty.isEmpty(d.getUrl())) {
			int width = dp(d.getImage_width() > 0 ? d.getImage_width() : 80);
			// The default height is three quarters of the already scaled width.
			int height = d.getHeight() > 0 ? dp(d.getHeight()) : width * 3 / 4;
			ImageView imageView = image(d.getUrl());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			lp.rightMargin = dp(10);
			layout.addView(imageView, lp);
		}
		LinearLayout texts = vertical();
		if (!IsNullOrEmpty.isEmpty(d.getTitle())) {
			TextView title = text(d.getTitle(), d.getFont_size(), d.getFont_color());
			title.getPaint().setFakeBoldText(true);
			texts.addView(title);
		}
		// Each text line becomes a left-aligned unit row.
		for (DetailTextEntity line : d.getTexts()) {
			texts.addView(unitRow(line.getUnits(), line.getFont_size(), "left", false));
		}
		layout.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		click(layout, d.getImageTextAction(), null);
		return layout;
	}

	private View drawLineChart(final DetailDataEntity d) {
		LinearLayout layout = vertical();
		final List<String> cols = d.getCols() != null ? d.getCols() : new ArrayList<String>();
		final List<LineDataEntity> rows = d.getRowData();
		for (LineDataEntity row : rows) {
			// Null value lists become empty lists so onDraw can loop over every row.
			if (row.getValues() == null) {
				row.setValues(new ArrayList<String>());
			}
		}
		final int mainColor = activity.getResources().getColor(R.color.main_color);
		View chart = new View(activity) {
			@Override
			protected void onDraw(Canvas canvas) {
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(dp(10));
				// The plot area leaves 32 on the left for the axis labels, 12 at the top and
				// right, and 20 at the bottom for column names.
				float left = dp(32), top = dp(12), right = getWidth() - dp(12), bottom = getHeight() - dp(20);
				// rowMax wins when it is positive. Otherwise the largest value in any row is used,
				// or 1 if that is not positive, so the divisions below never divide by zero.
				float max = d.getRowMax();
				if (max <= 0) {
					for (LineDataEntity row : rows) {
						for (String v : row.getValues()) {
							max = Math.max(max, number(v));
						}
					}
				}
				if (max <= 0) {
					max = 1;
				}
				paint.setColor(Color.GRAY);
				canvas.drawLine(left, bottom, right, bottom, paint);
				canvas.drawLine(left, top, left, bottom, paint);
				canvas.drawText(String.valueOf((int) max), 0, top + dp(4), paint);
				canvas.drawText("0", dp(4), bottom, paint);
				// With a single column, step is 0 and every point sits on the left axis.
				float step = cols.size() > 1 ? (right - left) / (cols.size() - 1) : 0;
				for (int i = 0; i < cols.size(); i++) {
					String col = cols.get(i);
					canvas.drawText(col, left + step * i - paint.measureText(col) / 2, bottom + dp(14), paint);
				}
				if (d.getRowAvg() > 0) {
					// Values map linearly, with 0 at bottom and max at top. Example: top 36,
					// bottom 580 and max 100 put a value of 50 at y 308.
					float y = bottom - (bottom - top) * d.getRowAvg() / max;
					paint.setColor(Color.LTGRAY);
					canvas.drawLine(left, y, right, y, paint);
				}
				paint.setStrokeWidth(dp(2));
				for (LineDataEntity row : rows) {
					paint.setColor(color(row.getColor(), mainColor));
					float px = 0, py = 0;
					// Only values with a matching column are drawn; extra values are ignored, and
					// unparsable ones count as 0.
					for (int i = 0; i < row.getValues().size() && i < cols.size(); i++) {
						float x = left + step * i, y = bottom - (bottom - top) * number(row.getValues().get(i)) / max;
						// Each point after the first is joined to the previous one.
						if (i > 0) {
							canvas.drawLine(px, py, x, y, paint);
						}
						canvas.drawCircle(x, y, dp(3), paint);
						px = x;
						py = y;
					}
				}
			}
		};
		layout.addView(chart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				dp(d.getRowHeight() > 0 ? d.getRowHeight() : 200)));
		LinearLayout legend = horizontal();
		legend.setGravity(Gravity.CENTER);
		for (LineDataEntity row : rows) {
			TextView textView = text("● " + row.getTitle(), 12, row.getColor());
			textView.setPadding(dp(8), dp(4), dp(8), dp(4));
			legend.addView(textView);
		}
		layout.addView(legend);
		return layout;
	}

	/** 单选/多选列表，选中值写入 map（id） */
	private View drawRadio(DetailDataEntity d) {
		final LinearLayout layout = vertical();
		// A positive left_width picks DetailRadioLeftAdapter; both adapters get the map and the
		// item id.
		final BaseAdapter adapter = d.getLeft_width() > 0
				? new DetailRadioLeftAdapter(activity, d.getRadioData(), d.isIs_mul(), d.getHeight(), d.getId(), map,
						d.getLeft_width())
				: new DetailRadioAdapter(activity, d.getRadioData(), d.isIs_mul(), d.getHeight(), d.getId(), map);
		// Rows are laid out directly, with one getView call per position and no list view.
		for (int i = 0; i < adapter.getCount(); i++) {
			layout.addView(adapter.getView(i, null, layout));
		}
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				for (int i = 0; i < adapter.getCount(); i++) {
					// On a change, each existing child is passed back as convertView so it is
					// rebound in place.
					adapter.getView(i, layout.getChildAt(i), layout);
				}
			}
		});
		return layout;
	}

	/** 图片单选/多选：选中显示 checked_url，checked_num 为多选上限 */
	private View drawImageRadio(final DetailDataEntity d) {
		final List<RadioDataEntity> radios = d.getDetailImageRadio();
		final List<ImageView> images = new ArrayList<ImageView>();
		final boolean[] checked = new boolean[radios.size()];
		int columns = d.getNum() > 0 ? d.getNum() : 3;
		int width = d.getImg_width() > 0 ? dp(d.getImg_width()) : screenWidth / columns - dp(16);
		int height = d.getImg_height() > 0 ? dp(d.getImg_height()) : width;
		List<View> cells = new ArrayList<View>();
		for (int i = 0; i < radios.size(); i++) {
			// The initial selection comes from the data.
			checked[i] = radios.get(i).isChecked();
			LinearLayout cell = vertical();
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, dp(8), 0, dp(8));
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(imageView, new LinearLayout.LayoutParams(width, height));
			images.add(imageView);
			final int position = i;
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In single choice only the tapped cell becomes checked, so tapping a checked
					// cell keeps it checked.
					if (!d.isIs_mul()) {
						for (int k = 0; k < checked.length; k++) {
							checked[k] = k == position;
						}
					} else if (checked[position]) {
						checked[position] = false;
					} else {
						int count = 0;
						for (boolean c : checked) {
							count += c ? 1 : 0;
						}
						// Example: with checked_num 2 and two cells checked, a third tap shows the
						// toast and changes nothing. A checked_num that is not positive means no
						// limit.
						if (d.getChecked_num() > 0 && count >= d.getChecked_num()) {
							Toast.makeText(activity, "最多选择" + d.getChecked_num() + "项", Toast.LENGTH_SHORT).show();
							return;
						}
						checked[position] = true;
					}
					showImageRadio(d, radios, images, checked);
				}
			});
			cells.add(cell);
		}
		// Runs once at build so the images and the map reflect the initial selection.
		showImageRadio(d, radios, images, checked);
		return grid(cells, columns);
	}

	private void showImageRadio(DetailDataEntity d, List<RadioDataEntity> radios, List<ImageView> images,
			boolean[] checked) {
		String values = "";
		for (int i = 0; i < radios.size(); i++) {
			RadioDataEntity radio = radios.get(i);
			ImageLoader.getInstance().displayImage(checked[i] ? radio.getChecked_url() : radio.getImg_url(),
					images.get(i), options);
			if (checked[i]) {
				// Checked values are joined with ";", e.g. "a;c". With none checked, the id maps
				// to an empty string.
				values += (values.length() > 0 ? ";" : "") + radio.getValue();
			}
		}
		map.put(d.getId(), values);
	}

	private View drawBackgroundDetail(DetailDataEntity d) {
		LinearLayout layout = vertical();
		if (!IsNullOrEmpty.isEmpty(d.getBackground_url())) {
			DrawableUtil.setLayoutBackground(d.getBackground_url(), layout);
		}
		if (d.getHeight() > 0) {
			layout.setMinimumHeight(dp(d.getHeight()));
		}
		// The nested items are drawn into this layout by a child that shares the page map.
		child(d.getDetailData()).initDetailView(layout);
		return layout;
	}

	private View drawDefineRow(DetailDataEntity d) {
		LinearLayout layout = horizontal();
		layout.setGravity(gravity(d.getAlign(), Gravity.LEFT) | Gravity.CENTER_VERTICAL);
		layout.setPadding(dp(12), dp(6), dp(12), dp(6));
		for (final DefineRowEntity e : d.getDefineRow()) {
			View view;
			WidgetEntity widget = e.getWidget();
			// A widget entry becomes a one-widget form through drawForm, so its value is handled
			// like any embedded form.
			if (widget != null) {
				List<TestViewEntity> form = new ArrayList<TestViewEntity>();
				form.add(new TestViewEntity("", "", Collections.singletonList(widget)));
				view = drawForm(form);
			} else if ("image".equals(e.getType())) {
				view = image(e.getUrl());
			} else if ("input".equals(e.getType())) {
				view = defineInput(e);
			} else {
				TextView textView = text(e.getText(), e.getFont_size(), e.getFont_color());
				textView.getPaint().setFakeBoldText(e.isFont_bold());
				if (e.isDelete_line()) {
					textView.getPaint().setStrikeThruText(true);
				}
				textView.setGravity(gravity(e.getAlign(), Gravity.LEFT) | Gravity.CENTER_VERTICAL);
				if (e.getDuration() > 0) {
					countDown(textView, e.getText(), e.getDuration());
				}
				view = textView;
			}
			if (!IsNullOrEmpty.isEmpty(e.getBackground_color())) {
				view.setBackgroundColor(color(e.getBackground_color(), Color.TRANSPARENT));
			}
			click(view, e.getAction(), null);
			// A fixed width goes through dp; otherwise the entry takes an equal weighted share of
			// the row.
			int height = e.getHeight() > 0 ? dp(e.getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT;
			layout.addView(view, e.getWidth() > 0 ? new LinearLayout.LayoutParams(dp(e.getWidth()), height)
					: new LinearLayout.LayoutParams(0, height, 1));
		}
		return layout;
	}

	/** defineRow 中的输入框：值写入 map（id），rule 为 number/double 时弹数字键盘 */
	private View defineInput(final DefineRowEntity e) {
		EditText editText = new EditText(activity);
		editText.setHint(e.getPlaceHold());
		editText.setText(e.getValue());
		editText.setTextSize(e.getFont_size());
		editText.setBackgroundDrawable(null);
		if ("number".equals(e.getRule())) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if ("double".equals(e.getRule())) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		// The initial value goes into the map at once, so an untouched field is still submitted.
		map.put(e.getId(), e.getValue());
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit replaces the stored value with the whole current text.
				map.put(e.getId(), s.toString());
			}
		});
		return editText;
	}

	private View drawGallery(DetailDataEntity d) {
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		scroll.setHorizontalScrollBarEnabled(false);
		LinearLayout layout = horizontal();
		layout.setPadding(dp(6), dp(6), dp(6), dp(6));
		final List<GalleryEntity> gallery = d.getGallery();
		int width = dp(d.getImg_width() > 0 ? d.getImg_width() : 100);
		int height = dp(d.getImg_height() > 0 ? d.getImg_height() : 100);
		for (int i = 0; i < gallery.size(); i++) {
			final GalleryEntity g = gallery.get(i);
			LinearLayout cell = vertical();
			cell.setPadding(dp(6), 0, dp(6), 0);
			cell.addView(image(g.getUrl()), new LinearLayout.LayoutParams(width, height));
			if (!IsNullOrEmpty.isEmpty(g.getDesc())) {
				TextView desc = text(g.getDesc(), 12, d.getFont_color());
				desc.setMaxWidth(width);
				desc.setSingleLine(true);
				cell.addView(desc);
			}
			final int position = i;
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (g.getAction() != null) {
						run(g.getAction(), v, null);
					} else {
						ArrayList<String> urls = new ArrayList<String>(), descs = new ArrayList<String>();
						for (GalleryEntity e : gallery) {
							urls.add(e.getUrl());
							descs.add(e.getDesc());
						}
						// The same URL list is passed as both the display list and the download
						// list.
						openPhotos(urls, urls, descs, position);
					}
				}
			});
			layout.addView(cell);
		}
		scroll.addView(layout);
		return scroll;
	}

	/** 标签页：标题一行，点击切换下方内容（font_color_on 为选中色） */
	private View drawTab(final DetailDataEntity d) {
		LinearLayout layout = vertical();
		LinearLayout titles = horizontal();
		final LinearLayout content = vertical();
		final List<TextView> tabs = new ArrayList<TextView>();
		final List<String> names = d.getTabTitleList() != null ? d.getTabTitleList() : new ArrayList<String>();
		for (int i = 0; i < names.size(); i++) {
			TextView tab = text(names.get(i), d.getFont_size(), d.getFont_color());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, dp(10), 0, dp(10));
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(d, tabs, content, position);
				}
			});
			tabs.add(tab);
			titles.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		layout.addView(titles);
		View line = new View(activity);
		line.setBackgroundColor(color(d.getLine_color(), Color.LTGRAY));
		layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The first tab is shown at build, when there is at least one tab.
		if (!names.isEmpty()) {
			showTab(d, tabs, content, 0);
		}
		return layout;
	}

	private void showTab(DetailDataEntity d, List<TextView> tabs, LinearLayout content, int position) {
		int on = color(d.getFont_color_on(), activity.getResources().getColor(R.color.main_color));
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(i == position ? on : color(d.getFont_color(), Color.DKGRAY));
			tabs.get(i).getPaint().setFakeBoldText(i == position);
			tabs.get(i).invalidate();
		}
		// The content is rebuilt from scratch on each switch, so the previous tab's views are
		// dropped.
		content.removeAllViews();
		// A missing or zero height for this position means wrap content.
		int height = d.getTabContentHeight() != null && position < d.getTabContentHeight().size()
				? d.getTabContentHeight().get(position) : 0;
		content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				height > 0 ? dp(height) : ViewGroup.LayoutParams.WRAP_CONTENT));
		if (d.getTabContentList() != null && position < d.getTabContentList().size()) {
			// Tab content is drawn by a child that shares the page map.
			child(d.getTabContentList().get(position)).initDetailView(content);
		}
	}

	/** 分组列表：每组是一段详情，is_frame 时加边框 */
	private View drawMixedList(DetailDataEntity d) {
		LinearLayout layout = vertical();
		for (List<DetailDataEntity> group : d.getMixedData()) {
			LinearLayout box = vertical();
			if (d.isIs_frame()) {
				GradientDrawable frame = new GradientDrawable();
				frame.setColor(color(d.getFrame_background_color(), Color.WHITE));
				frame.setStroke(1, color(d.getFrame_line_color(), Color.LTGRAY));
				frame.setCornerRadius(dp(4));
				box.setBackgroundDrawable(frame);
			}
			child(group).initDetailView(box);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// gap_left sets both side margins; there is no bottom margin.
			lp.setMargins(dp(d.getGap_left()), dp(d.getGap_top()), dp(d.getGap_left()), 0);
			layout.addView(box, lp);
		}
		return layout;
	}

	// ---------------- 单元 ----------------

	/** 一行 units：text 为文字，button 为按钮样式；align 为 right/center 的单元占满剩余宽度 */
	private View unitRow(List<UnitsEntity> units, int fontSize, String align, boolean button) {
		LinearLayout layout = horizontal();
		layout.setGravity(gravity(align, Gravity.LEFT) | Gravity.CENTER_VERTICAL);
		layout.setPadding(dp(12), dp(button ? 8 : 6), dp(12), dp(button ? 8 : 6));
		if (units == null) {
			return layout;
		}
		for (UnitsEntity u : units) {
			View view = unitView(u, fontSize, button);
			LinearLayout.LayoutParams lp;
			// The height is the unit's own height, else 40 for buttons, else wrap content.
			int height = u.getHeight() > 0 ? dp(u.getHeight()) : button ? dp(40) : ViewGroup.LayoutParams.WRAP_CONTENT;
			if (u.getWidth() > 0) {
				lp = new LinearLayout.LayoutParams(dp(u.getWidth()), height);
			} else if (u.isFull_width() || button || "right".equals(u.getAlign()) || "center".equals(u.getAlign())) {
				lp = new LinearLayout.LayoutParams(0, height, 1);
			} else {
				lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
			}
			lp.setMargins(button ? dp(6) : 0, 0, button ? dp(6) : dp(6), 0);
			layout.addView(view, lp);
		}
		return layout;
	}

	private View unitView(UnitsEntity u, int fontSize, boolean button) {
		if (u.isImg()) {
			// An image unit uses its text as the image URL.
			ImageView imageView = image(u.getText());
			click(imageView, u.getAction(), null);
			return imageView;
		}
		TextView textView = text(u.getText(), u.getFont_size() > 0 ? u.getFont_size() : fontSize, u.getFont_color());
		textView.setGravity(gravity(u.getAlign(), Gravity.LEFT) | Gravity.CENTER_VERTICAL);
		textView.getPaint().setFakeBoldText(u.isFont_bold());
		if (u.isLink()) {
			textView.getPaint().setUnderlineText(true);
			// The link colour overrides font_color.
			textView.setTextColor(activity.getResources().getColor(R.color.main_color));
		}
		if (u.is_tag()) {
			tag(textView, u.getFont_color());
		}
		// Button styling comes after tag, so its filled background replaces any tag border.
		if (button) {
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(dp(4));
			bg.setColor(activity.getResources().getColor(R.color.main_color));
			textView.setBackgroundDrawable(bg);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
		}
		// Only the string "false" disables a unit; a disabled unit is half transparent and gets no
		// click listener.
		if ("false".equals(u.getEnabled())) {
			textView.setEnabled(false);
			textView.setAlpha(0.5f);
		} else {
			click(textView, u.getAction(), null);
		}
		// Without both the icon flag and an icon URI the text view is returned alone; otherwise it
		// is wrapped with the icon on its left.
		if (!u.isIcon() || IsNullOrEmpty.isEmpty(u.getIcon_uri())) {
			return textView;
		}
		LinearLayout layout = horizontal();
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int size = dp(u.getIcon_width() > 0 ? u.getIcon_width() : 16);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.rightMargin = dp(4);
		layout.addView(image(u.getIcon_uri()), lp);
		layout.addView(textView);
		return layout;
	}

	// ---------------- 工具 ----------------

	private void click(View view, final ActionEntity action, final Map<String, Object> row) {
		// A null action leaves the view without a listener.
		if (action == null) {
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				run(action, v, row);
			}
		});
	}

	/** 执行 action：参数取自行数据（列表行）或本页 map，本页 map 一并提交 */
	private void run(ActionEntity action, View view, Map<String, Object> row) {
		if (action != null) {
			// Row data, when given, supplies the parameters; the page map is always passed as the
			// second source.
			new ActionUtil(activity, action, view, row != null ? row : map, map, null).ActionClick();
		}
	}

	private void openPhotos(ArrayList<String> urls, ArrayList<String> downs, ArrayList<String> descs, int position) {
		PhotoNewEntity photos = new PhotoNewEntity();
		photos.setPhoto_url(urls);
		photos.setDown_url(downs);
		ArrayList<PhotoNewEntity> list = new ArrayList<PhotoNewEntity>();
		list.add(photos);
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		// The descriptions travel under the extra key "date".
		intent.putExtra("date", descs);
		intent.putExtra("list", list);
		intent.putExtra("position", position);
		intent.putExtra("title", "图片浏览");
		activity.startActivity(intent);
	}

	/** 倒计时：文字后显示剩余时间，结束显示“已结束” */
	private void countDown(final TextView textView, final String text, int seconds) {
		new CountDownTimer(seconds * 1000L, 1000) {
			@Override
			public void onTick(long millis) {
				long s = millis / 1000;
				// Example: 3725 seconds left shows "text 01:02:05".
				textView.setText(String.format("%s %02d:%02d:%02d", text, s / 3600, s / 60 % 60, s % 60));
			}

			@Override
			public void onFinish() {
				textView.setText(text + " 已结束");
			}
		}.start();
	}

	private void tag(TextView textView, String lineColor) {
		GradientDrawable border = new GradientDrawable();
		border.setStroke(1, color(lineColor, Color.GRAY));
		border.setCornerRadius(dp(3));
		textView.setBackgroundDrawable(border);
		textView.setPadding(dp(4), dp(1), dp(4), dp(1));
	}

	/** 按列数排成网格 */
	private View grid(List<View> cells, int columns) {
		LinearLayout layout = vertical();
		LinearLayout line = null;
		for (int i = 0; i < cells.size(); i++) {
			if (i % columns == 0) {
				line = horizontal();
				layout.addView(line);
			}
			line.addView(cells.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		if (line != null) {
			// Pads the last row with empty weighted cells so its cells match the width of full
			// rows. Example: 6 cells in 4 columns leave a remainder of 2 and add 2 spacers, while
			// a full last row adds none.
			for (int i = cells.size() % columns; i > 0 && i < columns; i++) {
				line.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
			}
		}
		return layout;
	}

	private TextView text(String text, int size, String fontColor) {
		TextView textView = new TextView(activity);
		textView.setText(text);
		// A size that is not positive falls back to 14, and a missing or invalid colour falls back
		// to font_text.
		textView.setTextSize(size > 0 ? size : 14);
		textView.setTextColor(color(fontColor, activity.getResources().getColor(R.color.font_text)));
		return textView;
	}

	private ImageView image(String url) {
		ImageView imageView = new ImageView(activity);
		// Callers may change the scale type afterwards.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView, options);
		return imageView;
	}

	private LinearLayout vertical() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	private LinearLayout horizontal() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}

	private int dp(float dp) {
		return DisplayUtil.dip2px(activity, dp);
	}

	/**
	 * Null or non-numeric strings count as 0.
	 */
	private static float number(String value) {
		try {
			return Float.parseFloat(value);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 颜色文字（#RRGGBB 等）转颜色值，空或无效时用 def */
	static int color(String value, int def) {
		if (IsNullOrEmpty.isEmpty(value)) {
			return def;
		}
		try {
			// Surrounding spaces are trimmed before parsing.
			return Color.parseColor(value.trim());
		} catch (IllegalArgumentException e) {
			return def;
		}
	}

	/** left/right/center 转水平 Gravity */
	static int gravity(String align, int def) {
		if ("left".equals(align)) {
			return Gravity.LEFT;
		} else if ("right".equals(align)) {
			return Gravity.RIGHT;
		} else if ("center".equals(align)) {
			return Gravity.CENTER_HORIZONTAL;
		}
		// Any other value, including null, gives def.
		return def;
	}

	// ---------------- 视频全屏 ----------------

	/** 视频全屏：隐藏导航、底部栏、工具栏和视频以外的条目，视频高度撑满横屏 */
	public void setOtherViewGone(Activity activity, boolean isMulDetail, List<DetailDataEntity> entity,
			RelativeLayout rlTopcontainer, LinearLayout llBottombar, LinearLayout llToolbar) {
		// Only the passed arguments and the static fields are used, so any instance, including the
		// no-argument one, can call this.
		hide(rlTopcontainer);
		hide(llBottombar);
		hide(llToolbar);
		View child = videoView;
		// Walks up from the video to the content root and hides every sibling at each level, so
		// only the chain holding the video stays visible.
		while (child != null && child.getParent() instanceof ViewGroup && child.getId() != android.R.id.content) {
			ViewGroup parent = (ViewGroup) child.getParent();
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (parent.getChildAt(i) != child) {
					hide(parent.getChildAt(i));
				}
			}
			child = parent;
		}
		if (videoView != null) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			// The shorter screen side becomes the height, which in landscape is the full screen
			// height.
			videoView.getLayoutParams().height = Math.min(dm.widthPixels, dm.heightPixels);
			videoView.requestLayout();
		}
	}

	/** 退出全屏：恢复隐藏的视图和视频高度 */
	public void setOtherViewVisible(Activity activity, boolean isMulDetail, List<DetailDataEntity> entity,
			RelativeLayout rlTopcontainer, LinearLayout llBottombar, LinearLayout llToolbar) {
		// Restores exactly what hide recorded, then clears the list so a second call changes
		// nothing.
		for (View view : hiddenViews) {
			view.setVisibility(View.VISIBLE);
		}
		hiddenViews.clear();
		if (videoView != null) {
			videoView.getLayoutParams().height = videoHeight;
			videoView.requestLayout();
		}
	}

	private static void hide(View view) {
		// Only visible views are hidden and recorded.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			hiddenViews.add(view);
		}
	}

	/** 销毁上次加载的地图（页面重新加载前调用） */
	public static void clearMapView() {
		// Destroys every map created by any instance since the last clear.
		for (MapView mapView : mapViews) {
			mapView.onDestroy();
		}
		mapViews.clear();
	}
}
