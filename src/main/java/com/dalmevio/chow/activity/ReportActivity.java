/*
 * Loads a table-like report from a server and lays it out in four panes: a title corner, column
 * headers, row headers and data cells. init reads the token and base URI from the "token"
 * preferences and the path and extra parameters from the intent, and finishes the activity when
 * either is empty. It also pairs the scroll views and wires the back and search buttons.
 * getReportData posts the request, and its success callback parses the result into entity and
 * rebuilds all four panes through ReportView. onResume repeats the request when
 * Global.Back_refresh is set, and the search button acts only once a report with an action has
 * loaded.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ReportDataEntity;
import com.dalmevio.chow.entity.ReportEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.ui.dialog.LoadingDialog;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.ReportView;
import com.dalmevio.chow.view.ZHscrollview;
import com.dalmevio.chow.view.ZVscrollview;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
* @Description 报表
*/

public class ReportActivity extends Activity {
    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.tv_search)
    TextView tvSearch;
    @InjectView(R.id.ll_cols)
    LinearLayout llCols;
    @InjectView(R.id.ll_title)
    LinearLayout llTitle;
    @InjectView(R.id.ll_rows)
    LinearLayout llRows;
    @InjectView(R.id.ll_data)
    LinearLayout llData;
    /**
     * The column and data horizontal scrollers, and the row and data vertical scrollers, are
     * linked to each other in init through setRelativeView.
     */
    @InjectView(R.id.hsc_cols)
    ZHscrollview hscCols;
    @InjectView(R.id.hsc_data)
    ZHscrollview hscData;
    @InjectView(R.id.sc_rows)
    ZVscrollview scRows;
    @InjectView(R.id.sc_data)
    ZVscrollview scData;
    private String TAG = "ReportActivity";
    private String token;
    private String baseUrl;
    /**
     * Extra parameters from the intent's "mappost" extra; they are copied after the token, so a
     * "token" entry here replaces the stored one.
     */
    private Map<String, String> map;
    private Handler handler;
    private ReportEntity reportEntity;
    /**
     * Latest parsed report data, shared with the search button listener; it is null until a report
     * loads.
     */
    private ReportDataEntity entity;
    LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the full-screen flags have to be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.inject(this);
        init();
        // On what 1, the handler renders a report from the string in msg.obj the same way the
        // success callback does; on what 0, it shows the failure toast.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Toast.makeText(ReportActivity.this,getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        reportEntity = JsonPaser.parseReport(ReportActivity.this, (String) msg.obj);
                        entity = reportEntity.getData();
                        ReportView reportView = new ReportView(ReportActivity.this, entity);

                        // Each pane is cleared before its new view is added, so a reload replaces
                        // the table instead of stacking a second copy.
                        llTitle.removeAllViews();
                        llTitle.addView(reportView.LeftTopView(entity.getTitle()));
                        llCols.removeAllViews();
                        llCols.addView(reportView.RightTopView(entity.getCols()));

                        llRows.removeAllViews();
                        llRows.addView(reportView.LeftBottomView(entity.getRows()));

                        llData.removeAllViews();
                        try {
                            llData.addView(reportView.RightBottomView());
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(ReportActivity.this,(String) msg.obj);
                            e.printStackTrace();
                        }
                        break;

                }
            }
        };
    }

    private void init() {
        SharedPreferences pfs = getSharedPreferences("token", Activity.MODE_PRIVATE);
        dialog = new LoadingDialog(ReportActivity.this);
        // The stored "baseuri" and the intent's "uri" extra are concatenated to form the request
        // URL.
        baseUrl = pfs.getString("baseuri", "") + getIntent().getStringExtra("uri");
        token = pfs.getString("token", "");
        map = (Map<String, String>) getIntent().getSerializableExtra("mappost");
        // When the check fails, finish is only requested, so the scroller pairing and button
        // wiring below still run.
        if (!IsNullOrEmpty.isEmpty(token) && !IsNullOrEmpty.isEmpty(baseUrl)) {
            getReportData();
        } else {
            finish();
        }

        hscCols.setRelativeView(hscData);
        hscData.setRelativeView(hscCols);
        scRows.setRelativeView(scData);
        scData.setRelativeView(scRows);
        tvBack.setText("返回");
        tvSearch.setText("搜索");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing before a report has loaded or when the report carries no action.
                if(entity!=null&&entity.getAction()!=null) {
                    ActionUtil actionUtil = new ActionUtil(ReportActivity.this, entity.getAction(), tvSearch, null, null, null);
                    actionUtil.ActionClick();
                }


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the reload starts, so only the first resume after it is
        // set refreshes the report.
        if (Global.Back_refresh) {
            getReportData();
            Global.Back_refresh = false;
        }
    }

    private void getReportData() {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String result) {
                if (result != null) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // The panes are rebuilt only when DealCode returns true and the parsed report
                    // and its data are non-null; otherwise the previous table stays on screen.
                    if (CodeException.DealCode(ReportActivity.this, result)) {
                    reportEntity=JsonPaser.parseReport(ReportActivity.this,result);
                        if(reportEntity!=null){
                            entity=reportEntity.getData();
                            if(entity!=null){
                                // The search button is hidden when the report has no action, and
                                // shown again by a later reload that does include one.
                                if(entity.getAction()==null){
                                    // The search button is hidden for a report without an action
                                    // and shown again for one that has an action.
                                    tvSearch.setVisibility(View.GONE);
                                }else{
                                    tvSearch.setVisibility(View.VISIBLE);
                                }
                                ReportView reportView = new ReportView(ReportActivity.this, entity);
                                llTitle.removeAllViews();
                                llTitle.addView(reportView.LeftTopView(entity.getTitle()));
                                llCols.removeAllViews();
                                llCols.addView(reportView.RightTopView(entity.getCols()));

                                llRows.removeAllViews();
                                llRows.addView(reportView.LeftBottomView(entity.getRows()));

                                llData.removeAllViews();
                                try {
                                    // If building the data cells throws, the error message is
                                    // shown; the other three panes have already been replaced, and
                                    // llData stays empty.
                                    llData.addView(reportView.RightBottomView());
                                } catch (JSONException e) {
                                    NetTool.showExceptionDialog(ReportActivity.this,e.getMessage());
                                    e.printStackTrace();
                                }
                            }

                        }


                    }
                }
            }

            @Override
            public void success(InputStream inputStream, long total) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(ReportActivity.this,getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();

            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // A null or empty map adds nothing, so the request then carries only the token.
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                params.put(key, map.get(key));
            }
        }
        // The loading dialog is dismissed by either callback, but only when it is still showing.
        dialog.show();
        factory.start(4098, baseUrl, params, successfulCallback, failCallback);
    }
}
