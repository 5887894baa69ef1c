package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of RegionAdapter.ViewHolder to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class RegionAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.adapter.RegionAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the row layout has no view with this id.
    view = finder.findRequiredView(source, R.id.ll_itemview, "field 'llItemview'");
    target.llItemview = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = (TextView) view;
  }

  /**
   * Nulls the fields so the holder stops holding the row's views.
   */
  public static void reset(com.dalmevio.chow.adapter.RegionAdapter.ViewHolder target) {
    target.llItemview = null;
    target.tvText = null;
  }
}
