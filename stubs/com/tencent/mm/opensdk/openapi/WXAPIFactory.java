// Stand-in for the WeChat open SDK's factory and API object. The real SDK talks to the WeChat app,
// which answers only apps signed by the registered developer, so this one answers itself:
// - isWXAppInstalled: whether package com.tencent.mm is installed (PackageManager).
// - sendReq(SendAuth.Req): starts the app's own <package>.wxapi.WXEntryActivity with the answer in
//   the intent extras; handleIntent reads it back and hands a SendAuth.Resp to the handler's onResp.
// - The answer: ERR_OK with a fresh code by default. The system property `wx.answer` picks another,
//   read at each sendReq: ok | cancel (ERR_USER_CANCEL) | denied (ERR_AUTH_DENIED) | fail (ERR_COMM).
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    static final String WX_PACKAGE = "com.tencent.mm";
    static final String EXTRA_ERR_CODE = "_wxapi_err_code";
    static final String EXTRA_ERR_STR = "_wxapi_err_str";
    static final String EXTRA_TRANSACTION = "_wxapi_transaction";
    static final String EXTRA_CODE = "_wxapi_sendauth_code";
    static final String EXTRA_STATE = "_wxapi_sendauth_state";

    /**
     * checkSignature is ignored in this stub. The real SDK uses it to check the signature of the
     * installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context, appId);
    }

    static class WXApi implements IWXAPI {
        final Context context;
        String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // In this stub, any request but SendAuth.Req gives false. The real SDK also sends
            // other request types, such as shared messages.
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            String answer = System.getProperty("wx.answer", "ok");
            int errCode;
            switch (answer) {
                case "cancel":
                    errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    break;
                case "denied":
                    errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                    break;
                case "fail":
                    errCode = BaseResp.ErrCode.ERR_COMM;
                    break;
                default:
                    errCode = BaseResp.ErrCode.ERR_OK;
                    intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                    break;
            }
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            if (errCode != BaseResp.ErrCode.ERR_OK) {
                intent.putExtra(EXTRA_ERR_STR, answer);
            }
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
