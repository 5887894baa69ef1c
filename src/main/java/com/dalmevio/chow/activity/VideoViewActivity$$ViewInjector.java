/*
 * Binds eleven views of VideoViewActivity and clears them again on reset: the SuperVideoPlayer,
 * the title bar parts, the top and bottom bars, a progress notice label and the root container.
 * inject needs the content view to exist first. reset mirrors it and nulls the same eleven fields.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;
import com.dalmevio.chow.videoplayer.SuperVideoPlayer;

/**
 * Binds each annotated field of VideoViewActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class VideoViewActivity$$ViewInjector {
  /**
   * Views are fetched in the order the fields are listed, and findRequiredView throws with the
   * field name if source lacks an id. The player cast needs R.id.player to be a SuperVideoPlayer
   * in the layout, or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.VideoViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    target.player = (SuperVideoPlayer) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ProgressNotice, "field 'ProgressNotice'");
    target.ProgressNotice = (TextView) view;
    view = finder.findRequiredView(source, R.id.rootLL, "field 'rootLL'");
    target.rootLL = (LinearLayout) view;
  }

  /**
   * Runs in the same order as inject, which makes it easy to check that no field is left holding a
   * view.
   */
  public static void reset(com.dalmevio.chow.activity.VideoViewActivity target) {
    target.rlTopcontainer = null;
    target.player = null;
    target.llBack = null;
    target.llRight = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.llTop = null;
    target.llBottom = null;
    target.ProgressNotice = null;
    target.rootLL = null;
  }
}
