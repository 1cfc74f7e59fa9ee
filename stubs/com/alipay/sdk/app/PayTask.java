/*
 * Stand-in for the Alipay SDK's PayTask. Billing: there is no Alipay here, so pay() answers at
 * once with what a user who cancels gets, resultStatus 6001 and an empty result, in the SDK's
 * text form "resultStatus={...};memo={...};result={...}" that the app's PayResult splits.
 * Only a test's own call to setAnswer can make it answer anything else.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** What a user who cancels the payment gets. */
    public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static volatile String answer = UNPAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The order text is not sent anywhere: no payment is made. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }

    /** For tests only: the answer pay() gives from now on; null restores UNPAID. */
    public static void setAnswer(String result) {
        answer = result == null ? UNPAID : result;
    }
}
