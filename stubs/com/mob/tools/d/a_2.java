// Stand-in for the push SDK's outside tool library (com.mob.tools.d.a_2): the activity-lifecycle
// tracker. It is made when privacy is granted (com.mob.b_2.a) and registers itself on the
// Application, so it follows activities from then on; a listener added later is told, on the main
// thread, which activity is resumed at that moment.
package com.mob.tools.d;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 implements Application.ActivityLifecycleCallbacks {

    /** Lifecycle listener; the methods follow Application.ActivityLifecycleCallbacks. */
    public interface b_2 {
        /** onActivityCreated */
        void b(Activity activity, Bundle savedInstanceState);

        /** onActivitySaveInstanceState */
        void a(Activity activity, Bundle outState);

        /** onActivityStarted */
        void a(Activity activity);

        /** onActivityResumed */
        void b(Activity activity);

        /** onActivityPaused */
        void c(Activity activity);

        /** onActivityStopped */
        void d(Activity activity);

        /** onActivityDestroyed */
        void e(Activity activity);
    }

    private static a_2 instance;

    private final Application app;
    private final CopyOnWriteArrayList<b_2> listeners = new CopyOnWriteArrayList<b_2>();
    // Only touched on the main thread (lifecycle callbacks and the posted add).
    private Activity resumed;

    private a_2(Application app) {
        this.app = app;
    }

    /** The tracker of context's Application, registered on it the first time. */
    public static synchronized a_2 a(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new a_2(app);
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /** Adds listener on the main thread and tells it the resumed activity, if any. */
    public void a(final b_2 listener) {
        s.a(0, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (listeners.addIfAbsent(listener) && resumed != null) {
                    listener.b(resumed);
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (b_2 listener : listeners) {
            listener.b(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (b_2 listener : listeners) {
            listener.a(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
        for (b_2 listener : listeners) {
            listener.b(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
        for (b_2 listener : listeners) {
            listener.c(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (b_2 listener : listeners) {
            listener.d(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (b_2 listener : listeners) {
            listener.a(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (b_2 listener : listeners) {
            listener.e(activity);
        }
    }
}
