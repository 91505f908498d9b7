// Stand-in for the analytics SDK's channel reader, which reads the channel that the distribution
// platform writes into the APK's signing block. Apps built here carry no such block: no channel.
package ext.track.hume.channel;

import android.content.Context;
import android.util.Log;

public class HumeChannelReader {

    public static String getChannel(Context context) {
        Log.d("TrackLog", "channel of " + context.getPackageName() + ": none in this build");
        return null;
    }
}
