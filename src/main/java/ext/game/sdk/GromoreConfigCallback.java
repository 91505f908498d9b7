/*
 * Handles the ad-config response. It parses "data" into a TopOnAdConfig on SmallGameSdk,
 * initialises the mediation SDK with that appid, and then tells SdkInitListener. A parse error or
 * request failure goes to onFail, and no initialisation happens.
 */
package ext.game.sdk;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.topon.TopOnAdConfig;
import com.telrotia.smallgamesdk.util.JsonUtil;

import ext.game.sdk.net.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gromore广告配置请求结果：保存广告位配置，初始化广告sdk
 */
public class GromoreConfigCallback implements HttpRequest.Callback {
    public final SmallGameSdk sdk;
    public final SdkInitListener initListener;

    public GromoreConfigCallback(SmallGameSdk sdk, SdkInitListener initListener) {
        this.sdk = sdk;
        this.initListener = initListener;
    }

    @Override
    public void onSuc(String response) {
        HsLogUtil.d("gromore", "获取广告配置成功：" + response);
        try {
            // A missing "data" object or malformed JSON throws here. The assignment does not
            // happen, so adParameter keeps any earlier value.
            sdk.adParameter = JsonUtil.fromJson(new JSONObject(response).getJSONObject("data").toString(),
                    TopOnAdConfig.class);
        } catch (JSONException e) {
            initListener.onFail(e.toString());
            return;
        }
        TTAdConfig config = new TTAdConfig.Builder().appId(sdk.adParameter.getAppid()).build();
        TTMediationAdSdk.initialize(sdk.context, config);
        // adConfig is set only after initialize returns, so it stays null until the first
        // successful init.
        sdk.adConfig = config;
        initListener.onSuccess();
    }

    @Override
    public void onFail(String msg) {
        initListener.onFail(msg);
    }
}
