/*
 * Looks up thirteen views under source through the ButterKnife Finder, each by its resource id,
 * and casts each into the ExamActivity field of matching type. reset sets those same thirteen
 * fields back to null.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of ExamActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class ExamActivity$$ViewInjector {
  /**
   * Every lookup is required, and the string passed with it names the field for the failure
   * message. Each cast must match the view's real class in the layout, or it throws
   * ClassCastException. The fields are assigned in this order, and a lookup that fails stops the
   * rest.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.ExamActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_allcontainer, "field 'llAllcontainer'");
    target.llAllcontainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = (LinearLayout) view;
    // The id tv_time fills the field timeView, not a field named after the id, so renaming either
    // side means changing this line.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'timeView'");
    target.timeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_alert, "field 'ivAlert'");
    target.ivAlert = (ImageView) view;
  }

  /**
   * Clears exactly the fields that inject sets, so the activity stops holding views that were
   * bound before.
   */
  public static void reset(com.dalmevio.chow.activity.ExamActivity target) {
    target.llBack = null;
    target.rlTopcontainer = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.llRight = null;
    target.llMain = null;
    target.llAllcontainer = null;
    target.tvLine = null;
    target.tvNumber = null;
    target.llContainer = null;
    target.timeView = null;
    target.ivAlert = null;
  }
}
