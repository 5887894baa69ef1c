/*
 * Adds a row of filter widgets above the ReportActivity table and reloads the table whenever a
 * filter changes. onCreate copies the incoming "mappost" extra into its own map and puts that map
 * back on the intent before the parent's onCreate runs; the filter widgets are then given this
 * same map. The widget list comes from a separate request whose reply holds a "SearchBar" array,
 * and each recognised widget type becomes a view in a bar inserted into the activity's layout
 * root. Selections arrive either through a SelectCallBack or through onActivityResult, land in the
 * shared map, and then trigger the parent's private table request through reflection.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.definewidget.DefineBoundView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.definewidget.DefineCascader;
import com.dalmevio.chow.definewidget.DefineCommunitySelectView;
import com.dalmevio.chow.definewidget.DefineDepartmentSelectView;
import com.dalmevio.chow.definewidget.DefineKeyWordSelect;
import com.dalmevio.chow.definewidget.DefineMultiSelect;
import com.dalmevio.chow.definewidget.DefineRegionSelectView;
import com.dalmevio.chow.definewidget.DefineSinglePicker;
import com.dalmevio.chow.definewidget.DefineSingleSelect;
import com.dalmevio.chow.definewidget.DefineUserSelectView;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带搜索栏的报表：ReportActivity 的表格上方加一排筛选控件(回复里的 "SearchBar")，
 * 选好的值写进报表请求用的 mappost 后重新加载表格
 */
