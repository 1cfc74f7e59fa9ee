/*
 * Builds and queues the app's login, account, consumer and home-module server calls, one static
 * method per call. Each method writes two routing entries into the caller's parameter map:
 * REQUEST_MODULES gets the fully qualified name of LoginAction or HomeAction, and REQUEST_ACTION
 * gets the action. It then wraps the map in a MyHttpRequest, sets how the reply is to be read, and
 * adds the request to the BaseRequestUtil singleton queue. Nothing is returned. Results arrive
 * later through the BaseCallBack: Volley failures go to failed(VolleyError), reported error codes
 * go to failed(code, msg) and payloads go to success. The class keeps no state of its own, so its
 * calls share only that queue.
 */
package com.brinelia.convenitenbuy.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.modules.home.bean.VerifyPhoneBean;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.ShoppersBean;
import com.brinelia.convenitenbuy.modules.me.bean.ShoppersHistoricalBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.utils.MTHRequest;
import com.brinelia.convenitenbuy.utils.MyHttpRequest;
import com.brinelia.mobilelib.bean.BaseBean;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.BaseRequestUtil;

import java.util.Map;

/**
 * All methods are static and follow one template, so a new call is made by copying one and
 * changing the module, action, HTTP method and response settings. The callBack parameter is final
 * in every method because the anonymous listeners capture it.
 */
public class LoginRequestUtil {
    /**
     * 获取短信验证码
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void getPhoneCode(Context context , Map<String,String> jsonObject ,final BaseCallBack callBack){
        // Map.put overwrites any REQUEST_MODULES or REQUEST_ACTION the caller had already set, and
        // it changes the caller's own map, so a map reused for another call carries the last
        // routing keys. The map must accept put; a null map throws NullPointerException here,
        // before any request exists.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.PHONE_CODE_ACTION);
        // This constructor takes no HTTP method, so MyHttpRequest chooses it. getUserInfo,
        // postPushInformation, getCheckUserToken, getLogOut, getConsumerinfo and resetPwd use the
        // same form, while every other method here passes Request.Method.POST.
        MyHttpRequest request = new MyHttpRequest(context, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley calls this for failures it raises itself, such as timeouts or lost
                // connections, and the error is passed on unchanged. callBack is not null-checked,
                // so a null one throws only when the first listener fires.
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                // The payload is whatever MyHttpRequest produced for the response class set below;
                // with Object.class the receiver must inspect or cast it itself.
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                // The response callback can report an error code either as text or as a number.
                // Each overload forwards to the failed overload with the same parameter types, so
                // a BaseCallBack implementation has to handle both kinds of code.
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }

        });
        // Data type 2 is paired with a response class. The two methods that pass 1
        // (safeAccountSetting and getArea) set no class, and their success override takes a String
        // instead.
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        // Queuing comes last so the data type and class are in place before the shared queue can
        // start the request; the method then returns at once.
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 通过手机注册平台
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void regist(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Registration sends the caller's entries with an explicit POST, while getPhoneCode leaves
        // the method to MyHttpRequest.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.CONSUMER_REGIST_ACTION);

        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        // Object.class leaves the registration result untyped, so the caller decides how to read
        // it.
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 获取用户信息商户
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void getUserInfo(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Same module, constructor form and listener wiring as getPhoneCode; only the action and
        // the response class differ.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.USER_INFO_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }

        });
        request.setResponseDataType(2);
        // UserInfoBean is the class handed to MyHttpRequest for this call's success payload.
        request.setResponseClazz(UserInfoBean.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 设置别名
     * @param context
     * @param jsonObject
     * @param callBack
     */

