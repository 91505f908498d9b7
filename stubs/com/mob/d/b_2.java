// Stand-in for the push SDK's outside core (com.mob.d.b_2): the push channel. Listeners register by
// message type; deliver() is where the push server's message comes in (the host calls it, e.g.
// the console's `push <workId> <json>` line with the ad-push type 201).
package com.mob.d;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class b_2 {
    private static final Map<Integer, List<a_2>> LISTENERS = new ConcurrentHashMap<Integer, List<a_2>>();

    /** Registers listener for messages of messageType (once). */
    public static void a(int messageType, a_2 listener) {
        List<a_2> list = LISTENERS.get(messageType);
        if (list == null) {
            LISTENERS.putIfAbsent(messageType, new CopyOnWriteArrayList<a_2>());
            list = LISTENERS.get(messageType);
        }
        ((CopyOnWriteArrayList<a_2>) list).addIfAbsent(listener);
    }

    /**
     * Delivers one message to every listener of messageType, on the calling thread.
     *
     * @return how many listeners got it
     */
    public static int deliver(int messageType, String workId, String message) {
        List<a_2> list = LISTENERS.get(messageType);
        int count = 0;
        if (list != null) {
            for (a_2 listener : list) {
                listener.a(messageType, workId, message);
                count++;
            }
        }
        return count;
    }
}
