// Stand-in for the analytics SDK's start-up config: app id, channel, report addresses, tracking switch.
package ext.track.log;

import ext.track.log.uri.UriPreset;

public class TrackConfig {
    public final String appId;
    public final String channel;
    public UriPreset uriConfig;
    public boolean enableTrack;

    public TrackConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }
}
