package com.telrotia.smallgamesdk.model.topon;

/**
 * banner广告位
 */
public class BannerAdId extends AdId {
}
