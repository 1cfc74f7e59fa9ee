/*
 * Builds and queues the wallet and finance network calls, with one static method per server
 * operation. Each method writes a module name (the fully qualified name of HomeAction) and an
 * action constant into the caller's parameter map, wraps the map in a MyHttpRequest, and adds it
 * to the shared queue from BaseRequestUtil.getInstance(). Results reach the caller only through
 * its BaseCallBack: a VolleyError for transport failures, an int or String code with a message for
 * server errors, and the response object on success. Parsing is set per request, either data type
 * 2 with a bean class or Gson Type, or data type 1 with no class and a String success callback.
 */
package com.brinelia.convenitenbuy.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.bean.PayInfoBean;
import com.brinelia.convenitenbuy.dao.TradeRecordDao;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.AlipayInfo;
import com.brinelia.convenitenbuy.modules.wallet.bean.CardBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.CardDetailBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.CodeFlow;
import com.brinelia.convenitenbuy.modules.wallet.bean.CouponBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.FlowNumber;
import com.brinelia.convenitenbuy.modules.wallet.bean.LLMExchangeGoldBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.MyPaymentBarCodeBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.StoreBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.TradeBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.UsableCashBean;
import com.brinelia.convenitenbuy.utils.MTHRequest;
import com.brinelia.convenitenbuy.utils.MyHttpRequest;
import com.brinelia.mobilelib.bean.BaseBean;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.BaseRequestUtil;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Declares no fields, so calls share no state here and may be made in any order. Each method
 * builds and queues a request, then returns nothing; the outcome arrives later through the
 * callback it was given.
 */
public class WalletRequestUtil {

