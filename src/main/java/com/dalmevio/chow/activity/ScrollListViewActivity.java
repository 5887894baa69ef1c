/*
 * Shows a picker with one column per level, filled from a tree of key, value and label items
 * fetched from a server URL taken from the intent. The columns are ListViews placed side by side
 * in ll_listScroll, each a third of the screen wide. The network success callback parses the top
 * level and sends DATA_SUCCESS to the handler, which builds the first column. After that,
 * onItemClick reads the clicked column's index from the view tag, drops the columns to its right,
 * and records the choice in map under that index. It then refills or appends the next column from
 * the item's children. Pressing the right-hand button turns map into a JSON array and returns it
 * with the incoming id and name through setResult.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.dalmevio.chow.adapter.ScrollListViewAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.LinkageEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollListViewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * id and name come from the launching intent and are passed back unchanged in the result
     * intent.
     */
    String id;
    String name;


    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    /**
     * Assigned in the network callback before DATA_SUCCESS is sent, and read by the handler when
     * that message arrives.
     */
    ArrayList<LinkageEntity> topLevelData;

    @InjectView(R.id.ll_listScroll)
    LinearLayout ll_listScroll;

    private static final int DATA_SUCCESS = 100;

    /**
     * uri_param is a JSON object string whose keys become request parameters, postMap supplies
     * further parameters, and uri is appended to baseUri to form the request URL.
     */
    String uri_param;
    Map postMap;
    String uri;
    /**
     * Each column is screenWidth / 3 pixels wide, so a 1080-pixel screen gives 360-pixel columns
     * and three of them fill the width.
     */
    int screenWidth;

    /**
     * Index i in this list, child i of ll_listScroll and key i of map are all treated as the same
     * column, so onItemClick removes entries from them together.
     */
    ArrayList<ScrollListViewAdapter> adapterArrayList = new ArrayList<>();
    int lastColumnIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horizontal_listview);
        // Must follow setContentView, because the injected views are looked up in the content view
        // it sets.
        ButterKnife.inject(this);
        initSharePreference();
        init();
        screenWidth = DisplayUtil.getScreenWidth(this);

    }

    private void init() {

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");

        tvRight.setText("确定");

        uri=intent.getStringExtra("uri");
        // The extra is cast to a raw Map, and loadData later casts each entry to a pair of
        // Strings.
        postMap= (Map) intent.getSerializableExtra("postMap");
        uri_param= intent.getStringExtra("uri_param");
        loadData();
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected path travels as the json extra, with one object per column from
                // left to right, under result code Global.AREA_SELECT_RESULT.
                String strResult = mapToJsonArray();
                Intent intent = new Intent();
                intent.putExtra("json", strResult);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                setResult(Global.AREA_SELECT_RESULT, intent);
                finish();
            }
        });

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initSharePreference() {
        // Both values fall back to an empty string when they are absent from the "token"
        // preferences.
        sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
        baseUri = sharedPreferences.getString("baseuri", "");
        token = sharedPreferences.getString("token", "");
    }

    public void loadData() {
        // Shown before the request starts and dismissed in both the success callback and the fail
        // callback.
        dialog.show();
        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String jsonResult) {
                dialog.dismiss();
                // Parsing goes ahead only for a non-null body that CodeException.DealCode accepts.
                // A body that is not valid JSON falls to the outer catch and is shown in an
                // exception dialog.
                if ((jsonResult != null)&&(CodeException.DealCode(ScrollListViewActivity.this, jsonResult)))
                {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    int   code=jsonObject.optInt("code");
                    // Only code 0 builds the tree. The response's data object supplies the title
                    // and a nested data array of root items.
                    if(code==0) {
                        JSONObject data_object = jsonObject.optJSONObject("data");
                        String title = data_object.optString("title");
                        tvTitle.setText(title);

                        JSONArray data = data_object.optJSONArray("data");
                        try {
                            topLevelData = parseLinkage(data.toString());
                            // Column creation is handed to handler, which runs on the looper of
                            // the thread that created the activity. Message.obtain takes a message
                            // from the shared pool instead of allocating a new one.
                            Message msg=Message.obtain();
                            msg.what=DATA_SUCCESS;
                            handler.sendMessage(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    NetTool.showExceptionDialog(ScrollListViewActivity.this, jsonResult);
                    }
                }
            }

            @Override
            public void success(InputStream is, long contentLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String str) {
                NetTool.showExceptionDialog(ScrollListViewActivity.this, str);
                dialog.dismiss();
            }
        };
        // Parameters are added in this order: uri_param, then postMap, then the fixed keys. A
        // later put with the same key overwrites an earlier one, so token, b_v, b_p, udid and b_w
        // always win on a clash.
        HashMap<String, String> map = new HashMap<String, String>();
        //加入路径参数
        if(uri_param!=null&&uri_param.length()>0){
        // Each key of the uri_param object is copied with its value read as a string. On malformed
        // JSON the exception is printed, and any keys already copied stay in the map.
        try {
            JSONObject jsonObject=new JSONObject(uri_param);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()){
                String key= (String) keys.next();
                String value = jsonObject.getString(key);
                map.put(key,value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        }

        if(postMap!=null&&postMap.size()>0){
            for(Object entry:postMap.entrySet()){
                Map.Entry<String,String> item= (Map.Entry<String, String>) entry;
                // A value that looks like a JSON object or array, such as "[1,2]", is kept unless
                // it is exactly "{}". Any other value is kept only when IsNullOrEmpty.isEmpty
                // reports false.
                if((item.getValue().startsWith("{")&&(item.getValue().endsWith("}")))||
                        item.getValue().startsWith("[")&&(item.getValue().endsWith("]"))){
                    if(!item.getValue().equals("{}")){
                    map.put(item.getKey(),item.getValue());
                    }

                }else{
                    if(!IsNullOrEmpty.isEmpty(item.getValue())){
                    map.put(item.getKey(),item.getValue());
                    }
                }

            }

        }
        // port is empty here, so the else branch runs and url is baseUri followed directly by uri,
        // with no separator added.
        String port="";

        map.put("token", token);
        map.put("b_v", urlManager.getVersion());
        map.put("b_p", "android");
        map.put("udid", urlManager.getUdId());
        map.put("b_w",urlManager.getScreenWidth(this)+"");
        String url=null;
        if(!IsNullOrEmpty.isEmpty(port)){//判断是否是自定义的地址
             url = port + this.uri;
        }else{
             url = baseUri + this.uri;

        }

        try {
            // Any exception thrown while starting the request is shown in an exception dialog
            // instead of being propagated.
            networkFactory.start(4098,url,map,successfulCallback,failCallback);
        } catch (Exception e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Callers pass the string form of a JSONArray, which is parsed again here. A missing key,
     * value or label becomes an empty string through optString. children stays null when it is
     * absent or not an array, which is how onItemClick recognises a leaf.
     */
    private ArrayList<LinkageEntity> parseLinkage(String data) throws JSONException {
        ArrayList<LinkageEntity> listData = new ArrayList<LinkageEntity>();

        JSONArray jsonArray = new JSONArray(data);
        for (int i = 0; i < jsonArray.length(); i++) {
            LinkageEntity linkageEntity = new LinkageEntity();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String key = jsonObject.optString("key");
            String value = jsonObject.optString("value");
            String label = jsonObject.optString("label");
            JSONArray children = jsonObject.optJSONArray("children");
            linkageEntity.setKey(key);
            linkageEntity.setValue(value);
            linkageEntity.setLabel(label);
            linkageEntity.setChildren(children);
            listData.add(linkageEntity);
        }
        return listData;
    }

    /**
     * Holds the chosen item for each column, keyed by column index. Because it is a TreeMap,
     * iteration and toString follow column order.
     */
    private TreeMap<Integer, JSONObject> map = new TreeMap<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScrollListViewAdapter scrollListAdapter = null;
        // The tag holds the column index that this column's adapter was given when it was created.
        int tag = (Integer) view.getTag();
        if (tag < adapterArrayList.size()) {

            // Walks from the last column down to tag + 1. For example, with columns 0 to 3 and a
            // click in column 1, indices 3 and then 2 are removed, leaving columns 0 and 1.
            // Removing from the end keeps the lower indices valid while the loop runs.
            for (int i = adapterArrayList.size() - 1; i > tag; i--) {
                map.remove(i);
                ll_listScroll.removeViewAt(i);
                scrollListAdapter = adapterArrayList.remove(i);
            }
            // lastColumnIndex tracks the tag of the rightmost column. The next column created gets
            // lastColumnIndex + 1.
            lastColumnIndex = tag;
        }

        ArrayList<LinkageEntity> childData = null;
        scrollListAdapter = adapterArrayList.get(tag);
        // Marks the clicked row as selected in its own column.
        scrollListAdapter.setSelectItem(position);
        ArrayList<LinkageEntity> data = scrollListAdapter.getData();
        LinkageEntity linkageEntity = data.get(position);
        JSONArray children = linkageEntity.getChildren();
        // If a column already exists to the right, its adapter is refilled with the clicked item's
        // children. Otherwise a new column is appended, but only when the item has children.
        if (tag + 1 < adapterArrayList.size()) {
            ScrollListViewAdapter nextAdapter = adapterArrayList.get(tag + 1);
            if (children != null) {
                try {
                    map.remove(tag);
                    // Only key, value and label are stored, so the result for each column stays
                    // flat.
                    JSONObject jsonObject = toJson(linkageEntity);
                    map.put(tag, jsonObject);
                    childData = parseLinkage(children.toString());
                    nextAdapter.setData(childData);
                    nextAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                JSONObject jsonObject = toJson(linkageEntity);
                map.put(tag, jsonObject);
            }

        } else {
            if (children != null) {
                JSONObject jsonObject = toJson(linkageEntity);
                map.put(tag, jsonObject);

                // The new column uses the same one-third width as the first column built in
                // handler.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
                ListView listView = new ListView(this);
                listView.setLayoutParams(params);
                ll_listScroll.addView(listView);

                try {
                    childData = parseLinkage(children.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Incremented before the adapter is created, so the new column's index is one more
                // than the column that was clicked.
                lastColumnIndex++;
                // The adapter receives the new level index, lastColumnIndex after it is incremented.
                // Clicks in this list then report that index through the view tag read above.
                scrollListAdapter = new ScrollListViewAdapter(this, childData, lastColumnIndex);
                listView.setAdapter(scrollListAdapter);
                adapterArrayList.add(scrollListAdapter);
                listView.setOnItemClickListener(this);

            } else {
                JSONObject jsonObject = toJson(linkageEntity);
                map.put(tag, jsonObject);
            }
        }
        // Logs the whole current selection at error level after every click.
        Log.e("onItemClick", map.toString());
    }

    /**
     * A JSONException from put is printed, and the object is returned with whichever fields were
     * already set.
     */
    private JSONObject toJson(LinkageEntity linkageEntity) {
        JSONObject object = new JSONObject();
        try {
            object.put("key", linkageEntity.getKey());
            object.put("value", linkageEntity.getValue());
            object.put("label", linkageEntity.getLabel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private String mapToJsonArray() {
        JSONArray jsonArray = new JSONArray();
        // Reads map by consecutive indexes from 0 up to size - 1. For example, entries under keys
        // 0 and 1 give a two-element array of the selections in column order.
        for (int i = 0; i < map.size(); i++) {
            try {
                jsonArray.put(i, map.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("mapToJsonArray", jsonArray.toString());
        return jsonArray.toString();
    }

    /**
     * The first column is built here from the parsed top-level data, under tag lastColumnIndex,
     * which is still 0 at that point.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case DATA_SUCCESS:
                    // Built the same way as the columns appended in onItemClick.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
                    ListView listView = new ListView(ScrollListViewActivity.this);
                    listView.setLayoutParams(params);
                    ll_listScroll.addView(listView);

                    ScrollListViewAdapter  scrollListViewAdapter = new ScrollListViewAdapter(ScrollListViewActivity.this, topLevelData,lastColumnIndex);
                    listView.setAdapter(scrollListViewAdapter);
                    // Becomes index 0 of adapterArrayList, the same value that clicks in this
                    // column report through their tag.
                    adapterArrayList.add(scrollListViewAdapter);
                    listView.setOnItemClickListener(ScrollListViewActivity.this);
                    break;
            }

        }
    };
}
