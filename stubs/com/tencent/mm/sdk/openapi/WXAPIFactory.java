/*
 * Stand-in for the WeChat SDK's WXAPIFactory. Billing: there is no WeChat here, so no payment is
 * ever made. The IWXAPI it gives keeps the app id registered, tells whether the WeChat app
 * (com.tencent.mm) is installed, and hands no payment request on: sendReq answers false and
 * nothing comes back, so the order stays unpaid, as for a user who cancels.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {

            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return id != null && id.length() > 0;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
