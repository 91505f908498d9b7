// Stand-in for the push SDK's outside tool library: the activity-lifecycle tracker. It is made when
// privacy is granted (com.mob.MobCore.submitPrivacyGrant) and registers itself on the Application,
// so it follows activities from then on; a listener added later is told, on the main thread, which
// activity is resumed at that moment.
package com.mob.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /** Lifecycle listener; the methods follow Application.ActivityLifecycleCallbacks. */
    public interface Listener {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    private static ActivityTracker instance;

    private final Application app;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    // Only touched on the main thread (lifecycle callbacks and the posted add).
    private Activity resumed;

    private ActivityTracker(Application app) {
        this.app = app;
    }

    /** The tracker of context's Application, registered on it the first time. */
    public static synchronized ActivityTracker getInstance(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new ActivityTracker(app);
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /** Adds listener on the main thread and tells it the resumed activity, if any. */
    public void addListener(final Listener listener) {
        MainHandler.sendMessage(0, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (listeners.addIfAbsent(listener) && resumed != null) {
                    listener.onActivityResumed(resumed);
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Listener listener : listeners) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
        for (Listener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
        for (Listener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Listener listener : listeners) {
            listener.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }
}
