// Stand-in for the WeChat open SDK's sign-in messages: Req (scope, state) and Resp (code, state).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /**
         * The one-time code the game server trades for the user; set only when errCode is ERR_OK.
         */
        public String code;
        public String state;
    }
}
