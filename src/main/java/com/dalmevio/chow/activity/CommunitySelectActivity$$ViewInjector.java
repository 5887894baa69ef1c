/*
 * Fills sixteen view fields of CommunitySelectActivity by id lookup in source, and reset sets the
 * same sixteen back to null. inject runs after the activity's layout is available; reset clears
 * the references once the views are no longer needed. Each field's type is fixed by the cast in
 * inject.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of CommunitySelectActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class CommunitySelectActivity$$ViewInjector {
  /**
   * Every lookup is required, so the layout must contain all sixteen ids, including lv_one,
   * lv_two, lv_three and lv_searchresult. Injection stops at the first missing id, with that field
   * named in the error.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.CommunitySelectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    // et_search is cast to EditText and bt_clear to Button; changing either widget class in the
    // layout breaks this cast.
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.bt_clear, "field 'btClear'");
    target.btClear = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
    target.tvSelected = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_selected, "field 'llSelected'");
    target.llSelected = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_selected, "field 'lvSelected'");
    target.lvSelected = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_one, "field 'lvOne'");
    target.lvOne = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_two, "field 'lvTwo'");
    target.lvTwo = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_three, "field 'lvThree'");
    target.lvThree = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_searchresult, "field 'lvSearchresult'");
    target.lvSearchresult = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_data, "field 'llData'");
    target.llData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = (LinearLayout) view;
  }

  /**
   * Mirrors inject field for field. A binding added to only one method would stay null after
   * inject, or keep its view after reset.
   */
  public static void reset(com.dalmevio.chow.activity.CommunitySelectActivity target) {
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.etSearch = null;
    target.btClear = null;
    target.tvLine = null;
    target.tvSelected = null;
    target.llSelected = null;
    target.lvSelected = null;
    target.lvOne = null;
    target.lvTwo = null;
    target.lvThree = null;
    target.lvSearchresult = null;
    target.llData = null;
    target.llSearch = null;
  }
}
