package com.elnorex.phonelocation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's context and the list of open activities, and installs the default EventBus
 * with event inheritance off, so each event reaches only the subscribers of its own class.
 */
public class MyApplication extends Application {
    private static Context context;
    private static final List<Activity> activities = new ArrayList<>();
    private static boolean eventBusInstalled;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The default bus can be installed once per process.
        if (!eventBusInstalled) {
            EventBus.builder().eventInheritance(false).installDefaultEventBus();
            eventBusInstalled = true;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
