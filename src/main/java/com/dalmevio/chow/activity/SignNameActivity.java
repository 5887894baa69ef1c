/*
 * Builds a sign-up form from the "action" extra, with one labelled input row per data item, keyed
 * by the item's name. On submit it collects the trimmed text of each input into a map and runs it
 * through ActionUtil with the action's nested action. When the action has no nested action, a new
 * "post" action using the same uri and uri_param is built in its place.
 */
package com.dalmevio.chow.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.util.ActionUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 报名：按 "action" 的 data 项(title 为标签, name 为字段名)画出填写表单，
 * 提交时带着填好的 map 执行 action 的 action(没有时以 post 提交到本 action 的 uri)
 */
public class SignNameActivity extends BaseActivity {
    private ActionEntity action;
    /** 字段名 -> 输入框 */
    private Map<String, EditText> fields = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_name);
        // A missing "action" extra makes the getTitle call below throw, so the caller has to
        // supply one.
        action = (ActionEntity) getIntent().getSerializableExtra("action");
        initTitleBar(action.getTitle());
        LinearLayout llFields = (LinearLayout) findViewById(R.id.ll_sign_fields);
        // With no data items the form has no rows, and submitting sends an empty map.
        if (action.getData() != null) {
            for (ActionDataEntity data : action.getData()) {
                View row = getLayoutInflater().inflate(R.layout.item_sign_field, llFields, false);
                ((TextView) row.findViewById(R.id.tv_sign_label)).setText(data.getTitle());
                EditText editText = (EditText) row.findViewById(R.id.et_sign_value);
                editText.setHint(getString(R.string.scr_sign_hint) + data.getTitle());
                // The LinkedHashMap keeps rows in data order; two items with the same name share
                // one key, so only the later input's text is submitted.
                fields.put(data.getName(), editText);
                llFields.addView(row);
            }
        }
        findViewById(R.id.bt_sign_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty inputs are sent as empty strings rather than left out; trim removes
                // surrounding spaces such as "  Li " becoming "Li".
                Map<String, String> map = new HashMap<>();
                for (Map.Entry<String, EditText> field : fields.entrySet()) {
                    map.put(field.getKey(), field.getValue().getText().toString().trim());
                }
                ActionEntity submit = action.getAction();
                if (submit == null) {
                    submit = new ActionEntity();
                    submit.setType("post");
                    submit.setUri(action.getUri());
                    submit.setUri_param(action.getUri_param());
                }
                // The same map is passed twice, once through a raw Map cast in the first map
                // position and once as the second map argument.
                new ActionUtil(SignNameActivity.this, submit, v, (Map) map, map, null).ActionClick();
            }
        });
    }
}
