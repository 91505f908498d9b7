/*
 * Builds request URLs for the platform API by appending a Cmd path to one of two base URLs. getUrl
 * asks SDKPlatform on every call whether the ad callback config is in debug mode, so the choice
 * follows the current setting rather than being fixed at class load.
 */
package com.telrotia.smallgamesdk.comm;

import com.telrotia.smallgamesdk.SDKPlatform;

public class SmallRouter {
    public static final String NO_DEBUG_BASE_URL = System.getProperty("small.base.url", "https://open.gameplatform.example");
    /**
     * Fixed local-network host with no property override, whereas the release base can be replaced
     * through small.base.url.
     */
    public static final String DEBUG_BASE_URL = "http://192.168.3.57:8090";


    public static String getUrl(Cmd cmd) {
        // getAdCallbackConfig() must already return a config here, since isDebug() is called on it
        // directly.
        if (SDKPlatform.getInstance().getAdCallbackConfig().isDebug()){
            return DEBUG_BASE_URL + cmd.value();
        }
        return NO_DEBUG_BASE_URL + cmd.value();
    }

    public static String getValue(Cmd cmd) {
        return cmd.value();
    }

    public enum Cmd {
        APP_CONFIG("/api/get_app_config"), // 应用配置
        LOGIN("/api/login"), //登录
        ANDROID_CONFIG("/api/get_android_config"), //获取广告ids配置
        GET_GROMORE_CONFIG("/api/get_gromore_config"), //获取广告ids配置
        LEVEL_UPDATE("/api/update_user"), //修改当前玩家关卡
        AD_TRACK("/api/ad"), //广告打点
        CUSTOM_TRACK("/api/incident"),  //自定义打点
        LEVEL_DATA_TRACK("/api/level"),  //关卡数据接口
        AD_LOG_TRACK("/api/ad_log"),  //广告日志接口
        REFRESH_TOKEN("/api/auth/token_refresh"),  //刷新token

        TOPON_CONFIG("/api/get_topon_config"), //获取广告ids配置
        POST_USER_CONFIG("/api/post_user_level_config"), //上传玩家关卡数据
        GET_USER_CONFIG("/api/get_user_level_config"), //获取玩家关卡数据
        GET_VERISON_UPDATE_INFO("/api/get_verison_update_info"), //获取热更信息
        GET_YANCHI("/api/get_ad_time_config"); //获取广告延时

        Cmd(String path) {
            this.cmd = path;
        }

        public String value() {
            return cmd;
        }

        public String cmd;
    }
}
