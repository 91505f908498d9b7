// Stand-in for the ad network's TTBannerViewAd: loads one banner for a code id; once loaded its view
// is a blue frame with the text "AD", sized by the slot, that reports its first appearance on screen
// and its taps to the listener.
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.BaseAd;

public class TTBannerViewAd extends BaseAd {
    private AdSlot adSlot;
    private TTBannerAdListener listener;
    private View bannerView;

    public TTBannerViewAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void setTTBannerAdListener(TTBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot adSlot, TTBannerAdLoadCallback callback) {
        this.adSlot = adSlot;
        answerLoad(callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    /** Null until loaded; built on first call, so call it on the main thread. */
    public View getBannerView() {
        if (!isReady()) {
            return null;
        }
        if (bannerView == null) {
            bannerView = newAdView(Color.rgb(0x21, 0x96, 0xF3), adSlot, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
            bannerView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }
        return bannerView;
    }
}
