package com.telrotia.smallgamesdk.model.topon;

/**
 * 信息流广告位
 */
public class InformationFlowAdId extends AdId {
}
