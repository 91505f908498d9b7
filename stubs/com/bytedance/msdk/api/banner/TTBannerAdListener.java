// Stand-in for the ad network's banner listener: the banner view was first seen on screen, or tapped.
package com.bytedance.msdk.api.banner;

public interface TTBannerAdListener {
    void onAdShow();

    void onAdClicked();
}
