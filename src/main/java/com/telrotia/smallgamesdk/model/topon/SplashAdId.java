package com.telrotia.smallgamesdk.model.topon;

/**
 * 开屏广告位
 */
public class SplashAdId extends AdId {
}
