/*
 * Builds request URLs for the game service by appending a Cmd path to a base URL. The base comes
 * from the hs.base.url system property, read once when the class loads, with a built-in default.
 * getValue gives the path alone.
 */
package com.telrotia.smallgamesdk.comm;

public class HsRouter {
    public static final String BASE_URL = System.getProperty("hs.base.url", "https://www.sdkservice.example");


    public static String getUrl(Cmd cmd) {
        // For GUEST_LOGIN this returns the base followed by "/mobile/login/anyLogin".
        return BASE_URL + cmd.value();
    }

    public static String getValue(Cmd cmd) {
        return cmd.value();
    }

    public enum Cmd {
        GUEST_LOGIN("/mobile/login/anyLogin"),      //token验证
        //激活接口
        ACTIVATION("/mobile/activation/index"),     //激活
        //打点接口
        TRACK_DATA("/mobile/MiniGame/reportPoint"),
        //打点接口
        AD_COUNT("/mobile/MinGameAdDayNum/report"),
        //在线时长
        ONLINE_TIME("/mobile/MiniGame/reportDayOnlineTime"),
        //实名认证提交
        BINDID_CARD("/mobile/index/bindIdCard"),
        //实名认证防沉迷配置
        GETIDCARDCONFIGBYAPP("/mobile/index/getIdCardConfigByApp"),
        GET_REALNAME_STATUS("/mobile/AntiAddiction/verifyRealInfo"),
        //获取防沉迷在线时长的配置时间
        GETNOIDCARDALERTTIME("/mobile/index/getNoIdCardAlertTime"),
        //X18快过期提示
        GET_MINOR_ALERT("/mobile/antiAddiction/getMinorAlert");

        Cmd(String path) {
            this.cmd = path;
        }

        public String value() {
            return cmd;
        }

        /**
         * Set once by the constructor from the path string given with each constant.
         */
        public String cmd;
    }
}
