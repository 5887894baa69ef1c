/*
 * Binds fourteen view fields of EditUserInfoActivity from source by resource id, and reset nulls
 * the same fourteen. Each cast fixes the view class the layout must use, including the app's own
 * CircularImageView for the avatar. inject needs every id to be present, and reset releases the
 * references again.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;
import com.dalmevio.chow.view.CircularImageView;

/**
 * Binds each annotated field of EditUserInfoActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class EditUserInfoActivity$$ViewInjector {
  /**
   * All fourteen lookups are required, so a missing id aborts injection with the named field in
   * the error.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.EditUserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_allcontainer, "field 'llAllcontainer'");
    target.llAllcontainer = (LinearLayout) view;
    // The avatar is cast to com.dalmevio.chow.view.CircularImageView, so the layout must use that
    // exact class.
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    target.ivUserAvatar = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.ib_take_photo, "field 'ibTakePhoto'");
    target.ibTakePhoto = (ImageButton) view;
    // The id et_nickName mixes cases, unlike the other snake-case ids.
    view = finder.findRequiredView(source, R.id.et_nickName, "field 'etNickName'");
    target.etNickName = (EditText) view;
    view = finder.findRequiredView(source, R.id.rb_man, "field 'rbMan'");
    target.rbMan = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_woman, "field 'rbWoman'");
    target.rbWoman = (RadioButton) view;
    // ll_sex is cast to RadioGroup, not LinearLayout, despite its prefix.
    view = finder.findRequiredView(source, R.id.ll_sex, "field 'llSex'");
    target.llSex = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.bt_save, "field 'btSave'");
    target.btSave = (Button) view;
  }

  /**
   * Mirrors inject; a field missing from either method would stay unbound or keep its view after
   * reset.
   */
  public static void reset(com.dalmevio.chow.activity.EditUserInfoActivity target) {
    target.llBack = null;
    target.rlTopcontainer = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.llRight = null;
    target.llAllcontainer = null;
    target.ivUserAvatar = null;
    target.ibTakePhoto = null;
    target.etNickName = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.llSex = null;
    target.btSave = null;
  }
}
