/*
 * Binds nineteen views of MixedListActivity to its fields and unbinds them. inject looks up each
 * id in source through finder, casts the view to the field's declared type and assigns it, one
 * after another, and reset sets those nineteen fields to null. The activity's list, refresh,
 * sort-control and empty-state views all come from this one call, and after reset they are
 * unusable until inject runs again.
 */
package com.dalmevio.chow.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;
import com.dalmevio.chow.view.ListViewCompat;

/**
 * Binds each annotated field of MixedListActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class MixedListActivity$$ViewInjector {
  /**
   * source is searched the way finder says, for example as an Activity or a View. An absent id
   * makes findRequiredView throw with the quoted field name, and any fields assigned before that
   * point stay set.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.MixedListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_detail, "field 'viewDetail'");
    target.viewDetail = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    // refresh is a support-library SwipeRefreshLayout, so the layout must use that class at
    // R.id.refresh or this cast throws ClassCastException.
    target.refresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.fl_mixed_list, "field 'flMixedList'");
    target.flMixedList = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.listSortControlTV, "field 'listSortControlTV'");
    target.listSortControlTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_sortLL, "field 'list_sortLL'");
    target.list_sortLL = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sortControlRootRL, "field 'sortControlRootRL'");
    target.sortControlRootRL = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
    target.ivEmpty = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    // listView is cast to the app's own ListViewCompat rather than a plain ListView, so the
    // element at R.id.listView must be that class or a subclass.
    target.listView = (ListViewCompat) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata'");
    target.llNodata = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_searchbar, "field 'llSearchbar'");
    target.llSearchbar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_no_data_desc, "field 'tvNoDataDesc'");
    target.tvNoDataDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Sets every field that inject assigned back to null, in the same order. After this, any use of
   * these fields before another inject throws NullPointerException.
   */
  public static void reset(com.dalmevio.chow.activity.MixedListActivity target) {
    target.viewDetail = null;
    target.tvLine = null;
    target.rlTopcontainer = null;
    target.refresh = null;
    target.flMixedList = null;
    target.listSortControlTV = null;
    target.list_sortLL = null;
    target.sortControlRootRL = null;
    target.ivEmpty = null;
    target.ivRight = null;
    target.listView = null;
    target.llBack = null;
    target.llMain = null;
    target.llNodata = null;
    target.llRight = null;
    target.llSearchbar = null;
    target.tvNoDataDesc = null;
    target.tvRight = null;
    target.tvTitle = null;
  }
}
