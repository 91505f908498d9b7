package com.telrotia.smallgamesdk.model.topon;

/**
 * 激励视频广告位
 */
public class RewardVideoAdId extends AdId {
}
