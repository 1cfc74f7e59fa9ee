/*
 * Posts member.favoriteStoreEdit with the same three-entry payload as the create request, so the
 * service name alone decides which server action runs.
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

public class SetDefaultStoresRequestEdit {
  /**
   * memberId comes before storeId in the signature. Both are Strings, so swapping them at a call
   * site still compiles but sends each id under the other key.
   */
  public void start(Context context, AppToken appToken,String memberId ,String storeId,BaseCallBack baseCallBack) {
    String app_token = appToken.getApp_token();

    Map<String,String> params = new HashMap<>();
    params.put("app_token", app_token);
    params.put("service", "member.favoriteStoreEdit");
    Map<String,String> paramsMap = new HashMap<>();
    paramsMap.put("stores_id", storeId);
    paramsMap.put("consumer_id",memberId);
    paramsMap.put("is_llm_stores","Y");
    // With storeId 7 and memberId 9, the params entry becomes
    // {"stores_id":"7","consumer_id":"9","is_llm_stores":"Y"}, in whatever key order the HashMap
    // yields.
    params.put("params",new Gson().toJson(paramsMap).toString());

    BrineLiaApplication.getHttpRequest().httpPost(context, //上下文
        MTHParams.getInstances().getParams(params, appToken),//提交的数据
        HomeAction.GET_STORE_NAME,//请求码
        HomeAction.class.getName(),//类的名字
        FeatureGood.class,//bean对象
        baseCallBack//实现的接口
    );
  }
}
