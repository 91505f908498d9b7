// Stand-in for the push SDK's outside core (com.mob.d.a_2): a listener of the push channel.
package com.mob.d;

public interface a_2 {

    /** One pushed message of the type the listener was registered for. */
    void a(int messageType, String workId, String message);
}
