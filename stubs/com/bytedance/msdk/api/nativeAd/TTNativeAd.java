// Stand-in for the ad network's TTNativeAd: one loaded express native ad. render() builds its view on
// the main looper (an orange frame with the text "AD" and a "×" mark, sized by the slot); the view
// reports its first appearance on screen (show, video start, video complete PLAY_MS later) and its
// taps; the "×" is the user's "not interested" choice for the dislike callback.
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.BaseAd;
import com.bytedance.msdk.api.TTDislikeCallback;

public class TTNativeAd extends BaseAd {
    private final AdSlot adSlot;
    private TTDislikeCallback dislikeCallback;
    private TTNativeAdListener adListener;
    private TTVideoListener videoListener;
    private AdView expressView;

    TTNativeAd(Context context, String codeId, AdSlot adSlot) {
        super(context, codeId);
        this.adSlot = adSlot;
        ready = true;
    }

    /** The stand-in's views always carry the "×" mark. */
    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
        // The activity is ignored here, unlike the SDK, which opens its dislike dialog in it; this
        // stub only ever calls onSelected.
        this.dislikeCallback = callback;
    }

    public void setTTNativeAdListener(TTNativeAdListener listener) {
        this.adListener = listener;
    }

    public void setTTVideoListener(TTVideoListener listener) {
        this.videoListener = listener;
    }

    public void render() {
        handler.post(() -> {
            expressView = newAdView(Color.rgb(0xFF, 0x98, 0x00), adSlot, this::onShown);
            expressView.setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClick();
                }
            });
            TextView dislike = new TextView(context);
            dislike.setText("×");
            dislike.setTextColor(Color.WHITE);
            dislike.setPadding(16, 0, 16, 0);
            dislike.setOnClickListener(v -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "不感兴趣");
                }
            });
            expressView.addView(dislike, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            if (adListener != null) {
                ViewGroup.LayoutParams params = expressView.getLayoutParams();
                adListener.onRenderSuccess(params.width, params.height);
            }
        });
    }

    private void onShown() {
        if (adListener != null) {
            adListener.onAdShow();
        }
        if (videoListener != null) {
            videoListener.onVideoStart();
            handler.postDelayed(videoListener::onVideoCompleted, PLAY_MS);
        }
    }

    /** Null until rendered. */
    public View getExpressView() {
        return expressView;
    }

    /** Nothing of the stand-in's ad pauses, so there is nothing to resume. */
    public void resume() {
    }
}
