/*
 * Binds the activity's view fields to the views found by resource id, and clears them again.
 * inject looks up eight required views in source through the Finder and casts each one into the
 * matching field of target. reset sets the same eight fields back to null, so the two methods must
 * be changed together whenever a field is added or removed.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class ScrollListViewActivity$$ViewInjector {
    /**
     * 为字段注入View
     * 
     * @param finder
     * @param target
     * @param source
     */
    public static void inject(ButterKnife.Finder finder, ScrollListViewActivity target, Object source) {
        View view;
        // Each lookup passes a description naming the field, which ButterKnife puts in the error
        // it raises when a required view is missing. The cast that follows must match the field's
        // declared type.
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
        target.llRight = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
        target.tvLine = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
        target.rlTopcontainer = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.ll_listScroll, "field 'll_listScroll'");
        target.ll_listScroll = (LinearLayout) view;
    }

    /**
     * 内存注销
     * 
     * @param target
     */
    public static void reset(ScrollListViewActivity target) {
        target.llBack = null;
        target.ivRight = null;
        target.tvRight = null;
        target.llRight = null;
        target.tvTitle = null;
        target.tvLine = null;
        target.rlTopcontainer = null;
        target.ll_listScroll = null;
    }
}
