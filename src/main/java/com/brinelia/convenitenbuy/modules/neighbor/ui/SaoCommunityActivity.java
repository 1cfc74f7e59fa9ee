/*
 * Turns a decoded QR or barcode into one of several follow-ups. handleDecode sends text that
 * passes Util.isValidMobiNumber to a member lookup (request id 1) and any other text to a store
 * lookup (id 2). onExecuteSuccess and onExecuteFail route on that id: a befriend dialog, a
 * favorite-store dialog, or, when the store lookup fails, a link dialog. The button in the first
 * two sends request 3 or 4, and success shows a reward dialog. Scanning resumes when the shared
 * handler gets message 1, which hides the failure text and calls setReCapture; one dialog field
 * holds whichever dialog is current.
 */
package com.brinelia.convenitenbuy.modules.neighbor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.httpnet.NetRequest;
import com.brinelia.convenitenbuy.httpnet.ifc.IOnHttpListener;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreDetailInfo;
import com.brinelia.convenitenbuy.modules.home.bean.StoreImageBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.modules.neighbor.bean.MemberInfo;
import com.brinelia.convenitenbuy.modules.neighbor.bean.StoresInfo;
import com.brinelia.convenitenbuy.modules.wallet.ui.ConvenientStoreSaoPayActivity;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.RegetUserInfo;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.convenitenbuy.zxing.activity.CaptureActivity;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.widget.ShowCustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoCommunityActivity extends CaptureActivity implements
		IOnHttpListener {
	/**
	 * Holds the dialog most recently built by setAddFriend or a set*_Show method; each builder
	 * overwrites it, so close handlers and message 2 dismiss only the latest one.
	 */
	Dialog dialog;

	private MTHProgressDialog mthProgressDialog;// 网络加载动画

	private NetRequest netRequest;
	private TextView sao_pay_fail;
	/**
	 * Last non-empty decoded text, kept so onExecuteFail can offer it as a link when the store
	 * lookup (id 2) fails.
	 */
	private String scanContent;

	private UserToken userToken;
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity. Message 1 restarts scanning; message 2 closes the current dialog first and then
	 * restarts through the runnable.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 隐藏失败提示，重新开始扫描
				sao_pay_fail.setVisibility(View.GONE);
				setReCapture();
			} else if (msg.what == 2) {

				if (dialog != null) {
					dialog.dismiss();
				}
				// A delay of 0 still goes through the message queue, so the restart runs after
				// this message has been handled.
				handler.postDelayed(runnable, 0);

			}

		}

	};

	/**
	 * Every delayed restart in this class posts this same instance, which lets onDestroy cancel
	 * all pending ones with a single removeCallbacks.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};

	@Override
	protected int setView() {
		return R.layout.activity_sao_community;
	}

	@Override
	protected void init() {
		super.init();
		// The activity passes itself as the listener; each request carries an integer id (1 member
		// by mobile, 2 store, 3 add friend, 4 favorite store) that the callbacks below switch on.
		netRequest = new NetRequest(this);

		setTitleText(R.string.sao_payment);
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
		// Cached once and sent with every request; the click handlers still read the member id
		// from a fresh getUserToken() call.
		userToken = getUserToken();

		mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
		mthProgressDialog.setContentView(R.layout.loading_layout);
	}

	@Override
	public void onDestroy() {
		// Cancels any pending delayed restart so setReCapture is not called after destruction; a
		// message 1 already sent by the runnable is not removed by this call.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		result.getText();
		Log.v("mylog", "resultString:" + result.getText());
		// Empty text shows the failure text and resumes scanning after 8 seconds. Text that the
		// mobile check rejects, for example one starting with http, goes to the store lookup first
		// and becomes a link dialog only if that lookup fails.
		if (!result.getText().isEmpty()) {
			scanContent = result.getText();
			if (Util.isValidMobiNumber(result.getText())) {
				mthProgressDialog.show();
				netRequest.requestInfoFindByMobile(1, userToken,
						result.getText());
			} else {
				mthProgressDialog.show();
				netRequest.requestStoresBaseInfoFind(2, userToken,
						result.getText());
			}

		} else {
			// 扫描失败
			sao_pay_fail.setVisibility(View.VISIBLE);
			sao_pay_fail.setText("扫码失败，无法识别二维码");
			handler.postDelayed(runnable, 8 * 1000);
		}
	}

	/**
	 * 获得店铺信息
	 */
	private void getStoreDetail(String storeId) {
		// 开启加载动画
		mthProgressDialog.show();
		// 获得app_token
		String app_token = getAppToken().getApp_token();
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", app_token);
		params.put("service", "member.storeDetailForConsumerFind");
		// 请求body参数
		Map<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("stores_id", storeId);
		// Without a logged-in member id no request is made; the login flow is started and this
		// activity finishes.
		if (this.getUserToken() != null
				&& this.getUserToken().getMember_id() != null) {
			hashmap.put("consumer_id", this.getUserToken().getMember_id());
			// The body map is serialized to a JSON string under params, then MTHParams builds the
			// final parameters from this map and the app token.
			params.put("params", new Gson().toJson(hashmap).toString());
			HomeDao.getInstance().getStoreDetail(this, MTHParams.getInstances()
							.getParams(params, getAppToken()),
					new BaseCallBack() {
						@Override
						public void failed(String errorCode, String data) {
							// Both failure overloads do the same thing: hide the spinner, show the
							// failure text, resume scanning after 8 seconds.
							if (mthProgressDialog != null)
								mthProgressDialog.dismiss();
							sao_pay_fail.setVisibility(View.VISIBLE);
							sao_pay_fail.setText("扫码失败，无法识别二维码");
							handler.postDelayed(runnable, 8 * 1000);
						}

						@Override
						public void failed(int errCode, String errMsg) {
							if (mthProgressDialog != null)
								mthProgressDialog.dismiss();
							Log.v("devlog", "失败1");
							sao_pay_fail.setVisibility(View.VISIBLE);
							sao_pay_fail.setText("扫码失败，无法识别二维码");
							handler.postDelayed(runnable, 8 * 1000);
						}

						@Override
						public void success(String str) {
							if (mthProgressDialog != null)
								mthProgressDialog.dismiss();
							if (str != null) {
								try {
									JSONObject jo = new JSONObject(str);
									// Only a response with a detail key counts as success; any
									// other JSON, or any exception in the catch blocks below,
									// takes the same 8 second failure path.
									if (jo.has("detail")) {
										// 成功
										String s = jo.getString("detail");
										TypeToken<ConvientStoreDetailInfo> token = new TypeToken<ConvientStoreDetailInfo>() {
										};
										ConvientStoreDetailInfo detailInfo = GsonParser
												.getInstance().fromJson(s,token);
										String storename = detailInfo.getStores_name();
										String storeadd = detailInfo.getAddress();
										String pic_url = "";
										String neighbor_pic_path = detailInfo
												.getNeighbor_pic_path();
										// The picture URL comes from the doc_url object, a map
										// keyed by document id. If neighbor_pic_path is a key
										// there, its value becomes pic_url; if the id is absent
										// the lookup gives null, and with no doc_url or no picture
										// id pic_url stays empty.
										if (!TextUtils.isEmpty(neighbor_pic_path)) {
											Map<String, String> img_map = null;
											if (jo.has("doc_url")) {
												String s_docurl = jo
														.getString("doc_url");
												TypeToken<HashMap<String, String>> url_token = new TypeToken<HashMap<String, String>>() {
												};
												img_map = GsonParser
														.getInstance()
														.fromJson(s_docurl,
																url_token);
											}
											if (img_map != null) {
												pic_url = img_map
														.get(neighbor_pic_path);
											}
										}
										Log.v("devlog", "成功");
										sao_pay_fail.setVisibility(View.GONE);
										// Hands off to the payment screen and finishes this one,
										// so scanning is not restarted on this path. Extra keys
										// are used exactly as spelled here.
										Intent intent = new Intent(
												SaoCommunityActivity.this,
												ConvenientStoreSaoPayActivity.class);
										intent.putExtra("INTENT_FLAG_SOURCE", true);
										intent.putExtra("storeId", storeId);
										intent.putExtra("storename", storename);
										intent.putExtra("stroeadd", storeadd);
										intent.putExtra("stroepic", pic_url);
										startActivity(intent);
										finish();
									} else {

										sao_pay_fail.setVisibility(View.VISIBLE);
										sao_pay_fail.setText("扫码失败，无法识别二维码");
										handler.postDelayed(runnable, 8 * 1000);
									}
								} catch (AppException e) {

									sao_pay_fail.setVisibility(View.VISIBLE);
									sao_pay_fail.setText("扫码失败，无法识别二维码");
									handler.postDelayed(runnable, 8 * 1000);
									e.printStackTrace();
								} catch (JSONException e) {

									sao_pay_fail.setVisibility(View.VISIBLE);
									sao_pay_fail.setText("扫码失败，无法识别二维码");
									handler.postDelayed(runnable, 8 * 1000);
									e.printStackTrace();
								} catch (Exception e) {

									sao_pay_fail.setVisibility(View.VISIBLE);
									sao_pay_fail.setText("扫码失败，无法识别二维码");
									handler.postDelayed(runnable, 8 * 1000);
								}

							}
						}
					});
		} else {
			// 需要登录，让登录
			new GoToLogin().setGoToLogin(this, "invalid user_token", false);
			finish();
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		// Must run before any decode, since handleDecode, the handler and all callbacks write to
		// this text view.
		sao_pay_fail = (TextView) findViewById(R.id.sao_pay_fail);

	}

	/**
	 * 显示好友服务器响应，添加成功出现的提示框
	 */
	public void setAddFriend(int type) {
		// Reached when request 3 or 4 succeeds; type 1 labels a favorite-store reward and any
		// other value a friend reward.
		dialog = new Dialog(this);
		// Back and outside touches cannot close it, so the close button, which always posts the
		// scan restart, is the only way out.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);// 设置对话框背景为透明
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		View dialogView = View.inflate(this, R.layout.dialog_saocom_addfriend2,
				null);
		TextView dialogTv = (TextView) dialogView
				.findViewById(R.id.saocom_addfriend_tv);

		// 1是收藏店铺，2是添加好友
		if (type == 1) {
			dialogTv.setText("收藏店铺" + "  " + "奖励红包");
		} else {
			dialogTv.setText("加为好友" + "  " + "奖励红包");
		}

		dialog.setContentView(dialogView);

		TextView deleteBt = (TextView) dialogView.findViewById(R.id.tv_delete); //删除按钮事件

		deleteBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 消失，开启下一次扫描
				if (dialog != null) {
					dialog.dismiss();
				}
				handler.postDelayed(runnable, 0);

			}
		});

		dialog.show();
		// Posts an EvenBean carrying 1000 on the default EventBus after the dialog is shown.
		EventBus.getDefault().post(new EvenBean(1000));
	}

	/**
	 * 扫到店铺时显示店铺信息，点击后收藏店铺
	 */
	public void setAddStore_Show(final StoresInfo storesInfo) {
		// Values come from the StoresInfo parsed in onExecuteSuccess for request 2.
		final String storename = storesInfo.getStores_name();
		final String storeadd = storesInfo.getAddress();
		final String imgurl = storesInfo.getNeighbor_pic_path();
		dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);// 设置对话框背景为透明
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		View dialogView = View.inflate(this, R.layout.dialog_say_hello, null);
		TextView deleteBt = (TextView) dialogView.findViewById(R.id.tv_delete);
		deleteBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
				}
				handler.postDelayed(runnable, 0);

			}
		});
		TextView tv_storename = (TextView) dialogView
				.findViewById(R.id.txt_name);
		tv_storename.setText(storename);

		TextView tv_add = (TextView) dialogView.findViewById(R.id.txt_add);
		tv_add.setText(storeadd);

		ImageView img = (ImageView) dialogView.findViewById(R.id.imgHead);

		// imgurl is handed to ImageLoader as a URL here and then to getUserPhoto as a document id,
		// which replaces the image if the id resolves to a path.
		ImageLoader.getInstance().displayImage(imgurl, img);

		dialog.setContentView(dialogView);

		// 根据图片id，获取图片文件地址
		getUserPhoto(imgurl, img);

		Button btn = (Button) dialogView.findViewById(R.id.btn_say_hello); // 打招呼事件
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
				}
				// The dialog is already closed. If user info is missing or getMobile throws, user
				// info is fetched again and a toast asks for a retry; this path does not resume
				// scanning.
				UserInfoBean userInfo = getUserInfo();
				if(userInfo!=null){
					String s_mobile;
					try {
						s_mobile = userInfo.getMobile();
					} catch (Exception e) {
						RegetUserInfo.RegetUserInfo(getUserToken(), SaoCommunityActivity.this);
						ShowCustomToast.makeText(SaoCommunityActivity.this, "网络连接错误，请点击重试", 2);
						return;
					}
					mthProgressDialog.show();
					// Request 4 sends the own member id and mobile plus the scanned store id with
					// kind stores; success shows setAddFriend(1), failure shows msg and resumes
					// scanning after 2 seconds.
					netRequest.requestStoresBaseInfoFind(4, userToken,
							getUserToken().getMember_id(), s_mobile,
							storesInfo.getStores_id(), "stores");
				}else{//重新获取用户信息
					RegetUserInfo.RegetUserInfo(getUserToken(),SaoCommunityActivity.this);
					ShowCustomToast.makeText(SaoCommunityActivity.this, "网络连接错误，请点击重试", 2);
				}
			}

		});

		dialog.show();
	}

	/**
	 * 加好友，打招呼气泡框
	 */
	public void setAddConsumer_Show(final MemberInfo memberInfo) {
		// storename holds the member's nick name and storeadd the member's mobile, filling the
		// same view ids the store dialog uses.
		String storename = memberInfo.getNick_name();
		String level = memberInfo.getGrade();
		String imgurl = memberInfo.getHead_pic_path();
		String storeadd = memberInfo.getMobile();
		dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);// 设置对话框背景为透明
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		View dialogView = View.inflate(this,
				R.layout.dialog_say_hello_consumer, null);
		TextView deleteBt = (TextView) dialogView.findViewById(R.id.tv_delete);
		deleteBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
				}
				handler.postDelayed(runnable, 0);

			}
		});

		TextView tv_storename = (TextView) dialogView
				.findViewById(R.id.txt_name);
		tv_storename.setText(storename);

		ImageView img_level = (ImageView) dialogView
				.findViewById(R.id.img_statue);
		
		// A null grade throws inside setImageLevel; onExecuteSuccess catches and only logs it, and
		// this dialog is never shown.
		setImageLevel(img_level, level);

		TextView tv_add = (TextView) dialogView.findViewById(R.id.txt_add);
		tv_add.setText(storeadd);

		ImageView iv_consumer = (ImageView) dialogView
				.findViewById(R.id.imgHead);

		dialog.setContentView(dialogView);
		// 根据图片id，获取图片文件地址
		getUserPhoto(imgurl, iv_consumer);

		Button btn = (Button) dialogView.findViewById(R.id.btn_say_hello); // 打招呼事件
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
				}
				UserInfoBean userInfo = getUserInfo();
				if(userInfo != null){
					String s_mobile;
					try {
						s_mobile = userInfo.getMobile();
					} catch (Exception e) {
						RegetUserInfo.RegetUserInfo(getUserToken(), SaoCommunityActivity.this);
						ShowCustomToast.makeText(SaoCommunityActivity.this, "网络连接错误，请点击重试", 2);
						return;
					}
					mthProgressDialog.show();
					// Same flow as the store button but request 3 with kind consumer, targeting
					// the scanned member's consumer id; success shows setAddFriend(2).
					netRequest.requestStoresBaseInfoFind(3, userToken,
							getUserToken().getMember_id(), s_mobile,
							memberInfo.getConsumer_id(), "consumer");
				}else{//重新获取用户信息
					RegetUserInfo.RegetUserInfo(getUserToken(),SaoCommunityActivity.this);
					ShowCustomToast.makeText(SaoCommunityActivity.this, "网络连接错误，请点击重试", 2);
				}

			}

		});

		dialog.show();
	}

	public void setImageLevel(ImageView imageLevel, String level) {

		// Grades 0 to 5 map to badges v1 to v6, for example grade 2 shows saolevel_v3; any other
		// value leaves whatever image the layout set.
		if (level.equals("0")) {// v1
			imageLevel.setImageResource(R.drawable.saolevel_v1);
		} else if (level.equals("1")) {
			imageLevel.setImageResource(R.drawable.saolevel_v2);
		} else if (level.equals("2")) {
			imageLevel.setImageResource(R.drawable.saolevel_v3);
		} else if (level.equals("3")) {
			imageLevel.setImageResource(R.drawable.saolevel_v4);
		} else if (level.equals("4")) {
			imageLevel.setImageResource(R.drawable.saolevel_v5);
		} else if (level.equals("5")) {
			imageLevel.setImageResource(R.drawable.saolevel_v6);
		}

	}

	/**
	 * 扫到链接时显示链接，点击后用浏览器打开
	 */
	public void setAddUrl_Show(final String url) {

		// Shown only when the store lookup fails and scanContent starts with http.
		dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);// 设置对话框背景为透明
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		View dialogView = View.inflate(this, R.layout.dialog_say_hello_url,
				null);
		TextView tv_storename = (TextView) dialogView
				.findViewById(R.id.txt_name);
		tv_storename.setText(url);

		Button btn = (Button) dialogView.findViewById(R.id.btn_say_hello); // 点击链接事件


		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
				}
				// ACTION_VIEW lets the system choose a handler. If startActivity throws, for
				// example when no app accepts the URI, a toast shows and scanning resumes at once;
				// on success no restart is posted.
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Log.v("devlog", "url:" + url);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				} catch (Exception e) {
					Log.v("devlog", "无法跳转");
					e.printStackTrace();
					showToastAlert("非法链接！", 2);
					handler.postDelayed(runnable, 0);
				}
			}
		});

		TextView deleteBt = (TextView) dialogView.findViewById(R.id.tv_delete);
		deleteBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
				}

				handler.postDelayed(runnable, 0);

			}
		});

		dialog.setContentView(dialogView);

		// Tapping the dialog body also dismisses it, but unlike the close button this posts no
		// scan restart.
		dialogView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}

			}
		});
		dialog.show();
	}

	@Override
	public void onAfinalFail() {
		// Network-level failure for any pending request id: scanning resumes after 3 seconds and
		// the spinner closes.
		handler.postDelayed(runnable, 3000);
		mthProgressDialog.dismiss();
		ShowCustomToast.makeText(this, "请检查当前网络是否可用", 2);
	}

	@Override
	public void onExecuteSuccess(int requestId, String result, String msg) {
		// Any exception from parsing or dialog building is only logged; the spinner is already
		// dismissed, but nothing restarts scanning.
		try {
			mthProgressDialog.dismiss();
			if (requestId == 1) {// 查询会员
				Gson gson = new Gson();
				MemberInfo memberInfo = gson.fromJson(result, MemberInfo.class);
				setAddConsumer_Show(memberInfo);
			} else if (requestId == 2) {// 查询便利店
				Gson gson = new Gson();
				StoresInfo storesInfo = gson.fromJson(result, StoresInfo.class);
				setAddStore_Show(storesInfo);
			} else if (requestId == 3) {// 添加好友
				setAddFriend(2);
			} else if (requestId == 4) {// 收藏店铺
				setAddFriend(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onExecuteFail(int requestId, String msg) {
		try {
			mthProgressDialog.dismiss();
			// Id 2 falls back to link handling; failures of ids 1, 3 and 4 show the message and
			// restart scanning.
			if (requestId == 2) {// 查询便利店失败，按链接处理扫码内容
				// An empty scanContent ends here without a restart. Text without the http prefix,
				// for example a plain word, gets a toast and resumes scanning after 1 second.
				if (!TextUtils.isEmpty(scanContent)) {

					if (scanContent.startsWith("http")
							|| scanContent.startsWith("https")) {
						setAddUrl_Show(scanContent);
					} else {
						handler.postDelayed(runnable, 1000);
						ShowCustomToast.makeText(this, "非法链接！", 2);
					}

				}
			} else if (requestId == 1 || requestId == 3 || requestId == 4) {
				// msg is the server's message, shown as is before scanning resumes after 2
				// seconds.
				ShowCustomToast.makeText(this, msg, 2);
				handler.postDelayed(runnable, 2 * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取二维码展示界面上面的获取头像显示
	 * 
	 */
	private void getUserPhoto(String docId, final ImageView iv) {
		// Null or empty ids make no request. On success the first StoreImageBean's doc_path is
		// loaded into iv; a null or empty list, or a failure, leaves the view as it was.
		if (docId != null && !docId.isEmpty()) {
			AppToken appToken = getAppToken();
			Map<String, String> params = new HashMap<String, String>();
			params.put("app_token", appToken.getApp_token());
			params.put("doc_ids", docId);
			HomeDao.getInstance().getImagePic(this, params, new BaseCallBack() {

				@Override
				public void success(Object data) {
					if(data!=null){
						@SuppressWarnings("unchecked")
						List<StoreImageBean> imageBeans = (List<StoreImageBean>) data;
						if (imageBeans.size() == 0) {
							return;
						}
						String userPhoto = imageBeans.get(0).getDoc_path();
						ImageLoader.getInstance().displayImage(userPhoto, iv);
					}
					
				}

				@Override
				public void failed(int errCode, String errMsg) {

				}
			});
		}
	}

}
