/*
 * Shows a tabbed page whose tabs each host a child activity inside this ActivityGroup. onCreate
 * reads an ActionEntity from the "pageController" extra, splits its data into parallel lists of
 * titles and actions, maps each action type to an activity class name, then builds one tab per
 * title tagged "Tag0", "Tag1" and so on. Index i of itemTitle, actionEntityArrayList and
 * activities and the tag suffix all refer to the same tab. Navigation entities reported through
 * the InterfaceUtil callback are cached per tab tag and re-applied to the shared title bar on tab
 * switches, while setTextBackground moves the label highlight.
 */
package com.dalmevio.chow.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.ui.dialog.LoadingDialog;
import com.dalmevio.chow.util.DrawableUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.InterfaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewPageActivity extends ActivityGroup  {

    @InjectView(R.id.ll_back_page)
    LinearLayout ll_back_page;
    @InjectView(R.id.ll_right)
    LinearLayout ll_right;
    @InjectView(R.id.iv_right)
    ImageView iv_right;
    @InjectView(R.id.tv_right)
    TextView tv_right;
    @InjectView(android.R.id.tabs)
    TabWidget tabs;
    @InjectView(R.id.tv_line_page)
    TextView tv_line_page;
    @InjectView(R.id.view_page_host)
    TabHost viewTabHost;
    InitNavigation initNavigation;
    LoadingDialog dialog;

    /**
     * Highlight background for the selected tab label, made in onCreate before any tab is built
     * and shared by every label.
     */
    Drawable drawable;


    @InjectView(R.id.rl_title_bar_page)
    RelativeLayout rl_title_bar_page;
    //页签具体内容的标题
    private ArrayList<String> itemTitle = new ArrayList<String>();
    private ArrayList<ActionEntity> actionEntityArrayList = new ArrayList<ActionEntity>();
    //记录页签专题下的标题
    private HashMap<String, NavigationEntity> navigationEntityHashMap = new HashMap<String, NavigationEntity>();
    /**
     * Label TextView of each tab keyed by its tag, used to move the highlight when the tab
     * changes.
     */
    private HashMap<String, TextView> textViewMap = new HashMap<String, TextView>();
    /**
     * Simple class names of the child activities, in the same order as actionEntityArrayList.
     */
    private ArrayList<String> activities = new ArrayList<String>();
    /**
     * Tag of the tab currently shown; it starts as "Tag0" because tab 0 is shown first, and the
     * callback files entities under it.
     */
    private String pageTag = "Tag0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_page);
        ButterKnife.inject(this);
        initNavigation = new InitNavigation(this, ll_back_page, null, tv_right, iv_right, null, null, rl_title_bar_page, tv_line_page);
        initNavigation.initTitleBar();

        // The drawable must exist before initTabItem runs, since tab 0's label takes it when
        // created.
        drawable = DrawableUtil.toColorDrawable(getResources(), R.drawable.circle_recf);
        // The title bar is updated on every callback, but an entity is stored for the current tab
        // only while no entity with a non-empty title is stored, so the first titled entity a tab
        // reports stays its cached one.
        InterfaceUtil.setViewPageCallBack(new InterfaceUtil.ViewPageCallBack() {
            @Override
            public void viewPageCallBack(NavigationEntity navigationEntity) {
                initNavigation.upNavigationEntity(navigationEntity);
                NavigationEntity storedEntity = navigationEntityHashMap.get(pageTag);
                if (storedEntity == null || "".equals(storedEntity.getTitle())) {
                    navigationEntityHashMap.put(pageTag, navigationEntity);
                }
            }
        });
        // The loading dialog stays up until initTabItem has added every tab and dismisses it.
        dialog = new LoadingDialog(this);
        dialog.show();
        // The extra is required: without it actionEntity is null and the getData call throws.
        ActionEntity actionEntity = (ActionEntity) getIntent()
                .getSerializableExtra("pageController");
        List<ActionDataEntity> actionDataEntities = actionEntity.getData();
        for (int i = 0; i < actionDataEntities.size(); i++) {
            itemTitle.add(actionDataEntities.get(i).getTitle());
            actionEntityArrayList.add(actionDataEntities.get(i).getAction());

        }
        setActivityName();
        initTabItem(itemTitle, viewTabHost);

    }

    /**
     * 设置默认打开的Activity
     */
    private void setActivityName() {
        // Each of the four recognised types adds one class name; any other type adds none.
        for (ActionEntity actionEntity : actionEntityArrayList) {
            switch (actionEntity.getType()) {
                case "input":
                    activities.add("InputActivity");
                    break;
                case "list":
                    activities.add("MyListActivity");
                    break;
                case "MixedList":
                    activities.add("MixedListActivity");
                    break;
                case "detail":
                    activities.add("DetailActivity");
                    break;
            }
        }
    }

    /**
     * 添加页签 初始化
     */
    private void initTabItem(ArrayList<String> itemTitle,
                             TabHost tabHost) {
        // Setting up with the local activity manager is what lets a tab take an Intent as its
        // content, so it has to happen before addTab.
        tabHost.setup(this.getLocalActivityManager());
        tabHost.setCurrentTab(0);
        for (int i = 0; i < itemTitle.size(); i++) {
            TabHost.TabSpec tabSpec;
            Intent intent;
            View item = View.inflate(this, R.layout.item_page, null);
            final TextView textView = (TextView) item.findViewById(R.id.tv_page_text);
            textView.setText(itemTitle.get(i));
            // Only tab 0 gets the highlight here, matching pageTag's start value; setBackground
            // needs API 16 (Jelly Bean), so older devices show no highlight.
            if (i == 0&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(drawable);
            }
            // The tag "Tag" + i is the key shared by textViewMap, navigationEntityHashMap and
            // pageTag.
            tabSpec = tabHost.newTabSpec("Tag" + i);
            tabSpec.setIndicator(item);
            intent = new Intent();
            textViewMap.put("Tag" + i, textView);
            // The class is resolved by name in the com.dalmevio.chow.activity package, so renaming or
            // moving a target activity breaks its tab only at runtime.
            intent.setClassName(this,
                    "com.dalmevio.chow.activity." + activities.get(i));
            // uri_param is passed only when present, while actionUri and isPage are set for every
            // tab.
            if (actionEntityArrayList.get(i).getUri_param() != null) {
                intent.putExtra("uri_param", actionEntityArrayList.get(i)
                        .getUri_param());
            }
            intent.putExtra("actionUri", actionEntityArrayList.get(i).getUri());
            intent.putExtra("isPage", true);
            tabSpec.setContent(intent);
            tabHost.addTab(tabSpec);
        }
        tabHost.getTabWidget().setBackgroundResource(R.color.white);

        // 添加切换监听
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // pageTag changes first so that later callbacks store entities under the newly
                // selected tab.
                pageTag = tabId;
                NavigationEntity navigationEntity = navigationEntityHashMap.get(tabId);
                // A cached entity with an empty title is skipped, leaving the title bar as it was.
                if (navigationEntity != null && !"".equals(navigationEntity.getTitle())) {
                    initNavigation.upNavigationEntity(navigationEntity);
                }

                setTextBackground(tabId);
            }
        });
        dialog.dismiss();
    }

    /**
     * 设置切换时的页签背景
     *
     * @param tabId 记录切换后的TabTag
     */
    private void setTextBackground(String tabId) {
        // Walks every label: the one whose tag equals tabId gets the shared drawable (API 16 and
        // up only) and the rest turn plain white; for example, switching to "Tag2" highlights the
        // third label and whitens "Tag0" and "Tag1".
        TextView view = null;
        for (String tag : textViewMap.keySet()
                ) {
            view = textViewMap.get(tag);
            if (view != null) {
                if (tag.equals(tabId)) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(drawable);
                    }
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
            }

        }
    }
}
