// Stand-in for the ad network's common ad base (the stand-in's own helper, not an SDK type the code
// names): one ad for one code id. A load answers LOAD_DELAY_MS later on the main looper: an ad for a
// non-empty code id once the SDK's config has loaded, else an AdError. Views are plain Android views,
// a coloured frame with the text "AD"; full-screen ads play over the activity for PLAY_MS.
package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class BaseAd {
    public static final long LOAD_DELAY_MS = 300;
    /** How long a full-screen ad or a native ad's video plays. */
    public static final long PLAY_MS = 1000;
    /** From the end of a full-screen ad's video to its close. */
    public static final long CLOSE_MS = 300;
    /** The network that serves every ad here. */
    public static final int PLATFORM_ID = 1;
    public static final String ADN_NAME = "standin";
    /** The price every ad here is sold at. */
    public static String preEcpm = "100";

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Context context;
    protected final String codeId;
    protected final List<String> loadInfos = new ArrayList<>();
    protected boolean ready;
    protected boolean destroyed;

    protected BaseAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    /** Answers a load after LOAD_DELAY_MS: loaded for an ad, failed with the reason otherwise. */
    protected void answerLoad(Runnable loaded, Consumer<AdError> failed) {
        handler.postDelayed(() -> {
            AdError error = null;
            if (!TTMediationAdSdk.configLoadSuccess()) {
                error = new AdError(AdError.ERROR_CODE_CONFIG_NOT_LOADED, "config not loaded");
            } else if (codeId == null || codeId.isEmpty()) {
                error = new AdError(AdError.ERROR_CODE_EMPTY_CODE_ID, "code id is empty");
            }
            loadInfos.add("{adn=" + ADN_NAME + ", codeId=" + codeId + ", result="
                    + (error == null ? "ok" : error.code + " " + error.message) + "}");
            if (error != null) {
                failed.accept(error);
                return;
            }
            ready = true;
            loaded.run();
        }, LOAD_DELAY_MS);
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public int getAdNetworkPlatformId() {
        // Fixed here; the SDK reports the network that served the ad.
        return PLATFORM_ID;
    }

    public String getAdNetworkRitId() {
        return codeId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public List<String> getAdLoadInfoList() {
        // The SDK's list holds AdLoadInfo objects; these entries are strings.
        return loadInfos;
    }

    /** Drops the ad and every answer still pending for it. */
    public void destroy() {
        destroyed = true;
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Size in dp from the slot; 0 or less fills the width and wraps the height. */
    protected AdView newAdView(int colour, AdSlot slot, Runnable onShown) {
        AdView view = new AdView(context, colour, onShown);
        float density = context.getResources().getDisplayMetrics().density;
        int width = slot.getImageWidth() > 0 ? (int) (slot.getImageWidth() * density + 0.5f) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = slot.getImageHeight() > 0 ? (int) (slot.getImageHeight() * density + 0.5f) : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    /**
     * Plays a full-screen ad over the activity: shown at once, a tap on it is a click, the video
     * completes after PLAY_MS and the ad closes CLOSE_MS later; "跳过" skips straight to the close.
     */
    protected void play(Activity activity, Playback playback) {
        AdView view = new AdView(activity, Color.BLACK, () -> handler.post(playback::onShow));
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(24, 24, 24, 24);
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        Runnable close = () -> {
            ((ViewGroup) view.getParent()).removeView(view);
            playback.onClose();
        };
        Runnable complete = () -> {
            skip.setVisibility(View.GONE);
            playback.onComplete();
            handler.postDelayed(close, CLOSE_MS);
        };
        view.setOnClickListener(v -> playback.onClick());
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(complete);
            skip.setVisibility(View.GONE);
            playback.onSkip();
            handler.post(close);
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.postDelayed(complete, PLAY_MS);
    }

    /** What a full-screen ad tells its listener while it plays. */
    protected interface Playback {
        void onShow();

        void onClick();

        void onComplete();

        void onSkip();

        void onClose();
    }

    /** An ad's view: a coloured frame with the text "AD"; runs onShown the first time it is visible on screen. */
    public static class AdView extends FrameLayout {
        private final Runnable onShown;
        private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkShown;
        private boolean shown;

        public AdView(Context context, int colour, Runnable onShown) {
            super(context);
            this.onShown = onShown;
            setBackgroundColor(colour);
            TextView text = new TextView(context);
            text.setText("AD");
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        @Override
        protected void onDetachedFromWindow() {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            super.onDetachedFromWindow();
        }

        /** Checked after every layout of the window: shown once it and all its parents are visible. */
        private void checkShown() {
            if (!shown && isShown()) {
                shown = true;
                onShown.run();
            }
        }
    }
}
