/*
 * Integer result codes for login and ad callbacks. Each ad group reuses 0 for error and 1 for
 * success, so a bare value does not show which group it came from.
 */
package com.telrotia.dtcsf;

public @interface JsCallbackResult {
    //微信登录
    int WECHAT_LOGON_FAIL = 0;
    int WECHAT_LOGON_SUC = 1;
    int WECHAT_LOGON_CANCEL = 2;
    int WECHAT_LOGON_DENIED = 3;
    int WECHAT_LOGON_OTHER_ERROR = 4;

    //广告
    int BANNER_AD_ERROR = 0;
    int BANNER_AD_OK = 1;

    int INSERT_AD_ERROR = 0;
    int INSERT_AD_OK = 1;

    int FULL_AD_ERROR = 0;
    int FULL_AD_OK = 1;

    int INFOFLOWN_AD_ERROR = 0;
    int INFOFLOWN_AD_OK = 1;

    int REWARD_AD_ERROR = 0;
    int REWARD_AD_OK = 1;
}
