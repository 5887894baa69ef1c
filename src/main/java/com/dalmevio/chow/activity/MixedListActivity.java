/*
 * Shows a list screen described by the server. First it fetches a definition holding sort options,
 * navigation, search bar, paging and the data endpoint, then builds the title bar, search widgets
 * and sort menu from it, and finally fetches and shows rows. getListData loads the definition and
 * posts LIST_DATA_SUCCESS to the Handler, which draws the screen and calls getData for the first
 * page; DATA_SUCCESS then replaces the rows and code 1 appends the next page. Every row request
 * goes through getData, which merges fixed client fields with the search-bar selections in map and
 * the definition's extra parameters in mapPost. Pull-to-refresh, a sort choice, a search result,
 * the refreshAction broadcast and a resume with Back_refresh set all reload through that path,
 * sharing page, selectSort, httpUri and entity.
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
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.URICallBack;
import com.dalmevio.chow.adapter.MixedListAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.KeyWordSearchView;
import com.dalmevio.chow.controlview.MoreView;
import com.dalmevio.chow.definewidget.DefineBoundView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.definewidget.DefineCommunitySelectView;
import com.dalmevio.chow.definewidget.DefineDepartmentSelectView;
import com.dalmevio.chow.definewidget.DefineKeyWordSelect;
import com.dalmevio.chow.definewidget.DefineMultiSelect;
import com.dalmevio.chow.definewidget.DefineRegionSelectView;
import com.dalmevio.chow.definewidget.DefineSinglePicker;
import com.dalmevio.chow.definewidget.DefineSingleSelect;
import com.dalmevio.chow.definewidget.DefineUserSelectView;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.ListOtherEntity;
import com.dalmevio.chow.entity.ListSort;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.entity.MixedListDataEntity;
import com.dalmevio.chow.entity.MixedListEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.ParamEntity;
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
 * Listens for row slides, so that only one SlideView is open at a time, and for the list's
 * load-more trigger, which fetches the next page.
 */
public class MixedListActivity extends BaseActivity implements SlideView.OnSlideListener, ListViewCompat.OnLoadListener {
    private String TAG = "MixedListActivity";
    private MixedListAdapter adapter;
    /**
     * Extra request parameters copied from the definition's uri_param by getUriParam. getData adds
     * them after map, so they win when both hold the same key.
     */
    private Map<String, String> mapPost;

    /**
     * Search-bar widgets taken from the definition. When this is null or empty the bar is hidden
     * instead of built.
     */
    List<WidgetEntity> searchbarentities;
    private Bundle savedInstance;
    /**
     * Indexed by search-bar position, so the slots of other widget types stay null.
     * onActivityResult picks a keyword view by the position the search screen returns.
     */
    private KeyWordSearchView[] keyWordSearchViews;
    private MixedListEntity mixedListEntity;
    private List<MessageItem> messageItems;
    private UrlManager urlManager;
    /**
     * Search-bar widgets keyed by widget id. onActivityResult uses this to show a chosen value on
     * the matching widget.
     */
    private Map<String, MapObject> mMapView;
    /**
     * Current search-bar selections, from widget id to JSON value. initSearchBar creates it, hands
     * it to each widget, and getData merges it into every row request.
     */
    private Map map;
    private InitNavigation initNavigation;
    private InputActivity inputActivity;
    private NavigationEntity navigationEntity;
    private ListOtherEntity otherEntity;
    /**
     * Endpoint of the list definition, taken from the "uri" extra or else from "actionUri". A
     * URICallBack call can replace it.
     */
    private String finaluri;
    /**
     * Screen width in pixels, split evenly across the search-bar cells.
     */
    private int width = 0;
    /**
     * When true, the top bar is hidden and the definition is always requested under baseUri with
     * parameters, even when finaluri starts with "http".
     */
    private boolean isPage;
    /**
     * Page number of the last row request. It comes from the definition at first, is reset to 1
     * for a fresh list and is incremented by onLoad.
     */
    private int page = 1;
    /**
     * Rows per page from the definition, or 20 when the definition gives 0. The Handler compares
     * each page's row count with this.
     */
    private int pagesize;
    private MixedListDataEntity entity;
    private String uri_param;
    /**
     * Host prefix taken from an "http" key in uri_param. While it is empty, row requests are built
     * on baseUri instead.
     */
    private String httpUri;
    /**
     * Passed to every new SlideView; it is true when the definition's data has a swipe section.
     */
    private boolean swipeFlag = false;
    private MoreView[] moreViews;

