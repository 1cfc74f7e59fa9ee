/*
 * Shows a store-activity popup for the types "YYY" and "GGL" and, when its check button is tapped,
 * runs a two-step wallet payment shown to the user as ¥1.00. The click handler records the type in
 * s_paytype, then either opens the payment-password dialog, whose success callback calls
 * payQianBao, or calls payQianBao directly. payQianBao checks the usable balance, asks the
 * goods.ldActivityPayInfoFind service for pay info, and hands the returned map to payOrder, which
 * submits finance.ldOrderPay. On a "succ" response payOrder opens the matching activity screen and
 * notifies the optional listener, and other parsed responses go to the listener's fail.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.PayInfoBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PaymentPwdDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.widget.ShowCustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor only captures data and builds the password dialog; no view exists until
 * showDialog runs.
 */
public class ShowConStorDetaDialog {

	private Context context;
	private MTHProgressDialog mthProgressDialog;
	private UserToken userToken;
	private String s_activity_id;
	private String s_check_img;
	/**
	 * Set by the click handler before any payment starts; payQianBao sends it as activity_type,
	 * and payOrder's success branch uses it to pick the screen to open.
	 */
	private String s_paytype;
	private String stores_id;
	private String Stores_name;
	private String title;
	private String Award_name;
	/**
	 * Usable balance as a string; payQianBao compares it with "1" through MoneyUtil.moneyComp, and
	 * the constructor replaces the default "0".
	 */
	private String s_uablemoney="0";
	private String type;
	/**
	 * Threshold for users whose small_direct_flag is "Y": nothing here changes it from 100.0f, so
	 * the test 1 > 100 is false and those users go straight to payQianBao without the password
	 * dialog.
	 */
	private Float amount=100.0f;
	public ShowConStorDetaDialog(Context context, String type,
			UserToken userToken, String s_activity_id, String url,
			String s_uablemoney, MTHProgressDialog mthProgressDialog,
			String stores_id, String Stores_name, String title,
			String award_name) {
		super();
		this.context = context;
		this.type=type;
		this.userToken = userToken;
		this.s_activity_id = s_activity_id;
		this.s_check_img = url;
		this.s_uablemoney=s_uablemoney;
		this.mthProgressDialog = mthProgressDialog;
		this.stores_id = stores_id;
		this.Stores_name = Stores_name;
		this.title = title;
		this.Award_name = award_name;
		// Built once per instance; on a correct password it starts payQianBao before dismissing
		// and clearing, and any exception from dismiss or clearpassword is swallowed so it cannot
		// interrupt the payment already started.
		this.paymentPwdDialog = new PaymentPwdDialog(context, this.userToken, new PaymentPwdDialog.VerifyListener() {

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

	Dialog dialog;
	ImageView dialog_img_bg;
	TextView dialog_tv;
	public void showDialog() {

		// A new Dialog is created on every call and replaces the reference held in dialog.
		dialog = new Dialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);
		dialogWindow.setGravity(Gravity.CENTER);
	    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		View dialogView = View.inflate(context,
				R.layout.dialog_storeactivity, null);

		dialog_img_bg =(ImageView) dialogView.findViewById(R.id.dia_storeacitivity_bg);
		// Types other than "YYY" and "GGL" keep the layout's default background, and taps on their
		// check button do nothing.
		if("YYY".equals(type)){
			dialog_img_bg.setBackgroundResource(R.drawable.dialog_yyy);
		}else if("GGL".equals(type)){
			dialog_img_bg.setBackgroundResource(R.drawable.dialog_ggl);
		}

		dialog_tv = (TextView) dialogView.findViewById(R.id.dia_storeacitivity_check);
		
		dialog_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that Util.isFastClick reports as too quick are ignored.
				if(!Util.isFastClick()){
					if("YYY".equals(type)){
						if (dialog != null) {
							// The popup closes first, so the password or progress dialog appears
							// on its own.
							dialog.dismiss();
						}
						s_paytype = "YYY";
						// Users without small-direct payment who have a payment password must
						// confirm with it; the dialog's onSuccess then calls payQianBao with
						// s_paytype already set.
						if (paymentPwdDialog != null
								&& userToken.getSmall_direct_flag().equals("N")
								&& userToken.getPayment_password_flag().equals("Y")){
							paymentPwdDialog.show();
							paymentPwdDialog.setAmount("¥1.00");
							paymentPwdDialog.setActivityName("零钱支付");
						} else if (paymentPwdDialog != null 
								&& userToken.getSmall_direct_flag().equals("Y")
								&& Float.parseFloat("1")>amount
								&& userToken.getPayment_password_flag().equals("Y")) {
							paymentPwdDialog.show();
							paymentPwdDialog.setAmount("¥1.00");
							paymentPwdDialog.setActivityName("零钱支付");
						}else{
							// Reached when no payment password is set, or when small_direct_flag
							// is "Y" and 1 is not above amount.
							payQianBao();
						}
					}else if("GGL".equals(type)){
						// Same decision as the "YYY" branch; only the s_paytype value sent to the
						// server differs.
						if (dialog != null) {
							dialog.dismiss();
						}
						s_paytype = "GGL";
						if (paymentPwdDialog != null
								&& userToken.getSmall_direct_flag().equals("N")
								&& userToken.getPayment_password_flag().equals("Y")){
							paymentPwdDialog.show();
							paymentPwdDialog.setAmount("¥1.00");
							paymentPwdDialog.setActivityName("零钱支付");
						} else if (paymentPwdDialog != null 
								&& userToken.getSmall_direct_flag().equals("Y")
								&& Float.parseFloat("1")>amount
								&& userToken.getPayment_password_flag().equals("Y")) {
							paymentPwdDialog.show();
							paymentPwdDialog.setAmount("¥1.00");
							paymentPwdDialog.setActivityName("零钱支付");
						}else{
							payQianBao();
						}
					}
				}
			}
		});
		dialog.setContentView(dialogView);
		
		
		// Tapping the popup's root view dismisses it; taps on dialog_tv go to that view's own
		// listener instead.
		dialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	void payQianBao() {
		try {
			// A false comparison stops with a toast before any request is made; if the comparison
			// throws, the exception is swallowed and payment continues.
			if(!MoneyUtil.moneyComp(s_uablemoney, "1")){
				ShowCustomToast.makeText(context, "余额不足", 2);
				return;
			}
			Log.i("mylog", "验证余额成功");
		} catch (Exception e) {
			
		}
		
		// On success this progress dialog stays up, because payOrder shows it again and only
		// dismisses it when the order call returns.
		if (mthProgressDialog != null) {
			mthProgressDialog.show();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("user_token", userToken.getUser_token());
		map.put("service", "goods.ldActivityPayInfoFind");
		Map<String, String> params = new HashMap<String, String>();
		params.put("activity_id", s_activity_id);
		params.put("consumer_id", userToken.getMember_id());
		params.put("activity_type", s_paytype);
		// The inner params map travels as a JSON string under "params", and the outer map is
		// passed through MTHParams.getUserParams with the token.
		map.put("params", new Gson().toJson(params).toString());
		WalletDao.getInstance().getDSKInfo(context,
				MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {

					@Override
					public void failed(String errCode, String errMsg) {
						Toast.makeText(context, errMsg,
								Toast.LENGTH_SHORT).show();
						if (mthProgressDialog != null) {
							mthProgressDialog.dismiss();
						}

					}



					@Override
					public void success(Object data) {
						// The callback's data is cast to PayInfoBean, and its pay_info map becomes
						// the body of the order request.
						PayInfoBean payInfoBean = (PayInfoBean) data;
						Map<String, String> map = payInfoBean.pay_info;
						Log.i("mylog", "aa" + map.size());
						payOrder(payInfoBean,map);
					}

					@Override
					public void failed(int errCode, String errMsg) {
						Toast.makeText(context, errMsg,
								Toast.LENGTH_SHORT).show();
						if (mthProgressDialog != null) {
							mthProgressDialog.dismiss();
						}
					
					}

				});

	}
	
	
	private PaymentPwdDialog paymentPwdDialog;
	private void payOrder(final PayInfoBean payInfoBean,Map<String, String> payinfomap) {
		if (mthProgressDialog != null) {
			mthProgressDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_token", userToken.getUser_token());
		map.put("service", "finance.ldOrderPay");
		Map<String, String> params = new HashMap<String, String>();
		params.put("data_source", "SJLY_01");
		params.put("payment_way_key", "ZFFS_05");
		// putAll writes the two fixed keys into the very map held by payInfoBean.pay_info,
		// overwriting any same-named entries from the server.
		payinfomap.putAll(params);
		map.put("params", new Gson().toJson(payinfomap).toString());
		WalletDao.getInstance().getFlowNumber_new(
				context,
				MTHParams.getInstances().getUserParams(map, userToken),
				new BaseCallBack() {

					@Override
					public void failed(int errCode, String errMsg) {
						Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
						if (mthProgressDialog != null) {
							mthProgressDialog.dismiss();
						}
					
					}

					@Override
					public void failed(String errCode, String errMsg) {
						Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
						if (mthProgressDialog != null) {
							mthProgressDialog.dismiss();
						}
					
					}


					@Override
					public void success(String data) {
						Log.i("mylog", "bb" + data);
						if (mthProgressDialog != null) {
							mthProgressDialog.dismiss();
						}
						
						try {
							// The progress dialog is already dismissed here; a JSONException is
							// only printed, and neither listener callback runs.
							JSONObject jsonObject = new JSONObject(data);
							String rsp_code=jsonObject.getString("rsp_code");
							if("succ".equals(rsp_code)){
								if("GGL".equals(s_paytype)){
									Intent intent = new Intent(context,
											Storeactivity_GGLActivity.class);
									intent.putExtra("iscondet", true);
									intent.putExtra("activity_id", s_activity_id);
									intent.putExtra("url", s_check_img);
									// The whole PayInfoBean, now including data_source and
									// payment_way_key, is passed under the "map" extra.
									intent.putExtra("map", payInfoBean);
									intent.putExtra("stores_id", stores_id);
									intent.putExtra("stores_name", Stores_name);
									intent.putExtra("title", title);
									intent.putExtra("award_name", Award_name);
									context.startActivity(intent);
								}else  if("YYY".equals(s_paytype)){
									Intent intent = new Intent(context,
											Storeactivity_YYYActivity.class);
									intent.putExtra("iscondet", true);
									intent.putExtra("activity_id", s_activity_id);
									intent.putExtra("url", s_check_img);
									intent.putExtra("map", payInfoBean);
									intent.putExtra("stores_id", stores_id);
									intent.putExtra("stores_name", Stores_name);
									intent.putExtra("title", title);
									intent.putExtra("award_name", Award_name);
									context.startActivity(intent);
								}
								// The listener hears of success only after the activity has been
								// started.
								if(showConStorDetaDiaListener!=null){
									showConStorDetaDiaListener.succ();
								}
							}else{
								if(showConStorDetaDiaListener!=null){
									// getString throws when error_msg is absent, which lands in
									// the catch and skips fail; an empty message is replaced by a
									// default text.
									String error_msg = jsonObject.getString("error_msg");
									if(TextUtils.isEmpty(error_msg))error_msg="支付失败！";
									showConStorDetaDiaListener.fail(error_msg);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					
					}


				});
		
	}
	
	public void setShowConStorDetaDiaListener(ShowConStorDetaDiaListener showConStorDetaDiaListener){
		this.showConStorDetaDiaListener = showConStorDetaDiaListener;
	}
	/**
	 * Optional; when null, a non-succ response is dropped silently once the progress dialog
	 * closes.
	 */
	public ShowConStorDetaDiaListener showConStorDetaDiaListener;
	
	/**
	 * fail receives only parsed responses whose rsp_code is not "succ"; request failures are shown
	 * as toasts and never reach this listener.
	 */
	public interface ShowConStorDetaDiaListener{ 
		public void succ();
		public void fail(String errorMsg);
	}
}
