package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.LinearLayout;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of DetailRadioLeftAdapter.ViewHolder to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class DetailRadioLeftAdapter$ViewHolder$$ViewInjector {
  /**
   * Same pattern as DetailRadioAdapter's holder, plus llPlace and llItemradio. Each id must exist
   * in the row layout or binding throws.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.adapter.DetailRadioLeftAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_radio, "field 'cbRadio'");
    // Typed as View, so the row may use any widget at cb_radio.
    target.cbRadio = (View) view;
    view = finder.findRequiredView(source, R.id.ll_radiocontainer, "field 'llRadiocontainer'");
    target.llRadiocontainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_place, "field 'llPlace'");
    target.llPlace = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_itemradio, "field 'llItemradio'");
    target.llItemradio = (LinearLayout) view;
  }

  public static void reset(com.dalmevio.chow.adapter.DetailRadioLeftAdapter.ViewHolder target) {
    target.cbRadio = null;
    target.llRadiocontainer = null;
    target.llPlace = null;
    target.llItemradio = null;
  }
}
