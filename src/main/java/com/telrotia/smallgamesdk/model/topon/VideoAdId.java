package com.telrotia.smallgamesdk.model.topon;

/**
 * 全屏视频广告位
 */
public class VideoAdId extends AdId {
}
