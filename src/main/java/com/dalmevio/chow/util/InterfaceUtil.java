/*
 * Passes a child page's NavigationEntity to the tab host through one static callback. A later
 * setViewPageCallBack replaces the earlier one, and sends are dropped while none is set or the
 * entity is null.
 */
package com.dalmevio.chow.util;

import com.dalmevio.chow.entity.NavigationEntity;

/**
 * 页签页(ViewPageActivity)与子页面之间的回调
 */
public class InterfaceUtil {
    private static ViewPageCallBack viewPageCallBack;

    public interface ViewPageCallBack {
        void viewPageCallBack(NavigationEntity navigationEntity);
    }

    public static void setViewPageCallBack(ViewPageCallBack callBack) {
        viewPageCallBack = callBack;
    }

    /** 子页面把自己的导航栏交给页签页显示 */
    public static void sendNavigation(NavigationEntity navigationEntity) {
        if (viewPageCallBack != null && navigationEntity != null) {
            viewPageCallBack.viewPageCallBack(navigationEntity);
        }
    }
}
