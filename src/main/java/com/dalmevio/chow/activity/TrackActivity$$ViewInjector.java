/*
 * Binds twelve view fields of TrackActivity and later clears them. inject takes the title bar
 * views, a 2D map view from the AMap SDK stored in mMapView, the position address and time texts
 * with their container, the top container, the divider and the frame container, and casts each to
 * its field type. reset sets the same twelve fields to null.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.amap.api.maps2d.MapView;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of TrackActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class TrackActivity$$ViewInjector {
  /**
   * Each id is required: a missing id throws with the quoted field name, and the fields after it
   * stay unset. A view of another type under an id fails its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.TrackActivity target, Object source) {
    View view;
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
    // The layout id trackMap differs from the field name; the quoted text names the field, so an
    // error points at mMapView.
    view = finder.findRequiredView(source, R.id.trackMap, "field 'mMapView'");
    target.mMapView = (MapView) view;
    view = finder.findRequiredView(source, R.id.positionAddress, "field 'positionAddress'");
    target.positionAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.positiontime, "field 'positiontime'");
    target.positiontime = (TextView) view;
    view = finder.findRequiredView(source, R.id.positionContainer, "field 'positionContainer'");
    target.positionContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
    target.flContainer = (FrameLayout) view;
  }

  /**
   * Only drops the references; no method is called on the map view here, so any cleanup it needs
   * has to be done by the activity itself.
   */
  public static void reset(com.dalmevio.chow.activity.TrackActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.mMapView = null;
    target.positionAddress = null;
    target.positiontime = null;
    target.positionContainer = null;
    target.rlTopcontainer = null;
    target.tvLine = null;
    target.flContainer = null;
  }
}
