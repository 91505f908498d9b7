// Stand-in for the ad network's banner load callback: the answer to TTBannerViewAd.loadAd.
package com.bytedance.msdk.api.banner;

import com.bytedance.msdk.api.AdError;

public interface TTBannerAdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);
}
