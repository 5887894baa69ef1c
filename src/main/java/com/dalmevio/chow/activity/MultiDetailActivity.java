/*
 * Loads one detail screen from the "uri" extra and redraws it on every load. getData posts the
 * token, version, platform, device id and screen width, and its success callback parses the reply
 * into a DetailEntity. show then rebuilds the navigation bar and the top, detail and bottom
 * containers from that entity, and one shared map object is handed to InitNavigation, each
 * DetailView and BottombarView. A reload happens on the "refreshAction" broadcast, and on resume
 * when Global.Back_refresh is set with Global.Back_Index at 0; both paths clear Back_refresh.
 */
package com.dalmevio.chow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.DetailEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.BottombarView;
import com.dalmevio.chow.view.DetailView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多段详情(报价表)：从 "uri" 取详情数据，顶部详情、TopBar、正文详情和底部按钮栏各用 DetailView/BottombarView 画出
 */
public class MultiDetailActivity extends BaseActivity {
    private String uri;
    private LinearLayout llTop, llDetail, llBottom;
    /**
     * Raw Map passed by reference to every navigation, detail and bottom-bar view built in show,
     * so they all work on the same instance across reloads.
     */
    private Map map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_detail);
        initTitleBar("");
        llTop = (LinearLayout) findViewById(R.id.ll_multi_top);
        llDetail = (LinearLayout) findViewById(R.id.ll_multi_detail);
        llBottom = (LinearLayout) findViewById(R.id.ll_multi_bottom);
        uri = getIntent().getStringExtra("uri");
        getData();
        // Registered here and unregistered in onDestroy, so broadcasts trigger a reload only while
        // this activity exists.
        registerReceiver(refreshReceiver, new IntentFilter("refreshAction"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /** 本页按钮的操作回复 "refresh" 时重新加载 */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
            Global.Back_refresh = false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (Global.Back_refresh && Global.Back_Index == 0) {
            getData();
            Global.Back_refresh = false;
        }
    }

    private void getData() {
        // Called at the start of every load, before show builds any new DetailView.
        DetailView.clearMapView();
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("token", urlManager.getOnlyToken());
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        // The width is sent as a decimal string, so for example 1080 becomes "1080".
        params.put("b_w", screenWidth + "");
        OkhttpFactory.getInstance().start(4098, uri, params, new SuccessfulCallback() {
            @Override
            public void success(String str) {
                dialog.dismiss();
                checkVersion(str);
                DetailEntity entity = JsonPaser.parseDetail(MultiDetailActivity.this, str);
                // On a null entity or null data nothing is redrawn, so the previous content stays
                // on screen.
                if (entity != null && entity.getData() != null) {
                    show(entity);
                }
            }

            @Override
            public void success(InputStream ism, long contentLength) {
            }
        }, new FailCallback() {
            @Override
            public void fail(String error) {
                dialog.dismiss();
                // A failure only closes the progress dialog and shows the error, and the screen
                // keeps what it had.
                NetTool.showExceptionDialog(MultiDetailActivity.this, error);
            }
        });
    }

    private void show(DetailEntity entity) {
        InitNavigation initNavigation = new InitNavigation(this, (LinearLayout) findViewById(R.id.ll_back),
                (TextView) findViewById(R.id.tv_title), (TextView) findViewById(R.id.tv_right),
                (ImageView) findViewById(R.id.iv_right), entity.getNavigation(), map,
                (RelativeLayout) findViewById(R.id.rl_topcontainer), (TextView) findViewById(R.id.tv_line));
        initNavigation.initTitleBar();
        // Each container is emptied before it is refilled, so a reload replaces the views instead
        // of adding a second copy.
        llTop.removeAllViews();
        // topDetailbar goes in first, then topBar below it in the same container.
        addDetail(llTop, entity.getTopDetailbar());
        addDetail(llTop, entity.getTopBar());
        llDetail.removeAllViews();
        addDetail(llDetail, entity.getData());
        llBottom.removeAllViews();
        // Example: a bottomBar of two entries shows the bar, while null or an empty list hides
        // llBottom with GONE.
        if (entity.getBottomBar() != null && entity.getBottomBar().size() > 0) {
            llBottom.addView(new BottombarView(this, entity.getBottomBar(), map).initBottomView());
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
    }

    private void addDetail(LinearLayout container, List<DetailDataEntity> data) {
        // Null or empty sections add nothing, leaving the container empty.
        if (data != null && data.size() > 0) {
            new DetailView(this, data, screenWidth, map).initDetailView(container);
        }
    }
}
