/*
 * Looks up each view of AliyunUploadImageActivity by resource id in source and assigns it to the
 * matching target field; reset nulls the same ten fields so the activity no longer holds its
 * views. inject needs the layout to be in place already, because findRequiredView throws when an
 * id is missing. The string given with each lookup names the field in that error.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;

/**
 * Binds each annotated field of AliyunUploadImageActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class AliyunUploadImageActivity$$ViewInjector {
  /**
   * Each cast has to match the view class in the layout, otherwise a ClassCastException is raised
   * here instead of at first use.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.AliyunUploadImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_uploadimage, "field 'lvUploadimage'");
    target.lvUploadimage = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_takephoto, "field 'llTakephoto'");
    target.llTakephoto = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
    target.ivCamera = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_album, "field 'llAlbum'");
    target.llAlbum = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.ivAlbum = (ImageView) view;
    // The id bt_startupload binds to a field named btUpload, so a search by one name will not find
    // the other.
    view = finder.findRequiredView(source, R.id.bt_startupload, "field 'btUpload'");
    target.btUpload = (Button) view;
  }

  /**
   * Clears exactly the fields inject sets; a new binding needs a line in both methods.
   */
  public static void reset(com.dalmevio.chow.activity.AliyunUploadImageActivity target) {
    target.rlTopcontainer = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.lvUploadimage = null;
    target.llTakephoto = null;
    target.ivCamera = null;
    target.llAlbum = null;
    target.ivAlbum = null;
    target.btUpload = null;
  }
}
