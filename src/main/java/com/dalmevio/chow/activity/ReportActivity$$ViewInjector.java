/*
 * Copies ten views out of a source into ReportActivity's fields, and later clears the same ten
 * fields. inject looks each id up through the Finder and casts the result to the field's declared
 * type: two text views, four linear layouts, two horizontal scroll views and two vertical ones.
 * reset sets each of those fields back to null. The two methods must list the same fields, so a
 * field added to one belongs in the other too.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;
import com.dalmevio.chow.view.ZHscrollview;
import com.dalmevio.chow.view.ZVscrollview;

/**
 * Binds each annotated field of ReportActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class ReportActivity$$ViewInjector {
  /**
   * findRequiredView throws when the id is not found in the source, and the quoted text names the
   * field so the error says which binding failed. A view of another type under an id makes the
   * cast throw ClassCastException, and fields after the failing one stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.ReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_cols, "field 'llCols'");
    target.llCols = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_rows, "field 'llRows'");
    target.llRows = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_data, "field 'llData'");
    target.llData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.hsc_cols, "field 'hscCols'");
    target.hscCols = (ZHscrollview) view;
    view = finder.findRequiredView(source, R.id.hsc_data, "field 'hscData'");
    target.hscData = (ZHscrollview) view;
    view = finder.findRequiredView(source, R.id.sc_rows, "field 'scRows'");
    target.scRows = (ZVscrollview) view;
    view = finder.findRequiredView(source, R.id.sc_data, "field 'scData'");
    target.scData = (ZVscrollview) view;
  }

  /**
   * Clears exactly the fields inject fills and drops only the references; the views themselves are
   * not touched.
   */
  public static void reset(com.dalmevio.chow.activity.ReportActivity target) {
    target.tvBack = null;
    target.tvSearch = null;
    target.llCols = null;
    target.llTitle = null;
    target.llRows = null;
    target.llData = null;
    target.hscCols = null;
    target.hscData = null;
    target.scRows = null;
    target.scData = null;
  }
}
