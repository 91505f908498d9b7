/*
 * Holds constants used across the SDK: a permission list, an HTTP success code, shared-preference
 * key names and two online-time state markers.
 */
package com.telrotia.smallgamesdk.comm;

import android.Manifest;

public class Const {
    public static final int PERMISSION = 5;
    //define permission
    public static String[] PERMISSION_MUST = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.GET_TASKS
    };


    public static class HttpCode {
        public static final int CODE_OK = 1;
    }

    /**
     * Sp的存储数据key
     */
    public static class SP {
        /**
         * 保存游戏登录的token
         */
        public static final String HS_TOKEN = "hs_token";
        public static final String SMALL_TOKEN = "small_token";
        public static final String ENABLE_DISPLAY_TOPON_SPLASH = "enableDisplayToponSplash";
        public static final String ENABLE_DISPLAY_SPLASH = "enableDisplaySplash";


        public static final String WECHAT_LOGIN = "wechat_login";


        //保存用户使用时间
        public static final String APP_USE_TIME = "app_use_time";
    }

    public static final String SDFJI_23_U_89_SDHF_3_JI_32_JI_2 = "h_k";
    public static final String U_89_SDHF_3_JI_32_JI_2 = "h_k_p";

    /**
     * 在线时长合计添加在线状态
     */
    public static final int ONLINE_TIME_BEGIN = 1;
    /**
     * Differs from ONLINE_TIME_BEGIN (1), so the two online-time states stay distinguishable.
     */
    public static final int ONLINE_TIME_END = 2;
}
