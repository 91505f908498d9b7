// Stand-in for the push SDK's outside core: a listener of the push channel.
package com.mob.channel;

public interface ChannelListener {

    /** One pushed message of the type the listener was registered for. */
    void onMessage(int messageType, String workId, String message);
}
