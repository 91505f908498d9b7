// Stand-in for the WeChat open SDK's request base class: what the sign-in request carries besides its own fields.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /**
     * Ties the answer to its request; copied into the answer.
     */
    public String transaction;
}
