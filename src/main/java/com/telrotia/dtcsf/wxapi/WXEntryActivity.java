/*
 * Handles the result of a WeChat login: the Open SDK delivers an intent to this activity, and
 * IWXAPI.handleIntent passes it on to onResp. On success, the auth code, game id and channel id
 * are posted to the game server's login route, and the response's data field goes to the login
 * callback held by SmallGameSdk. Cancel, denial and errors map to the callback's other methods.
 * The activity finishes after every response.
 */
package com.telrotia.dtcsf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.util.SdkConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ext.game.sdk.SmallGameSdk;
import ext.game.sdk.net.HttpRequest;

import org.json.JSONObject;

/**
 * 微信登录回调：授权成功后用code向游戏服务器登录，结果交给 SmallGameSdk.loginCallBack
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SdkConfig.getWxAppId(this), false);
        // An intent the API can't handle finishes the activity at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The callback is captured once, so the async HTTP result goes to the one set when the
        // response arrived.
        final CallBack callBack = SmallGameSdk.getInstance().loginCallBack;
        HsLogUtil.d("微信登录回调 errCode = " + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes every successful response is an auth response.
                String code = ((SendAuth.Resp) resp).code;
                HttpRequest request = HttpRequest.create(SmallRouter.getUrl(SmallRouter.Cmd.LOGIN));
                // Missing values are sent as empty strings instead of being left out.
                request.params.put("code", code == null ? "" : code);
                String gameId = SdkConfig.getGameId(this);
                request.params.put("game_id", gameId == null ? "" : gameId);
                String channelId = SdkConfig.getChannelId(this);
                request.params.put("channel_id", channelId == null ? "" : channelId);
                request.execute(new HttpRequest.Callback() {
                    @Override
                    public void onSuc(String response) {
                        String data;
                        try {
                            // optString gives an empty string when data is absent, so onSuc can
                            // receive one. Only a response that isn't JSON goes to onFail, with
                            // the raw text.
                            data = new JSONObject(response).optString("data");
                        } catch (Exception e) {
                            callBack.onFail(response);
                            return;
                        }
                        callBack.onSuc(data);
                    }

                    @Override
                    public void onFail(String msg) {
                        callBack.onFail(msg);
                    }
                });
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callBack.onCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                callBack.onDenied();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                callBack.onFail(resp.errStr);
                break;
            default:
                callBack.onOtherError(resp.errStr);
                break;
        }
        // finish runs right after the request starts, so the HTTP result arrives after the
        // activity is gone; that code uses only the captured callBack.
        finish();
    }
}
