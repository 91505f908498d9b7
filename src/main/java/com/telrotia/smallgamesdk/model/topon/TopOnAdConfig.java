/*
 * Maps one app id and six per-format ad id objects as public fields with accessors. It also has a
 * toString that prints every field, and nothing here checks for nulls or validates the values.
 */
package com.telrotia.smallgamesdk.model.topon;

public class TopOnAdConfig {

    /**
     * Stored as the raw string, and null until it is set.
     */
    public String appid;
    public BannerAdId banner_ad_id;
    public InterstitialAdId interstitial_ad_id;
    /**
     * Plain video and rewarded video each have their own id object. Setting one does not fill in
     * the other.
     */
    public VideoAdId video_ad_id;
    public RewardVideoAdId reward_video_ad_id;
    public SplashAdId splash_ad_id;
    public InformationFlowAdId information_flow_ad_id;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public BannerAdId getBanner_ad_id() {
        return banner_ad_id;
    }

    public void setBanner_ad_id(BannerAdId banner_ad_id) {
        this.banner_ad_id = banner_ad_id;
    }

    public InterstitialAdId getInterstitial_ad_id() {
        return interstitial_ad_id;
    }

    public void setInterstitial_ad_id(InterstitialAdId interstitial_ad_id) {
        this.interstitial_ad_id = interstitial_ad_id;
    }

    public VideoAdId getVideo_ad_id() {
        return video_ad_id;
    }

    public void setVideo_ad_id(VideoAdId video_ad_id) {
        this.video_ad_id = video_ad_id;
    }

    public RewardVideoAdId getReward_video_ad_id() {
        return reward_video_ad_id;
    }

    public void setReward_video_ad_id(RewardVideoAdId reward_video_ad_id) {
        this.reward_video_ad_id = reward_video_ad_id;
    }

    public SplashAdId getSplash_ad_id() {
        return splash_ad_id;
    }

    public void setSplash_ad_id(SplashAdId splash_ad_id) {
        this.splash_ad_id = splash_ad_id;
    }

    public InformationFlowAdId getInformation_flow_ad_id() {
        return information_flow_ad_id;
    }

    public void setInformation_flow_ad_id(InformationFlowAdId information_flow_ad_id) {
        this.information_flow_ad_id = information_flow_ad_id;
    }

    @Override
    public String toString() {
        // Only appid is quoted. Each nested object prints through its own toString, and a null
        // prints as "null", so a config with only appid "a1" set gives TopOnAdConfig{appid='a1',
        // banner_ad_id=null, …, information_flow_ad_id=null}.
        return "TopOnAdConfig{" +
                "appid='" + appid + '\'' +
                ", banner_ad_id=" + banner_ad_id +
                ", interstitial_ad_id=" + interstitial_ad_id +
                ", video_ad_id=" + video_ad_id +
                ", reward_video_ad_id=" + reward_video_ad_id +
                ", splash_ad_id=" + splash_ad_id +
                ", information_flow_ad_id=" + information_flow_ad_id +
                '}';
    }
}
