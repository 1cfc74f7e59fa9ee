/*
 * Pays the amount passed in the intent, by Alipay or by WeChat, picked with two radio buttons. The
 * recharge button sends a "finance.balanceRecharge" request through WalletDao; from the returned
 * data object the code either runs the Alipay PayTask on a worker thread or sends a WeChat PayReq
 * through msgApi. The Alipay result comes back to the main thread through mHandler, which on
 * success posts PayBean and EvenBean events and closes the screen. A PayBean event of type 2 is
 * handled in onEvent with the same success steps. onCreate must call findViews before init and
 * initEvent, which use the views it fills.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.modules.wallet.bean.AlipayInfo;
import com.brinelia.convenitenbuy.utils.IDUtil;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.utils.PayResult;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.widget.ShowCustomToast;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends ActionBarActivity {
	/**
	 * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay result string, SDK_CHECK_FLAG
	 * only shows a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	// 充值按钮
	private Button btnRecharge;

	private TextView tvPrice;

	private RelativeLayout layoutAlipay;
	private RelativeLayout layoutWeiXin;

	private RadioButton rbAlipay;
	private RadioButton rbWeixin;

	private RadioGroup rgPay;

	private TextView tvNumber;

	private ImageView ivBack;

	/**
	 * Set from the "transaction_no" field of a successful response.
	 */
	private String flowNumber;

	private AppToken appToken;
	private UserToken userToken;

	private MTHProgressDialog mthProgressDialog;

	/**
	 * Filled from the response data just before it is sent to WeChat.
	 */
	private PayReq req;
	/**
	 * Created during field setup; the app id it later uses is registered from the server response
	 * before each sendReq.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this,

	"YOUR_WECHAT_APP_ID", true);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemBarTintManager systemBarTintManager = new SystemBarTintManager(
				this);
		systemBarTintManager.setStatusBarTintEnabled(true);
		systemBarTintManager
				.setStatusBarTintColor(R.color.text_color_normal);
		systemBarTintManager.setNavigationBarTintEnabled(true);
		systemBarTintManager.setTintColor(getResources().getColor(
				R.color.text_color_normal));

		setContentView(setView());

		findViews();

		init();

		initEvent();

		loadData();
		// Registered after the screen is built and removed in onDestroy, so onEvent receives
		// PayBean posts only while the activity lives.
		EventBus.getDefault().register(this);  
	}

	private void init() {

		// Alipay starts checked, so a payment way is chosen before the first tap on the recharge
		// button.
		rbAlipay.setChecked(true);

		Intent it = this.getIntent();
		// The amount sent to the server is read back from tvPrice, so it is the text
		// MoneyUtil.formatMoney produced from this extra.
		String price = it.getStringExtra("INTENT_VALUE");
		appToken = (AppToken) it.getSerializableExtra("apptoken");
		// userToken is dereferenced on the recharge tap, so this extra must be present.
		userToken = (UserToken) it.getSerializableExtra("usertoken");
		tvPrice.setText(MoneyUtil.formatMoney(price));

		mthProgressDialog = new MTHProgressDialog(PaymentActivity.this,
				R.style.loading_dialog);
		mthProgressDialog.setContentView(R.layout.loading_layout);
	}

	private int setView() {
		return R.layout.activity_payment_order;
	}

	private void findViews() {
		layoutAlipay = (RelativeLayout) findViewById(R.id.layout_zhifubao);
		layoutWeiXin = (RelativeLayout) findViewById(R.id.layout_weixin);
		rbAlipay = (RadioButton) findViewById(R.id.cb_zhifubao);
		rbWeixin = (RadioButton) findViewById(R.id.cb_weixin);
		rgPay = (RadioGroup) findViewById(R.id.rg_pay);
		btnRecharge = (Button) findViewById(R.id.btn_recharge);
		tvPrice = (TextView) findViewById(R.id.tv_balance);
		ivBack=(ImageView) findViewById(R.id.iv_back);
		tvNumber = (TextView)findViewById(R.id.tv_payment);
	}

	private void initEvent() {

		MyListener l = new MyListener();
		layoutAlipay.setOnClickListener(l);
		layoutWeiXin.setOnClickListener(l);
		btnRecharge.setOnClickListener(l);
		ivBack.setOnClickListener(l);
	}

	private void loadData() {

	}

	/**
	 * Routes clicks by view id: the two rows check their radio buttons, the button starts payment,
	 * and the back icon closes the screen.
	 */
	private class MyListener extends ViewOnClickListener {

		@Override
		public void avertRepeatOnClick(View v) {
			int id = v.getId();
			if (id == R.id.layout_zhifubao) {
				rbAlipay.setChecked(true);

			} else if (id == R.id.layout_weixin) {
				rbWeixin.setChecked(true);

			} else if (id == R.id.btn_recharge) {
				// Every branch of the callbacks below must dismiss this dialog.
				mthProgressDialog.show();
				// A new out_trade_no is made for every tap, so each attempt is a separate recharge
				// request.
				String s_outtradeno_date = IDUtil.getOutTradeNo();
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_token", userToken.getUser_token());
				map.put("service", "finance.balanceRecharge");
				Map<String, String> params = new HashMap<String, String>();
				params.put("data_source", "SJLY_01");
				
				// The payment way key is read from the radio group at tap time; the response
				// handler reads the group again when the reply arrives.
				if (rgPay.getCheckedRadioButtonId() == R.id.cb_zhifubao) {
					params.put("payment_way_key", "ZFFS_01");
				} else if (rgPay.getCheckedRadioButtonId() == R.id.cb_weixin) {
					params.put("payment_way_key", "ZFFS_02");
				}
				
				params.put("detail", "现金充值");
				params.put("amount",tvPrice.getText().toString());
				params.put("out_trade_no",s_outtradeno_date);
				params.put("member_id", userToken.getMember_id());
				// out_trade_body is serialized from params as it stands at this point, so it holds
				// the six earlier keys but not itself. The next line serializes params again, with
				// this JSON nested as a string value.
				params.put("out_trade_body", new Gson().toJson(
						params).toString());
				map.put("params", new Gson().toJson(params).toString());
				// getUserParams combines map with userToken. Each callback branch below ends by
				// dismissing the progress dialog.
				WalletDao.getInstance().getFlowNumber_new(
						PaymentActivity.this,MTHParams
								.getInstances().getUserParams(map,userToken),
						new BaseCallBack() {

							@Override
							public void failed(int errCode, String errMsg) {
								mthProgressDialog.dismiss();
								ShowCustomToast.makeText(PaymentActivity.this,
										errMsg, 2);
							}

							@Override
							public void failed(String errCode, String errMsg) {
								mthProgressDialog.dismiss();
								ShowCustomToast.makeText(PaymentActivity.this,
										errMsg, 2);
							}

							@Override
							public void success(String data) {
								Log.i("mylog", data);
								// An empty body shows the create_flow_falid message and stops
								// before any JSON parsing.
								if (TextUtils.isEmpty(data)) {
									mthProgressDialog.dismiss();
									ShowCustomToast
											.makeText(
													PaymentActivity.this,
													getResources()
															.getString(
																	R.string.create_flow_falid),
													2);
									return;
								}
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(data);

									// A missing "rsp_code", "data" or field inside it throws
									// JSONException and lands in the catch below. Any code other
									// than "succ" shows the data object as text.
									if (jsonObject.getString(
											"rsp_code")
											.equals("succ")) {

										JSONObject j_data = jsonObject
												.getJSONObject("data");

										flowNumber = j_data
												.getString("transaction_no");
										if (rgPay.getCheckedRadioButtonId() == R.id.cb_zhifubao) {
											mthProgressDialog.dismiss();

											Gson gson = new Gson();

											Type type = new TypeToken<AlipayInfo>() {
											}.getType();
											// AlipayInfo is parsed from the whole data object;
											// only its alipay_params are used by pay.
											AlipayInfo alipayInfo = gson
													.fromJson(
															j_data.toString(),
															type);
											pay(alipayInfo);
										} else if (rgPay
												.getCheckedRadioButtonId() == R.id.cb_weixin) {
											mthProgressDialog.dismiss();
											// Checks WeChat for the app id from the response;
											// without it only a toast is shown and no request is
											// built.
											boolean ifInstall = Util
													.isWXAppInstalledAndSupported(
															PaymentActivity.this,
															j_data.getString("appid"));
											if (ifInstall) {
												req = new PayReq();
												req.appId = j_data
														.getString("appid");
												req.nonceStr = j_data
														.getString("noncestr");
												req.packageValue = j_data
														.getString("package");
												req.partnerId = j_data
														.getString("partnerid");
												req.prepayId = j_data
														.getString("prepayid");
												req.timeStamp = j_data
														.getString("timestamp");
												req.sign = j_data
														.getString("sign");
												msgApi.registerApp(j_data
														.getString("appid"));
												msgApi.sendReq(req);

											} else {
												ShowCustomToast.makeText(
														PaymentActivity.this,
														"尚未安装微信,请检查您的手机",
														2);
											}
										}

									} else {
										// Server refusal: the "data" object itself is the message
										// shown to the user.
										mthProgressDialog.dismiss();
										ShowCustomToast
												.makeText(PaymentActivity.this,
														jsonObject.getJSONObject(
																"data")
																.toString(),
														2);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									mthProgressDialog.dismiss();
									ShowCustomToast.makeText(
											PaymentActivity.this,
											getResources().getString(
													R.string.create_flow_falid),
											2);
								}
							}
						});
			}else if(id == R.id.iv_back){
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Nulling mHandler makes the pay thread, which checks it before sending, drop a result
		// that arrives after the activity is destroyed.
		mHandler = null;
		super.onDestroy();
		EventBus.getDefault().unregister(this); 
	}

	public void pay(AlipayInfo alipayInfo) {
		// Empty Alipay params show a dialog whose button finishes the activity, and no payment is
		// started.
		if (TextUtils.isEmpty(alipayInfo.getAlipay_params())) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置Alipay_params")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}
		String payInfo = alipayInfo.getAlipay_params();
		final String finalPayInfo = payInfo;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PaymentActivity.this);
				// 调用支付接口，获取支付结果
				CWLog.i("payinfo", finalPayInfo + "---------------------------");
				// Blocks until Alipay returns, then passes the raw result string to mHandler on
				// the main thread.
				String result = alipay.pay(finalPayInfo, true);
				if (mHandler != null) {
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw string into result text and resultStatus.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				CWLog.i("resultInfo", resultInfo + "===================resultInfo======================");

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					ShowCustomToast.makeText(PaymentActivity.this, "支付成功",
							1);
					// PayBean(1) also reaches this activity's own onEvent, which ignores type 1;
					// EvenBean(1000) is posted on both success paths.
					EventBus.getDefault().post(new PayBean(1));	
					EventBus.getDefault().post(new EvenBean(1000));
					PaymentActivity.this.finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						ShowCustomToast.makeText(PaymentActivity.this,
								"支付结果确认中", 3);

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						ShowCustomToast.makeText(PaymentActivity.this, "支付失败",
								2);
					}
				}
				break;
			}

			case SDK_CHECK_FLAG: {
				ShowCustomToast.makeText(PaymentActivity.this, "检查结果为",
						3);
				break;
			}
			}
		};
	};
	
	 /**
	  * Only type 2 is handled: it posts EvenBean(1000), shows success and closes the screen,
	  * without the PayBean(1) post of the Alipay path.
	  */
	 public void onEvent(PayBean res) {
		 if(res.type==2){
			 EventBus.getDefault().post(new EvenBean(1000));	
			 ShowCustomToast.makeText(PaymentActivity.this, "支付成功",
						1);
			 finish();	
		 }
	}
}
