/*
 * Builds one tab page as a scroll view holding a vertical container, which DetailView fills from
 * the "data" and "navigation" arguments. Everything else DetailView needs, such as the title
 * views, the shared form map, the bars and the widget map, is read from the hosting
 * TabDetailActivity, partly from instance fields and partly from static ones. The fragment
 * therefore works only inside that activity, after its views are bound and its static members are
 * set.
 */
package com.dalmevio.chow.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.view.DetailView;

import java.util.List;

/**
 * 多 tab 详情页(TabDetailActivity)的一页：参数 "data" 为该 tab 的详情项，"navigation" 为导航栏，
 * 按 DetailActivity 的方式用 DetailView 绘制，共用 TabDetailActivity 的表单 map 与底栏/工具栏。
 */
public class TabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout llContainer = new LinearLayout(getActivity());
        llContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(llContainer);
        // The fragment must be created with arguments: without them getArguments returns null and
        // this line throws. The unchecked cast takes whatever list was stored under "data".
        List<DetailDataEntity> data = (List<DetailDataEntity>) getArguments().getSerializable("data");
        NavigationEntity navigation = (NavigationEntity) getArguments().getSerializable("navigation");
        // Throws ClassCastException if the fragment is hosted by any other activity.
        TabDetailActivity a = (TabDetailActivity) getActivity();
        // With no "data" the page is an empty scroll view and DetailView is never built.
        if (data != null) {
            new DetailView(a, data, savedInstanceState, a.llBack, a.tvTitle, a.tvRight, a.ivRight, navigation,
                    TabDetailActivity.map, TabDetailActivity.rlTopcontainer, a.tvLine, true, false,
                    TabDetailActivity.llBottombar, TabDetailActivity.llToolbar, TabDetailActivity.rlTabdetail,
                    llContainer, TabDetailActivity.initNavigation, TabDetailActivity.mMapView,
                    TabDetailActivity.inputActivity, a.screenWidth).initDetailView(llContainer);
        }
        return scrollView;
    }
}
