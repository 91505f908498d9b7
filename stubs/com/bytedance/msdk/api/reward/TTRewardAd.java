// Stand-in for the ad network's TTRewardAd: loads one rewarded video for a code id (loaded, then
// cached); showRewardAd plays it once over the activity (show, complete and reward, close; a tap is a
// click, "跳过" a skip without reward). Showing an ad that is not ready answers onRewardedAdShowFail.
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.BaseAd;

import java.util.HashMap;
import java.util.Map;

public class TTRewardAd extends BaseAd {
    private AdSlot adSlot;

    public TTRewardAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        this.adSlot = adSlot;
        answerLoad(() -> {
            callback.onRewardVideoAdLoad();
            handler.postDelayed(callback::onRewardVideoCached, LOAD_DELAY_MS);
        }, callback::onRewardVideoLoadFail);
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        if (!isReady()) {
            handler.post(() -> listener.onRewardedAdShowFail(new AdError(AdError.ERROR_CODE_NOT_READY, "ad not ready")));
            return;
        }
        ready = false;
        play(activity, new Playback() {
            @Override
            public void onShow() {
                listener.onRewardedAdShow();
            }

            @Override
            public void onClick() {
                listener.onRewardClick();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
                Map<String, Object> customData = new HashMap<>();
                if (adSlot.getCustomData() != null) {
                    customData.putAll(adSlot.getCustomData());
                }
                customData.put("adnName", ADN_NAME);
                listener.onRewardVerify(new RewardItem(customData, true, adSlot.getRewardAmount(), adSlot.getRewardName()));
            }

            @Override
            public void onSkip() {
                listener.onSkippedVideo();
            }

            @Override
            public void onClose() {
                listener.onRewardedAdClosed();
            }
        });
    }
}
