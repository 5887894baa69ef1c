/*
 * Binds ViewPageActivity's view fields: inject looks up each view by id in source through the
 * ButterKnife finder and casts it to the field's type, and reset sets the same eight fields back
 * to null. The quoted third argument of each lookup names the field in the error raised when a
 * required view is missing.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class ViewPageActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails here rather than leaving
   * a null field, and a view of another class than the field fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final ViewPageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back_page, "field 'll_back_page'");
    target.ll_back_page = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_line_page, "field 'tv_line_page'");
    target.tv_line_page = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_title_bar_page, "field 'rl_title_bar_page'");
    target.rl_title_bar_page = (RelativeLayout) view;
    // The tab strip uses the framework id android.R.id.tabs, the id TabHost expects for its
    // TabWidget, not an app id.
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'tabs'");
    target.tabs = (TabWidget) view;
    view = finder.findRequiredView(source, R.id.view_page_host, "field 'viewTabHost'");
    target.viewTabHost = (TabHost) view;
  }

  /**
   * Clears exactly the fields inject sets, so a field added to one needs the same change in the
   * other.
   */
  public static void reset(ViewPageActivity target) {
    target.ll_back_page = null;
    target.ll_right = null;
    target.iv_right = null;
    target.tv_right = null;
    target.tv_line_page = null;
    target.rl_title_bar_page = null;
    target.tabs = null;
    target.viewTabHost = null;
  }
}
