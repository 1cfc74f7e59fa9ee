package com.brinelia.convenitenbuy.activity;

/**
 * 话费充值页(h5 mobile-fee): 普通网页页面 WebViewAdActivity, 页面经 jsObj.mobileFeeRecharge
 * 交来充值单, 转到 PayPhoneRechargActivity 付款, 付完(PayBean 66)重新载入。
 */
public class Browser_ExchangePhone_Activity extends WebViewAdActivity {
}
