/*
 * Global one-second debounce shared by every caller through one static timestamp.
 */
package com.telrotia.smallgamesdk.webview;

public class ClickThrottle {

    // 记录上一次点击的时间（毫秒）
    public static long lastClickTime = 0;

    /**
     * 判断是否允许点击
     * @return true 允许点击；false 1秒内重复点击
     */
    public static boolean allowClick() {
        long currentTime = System.currentTimeMillis();
        boolean result = (currentTime - lastClickTime) >= 1000;
        // The time is recorded even when the click is refused, so taps 900 ms apart keep being
        // refused.
        lastClickTime = currentTime;
        return result;
    }
}
