/*
 * Gives screens one shared object for every wallet request: assets, prepaid cards, trade and gold
 * records, payment codes, scan-to-pay and order payment. Each method hands its context, parameter
 * map and callback unchanged to the matching WalletRequestUtil method. Results reach the caller
 * only through that callback, since every method here returns void. Apart from the singleton
 * reference the class holds no state, so calls can be made in any order and from any screen.
 * Request paths, parsing and error handling all live in WalletRequestUtil.
 */
package com.brinelia.convenitenbuy.dao;

import android.content.Context;

import com.brinelia.convenitenbuy.net.WalletRequestUtil;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.Map;

/**
 * 钱包：资产、卡、交易记录、付款码、扫码付、订单支付。交给 WalletRequestUtil 的同名请求，结果原样交给调用者的回调：
 * success(解析好的 data，或原文 success(String))，服务器的失败 failed(error_code, error_msg)，
 * 网络错误 failed(VolleyError)。
 */
public class WalletDao {

	/**
	 * Lazily created shared instance; it stays null until the first getInstance call and then
	 * lives as long as the class is loaded.
	 */
	private static WalletDao instance;

	/**
	 * Private so getInstance is the only way to obtain the object.
	 */
	private WalletDao() {
	}

	/**
	 * Synchronized so two threads calling it together for the first time cannot each create an
	 * instance; later calls just return the stored one.
	 */
	public static synchronized WalletDao getInstance() {
		if (instance == null) {
			instance = new WalletDao();
		}
		return instance;
	}

	/** 新增 / 修改预付卡（finance.consumerPrepayCardEdit） */
	public void AddnewCard(Context context, Map<String, String> params, BaseCallBack callBack) {
		// Adding a new card and updateCard go through two different WalletRequestUtil methods, so
		// changes to one do not affect the other.
		WalletRequestUtil.addNewCard(context, params, callBack);
	}

	/** 卡券统计（statistic/consumer/card_coupon），CardBean */
	public void getCardData(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getCardData(context, params, callBack);
	}

	/** 预付卡交易记录（finance.transPrepayCardPageFind），CardDetailBean */
	public void getCardDataList(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getCardDataList(context, params, callBack);
	}

	/** 金币记录（finance.memberGoldLogPageFind），TradeRecordDao&lt;CouponBean&gt; */
	public void getCouponList(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getCouponList(context, params, callBack);
	}

	/** 夺宝活动的支付信息（goods.ldActivityPayInfoFind），PayInfoBean */
	public void getDSKInfo(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getDSKInfo(context, params, callBack);
	}

	/** 免单券支付（opsorder 的 tsOrder.consumer.freeCouponPay），回复原文交给 success(String) */
	public void getFlowMiandanquan(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getFlowMiandanquan(context, params, callBack);
	}

	/** 订单支付（finance 的 *orderPay），FlowNumber */
	public void getFlowNumber(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getFlowNumber(context, params, callBack);
	}

	/** 支付（finance 的各种 *Pay、充值、兑换），回复原文交给 success(String) */
	public void getFlowNumber_new(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getFlowNumber_new(context, params, callBack);
	}

	/** 开团（opsorder 的 tsActivity.consumer.ladderTsActivityForConsumerCreate），回复原文交给 success(String) */
	public void getHptShopperOpen(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getHptShopperOpen(context, params, callBack);
	}

	/** 付款码（finance 的 trade.tradeCodeRegister），MyPaymentBarCodeBean */
	public void getMyPaymentbarcode(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getMyPaymentbarcode(context, params, callBack);
	}

	/** 余额记录（finance.memberCashLogPageFind），TradeRecordDao&lt;TradeBean&gt; */
	public void getTradeDataList(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getTradeDataList(context, params, callBack);
	}

	/** 微信支付的预付单（finance 的 *orderPay），回复原文交给 success(String) */
	public void getWeiXinInfo(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.getWeiXinInfo(context, params, callBack);
	}

	/** 付款码登记（trade/reg），CodeFlow */
	public void paymentVerify(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.paymentVerify(context, params, callBack);
	}

	/** 会员资产（finance.memberAssetFind），AssetBean */
	public void queryAsset(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.queryAsset(context, params, callBack);
	}

	/** 可用余额（finance.usableCashBalanceFind），UsableCashBean */
	public void queryusableCash(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.queryusableCash(context, params, callBack);
	}

	/** 扫码付（finance.balancePay） */
	public void saoPayment(Context context, Map<String, String> params, BaseCallBack callBack) {
		// Does not run the trade/verify step itself; callers that need that check use verifyCode
		// separately.
		WalletRequestUtil.saoPayment(context, params, callBack);
	}

	/** 解绑预付卡（finance.consumerPrepayCardUnBind） */
	public void unBindCard(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.unBindCard(context, params, callBack);
	}

	/** 修改预付卡（finance.consumerPrepayCardEdit） */
	public void updateCard(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.updateCard(context, params, callBack);
	}

	/** 绑定预付卡（finance.consumerPrepayCardBind） */
	public void verifyCard(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.verifyCard(context, params, callBack);
	}

	/** 扫码付的验证（trade/verify） */
	public void verifyCode(Context context, Map<String, String> params, BaseCallBack callBack) {
		WalletRequestUtil.verifyCode(context, params, callBack);
	}
}
