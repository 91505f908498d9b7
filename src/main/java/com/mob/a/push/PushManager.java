/*
 * Singleton that decides where each incoming ad goes. init() runs once on a five-thread pool and
 * registers for push callbacks; onMessage() then hands each payload to a MessageTask. Activity
 * lifecycle callbacks keep track of the resumed activity and a foreground count. These decide
 * whether a message is shown in-app, parked in pendingMessages, held in the queue or posted as a
 * notification. A resume retries parked messages, and the last stop turns queued messages into
 * notifications. setInitialized() must run before showOrQueue() can queue anything, because it
 * creates the queue.
 */
package com.mob.a.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.mob.push.PushController;
import com.mob.push.PushMessage;
import com.mob.a.display.AdContainer;
import com.mob.adpush.notify.AdNotifier;
import com.mob.adpush.notify.AdPushReceiver;
import com.mob.adpush.notify.Bounds;
import com.mob.adpush.notify.InAppManager;
import com.mob.adpush.utils.AdLogger;
import com.mob.adpush.utils.MessageQueue;
import com.mob.MobCore;
import com.mob.channel.ChannelListener;
import com.mob.channel.PushChannel;
import com.mob.registration.PushProduct;
import com.mob.registration.RegistrationIds;
import com.mob.tools.ActivityTracker;
import com.mob.tools.Reflection;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushManager implements ChannelListener, ActivityTracker.Listener {
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);
    /**
     * volatile so that the double-checked lock in getInstance() publishes a fully built instance.
     */
    private static volatile PushManager instance;

    private final AtomicBoolean started = new AtomicBoolean(false);

    private PushController config;
    public String registrationId;

    private boolean initialized;
    /**
     * Null until setInitialized() runs; QueueFlushTask reads it directly.
     */
    MessageQueue<PushMessage> queue;
    /**
     * Keyed by workId, so a later message with the same id replaces the earlier one.
     */
    final Map<String, PushMessage> pendingMessages = Collections.synchronizedMap(new HashMap<String, PushMessage>());

    private int foregroundCount = 0;
    private Activity currentActivity;
    /**
     * Caps how many unexpired messages QueueFlushTask posts per run.
     */
    int queueLimit = Integer.MAX_VALUE;
    private Bounds sizeConfig;

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void showOrQueue(Context context, PushMessage message, String messageId) {
        // With an activity in front the message waits in the queue until the app goes to the
        // background; otherwise it becomes a notification right away.
        if (initialized && currentActivity != null) {
            queue.offer(message);
        } else {
            AdNotifier.getInstance().createNotification(context, message, messageId);
        }
    }

    public void showNow(PushMessage message, String workId) {
        try {
            AdContainer adContainer = InAppManager.getInstance().getIconView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Parks the message when no activity is resumed or an icon container is already
                // visible; the next resume retries it.
                if (currentActivity == null || (adContainer != null && adContainer.isShown())) {
                    pendingMessages.put(workId, message);
                } else {
                    InAppManager.getInstance().showIcon(currentActivity, message, workId, sizeConfig);
                }
            } else {
                if (currentActivity == null || (adContainer != null && adContainer.isShown())) {
                    pendingMessages.put(workId, message);
                } else {
                    InAppManager.getInstance().showIcon(currentActivity, message, workId, sizeConfig);
                }
            }
        } catch (Throwable t) {
            AdLogger.getInstance().log(t);
        }
    }

    public void addPending(String workId, PushMessage message) {
        pendingMessages.put(workId, message);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
        // Resets the limit on every call, but the queue is built only once, so later calls keep
        // the existing queue and its capacity.
        queueLimit = Integer.MAX_VALUE;
        if (queue == null) {
            queue = new MessageQueue<PushMessage>(queueLimit);
        }
    }

    static void sendOrQueue(PushManager manager, PushMessage message, String workId) {
        try {
            AdContainer adContainer = InAppManager.getInstance().getMessageView();
            // pendingMessages is a synchronized map written from pool threads; a newer message
            // with the same workId replaces the older one.
            if (manager.currentActivity == null || (adContainer != null && adContainer.isShown())) {
                manager.pendingMessages.put(workId, message);
            } else {
                InAppManager.getInstance().showMessage(manager.currentActivity, message, workId);
            }
        } catch (Throwable t) {
            AdLogger.getInstance().log(t);
        }
    }

    @Override
    public void onMessage(int messageType, String workId, String message) {
        AdLogger.getInstance().log("messageReceived...." + workId);
        AdLogger.getInstance().log("messageReceived message: " + message);

        // A null payload is ignored; parsing and routing happen off the caller's thread.
        if (message != null) {
            try {
                EXECUTOR.execute(new MessageTask(this, message, workId));
            } catch (Throwable e) {
                AdLogger.getInstance().error(e);
            }
        }
    }

    public void init() {
        // Returns before touching started, so a call after privacy consent can still start
        // initialization.
        if (MobCore.isPrivacyDenied()) {
            return;
        }

        if (started.compareAndSet(false, true)) { // start only once
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdLogger.getInstance().log("adpush init : " + System.currentTimeMillis());

                        // registrationId stays null until this task has run.
                        registrationId = RegistrationIds.getId(new PushProduct());
                        ActivityTracker.getInstance(MobCore.getContext()).addListener(PushManager.this);

                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.mob.adpush.intent.NOTIFICATION_OPENED");
                        filter.addAction("com.mob.adpush.intent.NOTIFICATION_DISMISS");
                        // Receiver registration is done reflectively through Reflection.invoke with
                        // explicit parameter types.
                        Reflection.invoke(MobCore.getContext(),
                                "registerReceiver", new Object[]{new AdPushReceiver(), filter},
                                new Class[]{BroadcastReceiver.class, IntentFilter.class});

                        // Pushed messages reach onMessage() only after this registration.
                        PushChannel.register(201, PushManager.getInstance());
                        AdLogger.getInstance().log("adpush init end : " + System.currentTimeMillis());
                    } catch (Throwable e) {
                        AdLogger.getInstance().error(e);
                    }
                }
            });
        }
    }

    public PushController getConfig() {
        if (MobCore.isPrivacyDenied()) {
            return null;
        }
        return config;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Counted up here and down in onActivityStopped(); reaching zero means the app went to
        // background.
        foregroundCount++;
        currentActivity = activity;

        PushManager.EXECUTOR.execute(new PendingFlushTask(this));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the current one. If A is paused only after B has
        // resumed, B stays current.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        foregroundCount--;

        // The pool posts the queued messages as notifications once the app is in the background.
        if (foregroundCount == 0) {
            AdLogger.getInstance().log("app go to background");
            PushManager.EXECUTOR.execute(new QueueFlushTask(this));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void flushPending() {
        PushManager.EXECUTOR.execute(new PendingFlushTask(PushManager.this));
    }

    static boolean shouldShow(PushManager manager, float percent) {
        // nextFloat() is uniform over [0,1), so percent 0.3 shows about 30% of messages and any
        // percent of 1 or more shows all of them.
        float random = new Random().nextFloat();
        AdLogger.getInstance().log("proportion", String.valueOf(percent));
        return random <= percent;
    }
}
