/*
 * Looks up six views of VerifyActivity by id and stores them in its fields, and reset nulls those
 * same six fields again. inject needs the activity's layout to be in place so each id can be
 * found.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of VerifyActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class VerifyActivity$$ViewInjector {
  /**
   * findRequiredView throws, naming the quoted field, when source has no view with that id, so a
   * layout missing any of these ids stops injection there. Each result is cast to the field's
   * widget type, so an id bound to a different widget class throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.VerifyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.bt_resend, "field 'btResend'");
    target.btResend = (Button) view;
    view = finder.findRequiredView(source, R.id.et_verify, "field 'etVerify'");
    target.etVerify = (EditText) view;
  }

  /**
   * Clears every field that inject sets, so after this call the activity holds none of the bound
   * views.
   */
  public static void reset(com.dalmevio.chow.activity.VerifyActivity target) {
    target.tvTitle = null;
    target.llBack = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.btResend = null;
    target.etVerify = null;
  }
}
