/*
 * Shows a store search screen: an empty query lists stores near the saved location, and any other
 * text runs a name search. setData first makes sure an app token exists, fetching one over the
 * network when the application holds none, and only then loads nearby stores; both loaders do
 * nothing while the token is null. Both loaders clear and refill the same list and URL map that
 * the adapter was built with, then tell the adapter to redraw. Tapping a row opens the store
 * detail screen for that row's store id, and the cancel text closes the screen.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.modules.home.adapter.HomeSearchAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWSys;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页搜索页面
 */
public class HomeSearchActivity extends MTHBaseActivity {

	private ListView listView;
	private TextView tv_cancle;
	private EditText edit_serch;

	private TextView list_text_gray_style;
	private View empty;
	private AppToken appToken;
	private HomeSearchAdapter mAdapter;
	/**
	 * Handed to the adapter when it is built; the loaders clear and refill this instance instead
	 * of reassigning it, and the row click handler indexes it by position.
	 */
	private List<ConvientStoreBean.Convient> convientStoreList = new ArrayList<ConvientStoreBean.Convient>();
	/**
	 * Filled from the response's doc_url map together with the list and also given to the adapter,
	 * so the two are cleared and refilled as a pair.
	 */
	private Map<String, String> urlMap = new HashMap<>();
	private BrineLiaApplication application;

