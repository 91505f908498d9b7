package com.telrotia.smallgamesdk.model;

/**
 * 广告延时配置（毫秒），由服务端的延时配置写入
 */
public class Constants {
    //信息流展示延时
    public static long information_time;
    //插屏展示延时
    public static long interstitial_time;
}
