/*
 * Builds and queues the app's home-screen network requests. Each static method tags a parameter
 * map with REQUEST_MODULES (the name of an action class) and REQUEST_ACTION (one of its
 * constants). It wraps the map in a MyHttpRequest, names the class or generic Type the reply is
 * read as, and hands the request to the shared BaseRequestUtil instance. Replies come back through
 * two listeners: Volley errors go to callBack.failed(VolleyError), while the
 * MTHRequest.ResponseCallback forwards data to callBack.success and error codes to the matching
 * callBack.failed overload. No state is kept here; apart from getTokenRequest, every method writes
 * its routing keys into the caller's own map.
 */
package com.brinelia.convenitenbuy.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.LuckMoneyBean;
import com.brinelia.convenitenbuy.bean.OneyuanBuyBean;
import com.brinelia.convenitenbuy.bean.OneyuanBuyDetailBean;
import com.brinelia.convenitenbuy.bean.OneyuanBuyMineBean;
import com.brinelia.convenitenbuy.bean.VersionBean;
import com.brinelia.convenitenbuy.modules.home.bean.AreaCodeBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConStorDetaActivityBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientDiscountBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreDetailInfo;
import com.brinelia.convenitenbuy.modules.home.bean.DSKBean;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.home.bean.GGLLUckBean;
import com.brinelia.convenitenbuy.modules.home.bean.HPTProdction;
import com.brinelia.convenitenbuy.modules.home.bean.HptGoodsBean;
import com.brinelia.convenitenbuy.modules.home.bean.HptGoodsJoinBean;
import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardBean;
import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardDetailBean;
import com.brinelia.convenitenbuy.modules.home.bean.MiandanquanBean;
import com.brinelia.convenitenbuy.modules.home.bean.StoreImageBean;
import com.brinelia.convenitenbuy.modules.home.bean.StoreactivityBean;
import com.brinelia.convenitenbuy.modules.home.bean.StoresInfoBean;
import com.brinelia.convenitenbuy.modules.home.bean.TodayTopBean;
import com.brinelia.convenitenbuy.modules.home.bean.YYYLUckBean;
import com.brinelia.convenitenbuy.modules.home.bean.YouHuiCardBean;
import com.brinelia.convenitenbuy.modules.neighbor.bean.IMUserInfoBean;
import com.brinelia.convenitenbuy.utils.MTHRequest;
import com.brinelia.convenitenbuy.utils.MyHttpRequest;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.BaseRequestUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static methods only and no fields, so calls from different screens share nothing in this class;
 * the one shared object is the BaseRequestUtil instance they all enqueue into.
 */