	@Override
	protected void init() {
		super.init();
		//隐藏标题栏
		hideTitleBar();
		setData();
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	protected int setView() {
		return R.layout.activity_homesearch;
	}

	private void setData(){
		// The token cached on the application is reused when present; otherwise one is fetched
		// first, because both store requests need it.
		application = (BrineLiaApplication) getApplication();
		appToken = application.appToken;
		if(appToken == null) {
			//获取网络接口外部需加上这个转台判断
			getAppTokens_Onnet(new AppTokenListener() {
				@Override
				public void succ() {
					// The fresh token is read back before loading, because getTopNearByStoreData
					// skips its request while appToken is null.
					appToken = getAppToken();
					getTopNearByStoreData();
				}
				// If the token fetch fails nothing is requested and the list stays empty.
				@Override
				public void fail() {
				}
			});
		} else {
			getTopNearByStoreData();
		}
	}

	@Override
	protected void findViews() {
		listView = (ListView) findViewById(R.id.listview);
		tv_cancle= (TextView) findViewById(R.id.tv_cancle);
		edit_serch= (EditText) findViewById(R.id.edit_search);
		empty = findViewById(R.id.empty);
		list_text_gray_style = (TextView) findViewById(R.id.no_collect_tv);
		list_text_gray_style.setText("没有找到相关的商家");
		mAdapter = new HomeSearchAdapter(convientStoreList, this, urlMap);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomeSearchActivity.this,ConvenientStoreDetailActivity.class);
				intent.putExtra("INTENT_FLAG_SOURCE",true);
				// The position indexes convientStoreList directly, so the list order must match
				// the adapter's rows.
				intent.putExtra("storeId", convientStoreList.get(position).getStores_id());
				startActivity(intent);
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击去除搜索页面
			HomeSearchActivity.this.finish();
			}
		});

		edit_serch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			// Runs on every edit, and each edit sends its own request; whichever success callback
			// runs last decides what the list shows.
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				//如果输入为空，则显示最近门店
				if(TextUtils.isEmpty(charSequence.toString()))
					getTopNearByStoreData();
				else//公开搜索门店
					getShop(charSequence.toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Searches stores by a name fragment, asking only for the first page of 20 results; nothing is
	 * sent while appToken is null.
	 */
	private void getShop(String shopname){
		if(appToken!=null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("app_token", appToken.getApp_token());
			params.put("service", "member.storeListPageFind");
			Map<String, String> maps = new HashMap<String, String>();
			// The paging values are sent as strings inside a JSON object stored under "page".
			maps.put("page_no", 1 + "");
			maps.put("page_size", 20 + "");
			params.put("page", new Gson().toJson(maps));
			Map<String, String> map = new HashMap<String, String>();
			map.put("stores_like", shopname);
			// The filter goes as JSON under "params"; typing "ab" sends {"stores_like":"ab"}.
			params.put("params", new Gson().toJson(map).toString());
			BrineLiaApplication.getHttpRequest().httpPost(this,
					MTHParams.getInstances().getParams(params, appToken), HomeAction.GET_TYPE, HomeAction.class.getName(), FeatureGood.class, new BaseCallBack() {
						@Override
						public void success(String response) {
							if (response != null) {
								try {
									JSONObject jo = new JSONObject(response);
									// A response without "data" changes nothing: the list and the
									// empty view stay as they were.
									if (jo.has("data")) {
										String data = jo.getString("data");
										TypeToken<ConvientStoreBean> type = new TypeToken<ConvientStoreBean>() {
										};
										ConvientStoreBean convientStoreBean = GsonParser.getInstance().fromJson(data, type);
										List<ConvientStoreBean.Convient> convientStoreList_one = convientStoreBean.getList();
										// Both collections are cleared before refilling, so a
										// search with no hits leaves an empty list rather than the
										// previous results.
										convientStoreList.clear();
										urlMap.clear();

                                        // The empty view appears only when the returned list is
                                        // null or has no entries.
                                        if(convientStoreList_one!=null&&convientStoreList_one.size()>0){
										convientStoreList.addAll(convientStoreList_one);
										urlMap.putAll(convientStoreBean.getDoc_url());
										empty.setVisibility(View.GONE);
									}
									else{
											empty.setVisibility(View.VISIBLE);
									}

										// Called on both branches so the cleared or refilled list
										// is redrawn.
										mAdapter.notifyDataSetInvalidated();
                                    }
								} catch (AppException e) {
									// On a parse error the empty view is hidden; if the error came
									// before the clear, the previous results stay on screen.
									empty.setVisibility(View.GONE);
									e.printStackTrace();
								} catch (JSONException e) {
									empty.setVisibility(View.GONE);
									e.printStackTrace();
								}
							}
						}

						// Request failures are ignored and the current list stays unchanged.
						@Override
						public void failed(int errCode, String errInfo) {

						}

						@Override
						public void failed(String errCode, String errInfo) {

						}
					});
		}
	}
	//并根据接口返回判断是否显示最近门店
	private void getTopNearByStoreData() {
		// Both coordinates default to empty, so a failed read skips the request through the
		// emptiness check below.
		String longitude = "";
		String latitude = "";
		try {
			// The longitude is read from "localY" and the latitude from "localX".
			longitude = CWSys.getSharedString("localY");
			latitude = CWSys.getSharedString("localX");
		} catch (Exception e1) {
		}
		// The request is sent only with a token and both coordinates, e.g. "120.1" and "30.2"
		// become {"longitude":"120.1","latitude":"30.2"}.
		if (appToken != null && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("app_token", appToken.getApp_token());
			Map<String,String> map=new HashMap<>();
			params.put("service", "member.nearbyAllStoreFindForHomePage");
			map.put("longitude", longitude + "");
			map.put("latitude", latitude + "");
			params.put("params", new Gson().toJson(map));
			HomeDao.getInstance().getStoreData(this, MTHParams.getInstances().getParams(params, appToken),new BaseCallBack() {
						@Override
						public void failed(int errCode, String errInfo) {
						}

						@Override
						public void failed(String errCode, String errInfo) {

						}

						@Override
						public void failed(Object data) {
						}

						@Override
						public void success(Object data) {
							try {
								ConvientStoreBean convientStoreBean = (ConvientStoreBean) data;
								List<ConvientStoreBean.Convient> convientStoreList_one = convientStoreBean.getList();
								urlMap.clear();
								convientStoreList.clear();
								// Unlike the search, an empty but non-null list still hides the
								// empty view, and a null list leaves the empty view as it was
								// while the cleared list is shown.
								if (convientStoreList_one!=null) {
                                    empty.setVisibility(View.GONE);
									convientStoreList.addAll(convientStoreList_one);
									urlMap.putAll(convientStoreBean.getDoc_url());
								}
								mAdapter.notifyDataSetInvalidated();
							} catch (Exception e) {

							}
						}
			});
		}
	}

	@Override
	public void initSystemBar() {
		// The translucent flag is set only on API 19 and later; the tint below is applied on every
		// version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		// 创建状态栏的管理实例
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintResource(R.color.text_color_normal);
	}

	// 使状态栏透明
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR-ing or masking changes only the translucent-status bit and leaves the window's
			// other flags intact.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The modified attributes take effect only when written back to the window.
		win.setAttributes(winParams);
	}

}
