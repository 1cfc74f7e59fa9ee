/*
 * Shows the member's favorite stores, fetched from the server, and lets the user switch to a
 * management mode to remove stores from favorites or make one store the default. loadData posts a
 * favoriteStoreList request, parses the "data" field into a CollectedStoresBean and passes it to
 * the adapter. The right title-bar text is the mode flag: with "管理" a row tap opens the store
 * detail, and with "取消" a row tap adds or removes the store in listTemp. The size of listTemp
 * decides which bottom buttons work. After a server action succeeds, the list reloads,
 * chageRightState flips the mode, and an EvenBean(2000) event goes out on EventBus.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.modules.home.adapter.MyStoreCollectedAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.CollectedStoresBean;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.home.request.CancelCollectRequest;
import com.brinelia.convenitenbuy.modules.home.request.SetDefaultStoresRequestEdit;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.RefreshTime;
import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenu;
import com.brinelia.convenitenbuy.widget.PullToRefresh.SwipeMenuCreator;
import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenuItem;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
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

public class MySotreCollectedActivity extends MTHBaseActivity implements
		View.OnClickListener {
	private ListView mXListView;
	private LinearLayout ll_bottom_view;
	private TextView tv_cancle_collect;
	private TextView tv_set_default;
	private MyStoreCollectedAdapter mAdapter;
	/**
	 * Gives minute precision for the refresh stamp that loadData records on every request.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm",
			Locale.getDefault());
	/**
	 * Holds the last parsed response and stays null until the first load succeeds; row taps use
	 * their position directly as an index into its list.
	 */
	private CollectedStoresBean convientStoreBean;
	private MTHProgressDialog mthProgressDialog;
	private View empty;
	private ProgressWheel pw;
	private TextView tv_title_right;
	private CancelCollectRequest cancelCollectRequest;
	private Toast toast;
	private SetDefaultStoresRequestEdit setDefaultStoresRequest;
	private Map<String, String> params;
	/**
	 * Holds the stores selected in management mode, in the order they were tapped. chageRightState
	 * empties it on every mode change, and its size decides the bottom buttons and the ids sent to
	 * the server.
	 */
	private List<CollectedStoresBean.Stores> listTemp = new ArrayList<>();
	@Override
	protected void init() {
		// Hides the base title bar after setting it up, because the layout has its own back and
		// "管理" buttons, which findViews wires.
		super.init();
		setTitleText("收藏门店");
		setTitleBarColor(com.brinelia.convenitenbuy.R.color.white);
		setTitleStyle(com.brinelia.convenitenbuy.R.color.text_color_normal, 18);
		setRightBtnText("管理");
		setRightBtnTextColor(Color.parseColor("#666666"));
		setRightBtnState(0);
		hideTitleBar();
		initSystemBar();
	}

	@Override
	protected int setView() {
		return R.layout.activity_my_store_collected_list;
	}



	@Override
	protected void findViews() {
		//返回
		findViewById(R.id.mystorcoll_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The text of this view is the mode flag that chageRightState and the row-click listener
		// compare against "管理", so it has to start as "管理".
		tv_title_right=(TextView)findViewById(R.id.mystorcoll_button_right);
		tv_title_right.setText("管理");
		ll_bottom_view=(LinearLayout)findViewById(R.id.ll_bottom_view);
		tv_cancle_collect=(TextView)findViewById(R.id.tv_cancle_collect);
		tv_cancle_collect.setOnClickListener(this);
		tv_set_default=(TextView)findViewById(R.id.tv_set_default);
		tv_set_default.setOnClickListener(this);
		mXListView = (ListView) findViewById(R.id.listView);
		empty = findViewById(R.id.empty);
		pw = (ProgressWheel) findViewById(R.id.pw);
		// Describes one swipe item: a red "取消收藏" button 120dp wide with white text of size 18.
		SwipeMenuCreator mCreator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				deleteItem.setWidth((int) getResources().getDimension(
						R.dimen.dp_120));
				deleteItem.setTitle("取消收藏");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		mAdapter = new MyStoreCollectedAdapter(this);
		//为ListView设置Adapter
		mXListView.setAdapter(mAdapter);
		loadData();
		mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
		mthProgressDialog.setContentView(R.layout.loading_layout);
		//管理点击事件
		findViewById(R.id.mystorcoll_button_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chageRightState();
			}
		});
		//底部按钮不可点击
		tv_cancle_collect.setClickable(false);
		tv_set_default.setClickable(false);
	}
	/**
	 * Turns both buttons off and grey, then flips the mode by reading the title text. Both
	 * branches clear every ifChoose flag, and listTemp is emptied afterwards, so no selection
	 * carries over into the next mode. The final notify redraws the rows without their checks.
	 */
	public void chageRightState(){
		tv_cancle_collect.setClickable(false);
		tv_set_default.setClickable(false);
		tv_cancle_collect.setTextColor(Color.parseColor("#AAAAAA"));
		tv_set_default.setTextColor(Color.parseColor("#AAAAAA"));
		//右上角点击事件
		if (tv_title_right.getText().equals("管理")) {
			// Entering management mode: the adapter's right-side display is turned off and the
			// bottom action bar is shown.
			mAdapter.setIfCanShowRight(false);
			tv_title_right.setText("取消");
			//显示底部选择
			ll_bottom_view.setVisibility(View.VISIBLE);
			if(convientStoreBean!=null&&convientStoreBean.list!=null){
				for(int k=0;k<convientStoreBean.list.size();k++){
					convientStoreBean.list.get(k).ifChoose=false;
				}
			}
		} else {
			// Leaving management mode restores the adapter's right-side display and hides the
			// bottom bar.
			mAdapter.setIfCanShowRight(true);
			tv_title_right.setText("管理");
			//隐藏底部选择
			ll_bottom_view.setVisibility(View.GONE);
			if(convientStoreBean!=null&&convientStoreBean.list!=null){
				for(int k=0;k<convientStoreBean.list.size();k++){
					convientStoreBean.list.get(k).ifChoose=false;
				}
			}
		}
		listTemp.clear();
		mAdapter.notifyDataSetChanged();
	}
	@Override
	protected void initEvent() {
		//ListView条目的点击事件
		mXListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											final int position, long id) {
						// Browse mode opens the detail screen with the tapped store's stores_id
						// and a source flag.
						if(tv_title_right.getText().equals("管理")){
							//跳转到门店详情界面
							Intent intent = new Intent(
									MySotreCollectedActivity.this,
									ConvenientStoreDetailActivity.class);
							intent.putExtra("INTENT_FLAG_SOURCE",true);
							intent.putExtra("storeId", convientStoreBean.list.get(position).stores_id);
							startActivity(intent);
						}else{
							Log.v("zyl","position-1:"+position);
							// The row's ifChoose flag and listTemp are toggled together. The same
							// Stores object from the list is added and removed, so contains()
							// finds it again on the next tap.
							convientStoreBean.list.get(position).ifChoose=!convientStoreBean.list.get(position).ifChoose;
							if(listTemp.contains(convientStoreBean.list.get(position))){
								listTemp.remove(convientStoreBean.list.get(position));
							}else{
								listTemp.add(convientStoreBean.list.get(position));
							}
							mAdapter.notifyDataSetChanged();
							Log.v("zyl", "选中的个数：" + listTemp.size());
							// Enabling follows the count. For example, after two taps on different
							// rows the size is 2, so the last branch runs: cancel is on, and
							// set-default is grey because it takes only one store.
							if (listTemp.size() == 0) {
								tv_cancle_collect.setClickable(false);
								tv_set_default.setClickable(false);
								tv_cancle_collect.setTextColor(Color.parseColor("#AAAAAA"));
								tv_set_default.setTextColor(Color.parseColor("#AAAAAA"));
							} else if (listTemp.size() == 1) {
								tv_cancle_collect.setClickable(true);
								tv_set_default.setClickable(true);
								tv_cancle_collect.setTextColor(Color.parseColor("#333333"));
								tv_set_default.setTextColor(Color.parseColor("#333333"));
							} else {
								tv_cancle_collect.setClickable(true);
								tv_set_default.setClickable(false);
								tv_cancle_collect.setTextColor(Color.parseColor("#333333"));
								tv_set_default.setTextColor(Color.parseColor("#AAAAAA"));

							}
						}
					}
				});
	}

	/**
	 * 取消收藏
	 */
	private void cancelCollect(String storeId) {
		// The request is built once, on first use, and reused for later cancels.
		if (cancelCollectRequest == null) {
			cancelCollectRequest = new CancelCollectRequest();
		}
		cancelCollectRequest.start(MySotreCollectedActivity.this, getAppToken(),
				getUserToken().getMember_id(),
				storeId, new BaseCallBack() {

					@Override
					public void failed(int errCode, String errMsg) {
						// This failure variant only shows the message. Unlike the string variant,
						// it leaves the dialog and the progress wheel as they are.
						showToastAlert(errMsg, 2);
					}

					@Override
					public void failed(String errorCode, String message) {
						super.failed(errorCode, message);
						if (mthProgressDialog != null) {
							mthProgressDialog.dismiss();
						}
						pw.setVisibility(View.GONE);
						Log.v("zyl","failed2:"+message);
						showToastAlert(message, 2);
					}

					@Override
					public void success(Object data) {
						// On success an image toast is shown, the list reloads, and
						// chageRightState moves the screen from "取消" back to "管理", which empties
						// listTemp. The 2000 event then reaches EventBus subscribers.
						super.success(data);
						creatToast();
						loadData();
						chageRightState();
						EventBus.getDefault().post(new EvenBean(2000));

					}
				});
	}

	/**
	 * 设置默认门店
	 */
	private void setDefaultStores(String storeId) {
		// Created lazily like the cancel request, and called only with a single store id.
		if (setDefaultStoresRequest == null) {
			setDefaultStoresRequest = new SetDefaultStoresRequestEdit();
		}
		setDefaultStoresRequest.start(MySotreCollectedActivity.this, getAppToken(),
				getUserToken().getMember_id(),storeId, new BaseCallBack() {

					@Override
					public void failed(int errCode, String errMsg) {
						showToastAlert(errMsg, 2);
						Log.v("zyl","failed:"+errMsg);
					}

					@Override
					public void success(Object data) {
						super.success(data);
						// The list reloads so that the new default appears. As with cancel, the
						// mode switch clears the selection.
						loadData();
						Log.v("zyl","设置默认成功");
						chageRightState();
						EventBus.getDefault().post(new EvenBean(2000));
					}

					@Override
					public void failed(String errorCode, String message) {
						super.failed(errorCode, message);
						Log.v("zyl","failed2:"+message);
						showToastAlert(message, 2);
					}
				});
	}

	/**
	 * 显示取消收藏的Toast
	 */
	private void creatToast() {
		// An image view replaces the toast's text view, so the message is the cancel_collect
		// drawable shown at the center of the screen.
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		ImageView imageCodeProject = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageCodeProject.setLayoutParams(layoutParams);
		imageCodeProject.setBackgroundResource(R.drawable.cancel_collect);
		toast.setView(imageCodeProject);
		toast.show();
	}

	@Override
	protected void loadData() {
		//记录刷新时间
		RefreshTime.setRefreshTime(getApplicationContext(),
				df.format(new Date()));
		// The body is app_token, the service name, and "params" as a JSON string such as
		// {"consumer_id":"<member id>"}. MTHParams turns this map into the final parameters.
		String app_token = getAppToken().getApp_token();
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", app_token);
		params.put("service", "member.favoriteStoreList");
		Map<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("consumer_id", getUserToken().getMember_id());
		params.put("params", new Gson().toJson(hashmap).toString());
		BrineLiaApplication.getHttpRequest().httpPost(
				this,
				MTHParams.getInstances()
						.getParams(params, getAppToken()),
				HomeAction.GET_STORE_NAME, HomeAction.class.getName(),
				FeatureGood.class, new BaseCallBack() {
					@Override
					public void failed(int errCode, String errMsg) {

					}


					@Override
					public void success(String str) {
						super.success(str);
						// Any success ends the loading state: the dialog and the wheel are hidden
						// and the list is shown.
						mthProgressDialog.dismiss();
						pw.setVisibility(View.GONE);
						mXListView.setVisibility(View.VISIBLE);
						JSONObject jo;
						try {
							jo = new JSONObject(str);
							// If the response has no "data" field, the bean and the adapter stay
							// as they were.
							if (jo.has("data")) {
								String string = jo.getString("data");
								TypeToken<CollectedStoresBean> token = new TypeToken<CollectedStoresBean>() {
								};
								convientStoreBean = GsonParser
										.getInstance().fromJson(string,
												token);
								// An empty list swaps in the empty view; this block never switches
								// it back.
								if (convientStoreBean.list.size() == 0) {
									empty.setVisibility(View.VISIBLE);
									mXListView.setVisibility(View.GONE);
								}
								//为mADapter设置收藏内容
								mAdapter.setData(convientStoreBean);
								mAdapter.notifyDataSetChanged();
							}
						} catch (AppException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failed(String errorCode, String message) {
						super.failed(errorCode, message);
						// On failure the loaders are hidden but the list's visibility stays
						// unchanged, and the user sees the server message.
						if (mthProgressDialog != null) {
							mthProgressDialog.dismiss();
						}
						//隐藏進度條
						pw.setVisibility(View.GONE);
						//弹出用户提醒
						showToastAlert(message, 2);
						Log.v("zyl","failed:"+message);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//取消收藏
			case R.id.tv_cancle_collect:
				// Builds a comma-separated id list. For example, selected ids 12 and 40 give
				// "12,40,", which the next step trims to "12,40".
				String storesIdList = "";
				for (int i = 0; i < listTemp.size(); i++) {
					storesIdList += listTemp.get(i).stores_id + ",";
				}
				// The trailing comma is removed only when at least one id was appended. Otherwise
				// the string stays empty.
				if (!TextUtils.isEmpty(storesIdList) && listTemp.size() != 0) {
					storesIdList = storesIdList.substring(0, storesIdList.length() - 1);
				}
				Log.v("zyl", "storesIdList:" + storesIdList);
				cancelCollect(storesIdList);
				break;
			//设置默认
			case R.id.tv_set_default:
				Log.v("zyl","listTemp.size():"+listTemp.size());
				// Sends a request only when exactly one store is selected, which matches the
				// enabling rule in the row-click listener.
				if(listTemp.size()==1){
					setDefaultStores(listTemp.get(0).stores_id);
				}
				break;
		}
	}

}
