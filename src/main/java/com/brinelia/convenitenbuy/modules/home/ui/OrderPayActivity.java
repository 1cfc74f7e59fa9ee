/*
 * Runs checkout for three order kinds, chosen by the "type" intent extra (X_01, X_02, X_03), and
 * pays with the wallet balance, Alipay or WeChat. onCreate builds the shared order body params2
 * from intent extras or the serialized OrderBean, findViews fills the summary, and initEvent wires
 * the pay button and the method radio group. Each payment branch wraps params2 as JSON inside a
 * params map, which goes into a user-token request map for WalletDao. Results come back through
 * WalletDao callbacks, through mHandler for the Alipay SDK result, and through EventBus PayBean
 * events, which close the screen or open the order list.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.OrderBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.DBHelper;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.dao.recordBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConsumerAddress;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.me.ui.OrderActivity;
import com.brinelia.convenitenbuy.modules.wallet.bean.AlipayInfo;
import com.brinelia.convenitenbuy.modules.wallet.bean.FlowNumber;
import com.brinelia.convenitenbuy.modules.wallet.bean.UsableCashBean;
import com.brinelia.convenitenbuy.net.LoginAction;
import com.brinelia.convenitenbuy.utils.AddressUtil;
import com.brinelia.convenitenbuy.utils.DateUtil;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.utils.PayResult;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PaymentPwdDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.widget.ShowCustomToast;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity extends AppCompatActivity {
	private EditText leaveMessage;
	private Resources res;
	private TextView txt_title,txt_content,txt_num,txt_price,txt_allmoney,address,tv_money;
	private String q_title,q_content,num,allmoney,member_id,item_id;
	private MTHProgressDialog mthProgressDialog;
	private AppToken appToken;
	private UserToken userToken;
	/**
	 * Selected payment method: 1 wallet (ZFFS_05), 2 Alipay (ZFFS_01), 3 WeChat (ZFFS_02), 4 rad4.
	 * It starts at 1 and changes only in the radio group listener.
	 */
	private int FLag=1;
	/**
	 * Price threshold for the small-direct rule in the pay click handler: with small_direct_flag
	 * "Y", only prices above 100 ask for the payment password.
	 */
	private Float amount=100f;
	/**
	 * Usable wallet balance as a string. It stays "0" until queryAsset succeeds, and payQianBao
	 * compares the price against it.
	 */
	private String type,s_uablemoney="0";
	private TextView btn_pay;//支付
	private RadioGroup radioGroup;
	private RadioButton rad1, rad2, rad3, rad4;
	private OrderBean orderBean;
	private LinearLayout lin_back;
	private ImageView iv_back;
	private PayReq req;
	/**
	 * The appid that WeChat payment actually uses comes from the server response, which the WeChat
	 * branch passes to registerApp before sendReq.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",true);
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Rebuilt from scratch on every payment attempt; it holds the outer finance.orderPay fields.
	 */
	private Map<String, String> params;
	private String flowNumber;
	/**
	 * Order body shared across the screen's lifetime. onCreate fills it, onResume adds member_id,
	 * getDefalutAddress adds delivery fields, and the Alipay and WeChat branches add remark and
	 * payment_way_key. Each payment serializes its current state into out_trade_body.
	 */
	private Map<String, String> params2;
	 //支付宝
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw string returned by PayTask.pay in pay().
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				CWLog.i("resultInfo", resultInfo+"===================resultInfo======================");
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					ShowCustomToast.makeText(OrderPayActivity.this, "支付成功",1);
					//支付成功广播
					EventBus.getDefault().post(new PayBean(1));
					// Only X_03 goes on to the order list; the other types just close.
					if(type.equals("X_03")){
						Intent torder = new Intent(OrderPayActivity.this, OrderActivity.class);
						torder.putExtra("INTENT_FLAG_SOURCE", true);
						torder.putExtra("type", 4);
						torder.putExtra("isPayIntent", true);
						startActivity(torder);
					}
					finish();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						ShowCustomToast.makeText(OrderPayActivity.this,
								"支付结果确认中", 3);
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						ShowCustomToast.makeText(OrderPayActivity.this, "支付失败", 2);
					}

				}
				break;
			}
			case SDK_CHECK_FLAG: {
				ShowCustomToast.makeText(OrderPayActivity.this, "检查结果为", 2);
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * Created lazily by the first getSSQ call and reused for later lookups.
	 */
	private DBHelper db = null;
	private recordBean rb = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay);

		SystemBarTintManager systemBarTintManager = new SystemBarTintManager(
				this);
		systemBarTintManager.setStatusBarTintEnabled(true);
		systemBarTintManager.setStatusBarTintColor(R.color.white);

		// 设置底部菜单颜色
		systemBarTintManager.setNavigationBarTintEnabled(true);
		systemBarTintManager.setTintColor(getResources().getColor(R.color.white));

		res = this.getResources();
		appToken = ((BrineLiaApplication) getApplication()).getAppToken();
		userToken = ((BrineLiaApplication) getApplication()).getUserToken();
		// Every branch in this class calls type.equals, so the starting intent must carry a
		// non-null "type" extra.
		type = getIntent().getStringExtra("type");
		orderBean = (OrderBean) getIntent().getSerializableExtra(
				"order");
		params2 = new HashMap<String, String>();
		mthProgressDialog = new MTHProgressDialog(this,
				R.style.loading_dialog);
		mthProgressDialog.setContentView(R.layout.loading_layout);
		// These extras must be read here because findViews, called after this block, puts q_title,
		// q_content, num and allmoney on screen.
		if (type.equals("X_01")) {

			q_title = getIntent().getStringExtra("q_title");
			q_content = getIntent().getStringExtra("q_content");
			num = getIntent().getStringExtra("num");
			allmoney = getIntent().getStringExtra("allmoney");
			member_id = getIntent().getStringExtra("member_id");
			item_id = getIntent().getStringExtra("item_id");
			params2.put("item_id", item_id);
			// Stays null without a user token; onResume overwrites member_id whenever both tokens
			// are present.
			params2.put("member_id", userToken != null ? userToken.getMember_id() : null);
			params2.put("member_type_key", "consumer");
			params2.put("num", num);
		} else if (type.equals("X_02")) {
			if (orderBean != null) {
				params2.put("consumer_id", userToken != null ? userToken.getMember_id() : null);
				params2.put("stores_id", orderBean.stores_id);
				params2.put("activity_id",orderBean.activity_id);
				params2.put("price", orderBean.price);
				params2.put("qty", orderBean.qty);
				params2.put("total_fee", orderBean.total_fee);
			}
		}else if(type.equals("X_03")){
			findViewById(R.id.leave_message_layout).setVisibility(View.VISIBLE);
			leaveMessage = (EditText) findViewById(R.id.et_leave_message);
			// The non-cancelable loading dialog covers the default-address lookup that onResume
			// starts for X_03.
			mthProgressDialog.setCancelable(false);
			mthProgressDialog.show();
			if(orderBean != null){
				params2.put("data_source", "SJLY_01");
				params2.put("member_id", userToken != null ? userToken.getMember_id() : null);
				params2.put("member_type_key", "consumer");
				params2.put("member_info", userToken != null ? userToken.getMobile() : null);
				params2.put("desc1", orderBean.title);
				// X_03 always orders exactly one item, so item_num and the item's qty are fixed to
				// "1" and the cash amount equals discount_price.
				params2.put("item_num", "1");
				params2.put("cash_amount", orderBean.discount_price);
				params2.put("gold_amount", orderBean.gold);
				Map<String,String> params3 = new HashMap<String, String>();
				params3.put("goods_id", orderBean.goods_id);
				params3.put("goods_code", orderBean.goods_code);
				params3.put("goods_title", orderBean.title);
				params3.put("goods_pic_info", orderBean.pic_info);
				params3.put("qty", "1");
				params3.put("specification", orderBean.specification);
				params3.put("goods_unit", orderBean.goods_unit);
				params3.put("retail_price", orderBean.market_price);
				params3.put("discount_price", orderBean.discount_price);
				params3.put("cash_paid", orderBean.discount_price);
				params3.put("gold_paid", orderBean.gold);
				// The item list is stored as a JSON array string, for example "[{...}]". When
				// params2 is serialized into out_trade_body it becomes an escaped string inside
				// that JSON, not a nested array.
				params2.put("order_item_list", "["+new Gson().toJson(params3)+"]");
			}else{
				// Returning here skips findViews, initEvent and the EventBus registration, so no
				// listeners are wired for an X_03 order without data.
				finish();
				Toast.makeText(getApplicationContext(), "订单错误", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// findViews must run before initEvent, which attaches listeners to btn_pay and radioGroup.
		findViews();
		initEvent();
		// The password dialog and the EventBus registration exist only with a user token;
		// onSuccess runs a wallet payment once the password is verified.
		if(userToken != null){
			paymentPwdDialog = new PaymentPwdDialog(this, userToken, new PaymentPwdDialog.VerifyListener() {
				@Override
				public void onSuccess() {
					payQianBao();
				}
			});
			EventBus.getDefault().register(this);
			queryAsset();
		}else{
			Toast.makeText(this, R.string.verify_failed, Toast.LENGTH_LONG).show();
		}
		
	}

	protected void findViews() {
		btn_pay = (TextView) findViewById(R.id.btn_pay);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rad1 = (RadioButton) findViewById(R.id.rad1);
		rad2 = (RadioButton) findViewById(R.id.rad2);
		rad3 = (RadioButton) findViewById(R.id.rad3);
		rad4 = (RadioButton) findViewById(R.id.rad4);
		txt_price = (TextView) findViewById(R.id.txt_price);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_content = (TextView) findViewById(R.id.txt_content);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_allmoney = (TextView) findViewById(R.id.txt_allmoney);
		tv_money = (TextView) findViewById(R.id.tv_money);
		// txt_price must hold a plain number with no currency sign, because every payment branch
		// reads its amount from this text. Only txt_allmoney gets the "¥" prefix.
		if (type.equals("X_01")) {
			txt_title.setText(q_title);
			txt_content.setText(q_content);
			txt_num.setText(num);
			txt_price.setText(allmoney);
			txt_allmoney.setText("¥" + allmoney);
		} else if (type.equals("X_02")) {
			txt_title.setText(orderBean.title);
			txt_content.setVisibility(View.GONE);
			txt_num.setText(orderBean.qty);
			txt_price.setText(orderBean.total_fee);
			txt_allmoney.setText("¥" + orderBean.total_fee);
		}else if(type.equals("X_03")){
			findViewById(R.id.ly_address).setVisibility(View.VISIBLE);
			findViewById(R.id.ly_address).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent t_address = new Intent(OrderPayActivity.this,SelectAddressActivity.class);
					//标记类型 true == 订单确认
					t_address.putExtra("INTENT_FLAG_SOURCE", true);
					// Opens address selection; the address shown afterward comes from the
					// default-address query that onResume runs again on return.
					startActivityForResult(t_address, 1000);
				}
			});

			txt_title.setText(orderBean.title);
			txt_content.setVisibility(View.GONE);
			txt_num.setText("1");
			txt_price.setText(orderBean.discount_price);
			txt_allmoney.setText("¥" + orderBean.discount_price);


			//名品汇只支持线上支付
			findViewById(R.id.change_pay_layout).setVisibility(View.GONE);
			rad1.setVisibility(View.GONE);
		}
		lin_back=(LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Puts the pressed check drawable on the given button and the normal one on the other three. A
	 * button other than rad1 to rad4 changes nothing. Both drawables are loaded again on each
	 * call.
	 */
	void rest(RadioButton radioButton) {
		Drawable draw_pressed = res.getDrawable(R.drawable.check_pressed);
		Drawable draw_norml = res.getDrawable(R.drawable.check_normal);
		if (radioButton == rad1) {
			rad1.setCompoundDrawablesWithIntrinsicBounds(null, null,
					draw_pressed, null);
			rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);
			rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);
			rad4.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);

		} else if (radioButton == rad2) {
			rad1.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);
			rad2.setCompoundDrawablesWithIntrinsicBounds(null, null,
					draw_pressed, null);
			rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);
			rad4.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);

		} else if (radioButton == rad3) {
			rad1.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);
			rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);
			rad3.setCompoundDrawablesWithIntrinsicBounds(null, null,
					draw_pressed, null);
			rad4.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);

		} else if (radioButton == rad4) {
			rad1.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);
			rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);
			rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml,
					null);
			rad4.setCompoundDrawablesWithIntrinsicBounds(null, null,
					draw_pressed, null);

		}

	}

	/**
	 * Wallet payment. It first checks the balance, then sends finance.orderPay with
	 * payment_way_key ZFFS_05 through getFlowNumber. On success it updates the cached balance and
	 * posts PayBean(1).
	 */
	void payQianBao(){
		// s_uablemoney comes from queryAsset; if that query has not succeeded, it is still "0".
		if (!MoneyUtil.moneyComp(s_uablemoney, txt_price.getText().toString())){
			ShowCustomToast.makeText(OrderPayActivity.this, "余额不足", 2);
		}else{
			mthProgressDialog.show();
			Map<String, String> map = new HashMap<String, String>();
			// userToken is non-null here: callers are the password dialog, which exists only with
			// a token, and the click handler, which already dereferences it.
			map.put("user_token", userToken.getUser_token());
			map.put("service", "finance.orderPay");
			
			params = new HashMap<String, String>();
			params.put("data_source","SJLY_01");
			params.put("payment_way_key", "ZFFS_05");
			if (type.equals("X_01")) {
				params.put("detail", "优惠券");
			} else if (type.equals("X_02")) {
				params.put("detail", "一元购");
			}
			params.put("amount", txt_price.getText().toString());
			params.put("buyer_id", userToken.getMember_id());
			params.put("seller_id", "10000001");
			if (type.equals("X_01")) {
				params.put("order_type_key", "DDLX_02");
			} else if (type.equals("X_02")) {
				params.put("order_type_key", "DDLX_03");
			}
			params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());
			// out_trade_body captures params2 as it is at this moment, including any delivery or
			// member fields added earlier.
			params.put("out_trade_body", new Gson().toJson(params2));
			map.put("params", new Gson().toJson(params));
			WalletDao.getInstance().getFlowNumber(this, MTHParams.getInstances().getUserParams(map, userToken),
					new BaseCallBack() {
						@Override
						public void failed(int errCode, String errMsg) {
						}

						@Override
						public void failed(String errCode, String errMsg) {
							mthProgressDialog.dismiss();
							GoToLogin goToLogin = new GoToLogin();
							if (goToLogin.setGoToLogin(OrderPayActivity.this, errCode)) {
								OrderPayActivity.this.finish();
							} else {
								ShowCustomToast.makeText(OrderPayActivity.this, errMsg, 2);
							}
						}

						@Override
						public void success(Object data) {
							mthProgressDialog.dismiss();
							// The server answer carries a transaction number; reaching this
							// callback counts as a completed wallet payment.
							FlowNumber number = (FlowNumber) data;
							flowNumber = number.getTransaction_no();
							ShowCustomToast.makeText(OrderPayActivity.this, "支付成功", 1);

							try {
								//支付成功获取余额，并减掉当前所支付的金额
								AssetBean assetBean = ((BrineLiaApplication)getApplication()).getAssetBean();
								// Lowers the application-wide cached cash balance by the paid
								// price so other screens see it without refetching. For example, a
								// balance of "50.00" minus a price of "12.50" is stored as
								// moneySub's result. Any exception is swallowed.
								if(assetBean!=null){
									String money = MoneyUtil.moneySub(assetBean.getCash_balance(),txt_price.getText().toString());
									assetBean.setCash_balance(money);
									((BrineLiaApplication)getApplication()).setAssetBean(assetBean);
									Log.i("mylog", "余额减后 "+money);
								}
							}catch (Exception e){
							}

							EventBus.getDefault().post(new PayBean(1));
							finish();
						}
					});
		}
	}

	protected void initEvent() {
		// 支付
		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.isFastClick()) {
				} else {
					// For X_03 a payment needs an address: address is null until getDefalutAddress
					// finishes, and "编辑地址+" is the placeholder shown when no default address
					// exists.
					if (type.equals("X_03")
							&& (address == null || TextUtils.isEmpty(address.getText().toString())
							|| "编辑地址+".equals(address.getText().toString()))) {
						Toast.makeText(getApplicationContext(), "请输入收货地址", Toast.LENGTH_LONG).show();
					} else if(FLag == 1 && !type.equals("X_03")){
						if(paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("N") && userToken.getPayment_password_flag().equals("Y")){
							paymentPwdDialog.show();
							paymentPwdDialog.setAmount("¥"+txt_price.getText().toString());
							paymentPwdDialog.setActivityName("零钱支付");
						}else if(paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("Y") && Float.parseFloat(txt_price.getText().toString())>amount && userToken.getPayment_password_flag().equals("Y")){
							paymentPwdDialog.show();
							paymentPwdDialog.setAmount("¥"+txt_price.getText().toString());
							paymentPwdDialog.setActivityName("零钱支付");
						}else{
							payQianBao();
						}


					} else if (FLag == 2){
						mthProgressDialog.show();
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_token", userToken.getUser_token());
						map.put("service", "finance.orderPay");
						params = new HashMap<String, String>();
						params.put("data_source", "SJLY_01");
						params.put("payment_way_key", "ZFFS_01");
						params.put("buyer_id", userToken.getMember_id());
						params.put("seller_id", "10000001");
						if (type.equals("X_01")) {
							params.put("detail", "优惠券");
							params.put("order_type_key", "DDLX_02");
						} else if (type.equals("X_02")) {
							params.put("detail", "一元购");
							params.put("order_type_key", "DDLX_03");
						}else if(type.equals("X_03")){
							params.put("detail", "名品汇");
							params.put("order_type_key", "DDLX_05");
							params.put("buyer_id", "10000001");
							params.put("seller_id", "10000001");
							// leaveMessage is bound only for X_03 in onCreate, so only this branch
							// may read it.
							params2.put("remark", leaveMessage.getText().toString());
						}
						params.put("amount", txt_price.getText().toString());
						params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());
						// payment_way_key stays in params2 after this call, so a later attempt
						// with another method overwrites it.
						params2.put("payment_way_key", "ZFFS_01");
						params.put("out_trade_body", new Gson().toJson(params2));
						map.put("params", new Gson().toJson(params));
						WalletDao.getInstance().getFlowNumber_new(OrderPayActivity.this, MTHParams.getInstances().getUserParams(map, userToken),
								new BaseCallBack() {
									@Override
									public void failed(int errCode, String errMsg) {
									}

									@Override
									public void failed(String errCode, String errMsg) {
										mthProgressDialog.dismiss();
										GoToLogin goToLogin = new GoToLogin();
										if (goToLogin.setGoToLogin(OrderPayActivity.this, errCode)) {
											OrderPayActivity.this.finish();
										} else {
											ShowCustomToast.makeText(OrderPayActivity.this, errMsg, 2);
										}
									}

									@Override
									//支付宝
									public void success(String data) {
										// Expects JSON with rsp_code; on "succ", its data object
										// holds transaction_no plus the fields that Gson maps into
										// AlipayInfo for pay().
										if(TextUtils.isEmpty(data)){
											mthProgressDialog.dismiss();
											ShowCustomToast.makeText(OrderPayActivity.this, getResources().getString(R.string.create_flow_falid), 2);
										}else{
											try {
												JSONObject jsonObject = new JSONObject(data);
												if(jsonObject.getString("rsp_code").equals("succ")){
													JSONObject j_data = jsonObject.getJSONObject("data");
													flowNumber = j_data.getString("transaction_no");
													mthProgressDialog.dismiss();
													Gson gson = new Gson();
													// This local "type" shadows the activity's String
													// field inside this callback.
													Type type = new TypeToken<AlipayInfo>() {
													}.getType();
													AlipayInfo alipayInfo = gson.fromJson(j_data.toString(), type);
													pay(alipayInfo);
												}else{
													mthProgressDialog.dismiss();
													ShowCustomToast.makeText(OrderPayActivity.this, jsonObject.getJSONObject("data").toString(), 2);
												}
											} catch (JSONException e) {
												e.printStackTrace();
												mthProgressDialog.dismiss();
												ShowCustomToast.makeText(OrderPayActivity.this, getResources().getString(R.string.create_flow_falid), 2);
											}
										}
									}
								});
					} else if (FLag == 3) {
						mthProgressDialog.show();
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_token", userToken.getUser_token());
						map.put("service", "finance.orderPay");
						params = new HashMap<String, String>();
						params.put("data_source","SJLY_01");
						params.put("payment_way_key", "ZFFS_02");
						if (type.equals("X_01")) {
							params.put("detail", "优惠券");
						} else if (type.equals("X_02")) {
							params.put("detail", "一元购");
						}
						params.put("amount", txt_price.getText().toString());
						params.put("buyer_id", userToken.getMember_id());
						params.put("seller_id", "10000001");
						if (type.equals("X_01")) {
							params.put("order_type_key", "DDLX_02");
						} else if (type.equals("X_02")) {
							params.put("order_type_key", "DDLX_03");
						}else if(type.equals("X_03")){
							params.put("detail", "名品汇");
							params.put("buyer_id", "10000001");
							params.put("seller_id", "10000001");
							params.put("order_type_key","DDLX_05");
							params2.put("remark", leaveMessage.getText().toString());
						}
						params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());
						params2.put("payment_way_key", "ZFFS_02");
						params.put("out_trade_body", new Gson().toJson(params2));
						map.put("params", new Gson().toJson(params));
						WalletDao.getInstance().getWeiXinInfo(OrderPayActivity.this, MTHParams.getInstances().getUserParams(map, userToken),
								new BaseCallBack() {
									@Override
									public void failed(int errCode, String errMsg) {
									}

									@Override
									public void failed(String errCode, String errMsg) {
										mthProgressDialog.dismiss();
										GoToLogin goToLogin = new GoToLogin();
										if (!goToLogin.setGoToLogin(OrderPayActivity.this, errCode)) {
											ShowCustomToast.makeText(OrderPayActivity.this, errMsg, 2);
										}

									}

									@Override
									// 微信
									public void success(String data) {
										mthProgressDialog.dismiss();
										JSONObject jsonObject = null;
										JSONObject weixinObject = null;
										try {
											// If parsing fails, both objects stay null and the
											// code falls through to the create-flow failure toast
											// below.
											jsonObject = new JSONObject(data);
											weixinObject = jsonObject.getJSONObject("data");
										} catch (JSONException e) {
											mthProgressDialog.dismiss();
											e.printStackTrace();
										}
										if(jsonObject != null && jsonObject.has("error_code")){
											try {
												// An invalid token inside an otherwise successful
												// response still sends the user to login and closes
												// the screen.
												if(jsonObject.getString("error_code").equals("invalid user_token")){
													new GoToLogin().setGoToLogin(OrderPayActivity.this, "invalid user_token");
													OrderPayActivity.this.finish();
													return;
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										if (weixinObject == null) {
											mthProgressDialog.dismiss();
											ShowCustomToast.makeText(OrderPayActivity.this, getResources().getString(R.string.create_flow_falid), 2);
										} else {
											Type responseType = new TypeToken<Map<String, String>>() {
											}.getType();
											Map<String, String> weiXinInfoMap = new Gson().fromJson(weixinObject.toString(), responseType);
											// Checks installation and support against the appid
											// from the response, not the one msgApi was created
											// with.
											boolean ifInstall = Util.isWXAppInstalledAndSupported(OrderPayActivity.this, weiXinInfoMap.get("appid"));
											if (ifInstall) {
												// Copies the server's lowercase keys (appid,
												// noncestr, package, partnerid, prepayid, timestamp,
												// sign) into PayReq's fields.
												req = new PayReq();
												req.appId = weiXinInfoMap.get("appid");
												req.nonceStr = weiXinInfoMap.get("noncestr");
												req.packageValue = weiXinInfoMap.get("package");
												req.partnerId = weiXinInfoMap.get("partnerid");
												req.prepayId = weiXinInfoMap.get("prepayid");
												req.timeStamp = weiXinInfoMap.get("timestamp");
												req.sign = weiXinInfoMap.get("sign");
												mthProgressDialog.dismiss();
												msgApi.registerApp(weiXinInfoMap.get("appid"));
												msgApi.sendReq(req);
											} else {
												ShowCustomToast.makeText(OrderPayActivity.this, "尚未安装微信,请检查您的手机", 2);
											}
										}
									}
								});
					} else {
						Toast.makeText(getApplicationContext(), "请选择支付方式",
								Toast.LENGTH_SHORT).show();

					}
				}

			}
		});
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case updates the check drawables and FLag together, so the icons
						// and the branch chosen at pay time stay in step.
						switch (checkedId) {
						case R.id.rad2:
							rest(rad2);
							FLag = 2;
							break;
						case R.id.rad3:
							rest(rad3);
							FLag = 3;
							break;
						case R.id.rad4:
							rest(rad4);
							FLag = 4;
							break;
						case R.id.rad1:
							rest(rad1);
							FLag = 1;
							break;
						}

					}
				});
	}

	/**
	 * Starts the Alipay SDK with the signed parameter string from the server. An empty string
	 * shows a warning dialog whose confirm button closes the activity.
	 */
	public void pay(AlipayInfo alipayInfo) {
		if (TextUtils.isEmpty(alipayInfo.getAlipay_params())) {
			new AlertDialog.Builder(this).setTitle("警告")
					.setMessage("需要配置Alipay_params")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,int i) {
							finish();
						}
					}).show();
			return;
		}
		final String payInfo = alipayInfo.getAlipay_params();
		// PayTask.pay blocks until the SDK finishes, so it runs on a new thread, and its result
		// goes back to the UI thread through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderPayActivity.this);
				// 调用支付接口，获取支付结果
				CWLog.i("payinfo", payInfo+"---------------------------");
				String result = alipay.pay(payInfo, true);
				try {
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					// onDestroy nulls mHandler, so a result that arrives after the screen is gone
					// throws here and is swallowed by the catch.
					mHandler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		};
		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	private PaymentPwdDialog paymentPwdDialog;
	@Override
	protected void onDestroy() {
		// Clearing the handler first lets the pay thread's late sendMessage fail inside its own
		// try block.
		mHandler = null;
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Handles PayBean events of type 2: X_03 shows success and opens the order list with the same
	 * extras as the Alipay path, X_01 just closes. X_02 and other event types are ignored.
	 */
	public void onEvent(PayBean event){
		if(type.equals("X_03") && event.type == 2){
			ShowCustomToast.makeText(OrderPayActivity.this, "支付成功", 1);
			Intent torder = new Intent(OrderPayActivity.this, OrderActivity.class);
			torder.putExtra("INTENT_FLAG_SOURCE", true);
			torder.putExtra("type", 4);
			torder.putExtra("isPayIntent", true);
			startActivity(torder);
			finish();
		}else if(type.equals("X_01") && event.type == 2){
			ShowCustomToast.makeText(OrderPayActivity.this, "支付成功", 1);
			finish();
		}

	}
	/**
	 * Looks up the consumer's major (is_major_addr "Y") address using the app token, fills the
	 * delivery fields of params2 and the address views, and dismisses the loading dialog.
	 */
	private void getDefalutAddress() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", appToken.getApp_token());
		params.put("service", "member.consumerAddressFind");
		Map<String, String> map = new HashMap<String, String>();
		map.put("consumer_id", userToken.getMember_id());
		map.put("is_major_addr", "Y");
		params.put("params", new Gson().toJson(map).toString());
		BrineLiaApplication.getHttpRequest().httpPost(OrderPayActivity.this, MTHParams.getInstances().getParams(params, appToken), LoginAction.CONSUMER_INFO_ACTION, LoginAction.class.getName(), ConsumerAddress.class, new BaseCallBack() {
			@Override
			public void failed(int errCode, String errMsg) {

				Toast.makeText(getApplicationContext(), "收货人地址获取失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success(Object data) {
				super.success(data);
				if (data instanceof ConsumerAddress) {
					ConsumerAddress bean = (ConsumerAddress) data;
					List<ConsumerAddress.ConsumerData> list = bean.data;
					// Only the first returned address is used; an empty list shows the placeholder
					// text that the pay click treats as no address.
					if (list.size() > 0) {
						String diqu = getSSQ(list.get(0).getArea_id());
						String dizhi = list.get(0).getAddress();
						params2.put("delivery_address", diqu + dizhi);
						params2.put("contact_person", list.get(0).getConsignee());
						params2.put("contact_tel", list.get(0).getMobile());
						((TextView) findViewById(R.id.tv_name_and_tel)).setText(list.get(0).getConsignee() + " " + list.get(0).getMobile());
						address = (TextView) findViewById(R.id.tv_address_confirm);
						address.setText(params2.get("delivery_address"));
					} else {
						((TextView) findViewById(R.id.tv_name_and_tel)).setText("");
						address = (TextView) findViewById(R.id.tv_address_confirm);
						address.setText("编辑地址+");
					}
					mthProgressDialog.dismiss();
				}
			}

			@Override
			public void failed(Object data) {
				super.failed(data);

				Toast.makeText(getApplicationContext(), "收货人地址获取失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failed(String errorCode, String data) {
				super.failed(errorCode, data);
				Toast.makeText(getApplicationContext(), "收货人地址获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * Turns an area id into a region prefix for the delivery address. It uses the local area
	 * database first and falls back to AddressUtil when no path is found.
	 */
	private String getSSQ(String all_id){
		if(db == null){
			db = new DBHelper(this);
			rb = new recordBean();
		}
		String address_path=rb.findAREA_PATH(db, all_id);
		if(!TextUtils.isEmpty(address_path)){
			String d_address_path[] = address_path.split(",");
			// Only a four-part path is rewritten, dropping the first part. "P,Q,QR,S" gives "QRS"
			// because "QR" contains "Q", while "P,Q,T,S" gives "QTS". Paths with other part counts
			// are returned unchanged.
			if(d_address_path.length==4){
				String path1 = d_address_path[1];
				String path2 = d_address_path[2];
				String path3 = d_address_path[3];
				if(path2.contains(path1)){
					address_path = path2+path3;
				}else{
					address_path = path1+path2+path3;
				}
			}
		}else{
			address_path = AddressUtil.getRegionData(this,all_id);
		}
		return address_path;
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Tokens are read again on every resume, so a login done from another screen takes effect
		// here; missing tokens close the activity.
		appToken = ((BrineLiaApplication) getApplication()).getAppToken();
		userToken = ((BrineLiaApplication) getApplication()).getUserToken();
		if (appToken != null && userToken != null) {
			params2.put("member_id", userToken.getMember_id());
			if(type.equals("X_03")){
				// Refetches on each resume, which also picks up an address chosen in
				// SelectAddressActivity.
				getDefalutAddress();
			}
			if(mthProgressDialog!=null)
			{
				mthProgressDialog.dismiss();
			}
		} else {
			finish();
		}
	}
	/**
	 * 查询可用余额
	 */
	private void queryAsset(){

		// Failures are ignored, so the balance label keeps its layout text and s_uablemoney keeps
		// its last value.
		UserToken token = ((BrineLiaApplication)getApplication()).getUserToken();
		if(token !=null ){
			Map<String,String> params = new HashMap<String, String>();
			params.put("user_token", token.getUser_token());
			params.put("service", "finance.usableCashBalanceFind");

			JSONObject paramsone = new JSONObject();
			try {
				paramsone.put("member_id", token.getMember_id());
				paramsone.put("member_type_key", "consumer");
			} catch (JSONException e1) {
			}
			params.put("params", paramsone.toString());

			WalletDao.getInstance().queryusableCash(this, MTHParams.getInstances().getUserParams(params, token), new BaseCallBack() {
				@Override
				public void failed(int errCode, String errMsg) {
				}

				@Override
				public void failed(String errCode, String errMsg) {
				}

				@Override
				public void success(Object data) {
					UsableCashBean assetBean = (UsableCashBean)data;
					if(assetBean!=null){
						// An empty balance string still replaces s_uablemoney, but the label is
						// only updated for a non-empty value.
						s_uablemoney=assetBean.getUsable_cash_balance();
						if(!TextUtils.isEmpty(s_uablemoney)){
							tv_money.setText(s_uablemoney+"元");
						}
					}
				}
			});
		}

	}

	public class GoldBean{
		public String path_id;
		public String title;
	}

}
