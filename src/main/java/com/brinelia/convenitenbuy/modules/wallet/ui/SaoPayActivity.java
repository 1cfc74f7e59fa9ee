/*
 * Handles the result of a QR scan on the capture screen. A JSON object code starts a wallet
 * payment or receipt, and any other non-empty text is treated as a store id that opens that
 * store's payment screen. JSON codes first go to verifyCode, whose callback calls updateUI to
 * either show the amount and enable the pay button or show an expired-code message. The button
 * then calls payment for type r/R, possibly only after the password dialog closes verified, or
 * reciver for type p/P; both send finance.balancePay and finish on success. Fields parsed in
 * handleDecode are shared state read later by these methods, and each failure message schedules
 * runnable, which hides it and restarts scanning.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreDetailInfo;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PaymentPwdDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.convenitenbuy.zxing.activity.CaptureActivity;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.widget.CWDialog;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描界面
 */
public class SaoPayActivity extends CaptureActivity {

	/**
	 * Amount string from the scanned code, sent to the server as-is and shown in tvAmount with a 元
	 * suffix.
	 */
	private String amount;
	/**
	 * Optional receive_type from the code; "H" makes payment label the transfer 零钱支付, and any
	 * other value, null included, gives 扫码支付.
	 */
	private String receiveType;
	/**
	 * member_id of whoever made the code: the seller when this user pays, the buyer when this user
	 * receives.
	 */
	private String seller_id;
	private String flow_no;
	private String security_code;
	private String voucher;
	/**
	 * Direction from the code: r or R means this user pays, p or P means this user receives; any
	 * other value enables the button but a click does nothing.
	 */
	private String type;
	/**
	 * Result of the last verification, written just before updateUI reads it.
	 */
	private boolean effective;
	private CWDialog amountDialog;
	private TextView tvType;
	private RelativeLayout lyPay;
	private Button btnPay;
	private MTHProgressDialog mthProgressDialog;
	private PaymentPwdDialog paymentPwdDialog;
	private UserToken userToken;
	private TextView sao_pay_fail;
	/**
	 * Limit for small direct payments: with small_direct_flag Y, amounts strictly above 100 still
	 * ask for the password, so exactly 100 is paid directly.
	 */
	private Float amounts = 100f;
	private TextView tvAmount;
	/**
	 * Screen density saved by init for dip2px; while it is 0, dip2px returns 0 for any finite
	 * input.
	 */
	public static float scale = 0;
	public DisplayMetrics dm;
	private String resultString; //扫描结果
	private JSONObject jsonObject; //json对象
	
	@Override
	protected int setView() {
		return R.layout.activity_sao_pay;
	}
	
