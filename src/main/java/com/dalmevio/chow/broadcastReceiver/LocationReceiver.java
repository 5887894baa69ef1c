/*
 * On each alarm broadcast it checks the saved token, restarts location tracking when no latitude
 * is known, then starts LocationService, as a foreground service from Android 8 on.
 */
package com.dalmevio.chow.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.LocationManager;

/**
 * LocationService 每 5 分钟设的闹钟到点后由此重新启动服务上报位置; 已退出登录(无 token)时不再启动, 上报随之停止。
 */
public class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        // An empty token ends the chain: the service is not started again, so no new alarm
        // follows.
        if (IsNullOrEmpty.isEmpty(token)) {
            return;
        }
        // 进程被回收后重建时还没有位置, 重新开始定位
        if (IsNullOrEmpty.isEmpty(Global.Latitude)) {
            new LocationManager(context).startLocation();
        }
        Intent service = new Intent(context, LocationService.class);
        try {
            // From API 26 a background start must use startForegroundService, and the service must
            // then call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } catch (IllegalStateException e) {
            // Android 12 起应用在后台时不允许启动前台服务: 本次跳过, 上报在下次启动 LocationService 时恢复
            e.printStackTrace();
        }
    }
}