    /**购物车数据*/
    public static void getShoppingCarData(Context context, Map<String, String> params,
                                          final BaseCallBack callBack){
        // The caller's map is changed in place, so it must be non-null and mutable: a null map
        // throws NullPointerException here, and an unmodifiable one throws
        // UnsupportedOperationException. Any REQUEST_MODULES or REQUEST_ACTION value the caller
        // set is overwritten, and both keys are still in the map after the call returns, so a
        // reused map carries them into the next request.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // This is the only method here that sends EXCHANGE_CENTER_ACTION; most of the others send
        // USER_FINANCE_ACTION.
        params.put("REQUEST_ACTION",HomeAction.EXCHANGE_CENTER_ACTION);

        // This constructor takes an explicit POST method. callBack is final so the anonymous
        // listeners below can capture it.
        MyHttpRequest myHttpRequestResites = new MyHttpRequest(context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    // Transport-level failures arrive as a VolleyError and are passed on unchanged
                    // to the matching failed overload.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            // This callback overrides only the int-code error and success. Unlike the other
            // methods in this class it has no error(String, String) override, so a string-coded
            // error is not forwarded to callBack by this anonymous class.
            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }

        });
        // Data type 2 is paired with a response class or Type. The methods that use 1 instead set
        // neither and receive a String.
        myHttpRequestResites.setResponseDataType(2);
        myHttpRequestResites.setResponseClazz(StoreBean.class);
        // Adding the request to the shared queue is the last step. The method returns nothing;
        // success or failure reaches the caller only through callBack.
        BaseRequestUtil.getInstance(). add(myHttpRequestResites);
    }

    /**优惠券列表*/
    public static void getCouponList(Context context, Map<String, String> params,
                                     final BaseCallBack callBack){
        // These two keys alone do not tell this call apart from getTradeDataList, queryAsset and
        // the other methods that send the same pair. Only the caller's other params and the
        // response type set below differ.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION",HomeAction.USER_FINANCE_ACTION);

        // No HTTP method argument is passed, so the request method is whatever this MyHttpRequest
        // constructor chooses. The POST methods further down use the other constructor.
        MyHttpRequest myHttpRequestResites = new MyHttpRequest(context,
                params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            // Both error forms are forwarded: a numeric code goes to failed(int, String) and a
            // string code to failed(String, String), each with its message unchanged.
            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }


            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }

        });
        myHttpRequestResites.setResponseDataType(2);
        // Gson's anonymous TypeToken subclass keeps the type argument CouponBean, which a class
        // literal would lose to erasure. The result is the parameterized type
        // TradeRecordDao<CouponBean>.
        Type type = new TypeToken<TradeRecordDao<CouponBean>>() {
        }.getType();
        // setResponseType is used instead of setResponseClazz because the target is generic and
        // cannot be expressed as a Class.
        myHttpRequestResites.setResponseType(type);
        BaseRequestUtil.getInstance(). add(myHttpRequestResites);

    }

    /**交易记录*/
    public static void getTradeDataList( Context context, Map<String, String> params,
                                         final BaseCallBack callBack){

        // Uses the same module, action and constructor as getCouponList. The two differ only in
        // the element type of the TradeRecordDao parsed below.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION",HomeAction.USER_FINANCE_ACTION);

        MyHttpRequest myHttpRequest = new MyHttpRequest(context,
                params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }


            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }

        });

        myHttpRequest.setResponseDataType(2);
        // Parameterized as TradeRecordDao<TradeBean>, so the wrapped items deserialize as
        // TradeBean rather than CouponBean.
        Type type = new TypeToken<TradeRecordDao<TradeBean>>(){}.getType();
        myHttpRequest.setResponseType(type);
        BaseRequestUtil.getInstance(). add(myHttpRequest);
    }

    /**卡号*/
    public static void getCardDataList(Context context, Map<String, String> params,
                                       final BaseCallBack callBack){

        // The request is shaped like getCouponList but is parsed into a single detail bean instead
        // of a TradeRecordDao wrapper.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION",HomeAction.USER_FINANCE_ACTION);

        MyHttpRequest myHttpRequestResites = new MyHttpRequest(context,
                params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }

        });
        myHttpRequestResites.setResponseDataType(2);
        // CardDetailBean has no type arguments, so the Type produced by this token is just that
        // class. It is still passed through setResponseType rather than setResponseClazz.
        Type type = new TypeToken<CardDetailBean>() {
        }.getType();
        myHttpRequestResites.setResponseType(type);
        BaseRequestUtil.getInstance(). add(myHttpRequestResites);
    }


    /**核销码*/
    public static void paymentVerify(Context context, Map<String, String> params,
                                     final BaseCallBack callBack){

        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // TRADE_REG_ACTION is sent only by this method.
        params.put("REQUEST_ACTION",HomeAction.TRADE_REG_ACTION);


        // Built with the constructor that takes no method argument, like getCouponList.
        MyHttpRequest myHttpRequestResites = new MyHttpRequest(context,
                params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }


            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }

        });
        myHttpRequestResites.setResponseDataType(2);
        // The verification result is parsed into CodeFlow.
        myHttpRequestResites.setResponseClazz(CodeFlow.class);
        BaseRequestUtil.getInstance(). add(myHttpRequestResites);
    }

    /**
     * 查询资产
     */
    public static void queryAsset( Context context,
                                   final Map<String, String> params,final BaseCallBack callBack){
        // params is declared final in this signature, which only stops the reference from being
        // reassigned. These put calls still change the caller's map.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION",HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(context,
                params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }

        });

        myHttpRequest.setResponseDataType(2);
        // Parsed as AssetBean. queryusableCash sends the same keys through the same constructor
        // and differs only in its response class.
        myHttpRequest.setResponseClazz(AssetBean.class);
        BaseRequestUtil.getInstance(). add(myHttpRequest);
    }

    /**
     * 查询可用现金
     */
    public static void queryusableCash( Context context,
                                   final Map<String, String> params,final BaseCallBack callBack){
        // Same request shape as queryAsset; the two methods differ only in the response class.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION",HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(context,
                params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }

        });

        myHttpRequest.setResponseDataType(2);
        // Parsed as UsableCashBean.
        myHttpRequest.setResponseClazz(UsableCashBean.class);
        BaseRequestUtil.getInstance(). add(myHttpRequest);
    }

    /**
     * 添加银行卡
     */

    public static void addNewCard( Context context,
                                   final Map<String, String> params,
                                   final BaseCallBack callBack) {
        // Sent as POST through the explicit-method constructor, unlike queryAsset and
        // queryusableCash above.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            // String-coded errors are forwarded as well, so the caller may receive failed(String,
            // String) as well as failed(int, String).
            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // Object.class is the target here, as it is for updateCard, unBindCard, saoPayment,
        // verifyCode, verifyCard and orderReward. The response is not bound to a wallet bean, and
        // the caller receives whatever object that mapping yields.
        myHttpRequest.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }


    /**
     * 获取银行卡的数据
     */
    public static void getCardData( Context context,
                                    final Map<String, String> params,
                                    final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // USER_QQ_ACTION is sent only by this method, even though it parses CardBean, a card type.
        params.put("REQUEST_ACTION", HomeAction.USER_QQ_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // CardBean is a different class from the CardDetailBean that getCardDataList parses.
        myHttpRequest.setResponseClazz(CardBean.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }


    /**
     * 获取我的收款码
     */
    public static void getMyPaymentbarcode(Context context,final Map<String, String> params,
                                           final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // Built with the constructor that takes no method argument.
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // Parsed as MyPaymentBarCodeBean.
        myHttpRequest.setResponseClazz(MyPaymentBarCodeBean.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 修改银行卡
     */

    public static void updateCard( Context context,
                                   final Map<String, String> params,
                                   final BaseCallBack callBack) {
        // Same keys, POST and Object.class as addNewCard and unBindCard. Nothing in this method
        // tells the three apart; only the entries the caller put in params differ.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // The caller gets an untyped Object on success, the same as addNewCard.
        myHttpRequest.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }


    /**
     * 解绑银行卡
     */

    public static void unBindCard( Context context,
                                   final Map<String, String> params,
                                   final BaseCallBack callBack) {
        // Identical in request shape to updateCard and addNewCard.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // The success value is left untyped, as in the other card-changing calls.
        myHttpRequest.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }


    /**
     * 小流水交易记录
     */

    public static void getTradeRecord(Context context, Map<String, String> params,
                                      final BaseCallBack callBack) {
        // POST with a FlowNumber result, the same setup as getFlowNumber. balanceRecharge also
        // parses FlowNumber but uses the constructor without a method argument.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // FlowNumber is the response class.
        myHttpRequest.setResponseClazz(FlowNumber.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }


    /**
     * 扫付款
     */

    public static void saoPayment(Context context, Map<String, String> params,
                                  final BaseCallBack callBack) {

        // Sends USER_FINANCE_ACTION. verifyCode, the method after this one, sends SAO_PAY_ACTION
        // instead.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        myHttpRequest.setResponseClazz(Object.class);
        // This is the only call in this class that uses the two-argument add, handing callBack to
        // BaseRequestUtil as well as to the listeners above. What the queue does with it is
        // decided in BaseRequestUtil, so switching to the one-argument form can change how the
        // caller is notified.
        BaseRequestUtil.getInstance().add(myHttpRequest, callBack);
    }
    /**
     * 校验码
     */

    public static void verifyCode( Context context,
                                   final Map<String, String> params,
                                   final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // SAO_PAY_ACTION is sent only by this method.
        params.put("REQUEST_ACTION", HomeAction.SAO_PAY_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // Object.class leaves the check result untyped for the caller.
        myHttpRequest.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 校验银行卡
     */

    public static void verifyCard( Context context,
                                   final Map<String, String> params,
                                   final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // Same request shape as updateCard and unBindCard: POST, USER_FINANCE_ACTION and
        // Object.class.
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        myHttpRequest.setResponseClazz(Object.class);
        // Queued through the one-argument add, unlike saoPayment.
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 余额充值
     */
    public static void balanceRecharge( Context context,
                                        final Map<String, String> params,final BaseCallBack callBack){
        // Built with the constructor that takes no method argument, unlike getFlowNumber, which
        // parses the same FlowNumber class over POST.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION",HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(context,
                params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }

        });

        myHttpRequest.setResponseDataType(2);
        // The recharge response is parsed as FlowNumber, the same class as the transaction-flow
        // calls.
        myHttpRequest.setResponseClazz(FlowNumber.class);
        BaseRequestUtil.getInstance(). add(myHttpRequest);
    }

    /**
     * 小流水列表
     */
    public static void getFlowNumber(Context context, Map<String, String> params,
                                     final BaseCallBack callBack) {
        // Same keys, POST and FlowNumber result as getTradeRecord. getFlowNumber_new sends the
        // same request but receives the raw text.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // The parsed FlowNumber reaches the caller as an Object.
        myHttpRequest.setResponseClazz(FlowNumber.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 会员查询店圈信息
     */
    public static void getDSKInfo(Context context, Map<String, String> params,
                                  final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // FEATURE_GOOD_ACTION is sent only by this method.
        params.put("REQUEST_ACTION", HomeAction.FEATURE_GOOD_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // Parsed into PayInfoBean, whose package differs from the wallet bean classes used
        // elsewhere in this class.
        myHttpRequest.setResponseClazz(PayInfoBean.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 通用数据，解析为 BaseBean
     */
    public static void getGeneral(Context context, Map<String, String> params,
                                  final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // USER_FINANCE_ACTION over POST; only the response class sets this call apart from the
        // other finance methods.
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // BaseBean comes from the shared mobile library rather than a wallet bean package.
        myHttpRequest.setResponseClazz(BaseBean.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }
    /**
     * 兑换，解析为 LLMExchangeGoldBean
     */
    public static void getCheckvoucherExchange(Context context, Map<String, String> params,
                                               final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // POST with USER_FINANCE_ACTION, like getGeneral; only the response class differs.
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // Parsed as LLMExchangeGoldBean.
        myHttpRequest.setResponseClazz(LLMExchangeGoldBean.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 小流水列表，返回原始字符串
     */
    public static void getFlowNumber_new(Context context, Map<String, String> params,
                                         final BaseCallBack callBack) {
        // Sends the same keys over POST as getFlowNumber, but skips parsing so the caller gets the
        // body as text.
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            // This overrides the String form of success to match data type 1 below. The caller
            // receives text and must parse it itself.
            @Override
            public void success(String responseStr) {
                callBack.success(responseStr);
            }
        });
        // Data type 1 is set with no response class or Type, unlike every data type 2 method here.
        myHttpRequest.setResponseDataType(1);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 返回原始字符串
     */
    public static void getHptShopperOpen(Context context, Map<String, String> params,
                                         final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // GET_MY_ORDER is sent only by this method and getFlowMiandanquan, and the two build
        // identical requests.
        params.put("REQUEST_ACTION", HomeAction.GET_MY_ORDER);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            // The raw response string goes straight to the caller.
            @Override
            public void success(String responseStr) {
                callBack.success(responseStr);
            }
        });
        // No response class is set, so nothing is deserialized here.
        myHttpRequest.setResponseDataType(1);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 免单券，返回原始字符串
     */
    public static void getFlowMiandanquan(Context context, Map<String, String> params,
                                          final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // Identical to getHptShopperOpen in keys, method and data type. Only the caller's params
        // separate the two calls.
        params.put("REQUEST_ACTION", HomeAction.GET_MY_ORDER);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            // Forwards the raw string unparsed.
            @Override
            public void success(String responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(1);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 支付宝支付信息
     */
    public static void getAlipayInfo(Context context, Map<String, String> params,
                                     final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // Uses POST with a typed result. getWeiXinInfo sends the same keys but returns the raw
        // text.
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // Parsed into AlipayInfo.
        myHttpRequest.setResponseClazz(AlipayInfo.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 微信支付信息，返回原始字符串
     */
    public static void getWeiXinInfo(Context context, Map<String, String> params,
                                     final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // Uses the same keys and POST as getAlipayInfo, but with data type 1, so no bean class is
        // involved.
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            // Overrides the String success callback; the caller receives the unparsed response
            // text.
            @Override
            public void success(String responseStr) {
                callBack.success(responseStr);
            }
        });
        // Data type 1 with no class, matching the other raw-string methods.
        myHttpRequest.setResponseDataType(1);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

    /**
     * 订单奖励
     */
    public static void orderReward(Context context, Map<String, String> params,
                                   final BaseCallBack callBack) {
        params.put("REQUEST_MODULES", HomeAction.class.getName());
        // POST with USER_FINANCE_ACTION; the reward response is left untyped.
        params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
        MyHttpRequest myHttpRequest = new MyHttpRequest(
                context,
                Request.Method.POST, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.failed(volleyError);
                    }
                }, new MTHRequest.ResponseCallback() {

            @Override
            public void error(int errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void error(String errorCode, String msg) {
                callBack.failed(errorCode, msg);
            }

            @Override
            public void success(Object responseStr) {
                callBack.success(responseStr);
            }
        });
        myHttpRequest.setResponseDataType(2);
        // Object.class, as in the card-changing and verification calls, so the caller decides how
        // to read the result.
        myHttpRequest.setResponseClazz(Object.class);
        BaseRequestUtil.getInstance().add(myHttpRequest);
    }

}
