/*
 * Retries the messages parked in pendingMessages, run on each activity resume or through
 * flushPending. Each entry is removed and routed again by adForm. Those calls park it again under
 * the same id if it still cannot be shown.
 */
package com.mob.a.push;

import com.mob.push.PushMessage;
import com.mob.adpush.utils.AdLogger;

import java.util.ArrayList;

class PendingFlushTask implements Runnable {
    final PushManager manager;

    PendingFlushTask(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (manager.pendingMessages.size() > 0) {
                // iterate over a copy: the map is changed inside the loop
                for (String reshowId : new ArrayList<String>(manager.pendingMessages.keySet())) {
                    PushMessage message = manager.pendingMessages.remove(reshowId);//take and clean the message
                    // Another flush may already have removed this key between the copy and the
                    // remove.
                    if (message == null) continue;

                    // Entries with any other adForm are dropped, since they were already removed.
                    if (message.adForm == 2) {
                        PushManager.sendOrQueue(manager, message, reshowId);
                    } else if (message.adForm == 3) {
                        manager.showNow(message, reshowId);
                    }
                }
            }
        } catch (Throwable t) {
            AdLogger.getInstance().log(t);
        }
    }
}
