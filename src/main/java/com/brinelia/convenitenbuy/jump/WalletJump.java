/*
 * Opens wallet-module screens. Intents are built by getBaseIntent with the default back label.
 * Plain jumps go through MineJumpUtil.start, and jumps that expect a result use the given
 * Activity's startActivityForResult. The three trade-record jumps share one intent builder that
 * stores the record type, and each adds its own extra (none, card_no or count).
 */
package com.brinelia.convenitenbuy.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinelia.convenitenbuy.activity.Sao1SaoActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.modules.me.ui.PaymentActivity;
import com.brinelia.convenitenbuy.modules.wallet.bean.CardBeanData;
import com.brinelia.convenitenbuy.modules.wallet.ui.AddCardActivity;
import com.brinelia.convenitenbuy.modules.wallet.ui.AddTempCardActivity;
import com.brinelia.convenitenbuy.modules.wallet.ui.CardActivity;
import com.brinelia.convenitenbuy.modules.wallet.ui.MyPaymentCodeActivity;
import com.brinelia.convenitenbuy.modules.wallet.ui.SaoPayActivity;
import com.brinelia.convenitenbuy.modules.wallet.ui.TradeRecordActivity;
import com.brinelia.convenitenbuy.utils.IntentValue;
import com.brinelia.mobilelib.activity.BaseActivity;
import com.brinelia.mobilelib.utils.BaseJumpManager;

/**
 * 钱包模块的跳转。
 */
public class WalletJump extends BaseJumpManager {

	/** 卡详情/添加虚拟卡的请求码; 改动后这两页以结果码 5 返回, CardActivity 收到后重读卡列表 */
	public static final int REQUEST_CARD = 5;

	/**
	 * 余额充值(支付宝/微信), 带上当前的 app/user token。
	 */
	public static void jumpToBalanceRechargeActivity(Context context) {
		Intent intent = getBaseIntent(BaseActivity.DEF_GO_BACK, context, PaymentActivity.class);
		// The cast assumes the application object is a BrineLiaApplication; any other application
		// class would throw ClassCastException here.
		BrineLiaApplication app = (BrineLiaApplication) context.getApplicationContext();
		// The tokens are read when the jump is made, so the recharge screen gets the values
		// current at that moment.
		intent.putExtra("apptoken", app.getAppToken());
		intent.putExtra("usertoken", app.getUserToken());
		MineJumpUtil.start(context, intent);
	}

	/**
	 * 交易记录
	 * @param type TradeRecordActivity 的 DATA_TYPE_*: 0 礼券, 1 零钱, 2 金币, 3 卡消费记录
	 */
	public static void jumpToTradeRecordActivity(Context context, int type) {
		MineJumpUtil.start(context, getTradeRecordIntent(context, type));
	}

	/**
	 * 一张卡的消费记录
	 */
	public static void jumpToTradeRecordActivity(Context context, int type, String cardNo) {
		Intent intent = getTradeRecordIntent(context, type);
		intent.putExtra("card_no", cardNo);
		MineJumpUtil.start(context, intent);
	}

	/**
	 * 交易记录, 顶部显示 count(如金币数)
	 */
	public static void GoToTradeRecordActivity(Context context, int type, String count) {
		Intent intent = getTradeRecordIntent(context, type);
		intent.putExtra("count", count);
		MineJumpUtil.start(context, intent);
	}

	/**
	 * Shared by the three trade-record jumps so the type is always stored under INTENT_VALUE as an
	 * int.
	 */
	private static Intent getTradeRecordIntent(Context context, int type) {
		Intent intent = getBaseIntent(BaseActivity.DEF_GO_BACK, context, TradeRecordActivity.class);
		intent.putExtra(IntentValue.INTENT_VALUE, type);
		return intent;
	}

	/**
	 * 扫卡绑定: Sao1SaoActivity 绑好后以结果码 3 把卡号放在 resultString 返回。
	 * @param tips Sao1SaoActivity 的提示类型(IntentValue.INTENT_QQ / INTENT_FIRST)
	 */
	public static void jumpToCaptureActivity(Activity activity, int requestCode, String tips) {
		Intent intent = getBaseIntent(BaseActivity.DEF_GO_BACK, activity, Sao1SaoActivity.class);
		// The tip type goes under its own INTENT_SAOSAO key, and the caller's request code
		// identifies the result.
		intent.putExtra(IntentValue.INTENT_SAOSAO, tips);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 卡详情
	 * @param type AddCardActivity 的模式: 2 亲情卡, 3 亲情卡(可分享、销毁)
	 */
	public static void jumpToCardDetailActivity(Activity activity, int type, CardBeanData.CardBean cardBean) {
		Intent intent = getBaseIntent(BaseActivity.DEF_GO_BACK, activity, AddCardActivity.class);
		// The mode goes under INTENT_VALUE_DATA here, not under INTENT_VALUE as in the other
		// jumps.
		intent.putExtra(IntentValue.INTENT_VALUE_DATA, type);
		// AddCardActivity 以这个键(Intent.ACTION_AIRPLANE_MODE_CHANGED 的值)取卡
		intent.putExtra(Intent.ACTION_AIRPLANE_MODE_CHANGED, cardBean);
		// Uses REQUEST_CARD, the same code as jumpToCardTempActivity, so CardActivity handles
		// results from both screens in one place.
		activity.startActivityForResult(intent, REQUEST_CARD);
	}

	/**
	 * 添加虚拟卡
	 */
	public static void jumpToCardTempActivity(Activity activity) {
		Intent intent = getBaseIntent(BaseActivity.DEF_GO_BACK, activity, AddTempCardActivity.class);
		// No extras are passed: the add-virtual-card screen starts empty.
		activity.startActivityForResult(intent, REQUEST_CARD);
	}

	/**
	 * 预付卡(卡包)
	 */
	public static void jumpToProCardActivity(Context context) {
		MineJumpUtil.start(context, getBaseIntent(BaseActivity.DEF_GO_BACK, context, CardActivity.class));
	}

	/**
	 * 扫码付款
	 */
	public static void jumpToSaoPayActivity(Context context) {
		MineJumpUtil.start(context, getBaseIntent(BaseActivity.DEF_GO_BACK, context, SaoPayActivity.class));
	}

	/**
	 * 付款码, 金额 money
	 */
	public static void jumpToMyPaymentActivity(Context context, String money) {
		Intent intent = getBaseIntent(BaseActivity.DEF_GO_BACK, context, MyPaymentCodeActivity.class);
		intent.putExtra(IntentValue.INTENT_VALUE, money);
		MineJumpUtil.start(context, intent);
	}
}
