/*
 * Binds eight views of NearByMapActivity, its MapView and seven other views, to fields by id.
 * reset clears the same eight fields to null.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.amap.api.maps2d.MapView;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of NearByMapActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class NearByMapActivity$$ViewInjector {
  /**
   * Each id is looked up in source through finder. A missing id makes findRequiredView throw with
   * the quoted field name, and a view of another type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.NearByMapActivity target, Object source) {
    View view;
    // Here the MapView field is named map, matching the id, whereas MapHouseActivity's binder
    // stores the same id in mapView.
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = (MapView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
  }

  /**
   * Leaves all eight fields null, so they hold no view references until the next inject.
   */
  public static void reset(com.dalmevio.chow.activity.NearByMapActivity target) {
    target.map = null;
    target.llBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvLine = null;
    target.rlTopcontainer = null;
  }
}
