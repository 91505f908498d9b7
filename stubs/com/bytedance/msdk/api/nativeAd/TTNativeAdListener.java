// Stand-in for the ad network's native ad listener: rendered (size in px, -1 match / -2 wrap), first
// seen on screen, tapped.
package com.bytedance.msdk.api.nativeAd;

public interface TTNativeAdListener {
    void onRenderSuccess(float width, float height);

    void onAdShow();

    void onAdClick();
}
