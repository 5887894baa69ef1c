/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate), which can't be had here: the client keeps the
 * logged-in user in memory (there is no IM server, so any non-empty user and password are accepted)
 * and answers the callbacks at once on the caller's thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * This answers at once on the caller's thread. The Hyphenate SDK logs in against its server
     * asynchronously.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(101, "用户名或密码为空");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
    }

    /** 退出登录并清空内存中的消息 */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** 当前登录的用户，未登录为 null */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
