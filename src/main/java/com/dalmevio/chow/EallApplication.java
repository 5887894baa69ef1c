/*
 * Keeps one application-wide handle plus a list of live activities, ordered so the most recently
 * created or resumed activity sits last. Lifecycle callbacks registered in onCreate maintain that
 * list, and getActivity reads its tail and climbs to the outermost parent. Both getInstance and
 * getActivity return null until onCreate has run; getActivity also returns null while no activity
 * is alive.
 */
package com.dalmevio.chow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 记录当前最上层的页面
 */
public class EallApplication extends Application {
    /**
     * Assigned in onCreate; null before that.
     */
    private static EallApplication instance;
    /** 存活的页面, 最后一个在最上层 */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static EallApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Removing and then adding moves an already tracked activity to the end instead of
                // listing it twice, so the tail is always the latest created or resumed activity.
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Drops the reference so getActivity cannot return a destroyed page.
                activities.remove(activity);
            }
        });
    }

    /** 当前最上层的页面(页签页里的子页面取其宿主页), 没有时为 null */
    public Activity getActivity() {
        Activity top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        // Climbs getParent until reaching an activity with no parent, so an embedded child yields
        // its host.
        while (top != null && top.getParent() != null) {
            top = top.getParent();
        }
        return top;
    }
}
