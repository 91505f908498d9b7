package com.telrotia.smallgamesdk.model.topon;

/**
 * 开屏广告位：广告位id和宽高（服务端下发，宽高可为空）
 */
public class SplashAdId {
    public String value;
    public String width;
    public String height;

    public String getValue() {
        return value;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "SplashAdId{" +
                "value='" + value + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
