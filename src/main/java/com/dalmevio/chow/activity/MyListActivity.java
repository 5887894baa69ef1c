/*
 * Builds a list screen from a server description in two steps: first its layout (navigation bar,
 * search-bar widgets, sort options, page size, row templates), then the rows. getListData requests
 * the layout and, on success, stores entity, navigationEntity and searchbarentities and sends
 * LIST_DATA_SUCCESS to handler. handler then builds the title and search bars, collects row field
 * names with getKeys and asks getData for page 1. getData merges paging, sort, device fields,
 * search-bar values from map and uri_param values from mapPost into one request, and hands the
 * reply back to handler under the caller's message code. Pull-to-refresh, the sort menu, search
 * widgets, child-screen results, the refreshAction broadcast and a return flagged by
 * Global.Back_refresh all call getData again, while onLoad fetches the next page and appends it.
 * Row addresses start from baseUri unless getUriParam has stored an "http" entry in httpUri.
 */
package com.dalmevio.chow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.URICallBack;
import com.dalmevio.chow.adapter.MyListAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.KeyWordSearchView;
import com.dalmevio.chow.controlview.MoreView;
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
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.ListHeadEntity;
import com.dalmevio.chow.entity.ListOtherEntity;
import com.dalmevio.chow.entity.ListSort;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.MyListEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.ParamEntity;
import com.dalmevio.chow.entity.RowsEntity;
import com.dalmevio.chow.entity.SwipeEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.DetailView;
import com.dalmevio.chow.view.ListViewCompat;
import com.dalmevio.chow.view.SlideView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnSlideListener so only one row stays slid open at a time, and OnLoadListener so
 * reaching the end of the list fetches the next page; the View.OnClickListener method is empty.
 */
