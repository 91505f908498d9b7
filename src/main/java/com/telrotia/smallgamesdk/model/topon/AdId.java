/*
 * Base for the per-type slot classes. toString prints the runtime subclass name, so a log line
 * shows which slot type the id belongs to.
 */
package com.telrotia.smallgamesdk.model.topon;

/**
 * 广告位：广告位id和宽高（服务端下发，宽高可为空）；各广告类型的广告位都是它
 */
public class AdId {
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
        return getClass().getSimpleName() + "{" +
                "value='" + value + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
