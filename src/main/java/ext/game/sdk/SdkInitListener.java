/*
 * Receives the ad SDK init outcome from GromoreConfigCallback and only logs it, printing
 * adParameter on success.
 */
package ext.game.sdk;

import com.telrotia.smallgamesdk.comm.HsLogUtil;

/**
 * 广告sdk初始化结果
 */
public class SdkInitListener {
    public final SmallGameSdk sdk;

    public SdkInitListener(SmallGameSdk sdk) {
        this.sdk = sdk;
    }

    public void onSuccess() {
        HsLogUtil.d("gromore", "广告sdk初始化完成 adParameter = " + sdk.adParameter);
    }

    public void onFail(String msg) {
        HsLogUtil.e("gromore", "广告sdk初始化失败：" + msg);
    }
}
