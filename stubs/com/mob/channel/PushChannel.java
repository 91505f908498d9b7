// Stand-in for the push SDK's outside core: the push channel. Listeners register by
// message type; deliver() is where the push server's message comes in (the host calls it, e.g.
// the console's `push <workId> <json>` line with the ad-push type 201).
package com.mob.channel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushChannel {
    private static final Map<Integer, List<ChannelListener>> LISTENERS = new ConcurrentHashMap<Integer, List<ChannelListener>>();

    /** Registers listener for messages of messageType (once). */
    public static void register(int messageType, ChannelListener listener) {
        List<ChannelListener> list = LISTENERS.get(messageType);
        if (list == null) {
            LISTENERS.putIfAbsent(messageType, new CopyOnWriteArrayList<ChannelListener>());
            list = LISTENERS.get(messageType);
        }
        ((CopyOnWriteArrayList<ChannelListener>) list).addIfAbsent(listener);
    }

    /**
     * Delivers one message to every listener of messageType, on the calling thread.
     *
     * @return how many listeners got it
     */
    public static int deliver(int messageType, String workId, String message) {
        List<ChannelListener> list = LISTENERS.get(messageType);
        int count = 0;
        if (list != null) {
            for (ChannelListener listener : list) {
                listener.onMessage(messageType, workId, message);
                count++;
            }
        }
        return count;
    }
}
