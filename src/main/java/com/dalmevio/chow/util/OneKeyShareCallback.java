/*
 * Listens for a finished share and sends a "refreshAction" broadcast through the stored context
 * when the triggering ActionEntity asks for a refresh. A null entity or one without the refresh
 * flag does nothing.
 */
package com.dalmevio.chow.util;

import android.content.Context;
import android.content.Intent;

import com.dalmevio.chow.entity.ActionEntity;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享完成回调: 分享动作要求刷新时, 通知页面刷新
 */
public class OneKeyShareCallback implements PlatformActionListener {
    private Context context;
    private ActionEntity actionEntity;

    public OneKeyShareCallback(Context context, ActionEntity actionEntity) {
        this.context = context;
        this.actionEntity = actionEntity;
    }

    @Override
    public void onComplete() {
        if (actionEntity != null && actionEntity.isRefresh()) {
            context.sendBroadcast(new Intent("refreshAction"));
        }
    }
}
