/*
 * Looks up seven views of FindReleaseActivity by resource id through the ButterKnife Finder and
 * casts each into its field: the back and title-bar views, the text input, the outer container and
 * the grid. reset nulls the same seven fields.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of FindReleaseActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class FindReleaseActivity$$ViewInjector {
  /**
   * Each findRequiredView fails with the given field description when the id is missing under
   * source. A cast to the wrong widget class throws, so the layout types must stay EditText,
   * GridView and so on as written.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.FindReleaseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_allcontainer, "field 'llAllcontainer'");
    target.llAllcontainer = (LinearLayout) view;
    // The grid is bound as a GridView, so the layout element with id gv_findrelease must be a
    // GridView or a subclass of it.
    view = finder.findRequiredView(source, R.id.gv_findrelease, "field 'gvFindrelease'");
    target.gvFindrelease = (GridView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Mirrors inject field for field, so a field added to inject also needs a null line here.
   */
  public static void reset(com.dalmevio.chow.activity.FindReleaseActivity target) {
    target.llBack = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.etContent = null;
    target.llAllcontainer = null;
    target.gvFindrelease = null;
    target.tvTitle = null;
  }
}
