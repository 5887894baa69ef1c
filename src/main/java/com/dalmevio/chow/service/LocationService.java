/*
 * A started, unbound service that sends the stored location to the server once per start and then
 * books its next wake-up. Each onStartCommand goes to the foreground on Android 8 and above and
 * reads the saved token and base uri. It posts the Global location strings on a new thread when a
 * token exists, then sets a one-shot alarm five minutes ahead that broadcasts to LocationReceiver.
 */
package com.dalmevio.chow.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.dalmevio.chow.broadcastReceiver.LocationReceiver;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LocationService extends Service {
    /**
     * Used both as the foreground notification id and, as the string "110", as the channel id.
     */
    public final int SERVICE_ID=110;
    private final String channelName ="Notification_channel_name";
    public LocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On Android 8 and above, a service started in the background must call startForeground
        // soon after starting, and that needs a notification on a registered channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(SERVICE_ID), channelName, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
            Notification status=new Notification.Builder(this).setChannelId(String.valueOf(SERVICE_ID)).build();
            // 参数一为id，参数二为Notification对象
            startForeground(SERVICE_ID, status);
        }
        SharedPreferences sharedPreferences =getSharedPreferences("token", MODE_PRIVATE);
        // Both values are read on the calling thread and captured as finals for the worker. After
        // CodeException.clearToken blanks the token, no post is made.
        final String token =  sharedPreferences.getString("token", "");
        final String baseUri =  sharedPreferences.getString("baseuri", "");


        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!IsNullOrEmpty.isEmpty(token)) {
                    // Only the token is checked, so an empty saved baseuri yields the path alone,
                    // starting with /data/location.
                    String url = baseUri + "/data/location?token=" + token;
                    List<NameValuePair> values = new ArrayList<NameValuePair>();
                    values.add(new BasicNameValuePair("longitude", Global.Longitude));
                    values.add(new BasicNameValuePair("latitude", Global.Latitude));
                    values.add(new BasicNameValuePair("address", Global.Address));
                    NetTool.DoPost(url, values);
                }
            }
        }).start();

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // This is 1 * 60 * 5000 = 300000 ms, which is five minutes.
        int fiveMinutes= 1 * 60 * 5000;
        long triggerAtTime = SystemClock.elapsedRealtime() + fiveMinutes;
        Intent i = new Intent(this, LocationReceiver.class);
        // Request code 0 and flags 0 give the same PendingIntent on each start, and
        // AlarmManager.set replaces an alarm already set for it, so repeated starts keep a single
        // pending alarm.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
