/*
 * Posts the consumer.consumer.consumerSign service for the member held in a UserToken and reports
 * the reply to the callback.
 */
package com.brinelia.convenitenbuy.modules.home.request;

import android.content.Context;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.HashMap;
import java.util.Map;

public class QiandaoRequet {
  public void start(Context context, UserToken userToken, BaseCallBack baseCallBack) {

    Map<String,String> params = new HashMap<>();
    // Sends user_token rather than app_token, and the consumer_id below comes from the same
    // UserToken, so both values always come from one object.
    params.put("user_token", userToken.getUser_token());
    params.put("service", "consumer.consumer.consumerSign");
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("consumer_id", userToken.getMember_id());

    params.put("params",new Gson().toJson(paramsMap).toString());

    // The map goes to getUserParams rather than getParams, matching the UserToken passed in. The
    // request code GET_STORE_NAME is shared with the store requests in this package.
    BrineLiaApplication.getHttpRequest().httpPost(context, //上下文
        MTHParams.getInstances().getUserParams(params, userToken),//提交的数据
        HomeAction.GET_STORE_NAME,//请求码
        HomeAction.class.getName(),//类的名字
        FeatureGood.class,//bean对象
        baseCallBack//实现的接口
    );
  }
}
