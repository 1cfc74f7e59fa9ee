package com.brinelia.convenitenbuy.activity;

/**
 * 淘淘领里的抽奖活动页(地址含 lottery): 普通网页页面 WebViewAdActivity, 页面可经
 * jsObj.closeWebView 关闭本页。
 */
public class Browser_Luckydraw_Activity extends WebViewAdActivity {
}
