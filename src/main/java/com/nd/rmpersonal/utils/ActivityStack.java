/*
 * Keeps a process-wide list of open activities through a lazily created single instance, so that
 * all of them can be finished together. Each activity registers on creation and unregisters when
 * it goes away. closeActivity finishes every activity that is still reachable and then empties the
 * list. Weak references mean that being listed here never keeps an activity in memory.
 */
package com.nd.rmpersonal.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity栈
 */
public class ActivityStack {
    /**
     * Entries whose activity has been garbage-collected stay in the list until closeActivity
     * clears it.
     */
    private List<WeakReference<Activity>> activities = new LinkedList<>();
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 移除Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            // Skips entries that have already been cleared. It removes every entry pointing to
            // this activity, so an activity added twice is fully removed.
            if (activityWeakReference.get() != null && activityWeakReference.get() == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * 关闭所有的Activity
     */
    public void closeActivity() {
        for (WeakReference<Activity> activityWeakReference : activities) {
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.finish();
            }
        }
        // Cleared after the loop so that references collected meanwhile are dropped as well.
        activities.clear();
    }
}