        public static void postPushInformation(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Sent with the default-method constructor, like getUserInfo, and given the same
        // UserInfoBean response class below.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.USER_LOGIN_PUSH);
        MyHttpRequest request = new MyHttpRequest(context, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }

        });
        request.setResponseDataType(2);
        request.setResponseClazz(UserInfoBean.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 验证Token
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void getCheckUserToken(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Only the routing keys are added here, so the caller's map must already hold whatever the
        // token check needs.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.VERIFY_USER_TOKEN);
        MyHttpRequest request = new MyHttpRequest(context, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }
            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        // The payload class is BaseBean from the shared mobile library, not a module-specific
        // bean.
        request.setResponseClazz(BaseBean.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 退出登录
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void getLogOut(Context context , Map<String,String> jsonObject ,final BaseCallBack callBack){
        // Logout pairs the default-method constructor with an untyped Object payload, as
        // getPhoneCode does.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.USER_LOGIN_OUT);
        MyHttpRequest request = new MyHttpRequest(context, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }

            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }

        });
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 赠费充值
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void giftRecharge(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Routed to HomeAction rather than LoginAction, so REQUEST_MODULES carries HomeAction's
        // fully qualified name even though the method sits with the login calls.
        jsonObject.put("REQUEST_MODULES", HomeAction.class.getName());
        jsonObject.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 用户修改个人信息
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void updateUserInfo(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        // CONSUMER_INFO_ACTION is shared with getConsumerinfo, getBandingSoppers,
        // getHistoricalSoppers and getMySoppers. With the same module and action in the map, these
        // five differ here only in HTTP method and response class, so anything else that tells
        // them apart must come from the entries the caller supplies.
        jsonObject.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 上传图片
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void uploadFile(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        jsonObject.put("REQUEST_MODULES", HomeAction.class.getName());
        // Unlike every other method, REQUEST_ACTION here is a literal string, not an action
        // constant. The map only holds String values, so whatever identifies the upload must also
        // be given as strings.
        jsonObject.put("REQUEST_ACTION", "https://portal.example/ops-storage/storage/upload");
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 获取用户的BANNER等信息
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void getConsumerinfo(final Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Uses the same action as updateUserInfo but the default-method constructor, and names
        // ConsumerBean as the payload class.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }

        });
        request.setResponseDataType(2);
        request.setResponseClazz(ConsumerBean.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 用户登录
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void login(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Login posts the caller's entries together with the two routing keys; the result type is
        // given as UserToken below.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.USER_LOGIN_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }

            @Override
            public void error(String code, String msg) {
                callBack.failed(code, msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code, msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseType(UserToken.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 获取绑定供货商
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void getBandingSoppers(final Context context, Map<String,String> jsonObject, final BaseCallBack callBack){
        // Posts CONSUMER_INFO_ACTION and leaves the result as Object, whereas the historical and
        // current supplier calls below name bean classes.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }


    /**
     * 获取历史绑定供货商
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void  getHistoricalSoppers(final Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Identical request to getBandingSoppers except that the payload class is
        // ShoppersHistoricalBean.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseClazz(ShoppersHistoricalBean.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 获取我的供货商
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void getMySoppers(final Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Identical request again, with ShoppersBean as the payload class.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseClazz(ShoppersBean.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 忘记登录密码
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void resetPwd(Context context , Map<String,String> jsonObject ,final BaseCallBack callBack){
        // Uses the default-method constructor, so the HTTP method for the reset is whatever
        // MyHttpRequest chooses for that form.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.RESET_PWD_ACTION);
        MyHttpRequest request = new MyHttpRequest(context,jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }

        });
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }


    /**
     * 安全账户设置
     * @param context
     * @param jsonObject
     * @param callBack
     */

    public static void safeAccountSetting(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Posts LoginAction.PAYMENT_SET_ACTION and handles the reply as text rather than as a
        // parsed bean.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.PAYMENT_SET_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            // Takes a String, matching data type 1 set below, and passes it to callBack.success
            // without parsing.
            @Override
            public void success(String obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        // Data type 1 with no response class, so the receiver works on the reply text directly.
        request.setResponseDataType(1);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 设置支付密码
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void paymentPwdSetting(Context context, Map<String,String> jsonObject, final BaseCallBack callBack){
        // Setting and verifying the payment password both post to LoginAction with an untyped
        // Object payload; only the action constant differs.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.PAYMENT_PWD_SET_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }

        });
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 验证支付密码
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void verifyPaymentPwd(Context context, Map<String,String> jsonObject,final BaseCallBack callBack){
        // Posts LoginAction.VERIFY_PWD_ACTION; the payload is untyped, so the caller decides how
        // to read the verification result.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.VERIFY_PWD_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 获取区域
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void getArea(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Posts HomeAction.EXCHANGE_CENTER_ACTION and, like safeAccountSetting, reads the reply as
        // a String with no bean class.
        jsonObject.put("REQUEST_MODULES", HomeAction.class.getName());
        jsonObject.put("REQUEST_ACTION", HomeAction.EXCHANGE_CENTER_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            // Receives the reply as a String under data type 1 and passes it on unchanged.
            @Override
            public void success(String obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        // No setResponseClazz call follows, which matches the string-only handling above.
        request.setResponseDataType(1);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 验证号码
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void verifyPhone(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // Posts HomeAction.VERIFY_PHONE with an Object payload. verifyPhone2 sends the same action
        // and differs only in typing and queuing.
        jsonObject.put("REQUEST_MODULES", HomeAction.class.getName());
        jsonObject.put("REQUEST_ACTION", HomeAction.VERIFY_PHONE);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * 用户反馈
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void feedBack(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        // The feedback content travels as string entries in the caller's map, posted to HomeAction
        // with an untyped payload.
        jsonObject.put("REQUEST_MODULES", HomeAction.class.getName());
        jsonObject.put("REQUEST_ACTION", HomeAction.FEEDBACK_ACTION);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(request);
    }

    /**
     * Same module, action and HTTP method as verifyPhone, but the payload class is VerifyPhoneBean
     * and the queue also receives the callback.
     */
    public static void verifyPhone2(Context context,Map<String,String> jsonObject,final BaseCallBack callBack){
        jsonObject.put("REQUEST_MODULES", HomeAction.class.getName());
        jsonObject.put("REQUEST_ACTION", HomeAction.VERIFY_PHONE);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, jsonObject,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {
            @Override
            public void success(Object obj) {
                callBack.success(obj);
            }
            @Override
            public void error(String code, String msg) {
                callBack.failed(code,msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code,msg);
            }
        });
        request.setResponseDataType(2);
        request.setResponseClazz(VerifyPhoneBean.class);
        // The only call that uses the two-argument add, passing callBack to BaseRequestUtil as
        // well as to the listeners above; what the queue does with it is decided inside
        // BaseRequestUtil.
        BaseRequestUtil.getInstance().add(request,callBack);
    }


    /**
     * 登录后台账号
     *
     * @param context
     * @param jsonObject
     * @param callBack
     */
    public static void LoginAdmin(Context context, Map<String, String> jsonObject, final BaseCallBack callBack){
        // Posts the caller's entries with LoginAction.CUSTOMERLOGIN as the action, wired the same
        // way as the other POST calls.
        jsonObject.put("REQUEST_MODULES", LoginAction.class.getName());
        jsonObject.put("REQUEST_ACTION", LoginAction.CUSTOMERLOGIN);
        MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST,jsonObject
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.failed(volleyError);
            }
        }, new MTHRequest.ResponseCallback() {

            @Override
            public void success(Object o) {
                callBack.success(o);
            }

            @Override
            public void error(String code, String msg) {
                callBack.failed(code, msg);
            }

            @Override
            public void error(int code, String msg) {
                callBack.failed(code, msg);
            }
        });
        request.setResponseDataType(2);
        // UserToken is the class set for this login's success payload.
        request.setResponseClazz(UserToken.class);
        BaseRequestUtil.getInstance().add(request);
    }

}
