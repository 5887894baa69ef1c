/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate), which can't be had here: the conversations are
 * kept in memory, one per other user; only the messages sent from this device are in them.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final Map<String, List<EMMessage>> conversations = new HashMap<>();

    /** 消息只在内存中，无需加载 */
    public void loadAllConversations() {
    }

    /** 给 to 发一条文本消息，发送人为当前登录用户 */
    public synchronized EMMessage sendTextMessage(String to, String text) {
        EMMessage message = new EMMessage(EMClient.getInstance().getCurrentUser(), to, text, System.currentTimeMillis());
        List<EMMessage> list = conversations.get(to);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(to, list);
        }
        list.add(message);
        return message;
    }

    /** 与 userId 的会话中的消息，按时间先后；没有时为空列表 */
    public synchronized List<EMMessage> getMessages(String userId) {
        List<EMMessage> list = conversations.get(userId);
        return list == null ? new ArrayList<EMMessage>() : new ArrayList<>(list);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
