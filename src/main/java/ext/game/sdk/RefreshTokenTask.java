/*
 * Callback for a token refresh. Success stores data.token as "small_token". Failure falls back to
 * SmallGameSdk.deviceLogin with the arguments this task was built with, and that login stores a
 * new token the same way.
 */
package ext.game.sdk;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

import ext.game.sdk.net.HttpRequest;

import org.json.JSONObject;

/**
 * 刷新小游戏token；刷新失败时改用设备登录重新获取
 */
public class RefreshTokenTask implements HttpRequest.Callback {
    public final SmallGameSdk sdk;
    public final String gameId;
    public final String channelId;
    public final String mac;
    public final String oaid;
    public final String androidId;
    public final String timestamp;
    public final String sign;

    public RefreshTokenTask(SmallGameSdk sdk, String gameId, String channelId, String mac, String oaid,
                            String androidId, String timestamp, String sign) {
        this.sdk = sdk;
        this.gameId = gameId;
        this.channelId = channelId;
        this.mac = mac;
        this.oaid = oaid;
        this.androidId = androidId;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    @Override
    public void onSuc(String response) {
        try {
            // If the response has no data.token, the exception is only printed. No fallback login
            // happens, and the old small_token stays.
            String token = new JSONObject(response).getJSONObject("data").getString("token");
            SPUtils.getInstance().put("small_token", token);
            HsLogUtil.d("刷新token成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String msg) {
        HsLogUtil.d("刷新token失败，重新登录：" + msg);
        // Passes the original timestamp and sign, so the login sends the same signed values the
        // refresh was built with.
        sdk.deviceLogin(gameId, channelId, mac, oaid, androidId, timestamp, sign);
    }
}
