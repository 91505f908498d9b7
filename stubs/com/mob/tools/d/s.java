// Stand-in for the push SDK's outside tool library (com.mob.tools.d.s): the UI handler.
package com.mob.tools.d;

import android.os.Handler;
import android.os.Looper;

public class s {

    /** Sends message `what` to callback on the main thread; false if the looper is gone. */
    public static boolean a(int what, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
    }
}
