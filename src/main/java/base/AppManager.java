/*
 * Application class that, on start, sets up xUtils, loads the stored session key and the screen
 * size into Public_Utils, and records each activity when it is created and drops it when
 * destroyed, so that exit() can finish whichever are still open.
 */
package base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the app-wide Context, keeps the open activities so that exit() can
 * finish them all, and sets up xUtils and the stored session at start.
 */
public class AppManager extends Application {

    /**
     * Set in onCreate; getContext and getInstance return null before that.
     */
    private static AppManager instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        // getStringValue returns null when no "ukey" is stored, so key stays null rather than
        // empty until a value is saved.
        Public_Utils.key = Public_Utils.getStringValue(this, "ukey");
        // The size is read once here, in the orientation the app starts in.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Public_Utils.Width = metrics.widthPixels;
        Public_Utils.Height = metrics.heightPixels;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
    }

    public static Context getContext() {
        return instance;
    }

    public static AppManager getInstance() {
        return instance;
    }

    /** Finishes every open activity. */
    public void exit() {
        // Iterates a copy, since finishing leads to onActivityDestroyed removing entries from the
        // live list.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }
}
