/*
 * Wraps a context so callers can ask whether any network is connected, meaning NetUtil reports
 * something other than NONE.
 */
package com.dalmevio.chow.util;

import android.content.Context;

/**
 * 网络连接状态
 */
public class NetWorkUtil {
    private Context context;

    public NetWorkUtil(Context context) {
        this.context = context;
    }

    public boolean isNetConnected() {
        return NetUtil.getAPNType(context) != NetUtil.NONE;
    }
}
