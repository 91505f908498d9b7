/*
 * Builds a new muted video option for each ad slot that plays video.
 */
package adutil.video.option.config;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * 广告视频播放配置
 */
public class VideoOptionUtil {

    /**
     * 视频广告静音播放
     */
    public static TTVideoOption getVideoOption() {
        return new TTVideoOption.Builder()
                .setMuted(true)
                .build();
    }
}
