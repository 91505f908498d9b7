package com.telrotia.smallgamesdk.model.topon;

/**
 * 插屏广告位
 */
public class InterstitialAdId extends AdId {
}
