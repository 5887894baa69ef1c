package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.dalmevio.chow.R;
import com.dalmevio.chow.view.HackyViewPager;

/**
 * Binds each annotated field of ImagePagerActivity to its view by id (ButterKnife 5.1.2 runs with annotation processing
 * off, so this class is written out like the other $$ViewInjector files).
 */
public class ImagePagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.ImagePagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    // mPager is bound to the id pager and cast to HackyViewPager, so the layout must declare that
    // class for it.
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (HackyViewPager) view;
    view = finder.findRequiredView(source, R.id.tv_pictype, "field 'tvPictype'");
    target.tvPictype = (TextView) view;
  }

  /**
   * Clears the five fields that inject sets.
   */
  public static void reset(com.dalmevio.chow.activity.ImagePagerActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.mPager = null;
    target.tvPictype = null;
  }
}
