/*
 * Routes home, store, activity and coupon requests. The singleton has no state, and each method
 * passes its context, params and callback unchanged to the HomeRequestUtil method of the same
 * purpose. That method chooses the service, builds the request and parses the reply, so changing a
 * request's address or result type is done there, not here.
 */
package com.brinelia.convenitenbuy.dao;

import android.content.Context;

import com.brinelia.convenitenbuy.net.HomeRequestUtil;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.Map;

/**
 * 首页、店铺、活动、优惠券的请求：调用者给出参数（service、params、令牌），这里交给 HomeRequestUtil 的同名请求，
 * 结果原样交给调用者的回调：success(解析好的 data)，服务器的失败 failed(error_code, error_msg)，
 * 网络错误 failed(VolleyError)。
 */
public class HomeDao {

	private static HomeDao instance;

	private HomeDao() {
	}

	/**
	 * Lazily creates the one instance under the class lock, so concurrent first calls still share
	 * a single object.
	 */
	public static synchronized HomeDao getInstance() {
		if (instance == null) {
			instance = new HomeDao();
		}
		return instance;
	}

	/** 区域码（member.areaCodeFind），AreaCodeBean */
	public void getAreaCode(Context context, Map<String, String> params, BaseCallBack callBack) {
		// The params map goes through as is: whatever service keys and token the caller put in are
		// what HomeRequestUtil sends.
		HomeRequestUtil.getAreaCode(context, params, callBack);
	}

	/** 便利店活动列表（goods），ConStorDetaActivityBean */
	public void getConStorDetaActivity(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getConStorDetaActivity(context, params, callBack);
	}

	/** 夺宝活动（goods），DSKBean */
	public void getDSKData(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getDSKData(context, params, callBack);
	}

	/** 我的优惠券（finance.memberCouponFind），YouHuiCardBean */
	public void getDiscountCoupon(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getDiscountCoupon(context, params, callBack);
	}

	/** 刮刮乐 / 摇一摇抽奖（goods），GGLLUckBean */
	public void getGGLLuckData(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getGGLLuckData(context, params, callBack);
	}

	/** 好拍堂商品（goods），HptGoodsBean */
	public void getHPTData(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getHPTData(context, params, callBack);
	}

	/** 好拍堂参团（opsorder），HptGoodsJoinBean */
	public void getHPTJoinData(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getHPTJoinData(context, params, callBack);
	}

	/** 拼团商品详情（opsorder），HPTProdction */
	public void getHPTProductionDetail(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getHPTProductionDetail(context, params, callBack);
	}

	/** 图片地址（文件服务的 preview），List&lt;StoreImageBean&gt; */
	public void getImagePic(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getImagePic(context, params, callBack);
	}

	/** 直播的店铺（community），ConvientStoreBean */
	public void getLive(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getLive(context, params, callBack);
	}

	/** 红包（goods），LuckMoneyBean */
	public void getLuckMoneyData(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getLuckMoneyData(context, params, callBack);
	}

	/** 系统消息（member.appMsgNotifyQuery），List&lt;String&gt; */
	public void getMessageData(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getMessageData(context, params, callBack);
	}

	/** 一元购的店内进度（goods），OneyuanBuyDetailBean */
	public void getOneYueanBuyDetailData(Context context, Map<String, String> params, BaseCallBack callBack) {
		// Calls getOneYuanBuyDetailData, whose name differs from this method's; a search by name
		// must use both spellings.
		HomeRequestUtil.getOneYuanBuyDetailData(context, params, callBack);
	}

	/** 我的一元购（goods），OneyuanBuyMineBean */
	public void getOneYueanBuyMineData(Context context, Map<String, String> params, BaseCallBack callBack) {
		// Calls getOneYuanBuyMineData, whose name differs from this method's.
		HomeRequestUtil.getOneYuanBuyMineData(context, params, callBack);
	}

	/** 附近的一元购店铺（goods），StoreactivityBean */
	public void getOneYueanLuckData(Context context, Map<String, String> params, BaseCallBack callBack) {
		// Calls getOneYuanLuckData, whose name differs from this method's.
		HomeRequestUtil.getOneYuanLuckData(context, params, callBack);
	}

	/** 店铺列表（member / stores 的查询），ConvientStoreBean */
	public void getStoreData(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getStoreData(context, params, callBack);
	}

	/** 免费领取的记录（opsorder），data 按 ConvientStoreBean 解析 */
	public void getStoreData_Post(Context context, Map<String, String> params, BaseCallBack callBack) {
		// Calls getStoreData_post, whose suffix case differs from this method's.
		HomeRequestUtil.getStoreData_post(context, params, callBack);
	}

	/**
	 * 店铺详情（member）：member.storeFind 的 data 就是店铺，success(Object) 收到 ConvientStoreDetailInfo；
	 * member.storeDetail*Find 的 data 是 {"detail":{…},"doc_url":{…}}，调用者在 success(String) 里解析 data 原文。
	 */
	public void getStoreDetail(Context context, Map<String, String> params, BaseCallBack callBack) {
		// Which success overload fires depends on the service the caller put in params, so callers
		// of both kinds must override the matching one.
		HomeRequestUtil.getStoreDetail(context, params, callBack);
	}

	/** 店铺名（member.storeFind），StoresInfoBean.DataBean */
	public void getStoreName(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getStoreName(context, params, callBack);
	}

	/** 最新版本（version/latest），VersionBean */
	public void getVersion(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getVersion(context, params, callBack);
	}

	/** 摇一摇抽奖（goods），YYYLUckBean */
	public void getYYYLuckData(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getYYYLuckData(context, params, callBack);
	}

	/** 门店优惠券（goods），MenDianCardBean */
	public void getYouHuiQ(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getYouHuiQ(context, params, callBack);
	}

	/** 我的门店券详情（goods.couponDetailFind），MenDianCardBean.MenDianChildCard */
	public void getYouHuiQDetai_Mine(Context context, Map<String, String> params, BaseCallBack callBack) {
		// Calls getYouHuiQDetail_Mine, whose name differs from this method's.
		HomeRequestUtil.getYouHuiQDetail_Mine(context, params, callBack);
	}

	/** 优惠券详情（goods.couponDetailForConsumerFind），MenDianCardDetailBean */
	public void getYouHuiQDetail_firstpage(Context context, Map<String, String> params, BaseCallBack callBack) {
		HomeRequestUtil.getYouHuiQDetail_firstpage(context, params, callBack);
	}

	/** 领券（goods.couponFree），data 不解析成 bean */
	public void getcouponFree(Context context, Map<String, String> params, BaseCallBack callBack) {
		// The callback gets no bean, so callers must only check for success or failure.
		HomeRequestUtil.getcouponFree(context, params, callBack);
	}
}
