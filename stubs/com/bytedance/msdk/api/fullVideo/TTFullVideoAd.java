// Stand-in for the ad network's TTFullVideoAd: loads one full-screen video for a code id (loaded, then
// cached); showFullAd plays it once over the activity (show, complete, close; a tap is a click,
// "跳过" a skip). Showing an ad that is not ready answers onFullVideoAdShowFail.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.BaseAd;

public class TTFullVideoAd extends BaseAd {

    public TTFullVideoAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void loadFullAd(AdSlot adSlot, TTFullVideoAdLoadCallback callback) {
        answerLoad(() -> {
            callback.onFullVideoAdLoad();
            handler.postDelayed(callback::onFullVideoCached, LOAD_DELAY_MS);
        }, callback::onFullVideoLoadFail);
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        if (!isReady()) {
            handler.post(() -> listener.onFullVideoAdShowFail(new AdError(AdError.ERROR_CODE_NOT_READY, "ad not ready")));
            return;
        }
        ready = false;
        play(activity, new Playback() {
            @Override
            public void onShow() {
                listener.onFullVideoAdShow();
            }

            @Override
            public void onClick() {
                listener.onFullVideoAdClick();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onSkip() {
                listener.onSkippedVideo();
            }

            @Override
            public void onClose() {
                listener.onFullVideoAdClosed();
            }
        });
    }
}