public class SearchBarReportActivity extends ReportActivity {
    /** 就是 ReportActivity 读取的 "mappost"：筛选值直接写进它 */
    private HashMap<String, String> mapPost;
    /**
     * Widget id to the view built for it; onActivityResult uses it to find which filter a result
     * belongs to. Only views actually added to the bar are entered here.
     */
    private Map<String, MapObject> mMapView = new HashMap<>();
    /**
     * Starts GONE so a report with no "SearchBar" reply shows no empty strip; initSearchBar makes
     * it visible once the reply lists at least one widget.
     */
    private LinearLayout llSearchbar;
    /**
     * Built around mapPost in onCreate and passed to every widget the bar creates.
     */
    private InitNavigation initNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Copying into a new HashMap gives an empty, writable map when the extra is missing, and
        // the raw Map cast accepts whatever Map the sender put there.
        Map extra = (Map) getIntent().getSerializableExtra("mappost");
        mapPost = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
        // Done before super.onCreate so that anything the parent reads under "mappost" during its
        // own setup is already this map.
        getIntent().putExtra("mappost", mapPost);
        super.onCreate(savedInstanceState);
        llSearchbar = new LinearLayout(this);
        llSearchbar.setBackgroundResource(R.color.white);
        llSearchbar.setGravity(Gravity.CENTER_VERTICAL);
        llSearchbar.setVisibility(View.GONE);
        // The bar goes into the first child of the content frame, which is the activity's layout
        // root and must be a ViewGroup for the cast; index 1 places the bar right after that
        // root's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        root.addView(llSearchbar, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initNavigation = new InitNavigation(this, null, null, null, null, null, mapPost, null, null);
        // Runs only after the bar is attached, because the reply's widgets are added straight into
        // it.
        getSearchBar();
    }

    /** 取报表回复中的 "SearchBar"(表格本身由 ReportActivity 加载) */
    private void getSearchBar() {
        // A copy, so the token added next never lands in the shared mapPost, and filter writes
        // made while the request is in flight cannot change it.
        Map<String, String> params = new HashMap<>(mapPost);
        params.put("token", getSharedPreferences("token", MODE_PRIVATE).getString("token", ""));
        // The URL is the stored "baseuri" followed by the intent's "uri" extra.
        String url = getSharedPreferences("token", MODE_PRIVATE).getString("baseuri", "") + getIntent().getStringExtra("uri");
        // A failure, or a reply with a nonzero code, leaves the bar hidden; the table is loaded
        // separately by the parent either way.
        OkhttpFactory.getInstance().start(4098, url, params, new SuccessfulCallback() {
            @Override
            public void success(String str) throws JSONException {
                JSONObject json = new JSONObject(str);
                // optInt returns 0 when "code" is absent, so a reply without a code is handled as
                // a success.
                if (json.optInt("code") == 0) {
                    initSearchBar(JsonPaser.parseWidget(json.optJSONArray("SearchBar")));
                }
            }

            @Override
            public void success(InputStream ism, long contentLength) {
            }
        }, new FailCallback() {
            @Override
            public void fail(String error) {
            }
        });
    }

    /**
     * Returns early on a null or empty list, leaving the bar hidden. The screen width is split
     * evenly over every listed entry, including types the switch skips: a 1080-pixel screen with 4
     * entries gives each built widget 270 pixels even if one entry is unknown.
     */
    private void initSearchBar(List<WidgetEntity> widgets) throws JSONException {
        if (widgets == null || widgets.isEmpty()) {
            return;
        }
        llSearchbar.setVisibility(View.VISIBLE);
        int width = DisplayUtil.getScreenWidth(this) / widgets.size();
        // Shared by the Calendar and SinglePicker widgets, the only two types handed a callback;
        // it refreshes the table with whatever they have written into mapPost.
        SelectCallBack callBack = new SelectCallBack() {
            @Override
            public void onSelectedRefresh() {
                reload();
            }
        };
        for (WidgetEntity e : widgets) {
            View view;
            // Types are matched as exact, case-sensitive strings, so "cascader" must arrive in
            // lower case while the others are capitalised.
            switch (e.getWidget()) {
                case "CommunitySelect":
                    view = new DefineCommunitySelectView(this, e, width, false, "", "", mapPost, initNavigation, 0, true);
                    break;
                case "DepartmentSelect":
                    view = new DefineDepartmentSelectView(this, e, width, false, "", "", mapPost, initNavigation, 0, true);
                    break;
                case "UserSelect":
                    view = new DefineUserSelectView(this, e, width, false, "", "", mapPost, initNavigation, 0, true);
                    break;
                case "KeywordSelect":
                    view = new DefineKeyWordSelect(this, e, width, false, "", "", mapPost, initNavigation, 0, true);
                    break;
                case "SingleSelect":
                    view = new DefineSingleSelect(this, e, width, false, "", "", mapPost, initNavigation, 0, true);
                    break;
                case "MultiSelect":
                    view = new DefineMultiSelect(this, e, width, false, "", "", mapPost, initNavigation, 0, true);
                    break;
                case "RegionSelect":
                    view = new DefineRegionSelectView(this, e, width, false, "", "", mapPost, initNavigation, 0, true);
                    break;
                case "Bound":
                    view = new DefineBoundView(this, e, width, false, "", "", mapPost, initNavigation, 0, true);
                    break;
                case "cascader":
                    // The cascader is the only type given true as its fourth argument; every other
                    // type in this switch passes false.
                    view = new DefineCascader(this, e, width, true, "", "", mapPost, initNavigation, 0, true);
                    break;
                case "Calendar":
                    // Calendar and SinglePicker take their arguments in a different order from the
                    // other widgets, with the callback inserted after mapPost.
                    view = new DefineCalendarView(this, e, width, false, mapPost, callBack, initNavigation, "", "", 0, true);
                    break;
                case "SinglePicker":
                    view = new DefineSinglePicker(this, e, width, mapPost, callBack, false, initNavigation, "", "", 0, true);
                    break;
                default:
                    // An unknown type adds nothing to the bar and no entry to mMapView, yet it was
                    // still counted when the width was divided.
                    continue;
            }
            llSearchbar.addView(view);
            // Every type built above must implement MapObject or this cast throws. A repeated id
            // replaces the earlier entry, so the earlier view stays in the bar but no longer
            // receives results.
            mMapView.put(e.getId(), (MapObject) view);
        }
    }

    /** 选择页的结果(id, value, json, name, placeHolder)：回填控件、写进 mappost、重新加载 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an id, or with an id that no filter here owns, are ignored after the
        // parent has handled them; requestCode and resultCode are not checked.
        if (data == null || mMapView.get(data.getStringExtra("id")) == null) {
            return;
        }
        String id = data.getStringExtra("id");
        String value = data.getStringExtra("value");
        String json = data.getStringExtra("json");
        String name = data.getStringExtra("name");
        MapObject view = mMapView.get(id);
        // Display order: a non-empty value is shown in the main colour; otherwise a cascader
        // rebuilds itself from the json; otherwise a name is shown in normal text colour;
        // otherwise the placeholder appears in the secondary colour. For example, a single select
        // with an empty value, a json and a name falls past the cascader branch and shows the
        // name. The TextView branches require the view to be a TextView.
        if (!IsNullOrEmpty.isEmpty(value)) {
            ((TextView) view).setText(value);
            ((TextView) view).setTextColor(getResources().getColor(R.color.main_color));
        } else if (!IsNullOrEmpty.isEmpty(json) && view instanceof DefineCascader) {
            ((DefineCascader) view).initView(json);
        } else if (!IsNullOrEmpty.isEmpty(name)) {
            ((TextView) view).setText(name);
            ((TextView) view).setTextColor(getResources().getColor(R.color.font_text));
        } else {
            ((TextView) view).setText(data.getStringExtra("placeHolder"));
            ((TextView) view).setTextColor(getResources().getColor(R.color.font_text2));
        }
        // The json extra, not the display value, is what the report request receives; a null json
        // is stored as an empty string, so the key stays in the map when a filter is cleared.
        mapPost.put(id, json == null ? "" : json);
        reload();
    }

    /** 用新的 mappost 重新取表格：ReportActivity.getReportData 是 private，经反射调用 */
    private void reload() {
        // Looks up the parent's private no-argument getReportData and calls it on this instance.
        // If that method is renamed or given parameters, getDeclaredMethod throws, and the catch
        // only prints the trace, so filter changes would stop refreshing the table without any
        // visible error; exceptions raised inside getReportData end up in the same catch.
        try {
            Method method = ReportActivity.class.getDeclaredMethod("getReportData");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
