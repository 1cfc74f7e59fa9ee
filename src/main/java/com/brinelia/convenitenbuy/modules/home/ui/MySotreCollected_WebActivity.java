/*
 * Lists the signed-in member's favorite stores in a pull-to-refresh list and claims the goods
 * passed in by the launching Intent for free at the store the member taps. loadData refills the
 * list object that the adapter also holds, and each pull-down calls it again. Tapping a row opens
 * a yes/no dialog. Both answers send the claim through getStoreData_Post, and the confirm answer
 * also starts setDefaultStores without waiting for the claim. A successful claim opens the order
 * screen and closes this one, and the error-code failure callback also closes it.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.modules.home.adapter.MySotreCollected_WebAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.CollectedStoresBean;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.home.request.SetDefaultStoresRequestCreate;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.modules.me.ui.LLMOrderActivity;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.RefreshTime;
import com.brinelia.convenitenbuy.utils.RegetUserInfo;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialogYesOrNo;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.DeviceUtils;
import com.brinelia.mobilelib.widget.ShowCustomToast;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 *
 */
public class MySotreCollected_WebActivity extends MTHBaseActivity implements
		PullToRefreshSwipeMenuListView.IXListViewListener {
	private View empty; //空视图
	private ProgressWheel pw; //等待视图
	private MTHProgressDialog mthProgressDialog;  //带转圈圈progressdialog
	private Toast toast;  //被列入黑名单时提示toast
	private AlertTipsDialogYesOrNo mAlertTipsDialog;

	private SetDefaultStoresRequestCreate setDefaultStoresRequestCreate;
	/**
	 * The adapter holds this same object, so it is refilled in place with clear then addAll;
	 * assigning a new list would leave the adapter showing old rows.
	 */
	private List<CollectedStoresBean.Stores> convientStoreList = new ArrayList<>();
	private CollectedStoresBean convientStoreBean;
	private PullToRefreshSwipeMenuListView mXListView;

	private MySotreCollected_WebAdapter mAdapter;
	/**
	 * Formats the last-refresh stamp to the minute; findViews reads the stored stamp back into the
	 * list header.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	/**
	 * Both fields are filled on the first blacklist toast and then reused; zero means not yet
	 * read.
	 */
	private int screenwdith = 0; //屏幕宽度
	private int screenhight = 0; //屏幕高度

	/**
	 * These come from the launching Intent in init and are null if the caller left them out;
	 * goods_code and goods_url go into every claim request.
	 */
	private String goods_code; //商品id
	private String goods_url; //商品图片url
	private String amount;

	@Override
	protected void init() {
		super.init();
		setTitleText(R.string.my_collection);
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();

		Intent intent = getIntent();
		goods_code = intent.getStringExtra("goods_code");
		goods_url = intent.getStringExtra("goods_url");
		amount = intent.getStringExtra("amount");

	}

	@Override
	protected int setView() {
		return R.layout.my_store_collected_list;
	}

	@Override
	protected void findViews() {
		mXListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
		empty = findViewById(R.id.empty);
		pw = (ProgressWheel) findViewById(R.id.pw);

		// The adapter gets the list that loadData refills, so a notifyDataSetChanged call is
		// enough to show new rows.
		mAdapter = new MySotreCollected_WebAdapter(convientStoreList, this);
		mXListView.setRefreshTime(RefreshTime.getRefreshTime(this)); //上次刷新时间
		mXListView.setAdapter(mAdapter);
		// Pulling down calls onRefresh; load-more is switched off, which matches the empty
		// onLoadMore.
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(this);

		mthProgressDialog = new MTHProgressDialog(MySotreCollected_WebActivity.this,R.style.loading_dialog);
		mthProgressDialog.setContentView(R.layout.loading_layout);
		// The user cannot cancel the spinner while a claim is in flight; the claim callbacks
		// dismiss it.
		mthProgressDialog.setCancelable(false);

	}

	@Override
	protected void initEvent() {

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is skipped and data rows map to position-1, so a tap on position 3
				// picks convientStoreList.get(2).
				if(position==0)
				{return;}
				// Positions past the data are ignored, which keeps position-1 a valid index.
				if(position-1<convientStoreList.size()){
					final CollectedStoresBean.Stores bean = convientStoreList.get(position-1);

					// 弹框
					mAlertTipsDialog = new AlertTipsDialogYesOrNo(MySotreCollected_WebActivity.this, R.style.dialog_with_alpha,
							new AlertTipsDialogYesOrNo.AlertDialogListener() {
								@Override
								public void onConfirmClick() {
									// When Util.isFastClick() reports a repeated tap, it is
									// dropped, so a rapid second tap sends no second claim.
									if (!Util.isFastClick()) {
										mAlertTipsDialog.dismiss();
										UserToken userToken = getUserToken();
										// Without a user token the member is sent to login, since
										// both requests need the token's member id.
										if (userToken == null) {
											GoToLogin goToLogin = new GoToLogin();
											goToLogin.setGoToLogin(MySotreCollected_WebActivity.this, "invalid user_token", false);
										} else {
											//创建领取记录
											getStoreData_Post(bean.stores_id,bean.stores_name);
											//自动将此门店设为默认门店
											setDefaultStores(bean.stores_id);
										}
									}
								}

								@Override
								public void onCancelClick() {
									// Cancel still claims the goods; it only skips making the
									// store the default.
									mAlertTipsDialog.dismiss();
									//不设为默认门店，仅创建领取记录
									if (!Util.isFastClick()) {
										mAlertTipsDialog.dismiss();
										UserToken userToken = getUserToken();
										if (userToken == null) {
											GoToLogin goToLogin = new GoToLogin();
											goToLogin.setGoToLogin(MySotreCollected_WebActivity.this, "invalid user_token", false);
										} else {
											//创建领取记录
											getStoreData_Post(bean.stores_id,bean.stores_name);
										}

									}
								}
							});
					mAlertTipsDialog.show();
					mAlertTipsDialog.showTitle(true);
					mAlertTipsDialog.setDialogTitle("提示");
					mAlertTipsDialog.setDialogContent("是否将此门店设为默认门店？");

				}
			}
		});
	}

	/**
	 * Requests the favorite stores with the app token, passing the member id as consumer_id inside
	 * a JSON string under "params"; getUserToken() is used without a null check, so a signed-in
	 * user is assumed.
	 */
	@Override
	protected void loadData() {
		// The stamp is saved before the request, so it is updated even when the request fails.
		RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
		String app_token = getAppToken().getApp_token();
		Map<String ,String>  data = new HashMap<>();
		data.put("app_token",app_token);
		data.put("service", "member.favoriteStoreList");

		Map<String ,String> params = new HashMap<>();
		params.put("consumer_id", getUserToken().getMember_id());
		data.put("params",new Gson().toJson(params).toString());

		// Every callback hides the wheel, stops the pull animation and shows the list, so the
		// screen leaves its loading state whatever the outcome.
		mApplication.getHttpRequest().httpPost(this, MTHParams.getInstances().getParams(data,getAppToken()), HomeAction.GET_STORE_NAME, HomeAction.class.getName(), FeatureGood.class, new BaseCallBack() {
			@Override
			public void failed(int code, String data) {
				mthProgressDialog.dismiss();
				pw.setVisibility(View.GONE);
				mXListView.stopRefresh();
				mXListView.setVisibility(View.VISIBLE);
			}

			@Override
			public void success(String data) {
				super.success(data);
				mthProgressDialog.dismiss();
				pw.setVisibility(View.GONE);
				mXListView.stopRefresh();
				mXListView.setVisibility(View.VISIBLE);
				try {
					JSONObject jo = new JSONObject(data);
					// A response without "data" leaves the current rows as they are; parse errors
					// are only printed.
					if (jo.has("data")) {
						String da = jo.getString("data");
						TypeToken<CollectedStoresBean> ty = new TypeToken<CollectedStoresBean>() {
						};

						convientStoreBean = GsonParser.getInstance().fromJson(da, ty);
						// An empty result shows the empty view and hides the list; the rows are
						// still cleared below so none from an earlier load remain.
						if (convientStoreBean.list.size() == 0) {
							empty.setVisibility(View.VISIBLE);
							mXListView.setVisibility(View.GONE);
						}

						convientStoreList.clear();
						convientStoreList.addAll(convientStoreBean.list);
						mAdapter.notifyDataSetChanged();
					}
				} catch (AppException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(String errorCode, String data) {
				super.failed(errorCode, data);
				mthProgressDialog.dismiss();
				pw.setVisibility(View.GONE);
				mXListView.stopRefresh();
				mXListView.setVisibility(View.VISIBLE);
			}
		});

	}

	//刷新
	@Override
	public void onRefresh() {
		// loadData has already saved a stamp, so this records the time a second time after the
		// request is sent.
		loadData();
		RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 在指定门店创建免费领取记录
	 */
	private void getStoreData_Post(final String store_id,String strore_name) {
		// All four claim callbacks and both early exits below dismiss this dialog.
		mthProgressDialog.show();
		// The nick name falls back to an empty string when there is no consumer or reading it
		// throws.
		String s_nikename = "";
		ConsumerBean consumerBean = ((BrineLiaApplication) getApplication()).getConsumer();
		if (consumerBean != null) {
			try {
				s_nikename = consumerBean.getNick_name();
			} catch (Exception e) {

			}
		}
		// The mobile number is required: if user info is missing or reading it throws, the user
		// info is fetched again, a retry toast appears and no claim is sent.
		String s_mobile;
		UserInfoBean userInfo = ((BrineLiaApplication) getApplication()).getUserInfo();
		if (userInfo != null) {
			try {
				s_mobile = userInfo.getMobile();
			} catch (Exception e) {
				RegetUserInfo.RegetUserInfo(BrineLiaApplication.app.getUserToken(), MySotreCollected_WebActivity.this);
				ShowCustomToast.makeText(this, "网络连接错误，请点击重试", 2);
				mthProgressDialog.dismiss();
				return;
			}

			Map<String, String> data = new HashMap<>();
			// The claim is signed with the user token, while loadData uses the app token.
			data.put("user_token", getUserToken().getUser_token());
			data.put("service", "order.consumerFreeGetRecordCreate");

			Map<String, String> params = new HashMap<>();
			params.put("goods_code", goods_code);
			params.put("goods_url", goods_url);
			params.put("mobile", s_mobile);
			params.put("nick_name", s_nikename);
			params.put("member_id", getUserToken().getMember_id());
			params.put("stores_name", strore_name);
			params.put("recommend_stores_id", store_id);
			data.put("params", new Gson().toJson(params).toString());

			HomeDao.getInstance().getStoreData_Post(this, MTHParams.getInstances().getUserParams(data, getUserToken()), new BaseCallBack() {
				@Override
				public void failed(int code, String data) {
					mthProgressDialog.dismiss();
				}

				@Override
				public void failed(String errorCode, String data) {
					mthProgressDialog.dismiss();
					// A blacklisted member gets the full-screen toast and other errors show the
					// server text; either way the screen closes.
					if ("blacklist_req_error".equals(errorCode)) {
						creatBlackmunuToast();
					} else {
						MySotreCollected_WebActivity.this.showToastAlert(data, 2);
					}
					finish();
				}

				@Override
				public void failed(Object obj) {
					mthProgressDialog.dismiss();
				}

				// On success the member lands on the order screen, and finish() keeps Back from
				// returning to this list.
				@Override
				public void success(Object data) {
					mthProgressDialog.dismiss();
					showToastAlert("领取成功", 1);
					Intent intent = new Intent(MySotreCollected_WebActivity.this, LLMOrderActivity.class);
					startActivity(intent);
					finish();
				}
			});
		} else {
			RegetUserInfo.RegetUserInfo(BrineLiaApplication.app.getUserToken(), MySotreCollected_WebActivity.this);
			ShowCustomToast.makeText(this, "网络连接错误，请点击重试", 2);
			mthProgressDialog.dismiss();
		}

	}

	/**
	 * TOAST提示用户已被列入黑名单
	 */
	private void creatBlackmunuToast() {
		// The toast text is empty because the inflated layout replaces the toast's view.
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);

		LayoutInflater inflater = LayoutInflater.from(MySotreCollected_WebActivity.this);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.toast_llm_blackmenu, null);

		LinearLayout bg = (LinearLayout) view.findViewById(R.id.toast_llm_black_bg);
		if (screenwdith == 0 || screenhight == 0) {
			screenwdith = DeviceUtils.getScreenWdith();
			screenhight = DeviceUtils.getScreenHeight();
		}

		// Sizing the background to the whole screen makes the toast cover the display.
		bg.setLayoutParams(new LinearLayout.LayoutParams(screenwdith, screenhight));
		toast.setView(view);
		toast.show();
	}

	/**
	 * 将指定门店设为默认门店
	 */
	private void setDefaultStores(String stores_id) {

		// The request object is created once and reused for later calls.
		if (setDefaultStoresRequestCreate == null) {
			setDefaultStoresRequestCreate = new SetDefaultStoresRequestCreate();
		}

		// Runs alongside the claim started just before it; neither request waits for the other.
		setDefaultStoresRequestCreate.start(this,getAppToken(), getUserToken().getMember_id(),stores_id, new BaseCallBack() {

			@Override
				public void failed(int code, String data) {
				}

				@Override
				public void success(Object data) {
					super.success(data);
					Log.v("devlog","设置默认成功");
					// Success is posted on EventBus as an EvenBean carrying 2000 for its
					// subscribers; failures are only logged.
					EventBus.getDefault().post(new EvenBean(2000));
				}

				@Override
				public void failed(String errorCode, String data) {
					super.failed(errorCode, data);
					Log.v("devlog","failed2:"+data);
				}
			});

	}
	}
