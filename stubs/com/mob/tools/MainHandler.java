// Stand-in for the push SDK's outside tool library: the UI handler.
package com.mob.tools;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    /** Sends message `what` to callback on the main thread; false if the looper is gone. */
    public static boolean sendMessage(int what, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
    }
}
