/*
 * Fills sixteen view fields of TabDetailActivity from a source and later clears them. inject finds
 * each id through the Finder and casts it to the field's declared type, covering the title bar
 * views, the two bottom bar layouts, the pager with its tab indicator, and the toolbar and detail
 * containers. reset sets the same sixteen fields to null. Several of these fields are read
 * directly by TabFragment, so binding must happen before any tab page builds its view.
 */
package com.dalmevio.chow.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;
import com.dalmevio.chow.tabviewpager.TabPageIndicator;

/**
 * Binds each annotated field of TabDetailActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class TabDetailActivity$$ViewInjector {
  /**
   * Each id is required, so the layout passed in must contain all sixteen; the first missing one
   * throws with its quoted field name, and every field after it stays unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.TabDetailActivity target, Object source) {
    View view;
    // llBack, tvTitle, tvRight, ivRight and tvLine are handed by TabFragment to each DetailView it
    // creates, so a page built before inject runs would pass nulls.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_bottombar_list, "field 'llBottombarList'");
    target.llBottombarList = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottombar_bar, "field 'llBottombarBar'");
    target.llBottombarBar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
    target.flContainer = (FrameLayout) view;
    // The pager must be a support-library ViewPager and the indicator the app's TabPageIndicator;
    // another view type under either id fails the cast.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (TabPageIndicator) view;
    view = finder.findRequiredView(source, R.id.ll_textcontainer, "field 'llTextcontainer'");
    target.llTextcontainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_toolbar_container, "field 'llToolbarContainer'");
    target.llToolbarContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_toolbar, "field 'flToolbar'");
    target.flToolbar = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ll_detail_container, "field 'llDetailContainer'");
    target.llDetailContainer = (LinearLayout) view;
  }

  /**
   * Clears only these instance fields; static members that TabFragment reads, such as map and
   * initNavigation, are not touched here.
   */
  public static void reset(com.dalmevio.chow.activity.TabDetailActivity target) {
    target.llBack = null;
    target.llRight = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.tvLine = null;
    target.ivMenu = null;
    target.llBottombarList = null;
    target.llBottombarBar = null;
    target.flContainer = null;
    target.pager = null;
    target.indicator = null;
    target.llTextcontainer = null;
    target.llToolbarContainer = null;
    target.flToolbar = null;
    target.llDetailContainer = null;
  }
}
