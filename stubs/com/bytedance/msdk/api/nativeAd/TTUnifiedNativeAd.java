// Stand-in for the ad network's TTUnifiedNativeAd: the loader of native (info-flow) ads for a code id;
// a load answers with as many TTNativeAd as the slot's ad count.
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.BaseAd;

import java.util.ArrayList;
import java.util.List;

public class TTUnifiedNativeAd extends BaseAd {

    public TTUnifiedNativeAd(Context context, String codeId) {
        super(context, codeId);
    }

    public void loadAd(AdSlot adSlot, TTNativeAdLoadCallback callback) {
        answerLoad(() -> {
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new TTNativeAd(context, codeId, adSlot));
            }
            callback.onAdLoaded(ads);
        }, callback::onAdLoadedFial);
    }
}
