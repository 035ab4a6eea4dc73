/*
 * Keeps a static list of activities in the order they were added, so the newest one still present
 * can be found. getTopActivity returns null when the list is empty.
 */
package com.renvanor.client;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector
{

    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity)
    {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity)
    {
        activities.remove(activity);
    }

    public static Activity getTopActivity()
    {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }




}