public class HomeRequestUtil {
	/**
	 * Unlike every other method, this one builds its own map from app_id and private_key, so the
	 * caller passes no map and nothing the caller owns is changed. The reply class is AppToken.
	 */
	public static void getTokenRequest(Context context, String app_id, String private_key, final BaseCallBack callBack) {
		Map<String, String> map = new HashMap<>();
		// The value sent is HomeAction's fully qualified name from Class.getName(), so moving or
		// renaming HomeAction changes what goes over the wire for every method that routes through
		// it.
		map.put("REQUEST_MODULES", HomeAction.class.getName());
		map.put("REQUEST_ACTION", HomeAction.APP_VERIFY_ACTION);
		map.put("app_id", app_id);
		map.put("private_key", private_key);
		Log.v("zyl","getTokenRequest app_id:"+app_id);
		// POST is passed explicitly. The Response.ErrorListener sees only Volley failures; error
		// codes with messages arrive through the ResponseCallback's error methods instead.
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, map, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The VolleyError is passed through unchanged, so the caller can inspect its
				// network response or cause itself.
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			// Only the String-code error overload is implemented in this callback; the methods
			// below also override error(int, String).
			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

		});
		// Every method except getStoreType sets data type 2 and then names a response class or
		// Type; getStoreType sets 1 and names none.
		request.setResponseDataType(2);
		// AppToken is the class named for reading the reply. Callers get the result through
		// success(Object) and cast it to this type.
		request.setResponseClazz(AppToken.class);
		// Hands the request to the single BaseRequestUtil instance and returns at once; the result
		// comes later through the listeners above, never as a return value.
		BaseRequestUtil.getInstance().add(request);
	}

	/*
	美店卡
	 */
	public static void getHPTProductionDetail(Context context, Map<String, String> params, final BaseCallBack callBack) {
		// Writes into the caller's map. A map from Collections.unmodifiableMap would make put
		// throw UnsupportedOperationException. If one map is reused for two calls, the second call
		// overwrites REQUEST_MODULES and REQUEST_ACTION.
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// Routed to HomeAction.GET_MY_ORDER; the reply is read as HPTProdction.
		params.put("REQUEST_ACTION", HomeAction.GET_MY_ORDER);

		// Uses the MyHttpRequest constructor without a method argument, as getPurchaseData does.
		// Every other method passes Request.Method.POST.
		MyHttpRequest request = new MyHttpRequest(context, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			// Both error overloads are forwarded, each to the failed overload with the same
			// parameter types. Numeric and text codes therefore reach different BaseCallBack
			// methods, and a caller must handle both.
			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(HPTProdction.class);
		BaseRequestUtil.getInstance().add(request);
	}

	/*积分兑换中心
	 */
	public static void getPurchaseData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		// HomeAction.EXCHANGE_CENTER_ACTION is also put by addToShoppingCar and collectPd. The
		// three requests differ only in the entries the caller adds to params and in whether
		// Request.Method.POST is passed.
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		params.put("REQUEST_ACTION", HomeAction.EXCHANGE_CENTER_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// Object.class names no specific bean, so callers must inspect whatever success(Object)
		// delivers before using it.
		request.setResponseClazz(Object.class);
		BaseRequestUtil.getInstance().add(request);
	}
	//加入购物车
	public static void addToShoppingCar(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// Same module and action as getPurchaseData, sent with an explicit POST; what the server
		// does with it depends only on the caller's other params.
		params.put("REQUEST_ACTION", HomeAction.EXCHANGE_CENTER_ACTION);

		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// As in getPurchaseData and collectPd, Object.class is the reply type.
		request.setResponseClazz(Object.class);
		BaseRequestUtil.getInstance().add(request);
	}

	//消息
	public static void getMessageData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		// getMessageData, getStoreData, getAreaCode, getOneYuanBuyData, getStoreDetail and
		// getStoreActivity all send LoginAction.CONSUMER_INFO_ACTION. The caller's params and the
		// reply type each method names are what separate them.
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

		});
			request.setResponseDataType(2);
	// Gson's TypeToken anonymous subclass keeps the generic argument List<String>, which a plain
	// List.class would lose to erasure. The resulting Type goes to setResponseType rather than to
	// setResponseClazz.
	Type type = new TypeToken<List<String>>(){}.getType();
			request.setResponseType(type);
		BaseRequestUtil.getInstance().add(request);
	}

	//收藏
	public static void collectPd(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// Third method routed to HomeAction.EXCHANGE_CENTER_ACTION with a POST; the caller's
		// params carry whatever separates a collect from the other two.
		params.put("REQUEST_ACTION", HomeAction.EXCHANGE_CENTER_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

		});
		request.setResponseDataType(2);
		request.setResponseClazz(Object.class);
		BaseRequestUtil.getInstance().add(request);
	}

	/*
	店铺
	 */
	public static void getStoreData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// Same action as getMessageData, but the reply is read as a single ConvientStoreBean
		// instead of a list of strings.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// ConvientStoreBean is also the reply class for getStoreData_post and getLive, so screens
		// showing any of the three can share parsing code.
		request.setResponseClazz(ConvientStoreBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	红人堂
	 */
	public static void getIMUserDetailData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// LoginAction.COMMUNITY is sent by no other method in this class; the reply is read as
		// IMUserInfoBean.
		params.put("REQUEST_ACTION", LoginAction.COMMUNITY); 
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(IMUserInfoBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	好拍堂
	 */
	public static void getHPTData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// CONSUMER_INFO_ACTION_GOODS is shared by nine methods: getHPTData, getMiandanquanData,
		// getLuckMoneyData, getOneYuanLuckData, getDSKData, getGGLLuckData, getYYYLuckData,
		// getOneYuanBuyDetailData and getOneYuanBuyMineData. Only params and the bean class tell
		// them apart.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION_GOODS);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// Reply read as HptGoodsBean.
		request.setResponseClazz(HptGoodsBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	好拍堂进场
	 */
	public static void getHPTJoinData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// LoginAction.SUPERRERUEN_ACTION is also sent by getStoreData_post. This method reads the
		// reply as HptGoodsJoinBean, getStoreData_post as ConvientStoreBean.
		params.put("REQUEST_ACTION", LoginAction.SUPERRERUEN_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(HptGoodsJoinBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	面单券
	 */
	public static void getMiandanquanData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// Same action as getHPTData; what differs is the caller's params and the MiandanquanBean
		// reply class.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION_GOODS);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(MiandanquanBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	频道 今日热门
	 */
	public static void getTodayTopData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// getLifeService also reads its reply as TodayTopBean and differs from this method only in
		// sending LIFESERVICE_ACTION instead of TODAYTOP_ACTION.
		params.put("REQUEST_ACTION", LoginAction.TODAYTOP_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(TodayTopBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	生活服务
	 */
	public static void getLifeService(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// Uses LoginAction.LIFESERVICE_ACTION, unique to this method, but the same TodayTopBean
		// reply class as getTodayTopData, so one model serves both lists.
		params.put("REQUEST_ACTION", LoginAction.LIFESERVICE_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(TodayTopBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	红包roll动
	 */
	public static void getLuckMoneyData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// Another CONSUMER_INFO_ACTION_GOODS request; the reply is read as LuckMoneyBean from the
		// shared bean package rather than modules.home.bean.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION_GOODS);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(LuckMoneyBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	定位
	 */
	public static void getAreaCode(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// Shares CONSUMER_INFO_ACTION with getMessageData and the others; the reply is read as
		// AreaCodeBean.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(AreaCodeBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
便利店
 */
	public static void getStoreData_post(Context context, Map<String, String> params, final BaseCallBack callBack) {

		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// Same module and action as getHPTJoinData; the reply class below is what makes this a
		// store request rather than a join request.
		params.put("REQUEST_ACTION", LoginAction.SUPERRERUEN_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// Read as ConvientStoreBean, the same class getStoreData names for its
		// CONSUMER_INFO_ACTION request.
		request.setResponseClazz(ConvientStoreBean.class);
		// The only call here that passes callBack to add along with the request, using a
		// two-argument overload. The listeners above still forward results to callBack as in the
		// other methods.
		BaseRequestUtil.getInstance().add(request, callBack);
	}

	/*
	1元购
	 */
	public static void getOneYuanBuyData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// CONSUMER_INFO_ACTION again; the reply class OneyuanBuyBean comes from the shared bean
		// package.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(OneyuanBuyBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	1元购的roll play
	 */
	public static void getOneYuanLuckData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// This CONSUMER_INFO_ACTION_GOODS request reads its reply as StoreactivityBean, not as one
		// of the Oneyuan beans its neighbouring methods use.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION_GOODS);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(StoreactivityBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	电商卡
	 */
	public static void getDSKData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// The reply class is DSKBean; the action is the shared CONSUMER_INFO_ACTION_GOODS.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION_GOODS);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(DSKBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	购购乐
	 */
	public static void getGGLLuckData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// The reply class is GGLLUckBean; the action is the shared CONSUMER_INFO_ACTION_GOODS.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION_GOODS);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(GGLLUckBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	摇一摇
	 */
	public static void getYYYLuckData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// The reply class is YYYLUckBean; the action is the shared CONSUMER_INFO_ACTION_GOODS.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION_GOODS);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(YYYLUckBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	1元购的详情
	 */
	public static void getOneYuanBuyDetailData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// Detail request on CONSUMER_INFO_ACTION_GOODS; the item it describes must be picked out
		// by the caller's params, and the reply is read as OneyuanBuyDetailBean.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION_GOODS);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(OneyuanBuyDetailBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	1 元购的我的status
	 */
	public static void getOneYuanBuyMineData(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// Per-user variant on the same action; the reply is read as OneyuanBuyMineBean.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION_GOODS);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(OneyuanBuyMineBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	店铺详情
	 */
	public static void getStoreDetail(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// CONSUMER_INFO_ACTION with ConvientStoreDetailInfo as the reply class; which store is
		// meant comes from the caller's params.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			// This callback alone also overrides success(String), passing the text unchanged to
			// callBack.success. Callers may therefore receive a String as well as a
			// ConvientStoreDetailInfo and should check the type.
			@Override
			public void success(String data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(ConvientStoreDetailInfo.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/**
	 * Sends HomeAction.IMAGE_PREVIEW_ACTION and reads the reply as a List of StoreImageBean rather
	 * than a single bean.
	 */
	public static void getImagePic(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		params.put("REQUEST_ACTION", HomeAction.IMAGE_PREVIEW_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// As in getMessageData, the TypeToken keeps the list's element type, here StoreImageBean,
		// which a plain class literal cannot express.
		Type  type=new TypeToken<List<StoreImageBean>>(){}.getType();
		request.setResponseType(type);
		BaseRequestUtil.getInstance().add(request);
	}

	/*
	 精品推荐
	 */
	public static void getFeatureGood(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// HomeAction.FEATURE_GOOD_ACTION is shared by getFeatureGood, getYouHuiQDetail_firstpage,
		// getYouHuiQ, getConStorDetaActivity, getYouHuiQDetail_Mine and getcouponFree. Each names
		// a different reply type, so caller params and that type are all that separate them.
		params.put("REQUEST_ACTION", HomeAction.FEATURE_GOOD_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(FeatureGood.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	 便利店活动列表
	 */
	public static void getStoreActivity(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		// Another CONSUMER_INFO_ACTION request, read as a list rather than a single bean.
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
	    // The TypeToken yields List<ConvientDiscountBean>, so success receives a list whose
	    // elements are that bean type.
	    Type  type=new TypeToken<List<ConvientDiscountBean>>(){}.getType();
		request.setResponseType(type);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
     美店优惠券 主要是  查询优惠券.
	 */
	public static void getYouHuiQDetail_firstpage(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// FEATURE_GOOD_ACTION again; the reply is read as MenDianCardDetailBean.
		params.put("REQUEST_ACTION", HomeAction.FEATURE_GOOD_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			// getresponsestr receives the raw response text and this override ignores it; the data
			// still reaches the caller through success.
			@Override
			public void getresponsestr(String responsestr) {

			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// setResponseType, given a TypeToken Type elsewhere, takes a Class here. Class implements
		// java.lang.reflect.Type, so a plain bean class fits the same setter.
		request.setResponseType(MenDianCardDetailBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
 美店优惠券
  */
	public static void getYouHuiQ(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// Same module and action as getYouHuiQDetail_firstpage; only the MenDianCardBean reply
		// class and the caller's params differ.
		params.put("REQUEST_ACTION", HomeAction.FEATURE_GOOD_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void getresponsestr(String responsestr) {

			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// MenDianCardBean is passed as a Class to setResponseType, as in
		// getYouHuiQDetail_firstpage.
		request.setResponseType(MenDianCardBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	便利店活动详情
	 */
	public static void getConStorDetaActivity(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());  
		// FEATURE_GOOD_ACTION once more, with ConStorDetaActivityBean as the reply type.
		params.put("REQUEST_ACTION", HomeAction.FEATURE_GOOD_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			// As in the two methods above, the raw response string is received and left unused.
			@Override
			public void getresponsestr(String responsestr) {

			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseType(ConStorDetaActivityBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	直播
	 */
	public static void getLive(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// Routed to HomeAction.LIVE_NAME, used by no other method in this class.
		params.put("REQUEST_ACTION", HomeAction.LIVE_NAME);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void getresponsestr(String responsestr) {

			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// The reply is read as ConvientStoreBean, the same class getStoreData and
		// getStoreData_post use.
		request.setResponseType(ConvientStoreBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	升级
	 */
	public static void getVersion(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// Routed to HomeAction.VERSION; the reply is read as VersionBean.
		params.put("REQUEST_ACTION", HomeAction.VERSION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void getresponsestr(String responsestr) {

			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// Like the methods just above, it passes a plain Class to setResponseType instead of using
		// setResponseClazz.
		request.setResponseType(VersionBean.class);
		BaseRequestUtil.getInstance().add(request);
	}

	/*
	优惠券
	 */
	public static void getDiscountCoupon(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// HomeAction.USER_FINANCE_ACTION is used only here; the reply is read as YouHuiCardBean.
		params.put("REQUEST_ACTION", HomeAction.USER_FINANCE_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(YouHuiCardBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
我的门店券.
 */
	public static void getYouHuiQDetail_Mine(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// FEATURE_GOOD_ACTION with the nested MenDianCardBean.MenDianChildCard as the reply type,
		// so one child card is expected rather than a whole MenDianCardBean.
		params.put("REQUEST_ACTION", HomeAction.FEATURE_GOOD_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// The nested class literal counts as a Type like any other Class; it is not wrapped in a
		// TypeToken because it has no generic parameters.
		request.setResponseType(MenDianCardBean.MenDianChildCard.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
获取店铺名字
 */
	public static void getStoreName(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// HomeAction.GET_STORE_NAME is used only here.
		params.put("REQUEST_ACTION", HomeAction.GET_STORE_NAME);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		// Only the nested StoresInfoBean.DataBean is named, so callers receive that inner part
		// rather than the outer StoresInfoBean.
		request.setResponseClazz(StoresInfoBean.DataBean.class);
		BaseRequestUtil.getInstance().add(request);
	}
	/*
	向我的领券传递参数
	 */
	public static void getcouponFree(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// FEATURE_GOOD_ACTION again, with Object as the reply type. The caller's params carry what
		// the request is about, and the caller must inspect the result itself.
		params.put("REQUEST_ACTION", HomeAction.FEATURE_GOOD_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void error(int error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseType(Object.class);
		BaseRequestUtil.getInstance().add(request);
	}

	/*
	获取店铺类型
	 */
	public static void getStoreType(Context context, Map<String, String> params, final BaseCallBack callBack) {
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		// HomeAction.GET_TYPE is used only here; this request names no reply class or Type.
		params.put("REQUEST_ACTION", HomeAction.GET_TYPE);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		}, new MTHRequest.ResponseCallback() {

			// This callback overrides only success(String) and error(String, String). The caller
			// gets the reply as text and must parse it itself.
			@Override
			public void success(String dataStr) {
				callBack.success(dataStr);
			}

			@Override
			public void error(String error_code, String error_msg) {
				callBack.failed(error_code, error_msg);
			}

		});
		// Data type 1, unlike the 2 used everywhere else, goes with the missing response class:
		// the reply is delivered as the string handled in success(String).
		request.setResponseDataType(1);
		// Enqueued like the rest, with only the request passed to add.
		BaseRequestUtil.getInstance().add(request);
	}
}
