// Stand-in for the ad network's TTVideoOption: video playback settings carried by an AdSlot. The
// stand-in's ads play no sound, so the setting is only kept.
package com.bytedance.msdk.api;

public class TTVideoOption {
    private boolean muted;

    public static class Builder {
        private final TTVideoOption option = new TTVideoOption();

        public Builder setMuted(boolean muted) {
            option.muted = muted;
            return this;
        }

        public TTVideoOption build() {
            return option;
        }
    }
}
