/*
 * Sends one POST with the member.favoriteStoreCancel service for a store and member pair,
 * authenticated by the app token, and hands the outcome to the supplied callback.
 */
package com.brinelia.convenitenbuy.modules.home.request;

import android.content.Context;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.HashMap;
import java.util.Map;

public class CancelCollectRequest {
  public void start(Context context, AppToken appToken, String memberId, String storeId,
                    BaseCallBack baseCallBack) {
    // appToken is dereferenced immediately, so a null token throws before any request is built.
    String app_token = appToken.getApp_token();

    Map<String, String> params = new HashMap<>();
    params.put("app_token", app_token);
    params.put("service", "member.favoriteStoreCancel");
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("stores_id", storeId);
    paramsMap.put("consumer_id", memberId);
    // The inner map travels as one JSON string under "params". For example, storeId 12 and
    // memberId 34 give {"stores_id":"12","consumer_id":"34"}, with key order not fixed.
    params.put("params", new Gson().toJson(paramsMap).toString());

    // Uses request code GET_STORE_NAME, which the consumerSign and both favorite-store requests in
    // this package also pass, so the code alone cannot tell a shared callback which of them
    // replied.
    BrineLiaApplication.getHttpRequest().httpPost(context, //上下文
        MTHParams.getInstances().getParams(params, appToken),//提交的数据
        HomeAction.GET_STORE_NAME,//请求码
        HomeAction.class.getName(),//类的名字
        FeatureGood.class,//bean对象
        baseCallBack//实现的接口
    );
  }
}
