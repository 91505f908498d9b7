// Stand-in for the ad network's native video listener: the ad's video started (when first seen on
// screen) and completed (PLAY_MS later).
package com.bytedance.msdk.api.nativeAd;

public interface TTVideoListener {
    void onVideoStart();

    void onVideoCompleted();
}
