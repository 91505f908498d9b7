// Stand-in for the analytics SDK's entry point: init logs the config it was given and sends nothing.
package ext.track.log;

import android.content.Context;
import android.util.Log;

public class TrackLog {
    private static final String TAG = "TrackLog";
    /**
     * The SDK's own log output.
     */
    public static boolean logEnabled;

    public static void init(Context context, TrackConfig config) {
        if (logEnabled) {
            Log.d(TAG, "init " + context.getPackageName() + " appId=" + config.appId + " channel="
                    + config.channel + " uri=" + config.uriConfig + " track=" + config.enableTrack);
        }
    }
}
