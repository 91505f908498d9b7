package com.telrotia.smallgamesdk.model.topon;

/**
 * 激励视频广告位：广告位id和宽高（服务端下发，宽高可为空）
 */
public class RewardVideoAdId {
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
        return "RewardVideoAdId{" +
                "value='" + value + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
