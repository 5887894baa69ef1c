/*
 * Connects each view field of MeActivity to its layout view, and later disconnects them. inject
 * looks up every id through finder on source, casts the view to the field's declared type and
 * stores it on target. reset sets those same fields back to null, so the two methods must list the
 * same fields. Every view is required: a missing id makes findRequiredView fail and report the
 * quoted field description.
 */
package com.dalmevio.chow.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;
import com.dalmevio.chow.view.CircularImageView;
import com.dalmevio.chow.view.NoScrollListView;

public class MeActivity$$ViewInjector {
  /**
   * Fields are filled in order. A view found under an id but of another class makes its cast throw
   * ClassCastException, and target is left with only the earlier fields set.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.MeActivity target, Object source) {
    View view;
    // The quoted text names the target field in the error reported when R.id.tv_name is missing
    // from source.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tvDepartment'");
    target.tvDepartment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card, "field 'tvCard'");
    target.tvCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_card, "field 'llCard'");
    target.llCard = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_scan, "field 'llScan'");
    target.llScan = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_quit, "field 'llQuit'");
    target.llQuit = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bt_quit, "field 'btQuit'");
    target.btQuit = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_meheader, "field 'llMeheader'");
    target.llMeheader = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_listContainer, "field 'llListContainer'");
    target.llListContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    target.tvAppVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_mine, "field 'lvMine'");
    target.lvMine = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.ll_photo, "field 'llPhoto'");
    target.llPhoto = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_mine_card, "field 'iv_mine_card'");
    target.iv_mine_card = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_mine_scan, "field 'iv_mine_scan'");
    target.iv_mine_scan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.refresh_me, "field 'refreshMe'");
    target.refreshMe = (SwipeRefreshLayout) view;
  }

  /**
   * After this, any MeActivity code that still touches these fields would throw
   * NullPointerException, so call it only once the views are no longer used.
   */
  public static void reset(com.dalmevio.chow.activity.MeActivity target) {
    target.tvName = null;
    target.tvTel = null;
    target.tvDepartment = null;
    target.tvCompany = null;
    target.tvCard = null;
    target.llCard = null;
    target.llScan = null;
    target.llQuit = null;
    target.btQuit = null;
    target.llMeheader = null;
    target.llListContainer = null;
    target.tvAppVersion = null;
    target.lvMine = null;
    target.ivPhoto = null;
    target.llPhoto = null;
    target.iv_mine_card = null;
    target.iv_mine_scan = null;
    target.scroll_view = null;
    target.refreshMe = null;
  }
}
