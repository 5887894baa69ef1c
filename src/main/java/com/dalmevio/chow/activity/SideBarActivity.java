/*
 * Shows a letter-indexed list loaded from a server path given in the intent. onCreate binds the
 * title-bar fields with ButterKnife, then initView reads "actionUri" and "postMap", wires
 * listeners and calls getData. getData posts the parameters through OkhttpFactory, and a non-null
 * response body is passed to handler as a Message. handleMessage parses it into entity, fills the
 * list adapter, sets the side-bar index text and builds the title bar. Touching a letter scrolls
 * to its first row, and tapping a row runs that row's action once entity is set.
 */
package com.dalmevio.chow.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.SortAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.SortEntity;
import com.dalmevio.chow.entity.SortModel;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.DetailView;
import com.dalmevio.chow.view.SideBar;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于侧边栏
 */
public class SideBarActivity extends BaseActivity {

    private SideBar sideBar;
    private ListView sortListView;
    private SortAdapter adapter;
    /**
     * Path appended to baseUri to form the request URL.
     */
    String actionUri;
    /**
     * Null until the first response is parsed; the item click handler checks this.
     */
    SortEntity entity;
    /**
     * Extra request parameters from the intent; may be null.
     */
    Map<String, String> mapPost;

    @ InjectView(R.id.ll_back)
    LinearLayout llBack;
    @ InjectView(R.id.tv_title)
    TextView tvTitle;
    @ InjectView(R.id.tv_right)
    TextView tvRight;
    @ InjectView(R.id.iv_right)
    ImageView ivRight;
    @ InjectView(R.id.ll_right)
    LinearLayout llRight;
    @ InjectView(R.id.tv_line)
    TextView tvLine;
    @ InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;

    @ Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_bar);
        // Must follow setContentView so the injected views can be found.
        ButterKnife.inject(this);
        initView();
    }

    /**
     * 描述：初始化视图
     */
    private void initView() {
        actionUri = getIntent().getStringExtra("actionUri");
        mapPost = (Map<String, String>) getIntent().getSerializableExtra("postMap");

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sortListView = (ListView) findViewById(R.id.lv_contact);

        initEvents();
        getData();
    }

    /**
     * 描述：设置适配器
     * */
    private void setAdapter( List<SortModel> sourceDataList ){
        adapter = new SortAdapter(this, sourceDataList);
        sortListView.setAdapter(adapter);
    }

    /**
     * 描述：事件监听
     * */
    private void initEvents() {

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.
                OnTouchingLetterChangedListener() {

            @ Override
            public void onTouchingLetterChanged(String s) {
                // Letters touched before the data arrives are ignored.
                if (adapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no row starts with the letter, so the list does not move.
                // Only the first char of s is used.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @ Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int position, long id) {
                // position indexes getSourceDataList, the same list given to the adapter.
                if (entity != null) {
                    ActionUtil actionUtil = new ActionUtil(SideBarActivity.this, entity.getSourceDataList().get(
                            position).getActionEntity(), null, null, null,null);

                    actionUtil.ActionClick();
                }
            }
        });

    }

    /**
     * 描述：获取数据
     * */
    private void getData(){
        DetailView.clearMapView();
        // The dialog is dismissed on success, on failure, or when start throws.
        dialog.show();
        NetworkFactory factory= OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback=new SuccessfulCallback() {
            @Override
            public void success(String content) {
                dialog.dismiss();
                if (content != null) {
                    // Passes the body to handler, so parsing and view updates run in handleMessage
                    // on the handler's thread; a null body sends nothing.
                    Message msg = new Message();
                    msg.obj = content;
                    handler.sendMessage(msg);
                }
            }


            @Override
            public void success(InputStream ism, long contentLength) {

            }
        };
        FailCallback failCallback=new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
                NetTool.showExceptionDialog(SideBarActivity.this, message);
            }
        };
        // Intent parameters go in first, so the fixed keys below overwrite any of the same name; a
        // "token" in postMap is replaced by the put that follows.
        HashMap<String,String> params=new HashMap<String, String>();
        if(mapPost!=null){
            for (String key : mapPost.keySet()){
                params.put(key, mapPost.get(key));
            }
        }
        params.put("token", token);
        params.put("b_v",urlManager.getVersion());
        params.put("b_p","android");
        params.put("udid",urlManager.getUdId());
        params.put("b_w"
                , UrlManager.getScreenWidth(this)+"");
        String url=baseUri+actionUri;
        try {
            // If start throws, the dialog is dismissed and the screen stays empty.
            factory.start(4098, url,params,successfulCallback,failCallback);
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }

    }

    @ SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @ Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            entity = JsonPaser.parseSideBar(json);
            // Each response builds a new adapter over the parsed list.
            setAdapter(entity.getSourceDataList());
            sideBar.setIndexText(entity.getIndexString());
            InitNavigation initNavigation = new InitNavigation(SideBarActivity.this,
                    llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map,
                    rlTopcontainer, tvLine);
            initNavigation.initTitleBar();
        }
    };
    
}
