/*
 * Copies six views of LoginActivity's layout into its fields: inject looks each id up in source
 * through finder and casts it to the field's type, and reset sets the same six fields back to
 * null. inject must run after the layout is set, or the lookups fail.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of LoginActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class LoginActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws if the id is absent from source, and its last argument names
   * the field in that error. A view of another class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_company_code, "field 'etCompanyCode'");
    target.etCompanyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_btn_commit, "field 'loginBtnCommit'");
    target.loginBtnCommit = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_logo, "field 'llLogo'");
    target.llLogo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    target.tvAppVersion = (TextView) view;
  }

  public static void reset(com.dalmevio.chow.activity.LoginActivity target) {
    target.etCompanyCode = null;
    target.etUsername = null;
    target.etPassword = null;
    target.loginBtnCommit = null;
    target.llLogo = null;
    target.tvAppVersion = null;
  }
}