	/**
	 * btnPay must already be set by findViews, since a listener is attached to it here. Without a
	 * user token only a toast appears, and neither the password dialog, the button listener nor
	 * the progress dialog is created.
	 */
	protected void init() {
		super.init();
		setTitleText(R.string.sao_payment);
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
		dm = this.getResources().getDisplayMetrics();
		scale = dm.density;
		userToken = getUserToken();

		if (userToken != null) {
			paymentPwdDialog = new PaymentPwdDialog(SaoPayActivity.this, userToken, new PaymentPwdDialog.VerifyListener() {

				@Override
				public void onSuccess() {
					paymentPwdDialog.dismiss();

				}
			});

			// Payment starts on dismiss rather than in onSuccess, so it runs only once the dialog
			// has closed; a dismiss without successful verification sends nothing.
			paymentPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (paymentPwdDialog.isVerify() == false) {
						return;
					} else {
						payment(receiveType);
					}
				}
			});

			btnPay.setOnClickListener(new ViewOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					// Taps that Util.isFastClick flags are ignored.
					if (!Util.isFastClick()) {
						if (type.equals("r") || type.equals("R")) {
							btnPay.setText(getResources().getString(R.string.confirm_payment));
							// A password is needed when small direct payment is off and a payment
							// password exists, or when it is on and the amount is over the limit;
							// otherwise payment goes straight out.
							if ((paymentPwdDialog != null) && (userToken.getSmall_direct_flag().equals("N")) && (userToken.getPayment_password_flag().equals("Y"))) {
								showDialog();
							} else if ((paymentPwdDialog != null) && (userToken.getSmall_direct_flag().equals("Y")) && (Float.parseFloat(tvAmount.getText().toString().substring(0, tvAmount.getText().toString().length()-1)) > amounts)
									&& (userToken.getPayment_password_flag().equals("Y"))) {
								// Reached when, for example, tvAmount reads 150.00元: dropping the
								// last character gives 150.00, which is above amounts (100), and a
								// payment password is set.
								showDialog();
							} else {
								payment(receiveType);
							}
						} else if(type.equals("P") || type.equals("p")){
							btnPay.setText(getResources().getString(R.string.confirm_receive));
							reciver();
						}
					}
				}
			});
			mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
			mthProgressDialog.setContentView(R.layout.loading_layout);
		} else {
			showToastAlert(R.string.verify_failed, 2);
		}
	}
	
	@Override
	public void onDestroy() {
		// Drops any pending re-capture so the handler does not touch views or restart scanning
		// after the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Message 1, sent only by runnable, hides the failure text and reopens scanning through
	 * setReCapture.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				sao_pay_fail.setVisibility(View.GONE);
				setReCapture();
			}
		}
	};
	/**
	 * Posted with an 8000 ms delay from each failure path, turning the failure into a fresh scan.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};

	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		// 处理二维码扫描内容
		inactivityTimer.onActivity();
		resultString = result.getText();
		Log.v("zyl","resultString:"+resultString);

		if (!resultString.isEmpty()) {
			// Only text that begins with { and ends with } is parsed as a transfer code; anything
			// else goes to the store lookup as an id.
			if(resultString.startsWith("{") && resultString.endsWith("}")){//处理收付款二维码
				CWLog.i("resultString", resultString+"====================================");
				try{
					jsonObject = new JSONObject(resultString);
					// getString throws if any required key is absent, which skips verification
					// entirely. receive_type is optional and is cleared when missing; voucher is
					// optional and keeps its earlier value when missing.
					amount = jsonObject.getString("amount");
					flow_no = jsonObject.getString("flow_no");
					security_code = jsonObject.getString("security_code");
					seller_id = jsonObject.getString("member_id");
					if (jsonObject.has("receive_type")) {
						receiveType = jsonObject.getString("receive_type");
					} else {
						receiveType = null;
					}
					if (jsonObject.has("voucher")) {
						voucher = jsonObject.getString("voucher");
					}
					type = jsonObject.getString("type");
					sao_pay_fail.setVisibility(View.VISIBLE);
					sao_pay_fail.setText("加载中...");
					// The pay button stays disabled until a successful check enables it through
					// updateUI.
					verifyCode(flow_no, security_code);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}else{//处理便利店二维码
				sao_pay_fail.setVisibility(View.VISIBLE);
				sao_pay_fail.setText("加载中...");
				getStoreDetail(resultString);
			}
		} else {// 扫码失败
			sao_pay_fail.setVisibility(View.VISIBLE);
			sao_pay_fail.setText("扫码失败，无法识别二维码");
			// The message stays up for eight seconds, then runnable restarts scanning.
			handler.postDelayed(runnable, 8000);
		}
	}

	/**
	 * 获取店铺信息
	 * @param resultString 店铺id
	 */
	private void getStoreDetail(final String resultString) {
		// Any exception while building or sending the request is printed instead of propagating. A
		// consumer id is required; without one the user is sent to login and this screen closes.
		try {
			mthProgressDialog.show();
			String app_token = getAppToken().getApp_token();
			Map<String, String> params = new HashMap<String, String>();
			params.put("app_token", app_token);
			params.put("service", "member.storeDetailForConsumerFind");
			Map<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("stores_id", resultString);
			if (getUserToken()!=null && getUserToken().getMember_id()!=null) {
				hashmap.put("consumer_id", getUserToken().getMember_id());
				// The inner store and consumer map travels as a JSON string under params, next to
				// app_token and the service name.
				String s_params = new Gson().toJson(hashmap).toString();
				params.put("params", s_params);
				HomeDao.getInstance().getStoreDetail(SaoPayActivity.this, MTHParams.getInstances().getParams(params, getAppToken()), new
						BaseCallBack() {

					@Override
					public void success(String result) {
						if(mthProgressDialog!=null){
							mthProgressDialog.dismiss();
						}
						if (result != null) {
							try {
								JSONObject js_result = new JSONObject(result);
								String detailinfo = null;
								String neighbor_pic_path = "";
								if (js_result.has("detail")) {
									detailinfo = js_result.getString("detail");
									TypeToken<ConvientStoreDetailInfo> type = new TypeToken<ConvientStoreDetailInfo>() {
									};
									ConvientStoreDetailInfo bean = GsonParser.getInstance().fromJson(detailinfo, type);
									String storename = bean.getStores_name();
									String storeadd = bean.getAddress();
									neighbor_pic_path = bean.getNeighbor_pic_path();
									String stroepic = "";
									Map<String, String> map = null;
									// A picture URL is looked up only when the store has a
									// neighbor_pic_path and the reply has doc_url, a map from such
									// paths to URLs; otherwise stroepic stays empty.
									if(!TextUtils.isEmpty(neighbor_pic_path)){
										if (js_result.has("doc_url")) {
											String s_docurl = js_result.getString("doc_url");
											TypeToken<HashMap<String, String>> type_url = new TypeToken<HashMap<String, String>>() {
											};
											map = GsonParser.getInstance().fromJson(s_docurl, type_url);
										}
										if (map != null) {
											stroepic = map.get(neighbor_pic_path);
										}
									}

									Log.v("zyl", "成功");
									sao_pay_fail.setVisibility(View.GONE);
									// Store found: hand its name, address and picture to the store
									// payment screen and close the scanner.
									Intent intent = new Intent(SaoPayActivity.this, ConvenientStoreSaoPayActivity.class);
									intent.putExtra("INTENT_FLAG_SOURCE", true);
									intent.putExtra("storeId", resultString);
									intent.putExtra("storename", storename);
									intent.putExtra("stroeadd", storeadd);
									intent.putExtra("stroepic", stroepic);
									startActivity(intent);
									finish();
								}else {
									// 扫码失败
									sao_pay_fail.setVisibility(View.VISIBLE);
									// A reply without detail counts as an unreadable code.
									sao_pay_fail.setText("扫码失败，无法识别二维码");
									handler.postDelayed(runnable, 8000);
								}
							} catch (AppException e) {
								sao_pay_fail.setVisibility(View.VISIBLE);
								sao_pay_fail.setText("扫码失败，无法识别二维码");
								handler.postDelayed(runnable, 8000);
								e.printStackTrace();
							} catch (JSONException e) {
								sao_pay_fail.setVisibility(View.VISIBLE);
								sao_pay_fail.setText("扫码失败，无法识别二维码");
								handler.postDelayed(runnable, 8000);
								e.printStackTrace();
							}catch (Exception e) {
								sao_pay_fail.setVisibility(View.VISIBLE);
								sao_pay_fail.setText("扫码失败，无法识别二维码");
								handler.postDelayed(runnable, 8000);
							}
						}
					}
					@Override
					public void failed(String firstError, String errorMessage) {
						if(mthProgressDialog!=null){
							mthProgressDialog.dismiss();
						}
						// 扫码失败
						sao_pay_fail.setVisibility(View.VISIBLE);
						sao_pay_fail.setText("扫码失败，无法识别二维码");
						handler.postDelayed(runnable, 8000);
					}

					@Override
					public void failed(int failed, String errorMsg) {
						if(mthProgressDialog!=null){
							mthProgressDialog.dismiss();
						}
						// 扫码失败
						Log.v("zyl", "失败1");
						sao_pay_fail.setVisibility(View.VISIBLE);
						sao_pay_fail.setText("扫码失败，无法识别二维码");
						handler.postDelayed(runnable, 8000);
					}

				});
			}else{
				new GoToLogin().setGoToLogin(SaoPayActivity.this, "invalid user_token", false);
				finish();
			}
		}catch (Exception e){
			e.printStackTrace();
		}


	}

	protected void findViews() {
		super.findViews();
		btnPay = (Button) findViewById(R.id.btn_pay);
		tvAmount = (TextView) findViewById(R.id.tv_amount);
		// Starts disabled so nothing can be sent before a scanned code has been verified.
		btnPay.setEnabled(false);
		tvType = (TextView) findViewById(R.id.tv_type);
		lyPay = (RelativeLayout) findViewById(R.id.ly_pay);
		sao_pay_fail = (TextView) findViewById(R.id.sao_pay_fail);
	}

	/**
	 * Label sent as the payment detail and passed to the password dialog; payment sets it from
	 * receiveType.
	 */
	String detail="";

	/**
	 * 付款逻辑
	 */
	private void payment(final String receiveTyp) {
		mthProgressDialog.show();
		if("H".equals(receiveTyp)){
			detail="零钱支付";
		}else{
			detail="扫码支付";
		}

		// The request is nested: the outer map holds user_token, service and params as a JSON
		// string, and params holds out_trade_body as a JSON string of the security code and both
		// parties.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_token", getUserToken().getUser_token());
		map.put("service", "finance.balancePay");
		Map<String, String> params = new HashMap<String, String>();
		params.put("data_source", "SJLY_01");
		params.put("detail", detail);
		params.put("amount", amount);
		params.put("out_trade_no", flow_no);
		params.put("payment_way_key", "ZFFS_05");
		// This user is the buyer and the code's member the seller, with security_code_type R.
		params.put("buyer_id", getUserToken().getMember_id());
		params.put("seller_id", seller_id);
		Map<String, String> params2 = new HashMap<String, String>();
		params2.put("security_code", security_code);
		params2.put("security_code_type", "R");
		params2.put("buyer_id", getUserToken().getMember_id());
		params2.put("seller_id", seller_id);
		params.put("out_trade_body", new Gson().toJson(params2).toString());
		String s_params = new Gson().toJson(params).toString();
		map.put("params", s_params);
		// Disabled while the request runs; each callback that keeps the screen open turns it back
		// on.
		btnPay.setEnabled(false);
		WalletDao.getInstance().saoPayment(SaoPayActivity.this, MTHParams.getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {

			@Override
			public void success(Object data) {
				showToastAlert(R.string.pay_success, 1);
				// Both payment and reciver post the same EvenBean(1000) on success before closing.
				EventBus.getDefault().post(new EvenBean(1000));
				btnPay.setEnabled(true);
				if(mthProgressDialog!=null){
					mthProgressDialog.dismiss();
				}
				finish();
			}

			@Override
			public void failed(String errorCode, String data) {
				if(mthProgressDialog!=null){
					mthProgressDialog.dismiss();
				}
				GoToLogin goToLogin = new GoToLogin();
				// setGoToLogin decides from errorCode whether the user must log in again; if so
				// the screen closes, otherwise the server message is shown and the button allows a
				// retry.
				if (goToLogin.setGoToLogin(SaoPayActivity.this, errorCode)) {
					finish();
				} else {
					showToastAlert(data, 2);
					btnPay.setEnabled(true);
				}
			}

			@Override
			public void failed(int errorCodeResId, String message) {
				showToastAlert(message, 2);
				if(mthProgressDialog!=null){
					mthProgressDialog.dismiss();
				}
				btnPay.setEnabled(true);
			}

			@Override
			public void failed(Object data) {
				if(mthProgressDialog!=null){
					mthProgressDialog.dismiss();
				}
				btnPay.setEnabled(true);
			}
		});
	}

	/**
	 * 弹出密码输入框
	 */
	private void showDialog() {
		// Shows the password dialog with the displayed amount; payment runs later from the dismiss
		// listener set in init.
		paymentPwdDialog.show();
		paymentPwdDialog.setAmount("¥"+tvAmount.getText().toString());
		paymentPwdDialog.setActivityName(detail);
	}

	/**
	 * 确认领取逻辑
	 */
	private void reciver() {
		// Mirrors payment with roles reversed: the code's member pays this user, with
		// security_code_type P and the fixed detail 转账.
		mthProgressDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_token", getUserToken().getUser_token());
		map.put("service", "finance.balancePay");
		Map<String, String> params = new HashMap<String, String>();
		params.put("data_source", "SJLY_01");
		params.put("detail", "转账");
		params.put("payment_way_key", "ZFFS_05");
		params.put("amount", amount);
		params.put("out_trade_no", flow_no);
		params.put("buyer_id", seller_id);
		params.put("seller_id", getUserToken().getMember_id());
		Map<String, String> params2 = new HashMap<String, String>();
		params2.put("security_code_type", "P");
		params2.put("security_code", security_code);
		params2.put("buyer_id", seller_id);
		params2.put("seller_id", getUserToken().getMember_id());
		params.put("out_trade_body", new Gson().toJson(params2).toString());
		String s_params = new Gson().toJson(params).toString();
		map.put("params", s_params);
		btnPay.setEnabled(false);
		WalletDao.getInstance().saoPayment(SaoPayActivity.this, MTHParams.getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {
			// This path hides the progress dialog and re-enables the button.
			@Override
			public void failed(int errorCodeResId, String message) {
				showToastAlert(message, 2);
				if(mthProgressDialog!=null){
					mthProgressDialog.dismiss();
				}
				btnPay.setEnabled(true);
			}

			@Override
			public void failed(String errorCode, String data) {
				showToastAlert(data, 2);
				if(mthProgressDialog!=null){
					mthProgressDialog.dismiss();
				}
				btnPay.setEnabled(true);
			}

			@Override
			public void failed(Object data) {
				// Reuses the string-error path to hide progress and re-enable the button.
				failed("", "");
			}

			@Override
			public void success(Object data) {
				if(mthProgressDialog!=null){
					mthProgressDialog.dismiss();
				}
				showToastAlert(R.string.receiver_success, 1);
				EventBus.getDefault().post(new EvenBean(1000));
				btnPay.setEnabled(true);
				finish();
			}
		});
	}

	/**
	 * 验证二维码是否已经过期
	 */
	private void verifyCode(String flowNo, String securityCode) {
		// Checks flow_no and security_code with the server; success and string-coded errors record
		// the result in effective and redraw through updateUI.
		if(mthProgressDialog!=null){
			mthProgressDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_token", getAppToken().getApp_token());
		map.put("flow_no", flowNo);
		map.put("security_code", securityCode);
		btnPay.setEnabled(false);
		WalletDao.getInstance().verifyCode(SaoPayActivity.this, MTHParams.getInstances().getParams(map, getAppToken()), new BaseCallBack() {
			@Override
			public void failed(int errorCodeResId, String message) {
				if(mthProgressDialog!=null){
					mthProgressDialog.dismiss();
				}
			}

			@Override
			public void failed(String errorCode, String data) {
				if(mthProgressDialog!=null){
					mthProgressDialog.dismiss();
				}
				effective = false;
				updateUI(effective);
			}

			@Override
			public void success(Object data) {
				if(mthProgressDialog!=null){
					mthProgressDialog.dismiss();
				}
				effective = true;
				updateUI(effective);
			}
		});
	}

	/**
	 * 弹出提示框
	 */
	private void showMessageDialog(String message) {
		amountDialog = new CWDialog(this);
		amountDialog.setTitle("提示");
		amountDialog.setMessage(message);
		// The notice's only button closes both the dialog and this activity.
		amountDialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				amountDialog.dismiss();
				finish();
			}
		});
		amountDialog.show();
	}

	/**
	 * 根据二维码评判结果来更新UI
	 */
	private void updateUI(boolean flag) {
		// Invalid code: hide the pay panel and restart scanning after eight seconds.
		if (!flag) {
			sao_pay_fail.setVisibility(View.VISIBLE);
			sao_pay_fail.setText("二维码失效");
			handler.postDelayed(runnable, 8000);
			lyPay.setVisibility(View.GONE);
		} else {
			sao_pay_fail.setVisibility(View.GONE);
			lyPay.setVisibility(View.VISIBLE);
			if (type.equals("r") || type.equals("R")) {
				BigDecimal number = new BigDecimal(amount);
				// compareTo returns 1 only when the amount is strictly larger: 50.00 against a
				// cash_balance of 30.00 stops here, while 30.00 against 30.00 goes on. Without
				// asset info the check is skipped.
				if (getAssetInfo() != null && number.compareTo(new BigDecimal(getAssetInfo().getCash_balance())) == 1) {
					showMessageDialog("余额不足");
					// Returning here leaves the pay button disabled, so no payment can start
					// before the dialog closes the screen.
					return;
				}
				btnPay.setText(getResources().getString(R.string.confirm_payment));
				tvType.setText(getResources().getString(R.string.payment_amount));
			} else if(type.equals("P") || type.equals("p")){
				btnPay.setText(getResources().getString(R.string.confirm_receive));
				tvType.setText(getResources().getString(R.string.receive_amount));
			}
			btnPay.setEnabled(true);
			// The trailing 元 is the character the click handler strips before comparing against
			// amounts.
			tvAmount.setText(amount + "元");
			btnPay.setBackgroundResource(R.drawable.red_cornor_shape);
		}
	}

	public static int dip2px(float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5, plus 0.5 is 5.0, cast to 5.
		return (int) (dpValue * scale + 0.5f);
	}

}
