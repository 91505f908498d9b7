/*
 * Handles one pushed payload on PushManager's pool. It parses the message and samples it with
 * shouldShow against message.percent. A message that is not picked only has its showHook sent
 * through AdUrlTask. A picked message first reports clientArriveHook and is then routed by adForm:
 * 1 goes to showOrQueue (queue or notification), 2 to sendOrQueue (in-app message view) and 3 to
 * showNow (icon view).
 */
package com.mob.a.push;

import android.content.Context;
import android.text.TextUtils;

import com.mob.push.PushMessage;
import com.mob.adpush.utils.AdLogger;
import com.mob.MobCore;

class MessageTask implements Runnable {
    final PushManager manager;
    final String payload;
    final String messageId;

    MessageTask(PushManager manager, String payload, String messageId) {
        this.manager = manager;
        this.payload = payload;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        try {
            // A null or empty payload is dropped without any report.
            if (!TextUtils.isEmpty(payload)) {
                PushMessage message = PushMessage.parse(payload, messageId);
                if (message != null) {
                    boolean shouldShow = PushManager.shouldShow(manager, message.percent);
                    if (!shouldShow) {//filter by percent
                        AdOpener opener = AdOpener.getInstance();
                        Context context = MobCore.getContext();
                        String showHook = message.showHook;
                        if (!TextUtils.isEmpty(showHook)) {
                            // The hook request runs as a separate task on the same pool.
                            PushManager.EXECUTOR.execute(new AdUrlTask(opener, context, showHook, message));
                        }
                    } else {
                        AdOpener.getInstance().reportUrl(MobCore.getContext(), message.clientArriveHook, message);

                        if (message.adForm == 1) {
                            manager.showOrQueue(MobCore.getContext(), message, messageId);
                        } else if (message.adForm == 2) {
                            // Any other adForm value gets the arrival report but no display.
                            PushManager.sendOrQueue(manager, message, messageId);
                        } else if (message.adForm == 3) {
                            manager.showNow(message, messageId);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Catching everything here keeps a bad message from ending the pool thread's task with
            // an exception.
            AdLogger.getInstance().error(t);
        }
    }
}
