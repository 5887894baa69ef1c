/*
 * Binds WapActivity's nine view fields: inject finds each view by id in source through the
 * ButterKnife finder and casts it to its field's type, and reset nulls the same fields. The quoted
 * field name in each lookup is what the error names if a required view is absent.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class WapActivity$$ViewInjector {
  /**
   * Every lookup is required, so the layout behind source must contain all nine ids; field names
   * differ from the ids, for example id iv_right fills ivRight and id ll_back fills llBack.
   */
  public static void inject(ButterKnife.Finder finder, final WapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tv_close'");
    target.tv_close = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  /**
   * reset must clear the same fields inject sets; both lists follow the same order, so a new field
   * goes into each.
   */
  public static void reset(WapActivity target) {
    target.progressBar = null;
    target.ivRight = null;
    target.llRight = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tv_close = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.webView = null;
  }
}
