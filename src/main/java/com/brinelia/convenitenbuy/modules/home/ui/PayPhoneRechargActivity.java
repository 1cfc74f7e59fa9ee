/*
 * Lets a signed-in user pay for a phone top-up order. The order arrives as a JSON string in the
 * "bean" intent extra, and the user pays through one of three routes picked with radio buttons.
 * init reads the user token, profile and order fields, registers with EventBus and starts an
 * asynchronous balance query whose result payQianBao later checks against the price. The pay
 * button branches on FLag: route 1 pays from the balance, possibly after a payment-password
 * dialog; route 2 gets an order from the server and hands its parameters to Alipay's PayTask on a
 * worker thread, whose result returns through mHandler; route 3 gets parameters and sends a WeChat
 * PayReq. Successful payments show a toast, post PayBean events and finish the activity.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.AlipayInfo;
import com.brinelia.convenitenbuy.modules.wallet.bean.UsableCashBean;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.utils.PayResult;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PaymentPwdDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the MTHBaseActivity hooks init, setView, findViews, initEvent and loadData; the pay
 * flows depend on fields that init sets.
 */
public class PayPhoneRechargActivity extends MTHBaseActivity {

	private TextView txt_phoneno;
	private TextView txt_money;
	private TextView txt_content;
	private TextView btn_pay;
	private RadioGroup radioGroup;
	private RadioButton rad1, rad2, rad3;
	private Resources res;
	/**
	 * Selected payment route: 1 by default, and set to 1, 2 or 3 only by the radio group listener;
	 * the pay button branches on exactly these three values.
	 */
	private int FLag = 1;
	/**
	 * Threshold for users whose small_direct_flag is "Y": a price above 100.00 still asks for the
	 * payment password, and a price at or below it pays without one.
	 */
	private Float amount = 100.00f;
	private UserToken userToken;
	private String s_phone = "";
	/**
	 * The order's discount_price, kept as text; it is shown on the button, compared with the
	 * balance, and parsed as a float in the click handler.
	 */
	private String s_recharg_monery;
	private String s_goods_id;
	private String s_title = "";
	private String market_price;
	private TextView tv_able_money;
	/**
	 * Stays "0" until queryAsset succeeds, so a balance payment attempted before that reply
	 * compares the price against zero.
	 */
	private String s_uablemoney = "0";
	private String s_my_phone = "";
	private String s_my_name = "";
	private String flowNumber;
	private MTHProgressDialog mthProgressDialog;
	private PaymentPwdDialog paymentPwdDialog;
	private PayReq req;
	/**
	 * Created when the field is initialised, with this activity as context; before each send,
	 * route 3 registers it with the appid the server returns.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
	String s_detail = "";
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	/**
	 * Raw order JSON from the intent; init reads mobile, title, discount_price, goods_id and
	 * market_price from it.
	 */
	private String bean;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				CWLog.i("resultInfo", resultInfo + "===================resultInfo======================");
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					showToastAlert("支付成功", 1);
					GoToOrderListActivity();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					showToastAlert("支付结果确认中", 2);
				} else {
					showToastAlert("支付失败", 2);
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				showToastAlert("检查结果为", 2);
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void init() {
		super.init();
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		res = getResources();
		userToken = getUserToken();
		// Without a token the user is sent to login and the rest of init is skipped, so the
		// dialogs and EventBus registration are never set up.
		if (userToken == null) {
			new GoToLogin().setGoToLogin(this, "invalid user_token");
			finish();
		} else {
			mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
			mthProgressDialog.setContentView(R.layout.loading_layout);
			UserInfoBean userInfoBean = getUserInfo();
			if (userInfoBean != null) {
				s_my_phone = userInfoBean.getMobile();
			}
			ConsumerBean consumerBean = getConsumerInfo();
			if (consumerBean != null) {
				// A blank nickname falls back to the user's own mobile; if there is no consumer
				// info, s_my_name stays empty.
				s_my_name = consumerBean.getNick_name().trim();
				if (TextUtils.isEmpty(s_my_name)) {
					s_my_name = s_my_phone;
				}
			}
			bean = getIntent().getStringExtra("bean");
			JSONObject jsonObject;
			// Keys are read in order, so if one is missing, that key and every key after it keep
			// their earlier values (empty or null) and the error is only printed.
			try {
				jsonObject = new JSONObject(bean);
				s_phone = jsonObject.getString("mobile");
				s_title = jsonObject.getString("title");
				s_recharg_monery = jsonObject.getString("discount_price");
				s_goods_id = jsonObject.getString("goods_id");
				market_price = jsonObject.getString("market_price");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Pairs with the unregister in onDestroy; between the two, onEvent receives PayBean
			// posts.
			EventBus.getDefault().register(this);
			// Runs asynchronously; the balance label and s_uablemoney change only when its
			// callback succeeds.
			queryAsset();
			setTitleText("话费充值");
			txt_phoneno.setText("为" + s_phone + "充值");
			txt_money.setText(market_price);
			btn_pay.setText("确认支付¥" + s_recharg_monery);
			String str = "请在提交订单后<font color='#ffb142'>30分钟</font>内完成支付，否则系统将会自动取消订单";
			txt_content.setText(Html.fromHtml(str));
			// After the password is verified, the balance payment starts first, and only then is
			// the dialog dismissed and its input cleared; any exception from those two calls is
			// ignored.
			paymentPwdDialog = new PaymentPwdDialog(this, userToken, new PaymentPwdDialog.VerifyListener() {
				@Override
				public void onSuccess() {
					payQianBao();
					try {
						paymentPwdDialog.dismiss();
						paymentPwdDialog.clearpassword();
					} catch (Exception e) {

					}
				}
			});
		}
	}

	@Override
	protected int setView() {
		return R.layout.activity_payphonerecharg;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mthProgressDialog != null) {
			mthProgressDialog.dismiss();
		}
	}

	@Override
	protected void findViews() {
		btn_pay = (Button) findViewById(R.id.btn_pay);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rad1 = (RadioButton) findViewById(R.id.rad1);
		rad2 = (RadioButton) findViewById(R.id.rad2);
		rad3 = (RadioButton) findViewById(R.id.rad3);
		txt_phoneno = (TextView) findViewById(R.id.payphonerechr_phoneno_tv);
		txt_money = (TextView) findViewById(R.id.payphonerechr_money_tv);
		txt_content = (TextView) findViewById(R.id.payphonerechr_txt_tv);
		tv_able_money = (TextView) findViewById(R.id.tv_money);
	}

	@Override
	protected void initEvent() {
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Util.isFastClick filters out rapid repeat taps, so a double tap does not start
				// two payment requests.
				if (!Util.isFastClick()) {
					Log.i("mylog", "aaa");


					if (FLag == 1) {
						// The password dialog appears when direct small payments are off and a
						// payment password exists. For example, flag "N" with password flag "Y"
						// always shows the dialog, whatever the price.
						if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("N") && userToken.getPayment_password_flag().equals("Y")) {
							paymentPwdDialog.show();
							paymentPwdDialog.setAmount("¥" + s_recharg_monery);
							paymentPwdDialog.setActivityName("零钱支付");
						} else if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("Y") && Float.parseFloat(s_recharg_monery) > amount && userToken.getPayment_password_flag().equals("Y")) {
							paymentPwdDialog.show();
							paymentPwdDialog.setAmount("¥" + s_recharg_monery);
							paymentPwdDialog.setActivityName("零钱支付");
						} else {
							// All other cases, including users without a payment password, go
							// straight to the balance payment.
							payQianBao();
						}
					} else if (FLag == 2) {
						// All three routes post the same service and member fields and differ only
						// in payment_way_key: ZFFS_01 here, ZFFS_02 for route 3, and ZFFS_05 for
						// the balance route.
						mthProgressDialog.show();
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_token", userToken.getUser_token());
						map.put("service", "mobileRecharge.app.orderPay");
						Map<String, String> params = new HashMap<String, String>();
						params.put("data_source", "SJLY_01");
						params.put("member_id", userToken.getMember_id());
						params.put("member_mobile", s_my_phone);
						params.put("member_name", s_my_name);
						params.put("member_type_key", "consumer");
						params.put("mobile", s_phone);
						params.put("goods_id", s_goods_id);
						params.put("payment_way_key", "ZFFS_01");
						// The inner map is sent as a single JSON string under "params", beside
						// user_token and service, and MTHParams then turns the outer map into the
						// request.
						map.put("params", new Gson().toJson(params).toString());
						WalletDao.getInstance().getFlowNumber_new(PayPhoneRechargActivity.this, MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {

							@Override
							public void failed(int errCode, String errMsg) {

							}

							@Override
							public void failed(String errCode, String errMsg) {
								mthProgressDialog.dismiss();
								GoToLogin goToLogin = new GoToLogin();
								// When setGoToLogin returns true for this error code the activity
								// closes; otherwise the server message is shown.
								if (goToLogin.setGoToLogin(PayPhoneRechargActivity.this, errCode)) {
									finish();
								} else {
									showToastAlert(errMsg, 2);
								}
							}

							@Override
							public void success(String data) {
								if (TextUtils.isEmpty(data)) {
									mthProgressDialog.dismiss();
									showToastAlert(getResources().getString(R.string.create_flow_falid), 2);
								} else {
									JSONObject jsonObject;
									JSONObject j_data;
									try {
										jsonObject = new JSONObject(data);
										// Only rsp_code "succ" continues: transaction_no is kept
										// in flowNumber and the same data object is mapped onto
										// AlipayInfo for pay().
										if (jsonObject.getString("rsp_code").equals("succ")) {
											j_data = jsonObject.getJSONObject("data");
											flowNumber = j_data.getString("transaction_no");
											mthProgressDialog.dismiss();
											Gson gson = new Gson();  
											Type type = new TypeToken<AlipayInfo>(){}.getType();
											AlipayInfo alipayInfo = gson.fromJson(j_data.toString(), type); 
											pay(alipayInfo);
										} else {
											 mthProgressDialog.dismiss();
											 // For any other rsp_code, the text of the data object
											 // itself becomes the toast message.
											 showToastAlert(jsonObject.getJSONObject("data").toString(), 2);
										 }
									} catch (JSONException e) {
										e.printStackTrace();
										mthProgressDialog.dismiss();
										showToastAlert(getResources().getString(R.string.create_flow_falid), 2);
									}

								}
							}
						});
					} else if (FLag == 3) {
						mthProgressDialog.show();
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_token", userToken.getUser_token());
						map.put("service", "mobileRecharge.app.orderPay");
						Map<String, String> params = new HashMap<String, String>();
						params.put("data_source", "SJLY_01");
						params.put("member_id", userToken.getMember_id());
						params.put("member_type_key", "consumer");
						params.put("member_mobile", s_my_phone);
						params.put("member_name", s_my_name);
						params.put("mobile", s_phone);
						params.put("goods_id", s_goods_id);
						params.put("payment_way_key", "ZFFS_02");
						map.put("params", new Gson().toJson(params).toString());
						WalletDao.getInstance().getWeiXinInfo(PayPhoneRechargActivity.this, MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {

							@Override
							public void failed(int errCode, String errMsg) {

							}

							@Override
							public void failed(String errCode, String errMsg) {
								mthProgressDialog.dismiss();
								GoToLogin goToLogin = new GoToLogin();
								if (goToLogin.setGoToLogin(PayPhoneRechargActivity.this, errCode)) {
									finish();
								} else {
									showToastAlert(errMsg, 2);
								}
							}

							@Override
							public void success(String data) {
								// If parsing fails, weixinObject stays null and the code below
								// shows the create-flow failure toast.
								mthProgressDialog.dismiss();
								JSONObject jsonObject = null;
								JSONObject weixinObject = null;
								try {
									jsonObject = new JSONObject(data);
									weixinObject = jsonObject.getJSONObject("data");
								} catch (JSONException e) {
									mthProgressDialog.dismiss();
									e.printStackTrace();
								}
								mthProgressDialog.dismiss();
								// An "invalid user_token" error_code sends the user to login and
								// stops, before any PayReq is built.
								if (jsonObject != null && jsonObject.has("error_code")) {
									try {
										if (jsonObject.getString("error_code").equals("invalid user_token")) {
											new GoToLogin().setGoToLogin(PayPhoneRechargActivity.this, "invalid user_token");
											return;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								if (weixinObject == null) {
									showToastAlert(getResources().getString(R.string.create_flow_falid), 2);
								} else {
									// The data object is read as a flat string map; its appid,
									// noncestr, package, partnerid, prepayid, timestamp and sign
									// values are copied into the PayReq fields.
									java.lang.reflect.Type type = new TypeToken<Map<String, String>>() {
									}.getType();
									Map<String, String> weiXinInfoMap = new Gson().fromJson(weixinObject.toString(), type);
									// Checks that WeChat is installed and supported for the
									// returned appid; otherwise only a toast is shown.
									boolean ifInstall = Util.isWXAppInstalledAndSupported(PayPhoneRechargActivity.this, weiXinInfoMap.get("appid"));
									if (ifInstall) {
										req = new PayReq();
										req.appId = weiXinInfoMap.get("appid");
										req.nonceStr = weiXinInfoMap.get("noncestr");
										req.packageValue = weiXinInfoMap.get("package");
										req.partnerId = weiXinInfoMap.get("partnerid");
										req.prepayId = weiXinInfoMap.get("prepayid");
										req.timeStamp = weiXinInfoMap.get("timestamp");
										req.sign = weiXinInfoMap.get("sign");
										mthProgressDialog.dismiss();
										// The app is registered with the server's appid just
										// before sendReq. The result does not come back to this
										// callback; onEvent treats a PayBean of type 2 as success.
										msgApi.registerApp(weiXinInfoMap.get("appid"));
										msgApi.sendReq(req);
									} else {
										showToastAlert("尚未安装微信,请检查您的手机", 2);
									}
								}

							}

						});

					}

				}
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case moves the check icon to the chosen button and then records its route
				// in FLag.
				switch (checkedId) {
				case R.id.rad1:
					rest(rad1);
					FLag = 1;
					break;
				case R.id.rad2:
					rest(rad2);
					FLag = 2;
					break;
				case R.id.rad3:
					rest(rad3);
					FLag = 3;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Puts the pressed check drawable on the given button and the normal one on the other two; a
	 * button that is not rad1, rad2 or rad3 changes nothing.
	 */
	void rest(RadioButton radioButton) {
		Drawable draw_pressed = res.getDrawable(R.drawable.check_pressed);
		Drawable draw_norml = res.getDrawable(R.drawable.check_normal);
		if (radioButton == rad1) {
			rad1.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_pressed, null);
			rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
			rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
		} else if (radioButton == rad2) {
			rad1.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
			rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_pressed, null);
			rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
		} else if (radioButton == rad3) {
			rad1.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
			rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
			rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_pressed, null);
		}
	}

	/**
	 * Balance payment, reached directly from the pay button or from the password dialog's
	 * onSuccess.
	 */
	void payQianBao() {
		// When MoneyUtil.moneyComp returns false for balance against price, an
		// insufficient-balance toast is shown and no request is sent.
		if (!MoneyUtil.moneyComp(s_uablemoney, s_recharg_monery)) {
			showToastAlert("余额不足", 3);
		} else {
			// Disabling the button blocks a second submission. Both failure callbacks enable it
			// again; on success the activity finishes instead.
			btn_pay.setEnabled(false);
			mthProgressDialog.show();
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_token", userToken.getUser_token());
			map.put("service", "mobileRecharge.app.orderPay");
			Map<String, String> params = new HashMap<String, String>();
			params.put("data_source", "SJLY_01");
			params.put("member_id", userToken.getMember_id());
			params.put("member_mobile", s_my_phone);
			params.put("member_name", s_my_name);
			params.put("member_type_key", "consumer");
			params.put("mobile", s_phone);
			params.put("goods_id", s_goods_id);
			params.put("payment_way_key", "ZFFS_05");
			map.put("params", new Gson().toJson(params).toString());
			WalletDao.getInstance().getFlowNumber(PayPhoneRechargActivity.this, MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {
				@Override
				public void failed(int errCode, String errMsg) {
					// The numeric-code failure only enables the button again and leaves the
					// progress dialog showing.
					btn_pay.setEnabled(true);
				}

				@Override
				public void failed(String errCode, String errMsg) {
					mthProgressDialog.dismiss();
					btn_pay.setEnabled(true);
					GoToLogin goToLogin = new GoToLogin();
					if (goToLogin.setGoToLogin(PayPhoneRechargActivity.this, errCode)) {
						finish();
					} else {
						showToastAlert(errMsg, 2);
					}
				}

				@Override
				public void success(Object data) {
					// GoToOrderListActivity posts PayBean(66) and calls finish before
					// PayBean(1000) is posted here, so subscribers get 66 first.
					mthProgressDialog.dismiss();
					GoToOrderListActivity();
					EventBus.getDefault().post(new PayBean(1000));
				}
			});
		}

	}

	/**
	 * Shows the success toast, posts PayBean(66) and closes this screen; it starts no other
	 * activity itself.
	 */
	private void GoToOrderListActivity() {
		showToastAlert("支付成功", 1);
		EventBus.getDefault().post(new PayBean(66));
		finish();

	}

	public void pay(AlipayInfo alipayInfo) {
		// Empty Alipay parameters open an alert whose confirm button closes the activity, and
		// nothing is sent to PayTask.
		if (TextUtils.isEmpty(alipayInfo.getAlipay_params())) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置Alipay_params").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialoginterface, int i) {
					finish();
				}
			}).show();
			return;
		}

		final String payInfo = alipayInfo.getAlipay_params();
		// PayTask.pay blocks until the user finishes in Alipay, so it runs here and passes its
		// result string to mHandler as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayPhoneRechargActivity.this);
				CWLog.i("payinfo", payInfo + "---------------------------");
				String result = alipay.pay(payInfo, true);
				Message msg = null;
				try {
					msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


	@Override
	protected void onDestroy() {
		// Clearing mHandler before teardown means a pay result that arrives later is dropped:
		// sendMessage on null throws, and the surrounding catch absorbs it.
		mHandler = null;
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * greenrobot EventBus delivers to methods named onEvent; only type 2 counts as a completed
	 * payment here, and other PayBean types are ignored.
	 */
	public void onEvent(PayBean event) {
		if (event.type == 2) {
			showToastAlert("支付成功", 1);
			GoToOrderListActivity();
		}
	}
	/**
	 * Reads the token from the application rather than the userToken field, and asks
	 * finance.usableCashBalanceFind for this member's usable cash; both failure callbacks are
	 * empty, so the balance stays "0".
	 */
	private void queryAsset() {
		UserToken token = ((BrineLiaApplication) getApplication()).getUserToken();
		if (token != null) {
			Map<String, String> params = new HashMap<>();
			params.put("user_token", token.getUser_token());
			params.put("service", "finance.usableCashBalanceFind");
			JSONObject paramsone = new JSONObject();
			try {
				paramsone.put("member_id", token.getMember_id());
				paramsone.put("member_type_key", "consumer");
			} catch (JSONException e1) {
			}
			params.put("params", paramsone.toString());
			WalletDao.getInstance().queryusableCash(PayPhoneRechargActivity.this, MTHParams.getInstances().getUserParams(params, token), new BaseCallBack() {

				@Override
				public void failed(int errCode, String errMsg) {

				}

				@Override
				public void failed(String errCode, String errMsg) {

				}

				@Override
				public void success(Object data) {
					// The DAO hands over the result already converted to a UsableCashBean, so it
					// is cast directly.
					UsableCashBean assetBean = (UsableCashBean) data;
					if (assetBean != null) {
						s_uablemoney = assetBean.getUsable_cash_balance();
						// An empty balance string still replaces s_uablemoney, but the label keeps
						// its old text.
						if (!TextUtils.isEmpty(s_uablemoney)) {
							tv_able_money.setText(s_uablemoney + "元");
						}
					}
				}
			});
		}
	}

}
