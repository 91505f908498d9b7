/*
 * Runs when the app goes to the background and turns queued messages into notifications. It first
 * reverses the queue's order by way of a stack. It then polls messages until the queue is empty or
 * queueLimit messages have been posted. Expired messages are reported with error 60004 and skipped
 * without counting toward the limit.
 */
package com.mob.a.push;

import com.mob.push.PushMessage;
import com.mob.adpush.notify.AdNotifier;
import com.mob.adpush.utils.AdLogger;
import com.mob.MobCore;

import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;

class QueueFlushTask implements Runnable {
    final PushManager manager;

    QueueFlushTask(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // MessageQueue is used as a ConcurrentLinkedQueue, which is what this assignment
            // requires.
            ConcurrentLinkedQueue<PushMessage> queue = manager.queue;
            Stack<PushMessage> stack = new Stack<PushMessage>();
            // Drains into a stack and pushes back, reversing the order: head-first [a,b,c] becomes
            // [c,b,a].
            while (!queue.isEmpty()) {
                stack.add(queue.peek());
                queue.remove();
            }

            while (!stack.isEmpty()) {
                queue.add(stack.peek());
                stack.pop();
            }

            int count = 0;
            // Only posted messages raise count; with queueLimit 2 and three valid messages, the
            // third stays queued.
            while (!manager.queue.isEmpty() && count < manager.queueLimit) {
                PushMessage message = manager.queue.poll();
                if (message != null) {
                    AdLogger.getInstance().log("poll one: " + message.toString());

                    // -1 means no expiry; otherwise the time must not be earlier than the current
                    // wall-clock milliseconds.
                    if (message.serverSysTime == -1 || message.serverSysTime >= System.currentTimeMillis()) {
                        count++;
                    } else {
                        AdLogger.getInstance().log("server_sys_time: " + message.serverSysTime + ", system: " + System.currentTimeMillis());
                        AdLogger.getInstance().log("the msg has expired: " + message.toString());
                        AdOpener.getInstance().reportError(MobCore.getContext(), message, 60004);
                        continue;
                    }

                    // The message's own workId is used as the notification's id.
                    AdNotifier.getInstance().createNotification(MobCore.getContext(), message, message.workId);
                }
            }
        } catch (Throwable t) {
            AdLogger.getInstance().log(t);
        }
    }
}
