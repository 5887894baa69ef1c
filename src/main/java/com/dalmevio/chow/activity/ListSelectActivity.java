/*
 * Callers build the intent with start or intent, which copy a widget's id, name, options, URI and
 * current value into extras. onCreate wires the title, back, clear and confirm buttons and a
 * ListView whose ArrayAdapter reads the labels list. loadData then fills the paired
 * allLabels/allValues lists for the kind: from the select text, the cached department/user object
 * or a POST through post. filter copies the matching pairs into labels/values and refreshes the
 * list. Taps answer at once for single, department, user and roomcode, toggle ticks for multi, or
 * fill the range fields for bound. The confirm button answers for multi, bound, search and
 * keyword. answer builds the result intent and finishes.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.entity.DepartmentEntity;
import com.dalmevio.chow.entity.DepartmentUserEntity;
import com.dalmevio.chow.entity.RoomCodeEntity;
import com.dalmevio.chow.entity.RoomCodeSelectEntity;
import com.dalmevio.chow.entity.UnitRoomEntity;
import com.dalmevio.chow.entity.UserEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 列表选择界面：单选、多选、关键字、部门、人员、房号、范围、搜索关键字。
 * 启动方用 Global.INTENT_SEND 请求；回传 id、value(显示文字)、json(存入map的值)、name、placeHolder。
 */
public class ListSelectActivity extends Activity {

    /**
     * Any kind not listed here behaves like single: options come from select, and a tap answers at
     * once.
     */
    public static final String KIND_SINGLE = "single";
    public static final String KIND_MULTI = "multi";
    public static final String KIND_KEYWORD = "keyword";
    public static final String KIND_DEPARTMENT = "department";
    public static final String KIND_USER = "user";
    public static final String KIND_ROOM = "roomcode";
    public static final String KIND_BOUND = "bound";
    public static final String KIND_SEARCH = "search";

    private String kind;
    /**
     * Echoed back through setResult, so the caller can tell which widget the result is for. It
     * defaults to Global.SINGLE_SELECT_RESULT.
     */
    private int resultCode;
    private EditText etSearch, etMax;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /** 全部选项与当前显示（过滤后）的选项 */
    private List<String> allLabels = new ArrayList<String>(), allValues = new ArrayList<String>();
    /**
     * labels/values are the filtered, shown pairs, kept index for index. The adapter holds the
     * labels list itself, so filter refills it in place rather than replacing it.
     */
    private List<String> labels = new ArrayList<String>(), values = new ArrayList<String>();
    /**
     * Holds values, not labels, of ticked multi items. It survives filtering, so ticks on hidden
     * rows are kept.
     */
    private List<String> checked = new ArrayList<String>();

    /**
     * 打开选择界面
     *
     * @param kind       KIND_*
     * @param resultCode 回传的结果码（Global.*_RESULT）
     * @param current    当前存在map中的值（多选时用来勾选）
     */
    public static void start(Activity activity, WidgetEntity widget, String kind, int resultCode, Object current) {
        // Results come back to the caller's onActivityResult under request code
        // Global.INTENT_SEND.
        activity.startActivityForResult(intent(activity, widget, kind, resultCode, current), Global.INTENT_SEND);
    }

    /** 选择界面的 Intent（KeyWordSearchView 再加 position） */
    public static Intent intent(Activity activity, WidgetEntity widget, String kind, int resultCode, Object current) {
        Intent intent = new Intent(activity, ListSelectActivity.class);
        intent.putExtra("kind", kind);
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("id", widget.getId());
        intent.putExtra("name", widget.getName());
        intent.putExtra("placeHolder", widget.getPlaceholder());
        intent.putExtra("select", widget.getSelect());
        intent.putExtra("uri", widget.getUri());
        intent.putExtra("uri_param", widget.getUri_param());
        intent.putExtra("unit", widget.getUnit());
        // Stored as a string; a null current becomes "", which loadData treats as no current
        // value.
        intent.putExtra("current", current == null ? "" : current.toString());
        return intent;
    }

