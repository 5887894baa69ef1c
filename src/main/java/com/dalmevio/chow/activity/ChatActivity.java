/*
 * Shows a text conversation with the user given by "userId" through the EMClient chat manager.
 * refresh replaces the messages list with the conversation from getMessages and scrolls to the
 * end. It runs once in onCreate and again after each send. The adapter aligns each message right
 * or left by comparing its sender with userId.
 */
package com.dalmevio.chow.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天：与 "userId" 的会话，消息列表、输入框和发送按钮
 */
public class ChatActivity extends BaseActivity {
    private String userId;
    private List<EMMessage> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private ListView lvChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        initTitleBar(userId);
        lvChat = (ListView) findViewById(R.id.lv_chat);
        final EditText etChat = (EditText) findViewById(R.id.et_chat);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // The row is inflated against the list without attaching it, so its layout
                    // params come from the list.
                    convertView = getLayoutInflater().inflate(R.layout.item_chat, parent, false);
                }
                EMMessage message = messages.get(position);
                // Any message whose sender is not userId counts as mine, aligned right on the mine
                // bubble.
                boolean mine = !userId.equals(message.getFrom());
                ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
                ((TextView) convertView.findViewById(R.id.tv_chat_time)).setText(
                        DateFormat.format("MM-dd HH:mm", message.getTime()));
                TextView tvText = (TextView) convertView.findViewById(R.id.tv_chat_text);
                tvText.setText(message.getText());
                tvText.setBackgroundResource(mine ? R.drawable.scr_bg_chat_mine : R.drawable.scr_bg_chat_other);
                return convertView;
            }
        };
        lvChat.setAdapter(adapter);
        findViewById(R.id.bt_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etChat.getText().toString().trim();
                // The text is trimmed before this check, so input of only spaces sends nothing.
                if (IsNullOrEmpty.isEmpty(text)) {
                    return;
                }
                // The conversation is read again right after sending, so the new message appears
                // only if getMessages already returns it.
                EMClient.getInstance().chatManager().sendTextMessage(userId, text);
                etChat.setText("");
                refresh();
            }
        });
        refresh();
    }

    /** 重新取会话中的消息并滚到最后一条 */
    private void refresh() {
        // The field is replaced rather than filled in place, so the adapter reads the current list
        // through the field on every call.
        messages = EMClient.getInstance().chatManager().getMessages(userId);
        adapter.notifyDataSetChanged();
        lvChat.setSelection(messages.size() - 1);
    }
}
