package com.dalmevio.chow.im;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信 IM 帮助类：退出登录和当前用户资料
 */
public class EallEMHelper {

    private static final EallEMHelper instance = new EallEMHelper();
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;

    public static EallEMHelper getInstance() {
        return instance;
    }

    /**
     * 退出 IM 登录
     * @param unbindDeviceToken 是否解绑推送
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        currentUserName = null;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** 当前用户的昵称和头像 */
    public class UserProfileManager {

        private final UserInfo currentUser = new UserInfo();

        public void setCurrentUserNick(String nick) {
            currentUser.nick = nick;
        }

        public void setCurrentUserAvatar(String avatar) {
            currentUser.avatar = avatar;
        }

        public UserInfo getCurrentUserInfo() {
            return currentUser;
        }
    }

    public class UserInfo {

        private String nick;
        private String avatar;

        /** IM 账号：setCurrentUserName 设置的，否则为 EMClient 当前登录的 */
        public String getUsername() {
            return currentUserName != null ? currentUserName : EMClient.getInstance().getCurrentUser();
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