    /**
     * 解析选项："[\"a\",\"b\"]"、"[{\"value\":\"1\",\"label\":\"a\"}]"（label 缺省时用 name/text/value），或 "a#b"、"a,b"
     */
    public static void parseOptions(String text, List<String> labels, List<String> values) {
        // Null or empty text adds nothing, leaving both lists as they were.
        if (IsNullOrEmpty.isEmpty(text)) {
            return;
        }
        text = text.trim();
        if (text.startsWith("[")) {
            try {
                // Only the JSONArray constructor can throw here, because the opt* calls do not.
                // Malformed JSON therefore adds no entries at all.
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object == null) {
                        labels.add(array.optString(i));
                        values.add(array.optString(i));
                    } else {
                        // Uses "value" if present, else "id". The label falls back through label,
                        // name, text and then the value, so [{"id":"7","name":"Red"}] gives value
                        // "7" and label "Red".
                        String value = object.has("value") ? object.optString("value") : object.optString("id");
                        String label = object.optString("label", object.optString("name", object.optString("text", value)));
                        labels.add(label);
                        values.add(value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // "#" wins whenever present: "a#b,c" gives ["a","b,c"]. String.split also drops
            // trailing empty pieces, so "a,b," gives two options.
            for (String s : text.split(text.contains("#") ? "#" : ",")) {
                labels.add(s);
                values.add(s);
            }
        }
    }

    /** 取值（单个值或值的数组）对应的文字，多个用逗号连接；找不到的值原样显示 */
    public static String labelOf(String select, String value) {
        // The options and the chosen values are both parsed with parseOptions. With options
        // [{"value":"1","label":"Red"},{"value":"2","label":"Blue"}] and value ["2","9"], the
        // result is "Blue,9"; a plain "2" or "1,2" works as well.
        List<String> labels = new ArrayList<String>(), values = new ArrayList<String>(), chosen = new ArrayList<String>();
        parseOptions(select, labels, values);
        parseOptions(value, new ArrayList<String>(), chosen);
        StringBuilder text = new StringBuilder();
        for (String v : chosen) {
            int index = values.indexOf(v);
            text.append(text.length() > 0 ? "," : "").append(index >= 0 ? labels.get(index) : v);
        }
        return text.toString();
    }

    /** 读取 BaseActivity 序列化保存的缓存对象（"district"/"userinfo"），没有时为 null */
    public static Object readCache(Context context, String file, String key) {
        String str = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        if (IsNullOrEmpty.isEmpty(str)) {
            return null;
        }
        try {
            // The stored text is URL-decoded, then turned into bytes with ISO-8859-1, which maps
            // each char to one byte. This restores the serialized bytes for ObjectInputStream. Any
            // failure along the way returns null.
            String decoded = URLDecoder.decode(str, "UTF-8");
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(decoded.getBytes("ISO-8859-1")));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 部门/人员 id 对应的名称（取自缓存），找不到时返回 id */
    public static String cachedLabel(Context context, String kind, String id) {
        // id must not be null, since it is compared with id.equals. With no cache, an unknown kind
        // or no match, the id itself is returned.
        Object cache = readCache(context, "userinfo", "departmentuser");
        if (cache instanceof DepartmentUserEntity) {
            DepartmentUserEntity entity = (DepartmentUserEntity) cache;
            if (KIND_DEPARTMENT.equals(kind) && entity.getDepartment() != null) {
                for (DepartmentEntity department : entity.getDepartment()) {
                    if (id.equals(department.getId())) {
                        return department.getDepartment();
                    }
                }
            } else if (KIND_USER.equals(kind) && entity.getUser() != null) {
                for (UserEntity user : entity.getUser()) {
                    if (id.equals(user.getId())) {
                        return user.getUsername();
                    }
                }
            }
        }
        return id;
    }

    /**
     * 带基础参数向 (uri_param.http || baseuri) + uri 发 POST
     */
    public static void post(Activity activity, String uri, String uri_param, Map<String, String> extra,
                            SuccessfulCallback ok, FailCallback fail) {
        // Parameters come from uri_param, but only when it is a JSON object string; any other form
        // is ignored.
        Map<String, String> params = new HashMap<String, String>();
        String base = activity.getSharedPreferences("token", Context.MODE_PRIVATE).getString("baseuri", "");
        if (!IsNullOrEmpty.isEmpty(uri_param) && uri_param.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(uri_param);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, object.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A "http" key in uri_param replaces the base URL from preferences. It also stays in
        // params and is sent with the request.
        if (params.containsKey("http")) {
            base = params.get("http");
        }
        UrlManager urlManager = new UrlManager(activity);
        // The fixed parameters are written after the uri_param keys, so they override any keys
        // with the same names. extra is added last and overrides both.
        params.put("token", urlManager.getOnlyToken());
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("b_w", UrlManager.getScreenWidth(activity) + "");
        if (extra != null) {
            params.putAll(extra);
        }
        OkhttpFactory.getInstance().start(4098, base + uri, params, ok, fail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_select);
        kind = getIntent().getStringExtra("kind");
        resultCode = getIntent().getIntExtra("resultCode", Global.SINGLE_SELECT_RESULT);
        String name = getIntent().getStringExtra("name");
        String placeHolder = getIntent().getStringExtra("placeHolder");
        ((TextView) findViewById(R.id.tv_title)).setText(IsNullOrEmpty.isEmpty(name) ? placeHolder : name);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(getString(R.string.confirm));
        etSearch = (EditText) findViewById(R.id.ls_search);
        etMax = (EditText) findViewById(R.id.ls_max);
        listView = (ListView) findViewById(R.id.ls_list);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ls_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing answers with an empty json. For search the value is ":", the same value
                // confirm sends for empty search text.
                answer(KIND_SEARCH.equals(kind) ? ":" : "", "");
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // Only multi uses the check-mark row layout and multiple choice mode. Every other kind
        // shows plain rows with no checked state.
        boolean multi = KIND_MULTI.equals(kind);
        adapter = new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(adapter);
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (KIND_MULTI.equals(kind)) {
                    // In multiple choice mode the ListView has already flipped the row's checked
                    // state before this listener runs. isItemChecked therefore gives the new
                    // state.
                    String value = values.get(position);
                    if (listView.isItemChecked(position)) {
                        checked.add(value);
                    } else {
                        // Removes the first stored occurrence of the value.
                        checked.remove(value);
                    }
                } else if (KIND_BOUND.equals(kind)) {
                    // Splits on the first "-" only: "10-20" fills min 10 and max 20, "1-2-3" gives
                    // "1" and "2-3", and "100" leaves max empty. Nothing is returned until
                    // confirm.
                    String[] range = values.get(position).split("-", 2);
                    etSearch.setText(range[0]);
                    etMax.setText(range.length > 1 ? range[1] : "");
                } else {
                    // Single, department, user, roomcode, keyword and unknown kinds return the
                    // tapped pair right away.
                    answer(labels.get(position), values.get(position));
                }
            }
        });
        loadData();
    }

    private void loadData() {
        String select = getIntent().getStringExtra("select");
        String current = getIntent().getStringExtra("current");
        // The text field is shown for every kind. Its role, as filter, keyword, search text or
        // minimum, is set below.
        etSearch.setVisibility(View.VISIBLE);
        // Search has no option list. allLabels stays empty, so the list shows nothing and only the
        // text is returned.
        if (KIND_SEARCH.equals(kind)) {
            etSearch.setHint(getString(R.string.ls_search_hint));
            etSearch.setText(current);
        } else if (KIND_BOUND.equals(kind)) {
            etSearch.setHint(getString(R.string.ls_min));
            etMax.setVisibility(View.VISIBLE);
            etSearch.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etMax.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            try {
                // current is read as {"min","max"}, the same shape confirm writes for bound, so
                // reopening the screen restores both fields.
                if (!IsNullOrEmpty.isEmpty(current) && current.startsWith("{")) {
                    JSONObject object = new JSONObject(current);
                    etSearch.setText(object.optString("min"));
                    etMax.setText(object.optString("max"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Preset ranges for bound come from select, for example "0-50#50-100".
            parseOptions(select, allLabels, allValues);
        } else if (KIND_KEYWORD.equals(kind)) {
            etSearch.setHint(getString(R.string.ls_keyword_hint));
            // Every text change sends a new request with the trimmed text. The server's answer
            // replaces the options.
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    requestKeyword(s.toString().trim());
                }
            });
            requestKeyword("");
            // Returns early, so keyword gets no local filter watcher and no filter("") here. Its
            // list is filled only by requestKeyword's response.
            return;
        } else if (KIND_DEPARTMENT.equals(kind) || KIND_USER.equals(kind)) {
            // A cached object is used synchronously. Without one, the list stays empty until the
            // request's callback fills it.
            Object cache = readCache(this, "userinfo", "departmentuser");
            if (cache instanceof DepartmentUserEntity) {
                fillDepartmentUser((DepartmentUserEntity) cache);
            } else {
                requestDepartmentUser();
            }
        } else if (KIND_ROOM.equals(kind)) {
            requestRoomCode();
        } else {
            parseOptions(select, allLabels, allValues);
            if (KIND_MULTI.equals(kind)) {
                // Ticks the current values, in either form that parseOptions accepts, such as
                // ["1","3"] or "1,3".
                parseOptions(current, new ArrayList<String>(), checked);
            }
        }
        // Search and bound use the field for their own input, and keyword has already returned, so
        // only the remaining kinds filter locally.
        if (!KIND_SEARCH.equals(kind) && !KIND_BOUND.equals(kind)) {
            etSearch.setHint(getString(R.string.ls_filter_hint));
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString().trim());
                }
            });
        }
        // First display. For asynchronous kinds it shows an empty list until data arrives.
        filter("");
    }

    /** 按文字过滤显示的选项，多选时保持勾选 */
    private void filter(String text) {
        labels.clear();
        values.clear();
        for (int i = 0; i < allLabels.size(); i++) {
            // A case-sensitive substring match on the label. Empty text keeps every pair.
            if (text.length() == 0 || allLabels.get(i).contains(text)) {
                labels.add(allLabels.get(i));
                values.add(allValues.get(i));
            }
        }
        adapter.notifyDataSetChanged();
        // Positions shift when the filter changes, so ticks are reapplied by value. A value ticked
        // at position 3 of the full list may sit at position 0 after filtering.
        if (KIND_MULTI.equals(kind)) {
            for (int i = 0; i < values.size(); i++) {
                listView.setItemChecked(i, checked.contains(values.get(i)));
            }
        }
    }

    /** 部门或人员列表 */
    private void fillDepartmentUser(DepartmentUserEntity entity) {
        if (KIND_DEPARTMENT.equals(kind) && entity.getDepartment() != null) {
            for (DepartmentEntity department : entity.getDepartment()) {
                allLabels.add(department.getDepartment());
                allValues.add(department.getId());
            }
        } else if (KIND_USER.equals(kind) && entity.getUser() != null) {
            for (UserEntity user : entity.getUser()) {
                allLabels.add(user.getUsername());
                allValues.add(user.getId());
            }
        }
        // The toast fires when the chosen kind's list is missing or empty.
        if (allLabels.isEmpty()) {
            Toast.makeText(this, getString(R.string.ls_no_data), Toast.LENGTH_SHORT).show();
        }
        // Applies text typed before the data arrived, instead of showing the full list.
        filter(etSearch.getText().toString().trim());
    }

    /** 没有缓存时直接取部门人员：GET /dict/department -> {data:{department:[..],user:[..]}} */
    private void requestDepartmentUser() {
        try {
            OkhttpFactory.getInstance().start(4097, new UrlManager(this).getDepartment(), null, new SuccessfulCallback() {
                @Override
                public void success(String str) throws JSONException {
                    JSONObject object = new JSONObject(str);
                    // data is parsed with fastjson. A null result becomes an empty entity, which
                    // leads to the no-data toast.
                    DepartmentUserEntity entity = JSON.parseObject(object.optString("data"), DepartmentUserEntity.class);
                    fillDepartmentUser(entity == null ? new DepartmentUserEntity() : entity);
                }

                @Override
                public void success(InputStream ism, long contentLength) {
                }
            }, new FailCallback() {
                @Override
                public void fail(String str) {
                    NetTool.showExceptionDialog(ListSelectActivity.this, str);
                }
            });
        } catch (DalmevioNetworkDisableException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
        }
    }

    /** 关键字联想：POST uri {keyword} -> {code:0,data:[{value,label}] 或 ["文字"]} */
    private void requestKeyword(final String keyword) {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("keyword", keyword);
        post(this, getIntent().getStringExtra("uri"), getIntent().getStringExtra("uri_param"), extra,
                new SuccessfulCallback() {
                    @Override
                    public void success(String str) throws JSONException {
                        // Drops responses for text that has since changed. If "a" is answered
                        // after the field reads "ab", only the "ab" response fills the list.
                        if (!keyword.equals(etSearch.getText().toString().trim())) {
                            return;
                        }
                        JSONObject object = new JSONObject(str);
                        allLabels.clear();
                        allValues.clear();
                        // A non-zero code leaves the option list empty.
                        if (object.optInt("code") == 0) {
                            parseOptions(object.optString("data"), allLabels, allValues);
                        }
                        // Shows every returned option, since the server has already matched the
                        // keyword.
                        filter("");
                    }

                    @Override
                    public void success(InputStream ism, long contentLength) {
                    }
                }, new FailCallback() {
                    @Override
                    public void fail(String str) {
                        Toast.makeText(ListSelectActivity.this, str, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 房号：POST uri -> {code:0,data:{choose,select:[{block,block_id,unit:[{unit,unit_id,room_code}]}]}} */
    private void requestRoomCode() {
        post(this, getIntent().getStringExtra("uri"), getIntent().getStringExtra("uri_param"), null,
                new SuccessfulCallback() {
                    @Override
                    public void success(String str) throws JSONException {
                        RoomCodeEntity entity = JsonPaser.parseRoomCode(ListSelectActivity.this, str);
                        // A null entity or missing select list leaves the list empty, with no
                        // toast.
                        if (entity == null || entity.getSelect() == null) {
                            return;
                        }
                        for (RoomCodeSelectEntity block : entity.getSelect()) {
                            for (UnitRoomEntity unit : block.getUnit()) {
                                // Each comma-separated room becomes one option. Block "A", unit
                                // "1" and rooms "101,102" give labels "A1101" and "A1102". Each
                                // value is a JSON object with block_id, unit_id and that
                                // room_code.
                                for (String room : unit.getRoom_code().split(",")) {
                                    JSONObject value = new JSONObject();
                                    value.put("block_id", block.getBlock_id());
                                    value.put("unit_id", unit.getUnit_id());
                                    value.put("room_code", room);
                                    allLabels.add(block.getBlock() + unit.getUnit() + room);
                                    allValues.add(value.toString());
                                }
                            }
                        }
                        if (allLabels.isEmpty()) {
                            Toast.makeText(ListSelectActivity.this, getString(R.string.ls_no_data), Toast.LENGTH_SHORT).show();
                        }
                        filter(etSearch.getText().toString().trim());
                    }

                    @Override
                    public void success(InputStream ism, long contentLength) {
                    }
                }, new FailCallback() {
                    @Override
                    public void fail(String str) {
                        NetTool.showExceptionDialog(ListSelectActivity.this, str);
                    }
                });
    }

    /** 确定：多选、范围、搜索关键字在此回传；其余点选即回传 */
    private void confirm() {
        String text = etSearch.getText().toString().trim();
        if (KIND_MULTI.equals(kind)) {
            StringBuilder shown = new StringBuilder();
            JSONArray array = new JSONArray();
            // Walks the full lists, not the filtered ones, so ticked items hidden by the filter
            // are still returned in the original option order. The label is comma-joined, and json
            // is a JSON array, or "" when nothing is ticked.
            for (int i = 0; i < allValues.size(); i++) {
                if (checked.contains(allValues.get(i))) {
                    shown.append(shown.length() > 0 ? "," : "").append(allLabels.get(i));
                    array.put(allValues.get(i));
                }
            }
            answer(shown.toString(), array.length() > 0 ? array.toString() : "");
        } else if (KIND_BOUND.equals(kind)) {
            String max = etMax.getText().toString().trim();
            // Both fields empty clears the selection with empty value and json.
            if (text.length() == 0 && max.length() == 0) {
                answer("", "");
                return;
            }
            JSONObject object = new JSONObject();
            try {
                object.put("min", text);
                object.put("max", max);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String unit = getIntent().getStringExtra("unit");
            // Min "10", max "20" and unit "kg" give value "10-20kg" and json
            // {"min":"10","max":"20"}. A missing side stays empty, as in "10-kg".
            answer(text + "-" + max + (unit == null ? "" : unit), object.toString());
        } else if (KIND_SEARCH.equals(kind) || KIND_KEYWORD.equals(kind)) {
            // Search with empty text returns ":". Keyword and non-empty search return the text as
            // both value and json.
            answer(text.length() == 0 && KIND_SEARCH.equals(kind) ? ":" : text, text);
        } else {
            // Single and the other tap-to-answer kinds close without setting a result here.
            finish();
        }
    }

    /**
     * Echoes the caller's id, name and placeHolder, so the caller can put the result back on the
     * widget it came from.
     */
    private void answer(String value, String json) {
        Intent intent = new Intent();
        intent.putExtra("id", getIntent().getStringExtra("id"));
        intent.putExtra("value", value);
        intent.putExtra("json", json);
        intent.putExtra("name", getIntent().getStringExtra("name"));
        intent.putExtra("placeHolder", getIntent().getStringExtra("placeHolder"));
        // Search results also carry isSearch and the "position" extra. That extra is read as a
        // String, so a caller must pass it as one.
        if (KIND_SEARCH.equals(kind)) {
            intent.putExtra("isSearch", true);
            intent.putExtra("position", getIntent().getStringExtra("position"));
        }
        setResult(resultCode, intent);
        finish();
    }
}
