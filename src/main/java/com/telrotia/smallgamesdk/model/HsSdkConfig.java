/*
 * Holds the caller's ad callbacks, the splash container view and three flags in one object that is
 * built by chaining setters. All fields are public, so reading or writing them directly is the
 * same as using the accessors. Nothing here checks the values: any callback that is never set
 * stays null, and each flag stays false until it is set.
 */
package com.telrotia.smallgamesdk.model;

import android.widget.FrameLayout;

import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;

public class HsSdkConfig {
    /**
     * Each ad type has its own callback field, and a callback left unset is null. Code that reads
     * one of these fields has to allow for null unless the caller always sets it.
     */
    public RewardVideoAdCallBack rewardVideoAdCallBack;
    public InterstitialAdCallBack interstitialAdCallBack;
    public FullScreenVideoAdCallBack fullScreenVideoAdCallBack;
    public BannerAdCallBack bannerAdCallBack;
    public InfoFlownAdCallback infoFlowAdCallBack;
    /**
     * The splash container is a view reference that the config holds as given. Keeping the config
     * alive also keeps this layout alive.
     */
    public FrameLayout splashContain;  // 开屏
    /**
     * Boolean fields default to false, so a config built with no setter calls has every flag off.
     */
    public boolean isSplashOnResume;
    public boolean isCheckEmulator;
    public boolean isDebug; //是否debug

    public RewardVideoAdCallBack getRewardVideoAdCallBack() {
        return rewardVideoAdCallBack;
    }

    public InterstitialAdCallBack getInterstitialAdCallBack() {
        return interstitialAdCallBack;
    }

    public FullScreenVideoAdCallBack getFullScreenVideoAdCallBack() {
        return fullScreenVideoAdCallBack;
    }

    public BannerAdCallBack getBannerAdCallBack() {
        return bannerAdCallBack;
    }

    public InfoFlownAdCallback getInfoFlowAdCallBack() {
        return infoFlowAdCallBack;
    }

    public FrameLayout getSplashContain() {
        return splashContain;
    }

    public boolean isSplashOnResume() {
        return isSplashOnResume;
    }

    public boolean isCheckEmulator() {
        return isCheckEmulator;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Each setter stores its argument and returns this same instance so calls can be chained, for
     * example new HsSdkConfig().setDebug(true).setCheckEmulator(true) yields one object with both
     * flags true.
     */
    public HsSdkConfig setRewardVideoAdCallBack(RewardVideoAdCallBack rewardVideoAdCallBack) {
        this.rewardVideoAdCallBack = rewardVideoAdCallBack;
        return this;
    }

    public HsSdkConfig setInterstitialAdCallBack(InterstitialAdCallBack interstitialAdCallBack) {
        this.interstitialAdCallBack = interstitialAdCallBack;
        return this;
    }

    public HsSdkConfig setFullScreenVideoAdCallBack(FullScreenVideoAdCallBack fullScreenVideoAdCallBack) {
        this.fullScreenVideoAdCallBack = fullScreenVideoAdCallBack;
        return this;
    }

    public HsSdkConfig setBannerAdCallBack(BannerAdCallBack bannerAdCallBack) {
        this.bannerAdCallBack = bannerAdCallBack;
        return this;
    }

    public HsSdkConfig setInfoFlowAdCallBack(InfoFlownAdCallback infoFlowAdCallBack) {
        this.infoFlowAdCallBack = infoFlowAdCallBack;
        return this;
    }

    public HsSdkConfig setSplashContain(FrameLayout splashContain) {
        this.splashContain = splashContain;
        return this;
    }

    /**
     * The setter names drop the "is" prefix that the fields and getters keep, so setSplashOnResume
     * writes isSplashOnResume.
     */
    public HsSdkConfig setSplashOnResume(boolean splashOnResume) {
        isSplashOnResume = splashOnResume;
        return this;
    }

    public HsSdkConfig setCheckEmulator(boolean checkEmulator) {
        isCheckEmulator = checkEmulator;
        return this;
    }

    public HsSdkConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }
}
