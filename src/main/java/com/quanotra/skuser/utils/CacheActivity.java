package com.quanotra.skuser.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of open activities: screens of a multi-step flow add themselves, so the flow's last
 * step can close them all at once; each one leaves the registry when it is destroyed.
 */
public class CacheActivity {
    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Drops the activity from the registry, finishing it if it is still open.
     */
    public static void finishSingleActivity(Activity activity) {
        if (activityList.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
