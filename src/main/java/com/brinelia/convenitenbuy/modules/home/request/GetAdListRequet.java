/*
 * Posts the gdAppAdvert.app.gdAppAdvertFind service with only the app token and a fixed category,
 * then passes the FeatureGood-typed reply to the callback.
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

public class GetAdListRequet {
  public void start(Context context, AppToken appToken, BaseCallBack baseCallBack) {
    String app_token = appToken.getApp_token();

    Map<String,String> params = new HashMap<>();
    params.put("app_token", app_token);
    params.put("service", "gdAppAdvert.app.gdAppAdvertFind");
    Map<String, String> paramsMap = new HashMap<>();
    // The category is hard-coded, so every call sends the same params value,
    // {"category":"c_app_home"}.
    paramsMap.put("category", "c_app_home");

    params.put("params",new Gson().toJson(paramsMap).toString());

    // Unlike the favorite-store requests, this one uses FEATURE_GOOD_ACTION as its request code,
    // which lets a callback tell this reply apart from theirs.
    BrineLiaApplication.getHttpRequest().httpPost(context, //上下文
        MTHParams.getInstances().getParams(params, appToken),//提交的数据
        HomeAction.FEATURE_GOOD_ACTION,//请求码
        HomeAction.class.getName(),//类的名字
        FeatureGood.class,//bean对象
        baseCallBack//实现的接口
    );
  }
}
