package com.dalmevio.chow;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part for screens that hold other screens (TabActivity, ActivityGroup): Robolectric's ActivityThread
 * can't launch an embedded activity on SDK 35, so this starts it as Robolectric starts any activity, with the
 * holding screen as its parent, and hands its window to the holder as the system does.
 * Registered in robolectric.properties.
 */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {

    @RealObject
    private LocalActivityManager real;
    /**
     * Embedded activities are keyed by id. Each is built once and reused for later starts with the
     * same id.
     */
    private final Map<String, Activity> activities = new HashMap<>();
    private String current;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        // A repeat start with a known id returns the existing window; the new intent is not
        // delivered.
        Activity activity = activities.get(id);
        if (activity == null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            activity = controller.get();
            // The holder's parent becomes the embedded activity's parent, both in the framework
            // field and in Robolectric's shadow, so getParent() answers with the holding screen.
            Activity parent = ReflectionHelpers.getField(real, "mParent");
            ReflectionHelpers.setField(Activity.class, activity, "mParent", parent);
            Shadows.shadowOf(activity).setParent(parent);
            // The parent is set after create and before start, so onCreate still sees none.
            controller.start().postCreate(null).resume();
            activities.put(id, activity);
        }
        // Tracks the latest start, including reused ids.
        current = id;
        return activity.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        return activities.get(id);
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return activities.get(current);
    }

    @Implementation
    protected String getCurrentId() {
        return current;
    }

    /** TabActivity, TabHost and TabSpec as the framework has them (Robolectric's own shadows only record the tabs). */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    /**
     * No methods: the framework's own TabHost code runs.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * No methods: the framework's own TabSpec code runs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
