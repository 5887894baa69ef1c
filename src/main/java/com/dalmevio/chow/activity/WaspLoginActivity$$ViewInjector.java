/*
 * Binds fourteen views of WaspLoginActivity: three text inputs, an image view for the image code,
 * the send and commit buttons, the title bar parts, a version label and a logo container. inject
 * fills them from source once the layout is inflated. reset nulls the same fourteen fields.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of WaspLoginActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class WaspLoginActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws, with the quoted field name, if source has no view for that
   * id. Every id here must therefore exist in the login layout, and each cast must match the
   * widget declared there.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.WaspLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_image_code, "field 'etImageCode'");
    target.etImageCode = (EditText) view;
    // imageCode is the picture view; etImageCode, bound just above, is the text field.
    view = finder.findRequiredView(source, R.id.image_code, "field 'imageCode'");
    target.imageCode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bt_sendcode, "field 'btSendcode'");
    target.btSendcode = (Button) view;
    view = finder.findRequiredView(source, R.id.login_btn_commit, "field 'loginBtnCommit'");
    target.loginBtnCommit = (Button) view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    target.tvAppVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_logo, "field 'llLogo'");
    target.llLogo = (LinearLayout) view;
  }

  /**
   * Mirrors inject field for field; a field bound in inject but not listed here would keep its
   * view after reset.
   */
  public static void reset(com.dalmevio.chow.activity.WaspLoginActivity target) {
    target.etPhone = null;
    target.etImageCode = null;
    target.imageCode = null;
    target.btSendcode = null;
    target.loginBtnCommit = null;
    target.etCode = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.llRight = null;
    target.rlTopcontainer = null;
    target.tvAppVersion = null;
    target.llLogo = null;
  }
}