public class MyListActivity extends BaseActivity implements View.OnClickListener, SlideView.OnSlideListener, ListViewCompat.OnLoadListener {
    private static final String TAG = "MyListActivity";
    /**
     * Bound by ButterKnife.inject in onCreate, so none of these views may be touched before that
     * call.
     */
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.iv_empty)
    ImageView ivEmpty;
    @InjectView(R.id.ll_searchbar)
    LinearLayout llSearchbar;
    @InjectView(R.id.view_header)
    LinearLayout viewHeader;
    @InjectView(R.id.view_detail)
    LinearLayout viewDetail;
    @InjectView(R.id.listView)
    ListViewCompat listView;
    @InjectView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @InjectView(R.id.listSortControlTV)
    TextView listSortControlTV;
    @InjectView(R.id.list_sortLL)
    LinearLayout list_sortLL;
    @InjectView(R.id.sortControlRootRL)
    RelativeLayout sortControlRootRL;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.ll_nodata)
    LinearLayout llNodata;
    @InjectView(R.id.tv_no_data_desc)
    TextView tvNoDataDesc;
    @InjectView(R.id.ll_bottombar)
    LinearLayout llBottombar;
    @InjectView(R.id.ll_main)
    RelativeLayout llMain;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Sort options parsed from data.sort in the layout reply; addSortList turns each one into a
     * menu row, and it stays null when the reply has no sort entry.
     */
    List<ListSort> listsort;
    /**
     * Value of the chosen sort option, sent as "sort" with every layout (isPage) and row request;
     * empty until the user picks one.
     */
    String selectSort = "";
    /**
     * Index of the highlighted sort row; starting at 0 makes the first option look selected before
     * any choice is made.
     */
    int selectPosition = 0;
    /**
     * Indexed by search-bar position, so only slots whose widget is KeywordSearch hold a view;
     * onActivityResult reaches them through the "position" extra.
     */
    private KeyWordSearchView[] keyWordSearchViews;
    /**
     * Address of the layout request: the "uri" extra, else "actionUri", and replaced whenever
     * callBack receives a non-empty uri.
     */
    private String finaluri;
    /**
     * When true the top bar is hidden and the layout request goes to baseUri + finaluri with
     * paging and device parameters; when false finaluri is used as the full address with no
     * parameters.
     */
    private boolean isPage;
    List<WidgetEntity> searchbarentities;
    /**
     * Filled by position like keyWordSearchViews; only slots whose widget is "More" are set.
     */
    private MoreView[] moreViews;
    private MyListEntity myListEntity;
    private MyListDataEntity entity;
    /**
     * Values chosen in search-bar widgets, keyed by widget id; created in initSearchBar, handed to
     * each widget and to InitNavigation, and merged into every row request by getData.
     */
    private Map map;
    private NavigationEntity navigationEntity;
    private InitNavigation initNavigation;
    private ScrollView scrollview;
    private MyListAdapter adapter;
    /**
     * Message codes for handler; getData also receives 1 from onLoad for appended pages and sends
     * 5 when a reply body is null.
     */
    private static final int DATA_FAILED = 100;
    private static final int DATA_SUCCESS = 102;
    private static final int LIST_DATA_SUCCESS = 101;
    private static final int DATA_COMPLETE = 105;
    /**
     * Screen width in pixels, read once in onCreate and split evenly among search-bar cells.
     */
    private int width = 0;
    /**
     * One-based page number of the last row request; refresh, sort and search reset it to 1 and
     * onLoad increments it.
     */
    private int page = 1;
    /**
     * Rows per page from data.page_size in the layout reply, falling back to 20 when that field is
     * missing or 0.
     */
    private int pagesize;
    /**
     * True when the list description carries swipe actions; each row's SlideView is built with it.
     */
    private boolean swipeFlag = false;
    /**
     * JSON object text whose entries become extra parameters of the layout request when isPage is
     * set.
     */
    private String uri_param;
    private ListOtherEntity otherEntity;
    /**
     * Field names JsonPaser pulls out of each row; rebuilt by getKeys each time a layout arrives,
     * before the first row request is sent.
     */
    List<String> keys = new ArrayList<String>();
    /**
     * Rows behind the adapter; created in initListView, cleared on DATA_SUCCESS and appended to on
     * message 1.
     */
    private List<MessageItem> messageItems;
    /**
     * The row currently slid open, kept so onSlide can close it when a different row opens.
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * Search-bar widgets keyed by widget id so onActivityResult can update the one a child screen
     * reported on.
     */
    private Map<String, MapObject> mMapView;
    private InputActivity inputActivity;
    /**
     * Entries from the list's uri_param; getData merges it after map, so on a shared key the
     * uri_param value is the one sent.
     */
    private Map<String, String> mapPost;
    /**
     * Set by getUriParam from an "http" entry; when non-empty it replaces baseUri as the prefix of
     * every row address, and no method here clears it.
     */
    private String httpUri;
    /**
     * Kept only to hand to DetailView when the header detail block is drawn.
     */
    private Bundle savedInstance;
    private UrlManager urlManager;
    /**
     * Registered with ActionUtil in onCreate and onResume and cleared in onStop; empty arguments
     * keep the current address or parameters, and each call reloads the layout.
     */
    URICallBack callBack = new URICallBack() {
        @Override
        public void call(String uri, String uri_params) {
            if (!TextUtils.isEmpty(uri)) {
                finaluri = uri;
            }
            if (!TextUtils.isEmpty(uri_params)) {
                uri_param = uri_params;
            }
            getListData();
        }
    };
    /**
     * Registered in onResume and unregistered in onPause, so a "refreshAction" broadcast only
     * reloads while the screen is in front; it re-requests the current page number rather than
     * page 1.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the layout has arrived entity is null and there is no row address yet, so the
            // broadcast is ignored.
            if (intent.getAction().equals("refreshAction") && entity != null) {
                try {
                    if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                        // Re-parsing uri_param refreshes mapPost and httpUri before the request is
                        // built.
                        getUriParam(entity.getUri_param());
                    }
                    if (IsNullOrEmpty.isEmpty(httpUri)) {
                        getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                    } else {
                        getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Clearing the flag stops onResume from issuing a second reload for the same
                // change.
                Global.Back_refresh = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mylist);
        ButterKnife.inject(this);
        initSharePreference();
        // Saved for DetailView, which is only created later when a row reply with a detail block
        // arrives.
        savedInstance = savedInstanceState;
        urlManager = new UrlManager(this);
        WindowManager wm = getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        // Falls back to "actionUri" when "uri" is null or empty; if both are empty getListData
        // sends DATA_FAILED.
        finaluri = getIntent().getStringExtra("uri");
        if (finaluri == null || "".equals(finaluri)) {
            finaluri = getIntent().getStringExtra("actionUri");
        }
        uri_param = getIntent().getStringExtra("uri_param");
        isPage = getIntent().getBooleanExtra("isPage", false);
        // Embedded pages hide the whole top container instead of showing a title bar.
        if (isPage) {
            rlTopcontainer.setVisibility(View.GONE);
        }
        initTitleBar("");
        // Must exist before any getUriParam call, which writes into it without a null check.
        mapPost = new HashMap<String, String>();
        inputActivity = new InputActivity();
        // Registered before the first request so actions fired while the screen loads can already
        // redirect it.
        ActionUtil.setURICallBack(callBack);
        getListData();
        initRefresh();
    }

    /**
     * All screen updates from network replies go through this handler, keyed on msg.what; the row
     * parser and builder below are shared by the append and replace cases.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<MessageItem> result = new ArrayList<MessageItem>();
            List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
            switch (msg.what) {
                // Next page from onLoad: new rows are appended and the existing adapter is
                // notified, so earlier rows and their scroll position stay.
                case 1:
                    listView.setVisibility(View.VISIBLE);
                    String object = (String) msg.obj;
                    // Only the field names in keys are extracted, so keys must have been built
                    // from the current layout.
                    maps = JsonPaser.parseListMap(MyListActivity.this, object, keys);
                    result = ListMessageItem(maps);
                    listView.onLoadComplete();
                    messageItems.addAll(result);

                    // Passes the number of rows in this page to the list view, which was given
                    // pagesize in initListView.
                    listView.setResultSize(result.size());
                    adapter.notifyDataSetChanged();
                    break;
                case DATA_COMPLETE:
                    listView.onLoadComplete();
                    listView.setResultSize(result.size());
                    adapter.notifyDataSetChanged();
                    Toast.makeText(MyListActivity.this, getResources().getString(R.string.load_full), Toast.LENGTH_SHORT).show();
                    break;
                // Sent when the layout reply cannot be parsed into a MyListEntity or when an
                // address is empty.
                case DATA_FAILED:
                    dialog.dismiss();
                    listView.setVisibility(View.VISIBLE);
                    Toast.makeText(MyListActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                    break;
                // Sent by getListData once entity, navigationEntity and searchbarentities are set
                // from the layout reply.
                case LIST_DATA_SUCCESS:
                    listView.setVisibility(View.VISIBLE);
                    // The navigation bar is rebuilt each time a layout arrives, using the
                    // navigation description and the current search values.
                    initNavigation = new InitNavigation(MyListActivity.this, llBack, tvTitle,
                            tvRight, ivRight, navigationEntity, map, rlTopcontainer, tvLine);
                    initNavigation.setIsPage(isPage);
                    initNavigation.initTitleBar();
                    if (navigationEntity != null) {
                        String main_color = navigationEntity.getMain_color();
                        // Only strings starting with "#" and longer than six characters reach
                        // Color.parseColor: "#3F51B5" (seven characters) is applied, "#FFF" (four)
                        // is left alone.
                        if (!IsNullOrEmpty.isEmpty(main_color) && main_color.startsWith("#") && main_color.length() > 6) {
                            llMain.setBackgroundColor(Color.parseColor(main_color));
                        }
                    }
                    try {
                        if (searchbarentities != null && searchbarentities.size() > 0) {
                            initSearchBar();
                        } else {
                            // With no search-bar widgets the whole bar is hidden rather than left
                            // empty.
                            llSearchbar.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    keys = new ArrayList<String>();
                    // Keys are rebuilt from the new layout before the first row request, so the
                    // parser reads the fields this layout's templates use.
                    keys = getKeys(entity);
                    try {
                        try {
                            // The loading dialog is closed by the getData callbacks on success or
                            // failure.
                            dialog.show();
                            if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                                getUriParam(entity.getUri_param());
                            }
                            if (IsNullOrEmpty.isEmpty(httpUri)) {
                                getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                            } else {
                                getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                            }
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
                            e.printStackTrace();
                        }
                    } catch (UnsupportedEncodingException e) {
                        NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                // Sent by getData when the reply body is null; the dialog is closed only if it is
                // still showing.
                case 5:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(MyListActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT)
                            .show();
                    break;
                // First page or any full reload: the old rows are dropped, the reply is parsed and
                // a new adapter replaces the old one.
                case DATA_SUCCESS:
                    dialog.dismiss();
                    listView.setVisibility(View.VISIBLE);
                    refresh.setRefreshing(false);
                    listView.onRefreshComplete();
                    messageItems.clear();
                    String obj = (String) msg.obj;
                    try {
                        JSONObject responseJson = new JSONObject(obj);
                        // Rows are parsed only when the reply's code is 0; otherwise maps stays an
                        // empty list and the screen can show its no-data state.
                        if (responseJson.optInt("code") == 0) {
                            maps = JsonPaser.parseListMap(MyListActivity.this, obj, keys);
                        }
                    } catch (JSONException e) {
                        NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
                        e.printStackTrace();
                        // On malformed JSON the list has already been cleared, so the screen shows
                        // no rows until the next reload.
                        break;
                    }
                    result = ListMessageItem(maps);
                    messageItems.addAll(result);

                    // Carries the header items, the detail block and the no-data text; when it is
                    // null none of these are drawn and the adapter is not replaced.
                    otherEntity = JsonPaser.parseListOther(MyListActivity.this, obj);
                    if (otherEntity != null) {
                        drawHeaderView(otherEntity);
                        if (messageItems.size() == 0 || messageItems == null) {
                            llNodata.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            // The server's no_data_desc wins; the string resource is only a
                            // fallback.
                            if (!IsNullOrEmpty.isEmpty(otherEntity.getNo_data_desc())) {
                                tvNoDataDesc.setText(otherEntity.getNo_data_desc());
                            } else {
                                tvNoDataDesc.setText(getString(R.string.no_data_desc));
                            }
                            listView.onRefreshComplete();
                        } else {
                            listView.onRefreshComplete();
                            llNodata.setVisibility(View.GONE);
                            // A new adapter per full reload; later message-1 pages notify this
                            // same adapter.
                            adapter = new MyListAdapter(MyListActivity.this, messageItems, entity, baseUri);
                            listView.setAdapter(adapter);
                        }
                        if (maps != null) {
                            // A short page marks the end: with pagesize 20, a reply of 7 rows
                            // calls onLoadComplete, while 20 rows leaves paging open for another
                            // onLoad.
                            if (maps.size() < pagesize) {
                                listView.onLoadComplete();
                                listView.setResultSize(result.size());
                            } else {
                                listView.onRefreshComplete();
                                listView.setResultSize(result.size());
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh reloads page 1 only after a layout has arrived; entity is null before that.
     */
    private void initRefresh() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (entity != null) {
                    page = 1;
                    try {
                        dialog.show();
                        if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                            getUriParam(entity.getUri_param());
                        }
                        if (IsNullOrEmpty.isEmpty(httpUri)) {
                            getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                        } else {
                            getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                        }
                        // These footer fields are static on ListViewCompat; clearing isLoadFull
                        // and showing "more" again lets onLoad fire after a list was previously
                        // loaded to the end.
                        ListViewCompat.isLoadFull = false;
                        ListViewCompat.more.setVisibility(View.VISIBLE);
                        ListViewCompat.loadFull.setVisibility(View.GONE);
                        ListViewCompat.loading.setVisibility(View.GONE);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void showBottomPopView() {
        // Passes the bottom bar and the pop-up description held in Global.popEntity to
        // updatePopwindow.
        updatePopwindow(llBottombar, Global.popEntity);
    }

    /**
     * 上传头像裁剪
     */
    public void uploadAvatar() {
        // Uses the action description held in Global.actionEntity, with the bottom bar as the view
        // passed along.
        UploadCropAvatar(llBottombar, Global.actionEntity);
    }

    /**
     * 画头部 view
     */

    private void drawHeaderView(ListOtherEntity data) {
        // Header and detail blocks are each shown only when the reply has entries for them and
        // hidden otherwise.
        if (data != null) {
            if (data.getView() != null && data.getView().size() > 0) {
                List<ListHeadEntity> entityList = data.getView();
                viewHeader.setVisibility(View.VISIBLE);
                // Old header views are removed first so repeated reloads do not stack copies.
                viewHeader.removeAllViews();
                for (int i = 0; i < entityList.size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setText(entityList.get(i).getText());
                    // Each header entry becomes one centred TextView carrying its own text, colour
                    // and size from the reply.
                    textView.setTextColor(Color.parseColor(entityList.get(i).getFont_color()));
                    textView.setTextSize(entityList.get(i).getFont_size());
                    // Padding of 10 pixels above and below, not density-scaled.
                    textView.setPadding(0, 10, 0, 10);
                    LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lps.gravity = Gravity.CENTER_HORIZONTAL;
                    textView.setLayoutParams(lps);
                    textView.setGravity(Gravity.CENTER);
                    viewHeader.addView(textView);
                }
            } else {
                viewHeader.setVisibility(View.GONE);
            }

            if (data.getDetail() != null && data.getDetail().size() > 0) {
                viewDetail.setVisibility(View.VISIBLE);
                viewDetail.removeAllViews();
                // The detail block is rebuilt on every full reload with the current navigation
                // views, search values and widget map.
                DetailView detailView = new DetailView(MyListActivity.this, data.getDetail(), savedInstance,
                        llBack, tvTitle, tvRight, ivRight, navigationEntity, map, rlTopcontainer,
                        tvLine, false, false, llBottombar, null, null, null,
                        initNavigation, mMapView, inputActivity, screenWidth);
                detailView.initDetailView(viewDetail);
            } else {
                viewDetail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化searchbar
     *
     * @throws JSONException
     */
    private void initSearchBar() throws JSONException {
        // A colour resource id, passed only to MoreView.
        int color = R.color.font_text;
        // New maps on each build, so values chosen under an earlier layout are not carried into
        // requests for a new one.
        map = new HashMap<String, Object>();
        mMapView = new HashMap<String, MapObject>();
        // Sized to the widget count so that index i of the search bar maps to slot i.
        moreViews = new MoreView[searchbarentities.size()];
        keyWordSearchViews = new KeyWordSearchView[searchbarentities.size()];
        if (searchbarentities != null && searchbarentities.size() > 0) {
            llSearchbar.setVisibility(View.VISIBLE);
            // Each cell gets an equal share, for example a 1080-pixel screen with four widgets
            // gives 270-pixel cells.
            int cellWidth = width / searchbarentities.size();
            LinearLayout layout;
            for (int i = 0; i < searchbarentities.size(); i++) {
                layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER);
                layout.setMinimumWidth(width / searchbarentities.size());
                layout.removeAllViews();
                // The widget is picked by exact, case-sensitive name ("cascader" is lower-case);
                // an unmatched name still adds an empty cell that takes its share of the width.
                final WidgetEntity widgetEntity = searchbarentities.get(i);
                if (widgetEntity.getWidget().equals("CommunitySelect")) {
                    DefineCommunitySelectView communitySelectView = new DefineCommunitySelectView(MyListActivity.this,
                            widgetEntity, cellWidth, false, "", "", map, initNavigation, 0, true);
                    layout.addView(communitySelectView);
                    // Registering by widget id lets onActivityResult update this view when a
                    // selection screen returns.
                    mMapView.put(widgetEntity.getId(), communitySelectView);
                } else if (searchbarentities.get(i).getWidget().equals("DepartmentSelect")) {
                    DefineDepartmentSelectView defineDepartmentSelectView = new DefineDepartmentSelectView(
                            MyListActivity.this, widgetEntity, cellWidth, false, "", "", map, initNavigation, 0, true);
                    layout.addView(defineDepartmentSelectView);
                    mMapView.put(widgetEntity.getId(), defineDepartmentSelectView);
                } else if (searchbarentities.get(i).getWidget().equals("UserSelect")) {
                    DefineUserSelectView userSelectView = new DefineUserSelectView(MyListActivity.this, widgetEntity, cellWidth,
                            false, "", "", map, initNavigation, 0, true);
                    layout.addView(userSelectView);
                    mMapView.put(widgetEntity.getId(), userSelectView);
                } else if (searchbarentities.get(i).getWidget().equals("KeywordSelect")) {
                    DefineKeyWordSelect keyWordSelect = new DefineKeyWordSelect(MyListActivity.this, widgetEntity, cellWidth,
                            false, "", "", map, initNavigation, 0, true);
                    layout.addView(keyWordSelect);
                    mMapView.put(widgetEntity.getId(), keyWordSelect);
                } else if (searchbarentities.get(i).getWidget().equals("SingleSelect")) {
                    DefineSingleSelect singleSelect = new DefineSingleSelect(MyListActivity.this, widgetEntity, cellWidth,
                            false, "", "", map, initNavigation, 0, true);
                    layout.addView(singleSelect);
                    mMapView.put(widgetEntity.getId(), singleSelect);
                } else if (searchbarentities.get(i).getWidget().equals("MultiSelect")) {
                    DefineMultiSelect multiSelect = new DefineMultiSelect(MyListActivity.this, widgetEntity, cellWidth, false,
                            "", "", map, initNavigation, 0, true);
                    layout.addView(multiSelect);
                    mMapView.put(widgetEntity.getId(), multiSelect);
                } else if (searchbarentities.get(i).getWidget().equals("RegionSelect")) {
                    DefineRegionSelectView selectView = new DefineRegionSelectView(MyListActivity.this, widgetEntity, cellWidth, false, "", "",
                            map, initNavigation, 0, true);
                    layout.addView(selectView);
                    mMapView.put(widgetEntity.getId(), selectView);
                } else if (searchbarentities.get(i).getWidget().equals("Bound")) {
                    DefineBoundView boundView = new DefineBoundView(MyListActivity.this, widgetEntity, cellWidth, false, "", "",
                            map, initNavigation, 0, true);
                    layout.addView(boundView);
                    mMapView.put(widgetEntity.getId(), boundView);
                } else if (searchbarentities.get(i).getWidget().equals("Calendar")) {
                    // Calendar and SinglePicker get a callback that reloads page 1 through
                    // RefreshData as soon as a value is picked.
                    DefineCalendarView calendarView = new DefineCalendarView(MyListActivity.this, widgetEntity, cellWidth, false,
                            map, new SelectCallBack() {
                        @Override
                        public void onSelectedRefresh() {
                            RefreshData();
                        }
                    }, initNavigation, "", "", 0, true);
                    calendarView.setGravity(Gravity.CENTER);
                    layout.addView(calendarView);
                    mMapView.put(widgetEntity.getId(), calendarView);
                } else if (searchbarentities.get(i).getWidget().equals("SinglePicker")) {
                    DefineSinglePicker singlePicker = new DefineSinglePicker(MyListActivity.this, widgetEntity, cellWidth, map,
                            new SelectCallBack() {
                                @Override
                                public void onSelectedRefresh() {
                                    RefreshData();
                                }
                            }, false, initNavigation, "", "", 0, true);
                    // SinglePicker is not added to mMapView, so onActivityResult cannot address it
                    // by id.
                    layout.addView(singlePicker);
                } else if (searchbarentities.get(i).getWidget().equals("More")) {
                    // MoreView receives its own index and the full widget list together with the
                    // shared map.
                    moreViews[i] = new MoreView(MyListActivity.this, 0, i, searchbarentities, map, "", false, color);
                    layout.addView(moreViews[i]);
                } else if (searchbarentities.get(i).getWidget().equals("KeywordSearch")) {
                    keyWordSearchViews[i] = new KeyWordSearchView(MyListActivity.this, i, searchbarentities, map, initNavigation);
                    // The view comes from initKeyWordSearchView; the object is kept by index so
                    // onActivityResult can call refreshView on it later.
                    layout.addView(keyWordSearchViews[i].initKeyWordSearchView());
                } else if (searchbarentities.get(i).getWidget().equals("cascader")) {
                    // The cascader is the only widget built with true in the fourth argument,
                    // where the others pass false.
                    DefineCascader defineCascader = new DefineCascader(MyListActivity.this, widgetEntity, cellWidth, true, "", "", map,
                            initNavigation, 0, true);
                    layout.addView(defineCascader);
                    mMapView.put(widgetEntity.getId(), defineCascader);
                }
                llSearchbar.addView(layout);
                // Separators go between cells only: n widgets give n - 1 lines, each 1 pixel wide
                // and 20 dp high.
                if (i < searchbarentities.size() - 1) {
                    TextView tv_line = new TextView(this);
                    tv_line.setWidth(1);
                    tv_line.setBackgroundResource(R.color.lineColor);
                    tv_line.setHeight(DisplayUtil.dip2px(MyListActivity.this, 20));
                    // This second background call replaces the lineColor one, so the separator
                    // shows in gray.
                    tv_line.setBackgroundResource(R.color.gray);
                    llSearchbar.addView(tv_line);
                }
            }
        } else {
            llSearchbar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化 list
     */
    private void initListView() {
        // Sets up the sort panel and paging; getListData calls it before parsing the rest of the
        // layout, so messageItems exists before any row reply arrives.
        listSortControlTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu is rebuilt on every open so the highlighted row follows selectPosition.
                addSortList();
                sortControlRootRL.setVisibility(View.VISIBLE);
                // Opening slides the panel up from one panel-height below its place to its place
                // over 300 ms.
                TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                translate.setDuration(300);
                list_sortLL.startAnimation(translate);
                listSortControlTV.setVisibility(View.INVISIBLE);
            }
        });
        sortControlRootRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing slides the panel down by its own height; the root is hidden only when
                // the animation ends so the panel stays visible while it moves.
                TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                translate.setDuration(300);
                translate.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        sortControlRootRL.setVisibility(View.GONE);
                        listSortControlTV.setVisibility(View.VISIBLE);
                    }
                });
                list_sortLL.startAnimation(translate);
            }
        });
        messageItems = new ArrayList<MessageItem>();
        listView.setOnLoadListener(this);
        // pageSize is a static field on ListViewCompat, so the value is set for the class rather
        // than for this list alone.
        ListViewCompat.pageSize = pagesize;
    }

    /**
     * 把每行数据包装成列表项
     */
    private List<MessageItem> ListMessageItem(List<Map<String, Object>> listMap) {
        // Wraps each row map with its own SlideView built with swipeFlag; a null or empty input
        // yields an empty list.
        List<MessageItem> items = new ArrayList<MessageItem>();
        MessageItem messageItem;
        if (listMap != null && listMap.size() > 0) {
            for (int i = 0; i < listMap.size(); i++) {
                messageItem = new MessageItem();
                SlideView slideView = new SlideView(this, swipeFlag);
                messageItem.setItemmap(listMap.get(i));
                messageItem.setSlideView(slideView);
                items.add(messageItem);
            }
        }
        return items;
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActionUtil.setURICallBack(callBack);
        initSharePreference();
        registerRefreshBroadcastReceiver();
        // Reloads only when another screen set Global.Back_refresh, Global.Back_Index is 0 and a
        // layout is loaded.
        if (Global.Back_refresh && Global.Back_Index == 0 && entity != null) {
            try {
                if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                    getUriParam(entity.getUri_param());
                }
                if (IsNullOrEmpty.isEmpty(httpUri)) {
                    getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                } else {
                    getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                }

            } catch (UnsupportedEncodingException e) {
                NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
                e.printStackTrace();
                // Returning here leaves Global.Back_refresh set, so the next onResume tries again.
                return;
            } catch (JSONException e) {
                NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
                e.printStackTrace();
                return;
            }
            Global.Back_refresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every onResume registers and every onPause unregisters, keeping one registration while
        // the screen is in front.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    public void registerRefreshBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshAction");
        registerReceiver(refreshReceiver, myIntentFilter);
    }

    /**
     * 获取list
     */
    private void getListData() {
        // Shown before the request and closed in both callbacks; with no address DATA_FAILED
        // closes it.
        dialog.show();
        try {
            if (finaluri != null && finaluri.length() > 0) {
                NetworkFactory factory = OkhttpFactory.getInstance();
                SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                    @Override
                    public void success(String response) {
                        dialog.dismiss();
                        if (null != response) {
                            // CodeException.DealCode decides whether the reply is usable; the
                            // reply is parsed only when it returns true.
                            boolean flag = CodeException.DealCode(MyListActivity.this, response);
                            if (flag) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.optInt("code") == 0) {
                                        // data.sort holds the sort options as JSON text, parsed
                                        // with fastjson; empty text or an empty array hides the
                                        // sort button.
                                        String sort = jsonObject.getJSONObject("data").optString("sort");
                                        if (!IsNullOrEmpty.isEmpty(sort)) {
                                            listsort = JSON.parseArray(sort, ListSort.class);
                                            if (listsort == null || listsort.size() == 0) {
                                                listSortControlTV.setVisibility(View.GONE);
                                            } else {
                                                listSortControlTV.setVisibility(View.VISIBLE);
                                                addSortList();
                                            }
                                        } else {
                                            listSortControlTV.setVisibility(View.GONE);
                                        }
                                        // page_size missing or 0 falls back to 20.
                                        pagesize = jsonObject.getJSONObject("data").optInt("page_size");
                                        if (pagesize == 0) {
                                            pagesize = 20;
                                        }
                                        // Runs before the layout is parsed so the list view and
                                        // its row store exist when rows come back.
                                        initListView();
                                        myListEntity = JsonPaser.parseMyList(MyListActivity.this, response);
                                        if (myListEntity != null) {
                                            entity = myListEntity.getData();
                                            navigationEntity = myListEntity.getNavigation();
                                            searchbarentities = myListEntity.getSearchBar();
                                            // Any swipe entry, even an empty list, sets swipeFlag.
                                            if (entity.getSwipe() != null) {
                                                swipeFlag = true;
                                            } else {
                                                swipeFlag = false;
                                            }
                                            handler.sendEmptyMessage(LIST_DATA_SUCCESS);
                                        } else {
                                            handler.sendEmptyMessage(DATA_FAILED);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void success(InputStream inputStream, long contentLength) {
                    }
                };
                FailCallback failCallback = new FailCallback() {
                    @Override
                    public void fail(String message) {
                        NetTool.showExceptionDialog(MyListActivity.this, message);
                        dialog.dismiss();
                    }
                };
                try {
                    // Embedded pages flatten uri_param into the request and then add the fixed
                    // fields, so a uri_param key such as "page" is overwritten by the current
                    // page.
                    if (isPage) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // Empty text and "{}" add nothing; a malformed object is logged and the
                        // fixed fields are still sent.
                        if (!IsNullOrEmpty.isEmpty(uri_param) && !"{}".equals(uri_param)) {
                            try {
                                JSONObject jsonObject = new JSONObject(uri_param);
                                Iterator<String> iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String value = jsonObject.getString(key);
                                    params.put(key, value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        params.put("page", page + "");
                        params.put("page_size", pagesize + "");
                        params.put("token", token);
                        params.put("b_v", urlManager.getVersion());
                        params.put("b_p", "android");
                        params.put("sort", selectSort);
                        params.put("udid", urlManager.getUdId());
                        params.put("b_w", UrlManager.getScreenWidth(this) + "");
                        factory.start(4097, baseUri + finaluri, params, successfulCallback,
                                failCallback);
                    } else {
                        // A stand-alone screen uses finaluri as the full address and sends no
                        // parameters.
                        factory.start(4097, finaluri, null, successfulCallback, failCallback);
                    }
                } catch (Exception e) {
                    NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
                    e.printStackTrace();
                }
            } else {
                handler.sendEmptyMessage(DATA_FAILED);
            }
        } catch (Exception e) {
            NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Expects listsort to be non-null; it is reached only when the layout reply held sort options
     * or from the sort button, which is shown only in that case.
     */
    private void addSortList() {
        list_sortLL.removeAllViews();
        for (int i = 0; i < listsort.size(); i++) {
            // Copied to a final local so each row's listener keeps its own index.
            final int position = i;
            TextView textview = new TextView(this);
            textview.setGravity(Gravity.CENTER);
            textview.setText(listsort.get(i).getTitle());
            textview.setTextSize(18);
            textview.setPadding(15, 15, 15, 15);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textview.setLayoutParams(param);
            list_sortLL.addView(textview);
            // A one-pixel light divider follows every option.
            View line = new View(this);
            line.setBackgroundColor(Color.parseColor("#eaeaea"));
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            line.setLayoutParams(p);
            list_sortLL.addView(line);
            textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sortControlRootRL.setVisibility(View.GONE);
                    listSortControlTV.setVisibility(View.VISIBLE);
                    // Picking an option stores it, resets to page 1 and reloads with the existing
                    // mapPost and httpUri; uri_param is not parsed again here.
                    selectSort = listsort.get(position).getValue();
                    selectPosition = position;
                    page = 1;
                    if (IsNullOrEmpty.isEmpty(httpUri)) {
                        getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                    } else {
                        getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                    }
                }
            });
            // The selected option is drawn in the main colour and the rest in black.
            if (position == selectPosition) {
                textview.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                textview.setTextColor(getResources().getColor(R.color.textBlackColor));
            }
        }

    }

    /**
     * 获取数据
     */
    private void getData(String uri, final int state, int page) {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response == null) {
                    // A null body becomes message 5, which shows the failure toast.
                    handler.sendEmptyMessage(5);
                } else {
                    boolean flag = CodeException.DealCode(MyListActivity.this, response);
                    // Only replies that DealCode accepts reach handler; checkVersion sees every
                    // non-null body.
                    if (flag) {
                        Message msg = new Message();
                        msg.what = state;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }
                    checkVersion(response);
                }
            }

            @Override
            public void success(InputStream inputStream, long contentLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        // Built in order: base fields, then map, then mapPost, each putAll overwriting equal keys;
        // a search value stored under "sort" would replace selectSort, and a mapPost value would
        // replace both.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("page_size", pagesize + "");
        params.put("token", token);
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("sort", selectSort);
        params.put("b_w", UrlManager.getScreenWidth(this) + "");
        if (map != null && map.size() > 0) {
            params.putAll(map);
        }
        if (mapPost != null && mapPost.size() > 0) {
            params.putAll(mapPost);
        }
        // A non-empty address shows the dialog and sends; an empty one goes straight to
        // DATA_FAILED.
        if (uri != null && uri.length() > 0) {
            dialog.show();
            factory.start(4098, uri, params, successfulCallback, failCallback);
        } else {
            handler.sendEmptyMessage(DATA_FAILED);
        }
    }

    /**
     * Collects the row fields one template needs: text blocks give unit ids, unit action params,
     * button enabled fields and progress ids; image blocks give the id and three styling keys;
     * every block adds its own action params.
     */
    private List<String> getTempleKeys(List<TempleEntity> data) {
        List<String> keyList = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType().equals("text")) {
                for (int j = 0; j < data.get(i).getRows().size(); j++) {
                    if (data.get(i).getRows().get(j).getUnits() != null
                            && data.get(i).getRows().get(j).getUnits().size() > 0) {
                        for (int k = 0; k < data.get(i).getRows().get(j).getUnits().size(); k++) {
                            String key = data.get(i).getRows().get(j).getUnits().get(k).getId();
                            keyList.add(key);
                            // Each value field is paired with a ":font_color" key so a row can
                            // carry its own text colour.
                            keyList.add(key + ":font_color");
                            if (data.get(i).getRows().get(j).getUnits().get(k).getAction() != null) {
                                ActionEntity actionEntity = data.get(i).getRows().get(j).getUnits().get(k)
                                        .getAction();
                                if (!IsNullOrEmpty.isEmpty(actionEntity.getParam())
                                        && !actionEntity.getParam().equals("[]")) {
                                    // The param text is a quoted list; cutting two characters from
                                    // each end and splitting on "," turns ["a","b"] into a and b.
                                    String[] params = actionEntity
                                            .getParam()
                                            .substring(2, actionEntity.getParam().length() - 2)
                                            .split("\",\"");
                                    for (int m = 0; m < params.length; m++) {
                                        key = params[m];
                                        keyList.add(key);
                                        keyList.add(key + ":font_color");
                                    }
                                }

                            }
                        }
                    }
                    // For button rows the value returned by getEnabled is itself used as a key, so
                    // the row data can switch each button.
                    if (data.get(i).getRows().get(j).getType().equals("button")) {
                        for (int k = 0; k < data.get(i).getRows().get(j).getUnits().size(); k++) {
                            String key = data.get(i).getRows().get(j).getUnits().get(k).getEnabled();
                            keyList.add(key);
                            keyList.add(key + ":font_color");
                        }
                    } else if (data.get(i).getRows().get(j).getType().equals("progress")) {
                        String key = data.get(i).getRows().get(j).getId();
                        keyList.add(key);
                        keyList.add(key + ":font_color");
                    }
                }
            } else if (data.get(i).getType().equals("image")) {
                // Image blocks also read background colour and a frontImage field from the row.
                String key = data.get(i).getId();
                keyList.add(key);
                keyList.add(key + ":font_color");
                keyList.add(key + ":background_color");
                keyList.add(key + ":frontImage");
            }
            if (data.get(i).getAction() != null) {
                String actionParam = data.get(i).getAction().getParam();
                // The length check skips "[]" (two characters); anything longer is cut and split
                // as above.
                if (!IsNullOrEmpty.isEmpty(actionParam) && actionParam.length() > 2) {
                    String[] params = data.get(i).getAction().getParam()
                            .substring(2, data.get(i).getAction().getParam().length() - 2).split("\",\"");
                    if (params.length > 0) {
                        for (int m = 0; m < params.length; m++) {
                            String key = params[m];
                            keyList.add(key);
                        }
                    }
                }

            }
        }
        return keyList;
    }

    /**
     * 获取key
     */
    private List<String> getKeys(MyListDataEntity data) {
        List<String> keyList = new ArrayList<String>();
        for (int i = 0; i < data.getTemples().size(); i++) {
            keyList.addAll(getTempleKeys(data.getTemples().get(i)));
        }
        // Click and swipe params must be longer than four characters, so ["a"] (five) is read
        // while [""] (four) is skipped.
        if (data.getClick() != null && data.getClick().getParam() != null && data.getClick().getParam().length() > 4) {
            String[] params = data.getClick().getParam().substring(2, data.getClick().getParam().length() - 2)
                    .split("\",\"");
            for (int m = 0; m < params.length; m++) {
                String key = params[m];
                keyList.add(key);
            }
        }
        if (data.getSwipe() != null && data.getSwipe().size() > 0) {
            for (int l = 0; l < data.getSwipe().size(); l++) {
                SwipeEntity swipeEntity = data.getSwipe().get(l);
                if (swipeEntity.getAction() != null && swipeEntity.getAction().getParam() != null && swipeEntity.getAction().getParam().length() > 4) {
                    String[] params = swipeEntity.getAction().getParam()
                            .substring(2, swipeEntity.getAction().getParam().length() - 2).split("\",\"");
                    for (int m = 0; m < params.length; m++) {
                        String key = params[m];
                        keyList.add(key);
                    }
                }
            }
        }

        keyList.add("list:background_color");
        keyList.add("id");
        return keyList;
    }

    /**
     * Required by View.OnClickListener; clicks are handled by the listeners set up elsewhere.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLoad() {
        // Advances the page before requesting and uses message 1, so the reply is appended to the
        // rows already shown.
        page++;
        try {
            if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                getUriParam(entity.getUri_param());
            }
            if (IsNullOrEmpty.isEmpty(httpUri)) {
                getData(baseUri + entity.getUri(), 1, page);
            } else {
                getData(httpUri + entity.getUri(), 1, page);
            }
        } catch (UnsupportedEncodingException e) {
            NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onSlide(View view, int status) {
        // Closing the previously open row keeps at most one row slid open.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        // Only a row that has finished opening is remembered; closing rows leave the field as it
        // was.
        if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * 解析 uri_param：记下 http 地址，其余作为请求参数
     */
    private void getUriParam(String paramJson) throws UnsupportedEncodingException, JSONException {
        List<ParamEntity> uriParam = new ArrayList<ParamEntity>();
        // Empty text, "{}" and "[]" change nothing, so earlier httpUri and mapPost values stay in
        // effect.
        if (!IsNullOrEmpty.isEmpty(paramJson) && !paramJson.equals("{}") && !paramJson.equals("[]")) {
            JSONObject jsonObject = new JSONObject(paramJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                ParamEntity keyValueEntity = new ParamEntity();
                String key = iterator.next();
                String value = jsonObject.getString(key);
                keyValueEntity.setKey(key);
                keyValueEntity.setValue(value);
                uriParam.add(keyValueEntity);
            }
            for (int j = 0; j < uriParam.size(); j++) {
                if (uriParam.get(j).getKey().equals("http")) {
                    httpUri = uriParam.get(j).getValue();
                }
            }
            for (int i = 0; i < uriParam.size(); i++) {
                // mapPost is never cleared, so keys from earlier calls persist and equal keys are
                // overwritten.
                mapPost.put(uriParam.get(i).getKey(), uriParam.get(i).getValue());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the callback while stopped keeps actions from redirecting a screen that is not
        // in front; onResume registers it again.
        ActionUtil.clearURICallBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only after a layout has loaded: limit_back blocks it, a back_action
        // runs instead of closing, and otherwise the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (entity != null) {
                if (navigationEntity != null) {
                    if (navigationEntity.isLimit_back()) {
                        // Returning false without calling super keeps the screen open.
                        return false;
                    } else {
                        if (navigationEntity.getBack_action() != null) {

                            ActionUtil actionUtil = new ActionUtil(this, navigationEntity.getBack_action(), llBack,
                                    null, map, null);
                            actionUtil.ActionClick();
                            return false;
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void RefreshData() {
        // Reloads page 1 and resets the static footer state like pull-to-refresh; getData shows
        // the dialog itself.
        page = 1;
        try {
            if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                getUriParam(entity.getUri_param());
            }
            if (IsNullOrEmpty.isEmpty(httpUri)) {
                getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                ListViewCompat.isLoadFull = false;
                ListViewCompat.more.setVisibility(View.VISIBLE);
                ListViewCompat.loadFull.setVisibility(View.GONE);
                ListViewCompat.loading.setVisibility(View.GONE);
            } else {
                getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                ListViewCompat.isLoadFull = false;
                ListViewCompat.more.setVisibility(View.VISIBLE);
                ListViewCompat.loadFull.setVisibility(View.GONE);
                ListViewCompat.loading.setVisibility(View.GONE);
            }
        } catch (UnsupportedEncodingException e) {
            NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results come in two kinds: keyword searches flagged with isSearch, and selections from
        // the other search-bar widgets.
        if (data != null) {
            boolean isSearch = data.getBooleanExtra("isSearch", false);
            String value = data.getStringExtra("value");
            String id = data.getStringExtra("id");
            String json = data.getStringExtra("json");
            String name = data.getStringExtra("name");
            String placeHolder = data.getStringExtra("placeHolder");
            if (isSearch) {
                String positionStr = data.getStringExtra("position");
                int position = 0;
                if (!IsNullOrEmpty.isEmpty(positionStr)) {
                    // The widget index arrives as text and defaults to 0 when missing.
                    position = Integer.parseInt(positionStr);
                }
                // Keyword results are used only for the matching request and result codes; others
                // are ignored.
                if (requestCode == Global.INTENT_SEND && resultCode == Global.FUZZY_QUERY_RESULT) {
                    if (isSearch) {
                        // A value of ":" is shown as empty text.
                        if (!value.equals(":")) {
                            keyWordSearchViews[position].refreshView(value);
                        } else {
                            keyWordSearchViews[position].refreshView("");
                        }
                    }
                    // The returned json is stored under the widget id, shared with the navigation
                    // bar, and page 1 is reloaded with it.
                    map.put(id, json);
                    initNavigation.updateMap(map);
                    RefreshData();

                }
            } else {
                if (!IsNullOrEmpty.isEmpty(id)) {
                    if (mMapView != null) {
                        // The label shows value in the main colour first, otherwise name,
                        // otherwise rebuilds a cascader from json, otherwise falls back to the
                        // placeholder.
                        if (!IsNullOrEmpty.isEmpty(value)) {
                            ((TextView) mMapView.get(id)).setText(value);
                            ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
                        } else if (!IsNullOrEmpty.isEmpty(name)) {
                            ((TextView) mMapView.get(id)).setText(name);
                            ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text));
                        } else if (!IsNullOrEmpty.isEmpty(json)) {
                            MapObject mapObject = mMapView.get(id);
                            // Only a cascader knows how to rebuild itself from json; other widgets
                            // keep their text.
                            if (mapObject instanceof DefineCascader) {
                                DefineCascader cascader = (DefineCascader) mapObject;
                                cascader.initView(json);
                                cascader.setTextColor(getResources().getColor(R.color.font_text));
                            }
                        } else {
                            ((TextView) mMapView.get(id)).setText(placeHolder);
                            ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text2));
                        }
                        // The json extra is stored as it came back, so an absent extra puts null
                        // under that id before the reload.
                        map.put(id, json);
                        initNavigation.updateMap(map);
                        RefreshData();
                    }
                }
            }
        }
    }
}
