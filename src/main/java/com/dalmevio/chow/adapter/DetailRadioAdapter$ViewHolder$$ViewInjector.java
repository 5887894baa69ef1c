package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of DetailRadioAdapter.ViewHolder to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class DetailRadioAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.adapter.DetailRadioAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_radio, "field 'cbRadio'");
    // cbRadio is typed as View, so any widget at cb_radio binds without a cast failure.
    target.cbRadio = (View) view;
    view = finder.findRequiredView(source, R.id.ll_radiocontainer, "field 'llRadiocontainer'");
    target.llRadiocontainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
    target.rlContainer = (RelativeLayout) view;
  }

  /**
   * Clears the holder's three fields; the row views themselves are left as they are.
   */
  public static void reset(com.dalmevio.chow.adapter.DetailRadioAdapter.ViewHolder target) {
    target.cbRadio = null;
    target.llRadiocontainer = null;
    target.rlContainer = null;
  }
}