    /**
     * What-codes for the Handler. The literal 1 marks a next-page response and the literal 5 a
     * null response.
     */
    private static final int DATA_FAILED = 100;
    private static final int LIST_DATA_SUCCESS = 101;
    private static final int DATA_SUCCESS = 102;
    private static final int DATA_COMPLETE = 105;

    /**
     * The row that is currently slid open; it is shrunk when a different row opens.
     */
    private SlideView mLastSlideViewWithStatusOn;
    @InjectView(R.id.view_detail)
    LinearLayout viewDetail;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @InjectView(R.id.fl_mixed_list)
    FrameLayout flMixedList;
    @InjectView(R.id.listSortControlTV)
    TextView listSortControlTV;
    @InjectView(R.id.list_sortLL)
    LinearLayout list_sortLL;
    @InjectView(R.id.sortControlRootRL)
    RelativeLayout sortControlRootRL;
    @InjectView(R.id.iv_empty)
    ImageView ivEmpty;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.listView)
    ListViewCompat listView;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.ll_main)
    RelativeLayout llMain;
    @InjectView(R.id.ll_nodata)
    LinearLayout llNodata;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.ll_searchbar)
    LinearLayout llSearchbar;
    @InjectView(R.id.tv_no_data_desc)
    TextView tvNoDataDesc;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Sort options from the definition. selectSort is the value sent as the sort parameter and
     * stays empty until an option is picked; selectPosition marks the highlighted row.
     */
    List<ListSort> listsort;
    String selectSort = "";
    int selectPosition = 0;
    /**
     * A Handler created on the main thread, so network callbacks post here before any view is
     * touched.
     */
    Handler handler = null;

    /**
     * Reads the intent extras, starts the definition request and installs pull-to-refresh; the
     * Handler that turns responses into views is assigned last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixedlist);
        ButterKnife.inject(this);
        initSharePreference();
        savedInstance = savedInstanceState;

        // getDefaultDisplay().getWidth() gives the full display width, which initSearchBar divides
        // by the widget count.
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        urlManager = new UrlManager(this);

        finaluri = getIntent().getStringExtra("uri");
        // An empty or missing "uri" extra falls back to "actionUri", so either key can open this
        // screen.
        if (finaluri == null || "".equals(finaluri)) {
            finaluri = getIntent().getStringExtra("actionUri");
        }

        uri_param = getIntent().getStringExtra("uri_param");
        isPage = getIntent().getBooleanExtra("isPage", false);
        if (isPage) {
            // Embedded as a page, the screen drops its own top bar; the flag is passed on to
            // InitNavigation as well.
            rlTopcontainer.setVisibility(View.GONE);
        }
        initTitleBar("");
        mapPost = new HashMap<String, String>();
        inputActivity = new InputActivity();
        // Makes this screen the target of ActionUtil's URI callbacks. onResume registers it again
        // and onStop clears it.
        ActionUtil.setURICallBack(callBack);
        getListData();
        initRefresh();
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                List<MessageItem> result = new ArrayList<MessageItem>();
                switch (msg.what) {
                    case 1:
                        // next page appended to the existing list
                        listView.setVisibility(View.VISIBLE);
                        // parseMixedListData yields one list of fields per row, and
                        // ListMessageItem wraps each row with its own SlideView.
                        String object = (String) msg.obj;
                        List<List<DetailDataEntity>> moreData = JsonPaser
                                .parseMixedListData(MixedListActivity.this, object);
                        result = ListMessageItem(moreData);
                        listView.onLoadComplete();
                        messageItems.addAll(result);
                        // setResultSize receives only this page's row count, not the total held in
                        // messageItems.
                        listView.setResultSize(result.size());
                        adapter.notifyDataSetChanged();
                        break;
                    case DATA_FAILED:
                        dialog.dismiss();
                        listView.setVisibility(View.VISIBLE);
                        Toast.makeText(MixedListActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                        break;
                    // The definition has loaded: the title bar is drawn from its navigation, its
                    // colour and search bar are applied, and the first page of rows is requested.
                    case LIST_DATA_SUCCESS:
                        dialog.dismiss();
                        listView.setVisibility(View.VISIBLE);

                        // initNavigation has to exist before initSearchBar runs below, because
                        // each search widget is handed it.
                        initNavigation = new InitNavigation(MixedListActivity.this, llBack, tvTitle, tvRight, ivRight, navigationEntity, map, rlTopcontainer, tvLine);

                        initNavigation.setIsPage(isPage);
                        initNavigation.initTitleBar();
                        onTitleBarDrawn();

                        if (navigationEntity != null) {
                            String main_color = navigationEntity.getMain_color();
                            if (!IsNullOrEmpty.isEmpty(main_color)) {
                                // The colour is applied only when it starts with '#' and is longer
                                // than six characters. "#1A2B3C", at 7 characters, passes; "#FFF",
                                // at 4, is skipped and the default background stays.
                                if (main_color.startsWith("#")) {
                                    if (main_color.length() > 6) {
                                        llMain.setBackgroundColor(Color.parseColor(main_color));
                                    }
                                }

                            }
                        }
                        try {
                            if (searchbarentities != null && searchbarentities.size() > 0) {
                                initSearchBar();
                            } else {
                                llSearchbar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        try {
                            try {
                                // getUriParam runs before the request so that mapPost and httpUri
                                // are filled. For example, uri_param {"http":"H","a":"1"} sets
                                // httpUri to H and sends both http and a as parameters.
                                dialog.show();
                                if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                                    getUriParam(entity.getUri_param());
                                }
                                // The data path entity.getUri() is appended to httpUri when one
                                // was given, otherwise to baseUri.
                                if (IsNullOrEmpty.isEmpty(httpUri)) {
                                    getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                                } else {
                                    getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                                }

                            } catch (JSONException e) {
                                NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
                                e.printStackTrace();
                            }
                        } catch (UnsupportedEncodingException e) {
                            NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
                            e.printStackTrace();
                        }

                        break;
                    // A fresh first page: both refresh indicators are stopped, every row is
                    // replaced, and then either the list or the empty view is shown.
                    case DATA_SUCCESS:
                        dialog.dismiss();
                        listView.setVisibility(View.VISIBLE);
                        refresh.setRefreshing(false);
                        listView.onRefreshComplete();
                        // The rows are cleared before parsing, so a response that yields no rows
                        // leaves the list empty.
                        messageItems.clear();
                        String obj = (String) msg.obj;
                        List<List<DetailDataEntity>> listData = JsonPaser
                                .parseMixedListData(MixedListActivity.this, obj);
                        if (listData != null) {
                            result = ListMessageItem(listData);
                            messageItems.addAll(result);
                        }

                        // parseListOther reads the non-row parts of the same response. When it
                        // returns null, none of the header, empty-view or adapter steps below run.
                        otherEntity = JsonPaser.parseListOther(MixedListActivity.this,
                                obj);
                        if (otherEntity != null) {
                            // 画header
                            drawHeaderView(otherEntity);
                            // With no rows, the list is hidden behind the empty view, which shows
                            // the server's no_data_desc when present and the app's default text
                            // otherwise.
                            if (messageItems.size() == 0 || messageItems == null) {
                                llNodata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                if (!IsNullOrEmpty.isEmpty(otherEntity.getNo_data_desc())) {
                                    tvNoDataDesc.setText(otherEntity.getNo_data_desc());
                                } else {
                                    tvNoDataDesc.setText(getString(R.string.no_data_desc));
                                }

                                listView.onRefreshComplete();
                            } else {
                                listView.onRefreshComplete();
                                llNodata.setVisibility(View.GONE);
                                // A new adapter is built for each fresh page and bound to the same
                                // messageItems list that later pages are appended to.
                                adapter = new MixedListAdapter(
                                        MixedListActivity.this, messageItems, entity);
                                listView.setAdapter(adapter);
                            }
                            if (listData == null) {
                                break;
                            }
                            // A short page takes the onLoadComplete branch. With pagesize 20, a
                            // page of 7 rows takes the first branch and a page of 20 takes the
                            // second.
                            if (listData.size() < pagesize) {
                                listView.onLoadComplete();
                                listView.setResultSize(result.size());
                            } else {
                                listView.onRefreshComplete();
                                listView.setResultSize(result.size());
                            }
                        }

                        break;
                    case DATA_COMPLETE:
                        // result is still the empty list created at the top of handleMessage, so
                        // setResultSize receives 0 here.
                        listView.onLoadComplete();
                        listView.setResultSize(result.size());
                        adapter.notifyDataSetChanged();
                        Toast.makeText(MixedListActivity.this,

                                MixedListActivity.this.getResources().getString(R.string.load_full), Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        // Posted by getData when the response is null; the dialog is closed only
                        // if it is still showing.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(MixedListActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                    default:
                        break;
                }
            }

            ;
        };

    }

    /**
     * Pull-to-refresh reloads page 1 with the current sort and filters. Until the definition has
     * loaded, entity is null and the gesture requests nothing.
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

                        // The footer fields are static on ListViewCompat; resetting them shows the
                        // load-more view again and hides the full and loading views.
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

    /**
     * Fetches the list definition. On code 0 it fills the sort menu, entity, navigation, search
     * bar and paging, then posts LIST_DATA_SUCCESS. It runs from onCreate and again whenever a
     * URICallBack supplies a new uri or uri_param.
     */
    private void getListData() {
        dialog.show();
        try {
            if (finaluri != null && finaluri.length() > 0) {
                NetworkFactory factory = OkhttpFactory.getInstance();
                SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                    @Override
                    public void success(String response) {
                        // Only a non-null response that CodeException.DealCode accepts and that
                        // has code 0 is parsed further; anything else posts no message from here.
                        if (response != null && CodeException.DealCode(MixedListActivity.this, response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                if (code == 0) {
                                    // getJSONObject throws when "data" is missing, which lands in
                                    // the catch below and ends this load.
                                    String sort = jsonObject.getJSONObject("data").optString("sort");
                                    if (!IsNullOrEmpty.isEmpty(sort)) {
                                        // fastjson maps each sort element to a ListSort. An empty
                                        // array hides the sort control, just as a missing key
                                        // does.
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
                                    mixedListEntity = JsonPaser.parseMixedList(MixedListActivity.this, response);
                                    // A definition the parser can't read fails here, before its
                                    // parts are used.
                                    if (mixedListEntity == null) {
                                        handler.sendEmptyMessage(DATA_FAILED);
                                        return;
                                    }
                                    entity = mixedListEntity.getData();
                                    navigationEntity = mixedListEntity.getNavigation();
                                    searchbarentities = mixedListEntity.getSearchBar();
                                    // Paging comes from the definition, so the first row request
                                    // uses the server-given page rather than always 1.
                                    pagesize = entity.getPage_size();
                                    page = entity.getPage();
                                    if (pagesize == 0) {
                                        pagesize = 20;
                                    }
                                    // initListView creates a new messageItems list, so it has to
                                    // run before any row message reaches the Handler.
                                    initListView();
                                    if (mixedListEntity != null) {
                                        // A swipe section in the definition makes every row built
                                        // later swipeable.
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

                    @Override
                    public void success(InputStream inputStream, long contentLength) {

                    }
                };

                FailCallback failCallback = new FailCallback() {
                    @Override
                    public void fail(String message) {
                        NetTool.showExceptionDialog(MixedListActivity.this, message);
                        dialog.dismiss();
                    }
                };
                try {
                    // Outside page mode, a full http URL is requested as it stands with no
                    // parameters. Otherwise finaluri is a path under baseUri and gets the
                    // uri_param pairs plus the client fields.
                    if (!isPage && finaluri.startsWith("http")) {
                        factory.start(4097, finaluri, null, successfulCallback, failCallback);
                    } else {
                        HashMap<String, String> params = new HashMap<String, String>();

                        // Each uri_param key becomes a request parameter. Empty input and "{}" are
                        // skipped, and a parse error only drops these pairs; the request still
                        // goes out.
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

                        // These puts come after the uri_param pairs, so a client field overrides
                        // any uri_param key of the same name.
                        params.put("page", "" + page);
                        params.put("page_size", "" + pagesize);
                        params.put("token", token);
                        params.put("b_v", urlManager.getVersion());
                        params.put("b_p", "android");
                        params.put("sort", selectSort);
                        params.put("udid", urlManager.getUdId());
                        params.put("b_w", "" + UrlManager.getScreenWidth(this));
                        factory.start(4097, baseUri + finaluri, params, successfulCallback, failCallback);
                    }
                } catch (Exception e1) {
                    dialog.dismiss();
                    NetTool.showExceptionDialog(this, e1.getMessage());
                    e1.printStackTrace();
                }
            } else {
                // With no definition URI there is nothing to fetch, so failure is reported through
                // the Handler.
                handler.sendEmptyMessage(DATA_FAILED);
            }
        } catch (Exception e1) {
            dialog.dismiss();
            NetTool.showExceptionDialog(this, e1.getMessage());
            e1.printStackTrace();
        }
    }

    /**
     * Rebuilds the sort menu, with one row and one divider per option. The row at selectPosition is
     * highlighted in the main color.
     */
    private void addSortList() {
        // The menu is cleared first because it is rebuilt each time the sort control is opened.
        list_sortLL.removeAllViews();
        for (int i = 0; i < listsort.size(); i++) {
            // The index is copied into a final local so that each click listener keeps its own
            // option.
            final int position = i;
            TextView textview = new TextView(this);
            textview.setGravity(Gravity.CENTER);
            textview.setText(listsort.get(i).getTitle());
            textview.setTextSize(18);
            textview.setPadding(15, 15, 15, 15);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textview.setLayoutParams(param);
            list_sortLL.addView(textview);

            View line = new View(this);
            line.setBackgroundColor(Color.parseColor("#eaeaea"));
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            line.setLayoutParams(p);
            list_sortLL.addView(line);
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking an option closes the panel without animation, records the choice and
                    // reloads page 1 with its value as the sort parameter.
                    sortControlRootRL.setVisibility(View.GONE);
                    listSortControlTV.setVisibility(View.VISIBLE);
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
            // Only the option at selectPosition is drawn in main_color; selectPosition is 0 at
            // start, so the first option is highlighted until another is picked.
            if (position == selectPosition) {
                textview.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                textview.setTextColor(getResources().getColor(R.color.textBlackColor));
            }


        }
    }

    /**
     * Called once the title bar has been drawn from the server's Navigation, so a subclass can put
     * a button of its own there (InitNavigation hides the right buttons the definition lacks).
     */
    protected void onTitleBarDrawn() {
    }

    /**
     * Opens the pop-up window described by Global.popEntity, anchored on the list container.
     */
    public void showBottomPopView() {
        updatePopwindow(flMixedList, Global.popEntity);
    }

    /**
     * Starts the avatar crop and upload flow for Global.actionEntity, anchored on the list
     * container.
     */
    public void uploadAvatar() {
        UploadCropAvatar(flMixedList, Global.actionEntity);
    }

    /**
     * When an action elsewhere supplies a new uri or uri_params, each non-empty one replaces the
     * current value and the whole definition is loaded again. An empty value keeps the old one.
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
     * Draws the response's detail section above the list with a DetailView, rebuilt from scratch
     * each time. With no detail entries the header is hidden, and a null argument leaves it as it
     * was.
     */
    private void drawHeaderView(ListOtherEntity data) {
        if (data != null) {
            if ((data.getDetail() != null) && (data.getDetail().size() > 0)) {
                viewDetail.setVisibility(View.VISIBLE);
                viewDetail.removeAllViews();
                DetailView detailView = new DetailView(this,
                        data.getDetail(), savedInstance, llBack, tvTitle,
                        tvRight, ivRight, navigationEntity, map, rlTopcontainer, tvLine, false, false, null, null, null, null, initNavigation, mMapView, inputActivity, screenWidth);
                detailView.initDetailView(viewDetail);
            } else {
                viewDetail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps each parsed row in a MessageItem with a new SlideView, so swipeFlag must already be
     * set. Null or empty input gives an empty list, never null.
     */
    private List<MessageItem> ListMessageItem(List<List<DetailDataEntity>> listData) {
        List<MessageItem> items = new ArrayList<MessageItem>();
        if (listData != null) {
            if (listData.size() > 0) {
                for (int i = 0; i < listData.size(); i++) {
                    MessageItem messageItem = new MessageItem();
                    SlideView slideView = new SlideView(this, swipeFlag);
                    messageItem.setDetail(listData.get(i));
                    messageItem.setSlideView(slideView);
                    items.add(messageItem);
                }
            }
        }
        return items;
    }

    /**
     * Reads a JSON object of parameters. Every pair is copied into mapPost, and an "http" key also
     * sets httpUri. Empty input, "{}" and "[]" change nothing, and malformed JSON throws
     * JSONException to the caller.
     */
    private void getUriParam(String paramJson) throws UnsupportedEncodingException, JSONException {
        List<ParamEntity> uriParam = new ArrayList<ParamEntity>();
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
            // Entries only accumulate: a key missing from a later call keeps its old value in
            // mapPost, and httpUri stays set.
            for (int j = 0; j < uriParam.size(); j++) {
                if (uriParam.get(j).getKey().equals("http")) {
                    httpUri = uriParam.get(j).getValue();
                }
            }
            for (int i = 0; i < uriParam.size(); i++) {
                mapPost.put(uriParam.get(i).getKey(), uriParam.get(i).getValue());
            }
        }
    }

    /**
     * Builds the search bar as one equal-width cell per widget, with thin dividers between the
     * cells. Selection widgets get map and are recorded in mMapView by id; Calendar and
     * SinglePicker call RefreshData as soon as a value is chosen.
     */
    private void initSearchBar() throws JSONException {
        // Fresh maps each time, so earlier selections and widget lookups are dropped when the
        // definition reloads.
        map = new HashMap<String, String>();
        mMapView = new HashMap<String, MapObject>();
        llSearchbar.removeAllViews();
        moreViews = new MoreView[searchbarentities.size()];
        keyWordSearchViews = new KeyWordSearchView[searchbarentities.size()];
        if (searchbarentities != null && searchbarentities.size() > 0) {

            llSearchbar.setVisibility(View.VISIBLE);
            // Integer division; for example, a width of 1080 and four widgets give 270-pixel
            // cells.
            int cellWidth = width / searchbarentities.size();
            for (int i = 0; i < searchbarentities.size(); i++) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER);
                layout.setMinimumWidth(width / searchbarentities.size());
                layout.removeAllViews();

                final WidgetEntity widgetEntity = searchbarentities.get(i);
                // Widget types are matched by exact name. A type that matches none of them still
                // adds an empty cell and a divider.
                if (widgetEntity.getWidget().equals("CommunitySelect")) {// 小区选择
                    DefineCommunitySelectView communitySelectView = new DefineCommunitySelectView(this, widgetEntity, cellWidth, false, "", "", map, initNavigation, 0, true);
                    layout.addView(communitySelectView);
                    mMapView.put(widgetEntity.getId(), communitySelectView);
                } else if (searchbarentities.get(i).getWidget().equals("DepartmentSelect")) {// 部门选择控件
                    DefineDepartmentSelectView defineDepartmentSelectView = new DefineDepartmentSelectView(this, widgetEntity, cellWidth, false, "", "", map, initNavigation, 0, true);
                    layout.addView(defineDepartmentSelectView);
                    mMapView.put(widgetEntity.getId(), defineDepartmentSelectView);
                } else if (searchbarentities.get(i).getWidget().equals("UserSelect")) {// 人员选择控件
                    DefineUserSelectView userSelectView = new DefineUserSelectView(this, widgetEntity, cellWidth, false, "", "", map, initNavigation, 0, true);
                    layout.addView(userSelectView);
                    mMapView.put(widgetEntity.getId(), userSelectView);
                } else if (searchbarentities.get(i).getWidget().equals("KeywordSelect")) {// 关键字选择控件
                    DefineKeyWordSelect keyWordSelect = new DefineKeyWordSelect(this, widgetEntity, cellWidth, false, "", "", map, initNavigation, 0, true);
                    layout.addView(keyWordSelect);
                    mMapView.put(widgetEntity.getId(), keyWordSelect);
                } else if (searchbarentities.get(i).getWidget().equals("SingleSelect")) {// 单选控件
                    DefineSingleSelect singleSelect = new DefineSingleSelect(this, widgetEntity, cellWidth, false, "", "", map, initNavigation, 0, true);
                    layout.addView(singleSelect);
                    mMapView.put(widgetEntity.getId(), singleSelect);
                } else if (searchbarentities.get(i).getWidget().equals("MultiSelect")) {// 多选控件
                    DefineMultiSelect multiSelect = new DefineMultiSelect(this, widgetEntity, cellWidth, false, "", "", map, initNavigation, 0, true);
                    layout.addView(multiSelect);
                    mMapView.put(widgetEntity.getId(), multiSelect);
                } else if (searchbarentities.get(i).getWidget().equals("RegionSelect")) {// 区域选择控件
                    DefineRegionSelectView selectView = new DefineRegionSelectView(this, widgetEntity, cellWidth, false, "", "", map, initNavigation, 0, true);
                    layout.addView(selectView);
                    mMapView.put(widgetEntity.getId(), selectView);
                } else if (searchbarentities.get(i).getWidget().equals("Bound")) {// 范围选择控件
                    DefineBoundView boundView = new DefineBoundView(this, widgetEntity, cellWidth, false, "", "", map, initNavigation, 0, true);
                    layout.addView(boundView);
                    mMapView.put(widgetEntity.getId(), boundView);
                } else if (searchbarentities.get(i).getWidget().equals("Calendar")) {// 日期选择控件
                    DefineCalendarView calendarView = new DefineCalendarView(this, widgetEntity, cellWidth, false, map, new SelectCallBack() {
                        @Override
                        public void onSelectedRefresh() {
                            RefreshData();
                        }
                    }, initNavigation, "", "", 0, true);

                    calendarView.setGravity(Gravity.CENTER);
                    layout.addView(calendarView);
                    mMapView.put(widgetEntity.getId(), calendarView);
                } else if (searchbarentities.get(i).getWidget().equals("SinglePicker")) {// 单项选取器
                    // SinglePicker, More and KeywordSearch views are not put into mMapView, so the
                    // id branch of onActivityResult does not reach them.
                    DefineSinglePicker singlePicker = new DefineSinglePicker(this, widgetEntity, cellWidth, map, new SelectCallBack() {
                        @Override
                        public void onSelectedRefresh() {
                            RefreshData();
                        }
                    }, false, initNavigation, "", "", 0, true);
                    layout.addView(singlePicker);
                } else if (searchbarentities.get(i).getWidget().equals("More")) {// 更多
                    // Stored at the search-bar index i, the same index passed to the view's
                    // constructor.
                    moreViews[i] = new MoreView(this, 0, i, searchbarentities, map, "", false, R.color.font_text);
                    layout.addView(moreViews[i]);
                } else if (searchbarentities.get(i).getWidget().equals("KeywordSearch")) {// 关键字搜索
                    keyWordSearchViews[i] = new KeyWordSearchView(this, i, searchbarentities, map, initNavigation);
                    layout.addView(keyWordSearchViews[i].initKeyWordSearchView());
                }
                llSearchbar.addView(layout);
                // A divider follows every cell but the last; three widgets give two dividers.
                if (i < searchbarentities.size() - 1) {
                    final TextView tv_line = new TextView(this);
                    tv_line.setWidth(1);
                    tv_line.setBackgroundResource(R.color.lineColor);
                    tv_line.setHeight(DisplayUtil.dip2px(this, 20));
                    // The later setBackgroundResource call takes effect, so dividers are drawn
                    // gray.
                    tv_line.setBackgroundResource(R.color.gray);
                    llSearchbar.addView(tv_line);
                }
            }


        } else {
            llSearchbar.setVisibility(View.GONE);
        }

    }

    /**
     * Resets the row list and wires both the load-more listener and the sort panel's open and
     * close animations.
     */
    private void initListView() {
        messageItems = new ArrayList<MessageItem>();
        listView.setOnLoadListener(this);

        // pageSize is a static field of ListViewCompat and so holds the last value set by any
        // screen.
        ListViewCompat.pageSize = pagesize;

        listSortControlTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addSortList();

                sortControlRootRL.setVisibility(View.VISIBLE);
                // Slides the menu up from one full height below its place into position over 300
                // ms, and hides the control that opened it.
                TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                translate.setDuration(300); //动画时间
                list_sortLL.startAnimation(translate);
                listSortControlTV.setVisibility(View.INVISIBLE);
            }
        });
        sortControlRootRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse slide. The panel is hidden only when the animation ends, so it stays
                // visible while it moves.
                TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                translate.setDuration(300); //动画时间
                translate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sortControlRootRL.setVisibility(View.GONE);
                        listSortControlTV.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                list_sortLL.startAnimation(translate);
            }
        });
    }

    /**
     * Re-fetches the first page with the current filters into DATA_SUCCESS, replacing the rows.
     * It then resets the static load-more footer. Like the other reload paths, it assumes entity
     * is set.
     */
    public void RefreshData() {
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
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends one row request and posts the response to the Handler with state as its what-code:
     * DATA_SUCCESS for a fresh page or 1 for the next page. Parameters are built in order from
     * client fields, then map, then mapPost, so a later source wins on a shared key.
     */
    private void getData(String uri, final int state, int page) {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {

            @Override
            public void success(String response) {
                // The dialog is closed first, whichever branch follows.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response == null) {
                    handler.sendEmptyMessage(5);
                } else {
                    // Only responses that DealCode accepts reach the Handler, while checkVersion
                    // runs on every non-null response either way.
                    if (CodeException.DealCode(MixedListActivity.this, response)) {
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
                // A failure also stops the pull and load-more indicators, so neither keeps
                // spinning.
                refresh.setRefreshing(false);
                listView.onLoadComplete();
                NetTool.showExceptionDialog(MixedListActivity.this, message);
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        // The page parameter shadows the field, so the caller picks the page; onLoad passes the
        // value it has just incremented.
        params.put("page", "" + page);
        params.put("page_size", "" + pagesize);
        params.put("token", token);
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("b_w", "" + UrlManager.getScreenWidth(this));
        params.put("sort", selectSort);
        if (map != null && map.size() > 0) {
            params.putAll(map);
        }

        if (mapPost != null && mapPost.size() > 0) {
            params.putAll(mapPost);
        }
        // An empty uri sends nothing and posts DATA_FAILED instead.
        if (uri != null && uri.length() > 0) {
            dialog.show();
            factory.start(4098, uri, params, successfulCallback, failCallback);
        } else {
            handler.sendEmptyMessage(DATA_FAILED);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The URI callback is set again because onStop clears it, and the refresh receiver is
        // registered here because onPause unregisters it.
        ActionUtil.setURICallBack(callBack);
        initSharePreference();
        registerRefreshBroadcastReceiver();
        // A reload on return happens only when another screen has set Back_refresh, Back_Index
        // is 0 and the list's definition has loaded. The flag is cleared only after a successful
        // request, so after a parse error the next resume tries again.
        if (Global.Back_refresh) {
            if (Global.Back_Index == 0 && entity != null) {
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
                    NetTool.showExceptionDialog(this, e.getMessage());
                    e.printStackTrace();
                    return;
                } catch (JSONException e) {
                    NetTool.showExceptionDialog(this, e.getMessage());
                    e.printStackTrace();
                    return;
                }
                Global.Back_refresh = false;
            }
        }

    }

    @Override
    protected void onPause() {

        super.onPause();
        // refreshReceiver is never null, and registration happens in every onResume, so each pause
        // is paired with one earlier register.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActionUtil.clearURICallBack();
    }

    /**
     * Reloads the rows at the current page when a refreshAction broadcast arrives after the
     * definition has loaded. It then clears Back_refresh so the next onResume doesn't reload as
     * well.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshAction") && entity != null) {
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
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Global.Back_refresh = false;
            }
        }
    };

    /**
     * Listens only for the refreshAction intent; each call is paired with the unregister in
     * onPause.
     */
    public void registerRefreshBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshAction");
        registerReceiver(refreshReceiver, myIntentFilter);

    }

    /**
     * Applies a value chosen on another screen to the search bar, then reloads page 1. Results
     * flagged isSearch update the KeywordSearch view at the returned position; other results
     * update the widget stored under id in mMapView. In both cases map gets id mapped to json
     * before RefreshData runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
                // A missing position means slot 0.
                if (!IsNullOrEmpty.isEmpty(positionStr)) {
                    position = Integer.parseInt(positionStr);
                }
                // Only a FUZZY_QUERY_RESULT for INTENT_SEND is applied; other codes with isSearch
                // set change nothing.
                if (requestCode == Global.INTENT_SEND
                        && resultCode == Global.FUZZY_QUERY_RESULT) {
                    if (isSearch && !IsNullOrEmpty.isEmpty(value)) {
                        // A value of ":" clears the keyword view's text instead of showing it.
                        if (!value.equals(":")) {
                            keyWordSearchViews[position].refreshView(value);
                        } else {
                            keyWordSearchViews[position].refreshView("");
                        }
                    }
                    map.put(id, json);
                    initNavigation.updateMap(map);

                    RefreshData(); // 刷新列表
                }
            } else {
                if (IsNullOrEmpty.isEmpty(id)) {
                    // 什么都不做
                } else {
                    if (mMapView != null) {
                        // Text and colour show the selection state: a value in main_color, else
                        // the name in font_text, else the placeholder in font_text2.
                        if (!IsNullOrEmpty.isEmpty(value)) {
                            ((TextView) mMapView.get(id)).setText(value);
                            ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
                        } else if (!IsNullOrEmpty.isEmpty(name)) {
                            ((TextView) mMapView.get(id)).setText(name);
                            ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text));
                        } else {
                            ((TextView) mMapView.get(id)).setText(placeHolder);
                            ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text2));
                        }
                        map.put(id, json);
                        initNavigation.updateMap(map);

                        RefreshData(); // 刷新列表
                    }
                }
            }

        }

    }

    /**
     * Keeps at most one row open. When a different row reports a slide, the previously open row
     * shrinks, and a row that reaches SLIDE_STATUS_ON becomes the open one.
     */
    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null
                && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * Load-more requests the next page with what-code 1, so the Handler appends the rows instead
     * of replacing them.
     */
    @Override
    public void onLoad() {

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
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }
}
