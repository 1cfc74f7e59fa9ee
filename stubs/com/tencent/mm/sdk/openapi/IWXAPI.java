/*
 * Stand-in for the WeChat SDK's IWXAPI: the link to the WeChat app (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** True when the WeChat app is on this device. */
    boolean isWXAppInstalled();

    /** Hands a payment request to WeChat; false when it was not handed on. */
    boolean sendReq(PayReq req);
}
