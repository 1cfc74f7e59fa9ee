/*
 * Shows a pull-to-refresh list of nearby stores for the store type group passed in the
 * "INTENT_VALUE" extra, and can open that list on a map. init starts a location service, and the
 * listener's first usable fix stores the coordinates, fetches an app token if none is cached, and
 * requests page 1. Pull-to-refresh and load-more reuse those coordinates and the shared pageIndex.
 * The request callback replaces the list and urlMap for page 1 or appends to them for later pages.
 * Taps open a store detail screen, or a map screen that gets the loaded list and the user's
 * position.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.adapter.ConvientStoreAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.RefreshTime;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**便利店类型界面
 */
public class ConvenientStoreActivity extends MTHBaseActivity implements
		PullToRefreshSwipeMenuListView.IXListViewListener{
	/**
	 * The adapter created in init holds this same list, so it is cleared and refilled in place
	 * rather than reassigned, and the adapter only shows changes after notifyDataSetChanged.
	 */
	private List<ConvientStoreBean.Convient> convientStoreList = new ArrayList<ConvientStoreBean.Convient>();//便利店实体
	/**
	 * Shared with the adapter like the list; it receives each response's doc_url map and is
	 * emptied only when page 1 arrives.
	 */
	private Map<String, String> urlMap = new HashMap<>();
	private ImageView img_nodata;
	private TextView txt_nodata,txt_loaction;
	private ProgressWheel pw;
	private String storeType;//商家类型
	private boolean isrecley=false;
	/**
	 * 1 means the first page: onRefresh resets it, onLoadMore increments it before requesting, and
	 * the response callback branches on its value at reply time.
	 */
	private int pageIndex = 1;// 默认页
	private int pageSize = 10;// 默认，每页十条数据
	private AppToken appToken = null;
	/**
	 * These stay null until the first usable location fix, and onRefresh refuses to request while
	 * they are null.
	 */
	private Double longtitu,altitu;
	/**
	 * Built latitude first, and the map button shows a toast instead of opening while it is null.
	 */
	private LatLng p;
	private LocationService locationService;
	private LocationClient locationClient;
	private ConvientStoreAdapter mAdapter;
	private PullToRefreshSwipeMenuListView mListView;
	/**
	 * Minute-precision pattern in the device locale, used to stamp the last refresh time.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	@Override
	protected int setView() {
		return R.layout.activity_convenient_store;
	}

	@Override
	protected void findViews() {
		txt_loaction=(TextView)findViewById(R.id.conveninet_store_location);
		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.conveninet_store_listview);
		pw = (ProgressWheel) findViewById(R.id.pw);
		txt_nodata = (TextView) findViewById(R.id.relat_nodata);
		img_nodata = (ImageView) findViewById(R.id.img_nodata);
		// getStringExtra is called twice, and equals runs on its result, so a non-null intent
		// without this extra would throw here.
		if (getIntent() != null&&getIntent().getStringExtra("INTENT_VALUE").equals("MDLXFZ_02")){
			Drawable draw = getResources().getDrawable(R.drawable.pic_icon_hotel_icon);
			// setCompoundDrawables does not size the drawable itself, so bounds must be set first
			// or the icon would not show.
			draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());  
			txt_nodata.setCompoundDrawables(null, draw, null, null);  
		}

	}

	@Override
	protected void init() {
		super.init();
		// 设置标题内容
		setRightImageView(R.drawable.leida_titlebar);
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
		Intent it = getIntent();
		storeType = it.getStringExtra("INTENT_VALUE");
		isrecley=it.getBooleanExtra("isrecl", false);
		setTitle(storeType);// 设置标题内容
		// The adapter gets the list and urlMap by reference, which is why later code mutates them
		// instead of replacing them.
		mAdapter = new ConvientStoreAdapter(convientStoreList, this,urlMap);
		mListView.setAdapter(mAdapter);
		mListView.setRefreshTime(RefreshTime.getRefreshTime(this));
		//获取当前定位
		locationService = new LocationService(this);
		locationService.registerListener(mListener);
		locationService.start();

	}

	@Override
	protected void onResume() {
		// The static flag on HomeFragment is set on every resume, before super.onResume runs.
		HomeFragment.isBrowserShowing=true;
		super.onResume();
	}
	/**
	 * type must be non-null because equals is called on it; codes "01" to "10" and "MDLXFZ_10" set
	 * a title, and any other code leaves the title as it was. A fixed banner is then loaded into
	 * img_nodata, with the default picture as placeholder and on error.
	 */
	private void setTitle(String type) {
		if (type.equals("01")) {
			setTitleText("便利店");
		} else if (type.equals("02")) {
			setTitleText("美食");
		} else if (type.equals("03")) {
			setTitleText("水果鲜花");
		} else if (type.equals("04")) {
			setTitleText("购物");
		} else if (type.equals("05")) {
			setTitleText("生活服务");
		} else if (type.equals("06")) {
			setTitleText("医药");
		} else if (type.equals("07")) {
			setTitleText("美业");
		} else if (type.equals("08")) {
			setTitleText("休闲娱乐");
		} else if (type.equals("09")) {
			setTitleText("住宿");
		} else if (type.equals("10")) {
			setTitleText("更多");
		}else if (type.equals("MDLXFZ_10")) {
			setTitleText("购物");
		}
		Glide.with(this).load(R.drawable.store_guanggao2).error(
				R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).into(img_nodata);

	}

	@Override
	protected void initEvent() {
		mListView.setPullRefreshEnable(true);
		// Load-more starts disabled and is only enabled by a page-1 response that reports more
		// pages, so it cannot run before coordinates exist.
		mListView.setPullLoadEnable(false);
		// 设置监听器
		mListView.setXListViewListener(this);
		//点击右上角地图
		setRightImgListener(new ViewOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				if (convientStoreList == null || p == null) {
					showToastAlert(R.string.accept_current_location, 2);
				}else {
					Intent intent = new Intent(ConvenientStoreActivity.this,
							StoreMapActivity.class);
					intent.putExtra("INTENT_FLAG_SOURCE", true);
					intent.putExtra("listbean", (Serializable) convientStoreList);
					intent.putExtra("myLocal", p);
					intent.putExtra("title", getTitleText());
					startActivity(intent);
				}

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the pull-refresh header, so list index is position minus 1; for
				// example tapping position 3 opens the store at index 2, and positions past the
				// list's end are ignored.
				if (position != 0 && (position - 1) < convientStoreList.size()) {
					ConvientStoreBean.Convient bean = convientStoreList.get(position - 1);
					Intent intent = new Intent(ConvenientStoreActivity.this,
							ConvenientStoreDetailActivity.class);
					intent.putExtra("INTENT_FLAG_SOURCE", true);
					intent.putExtra("storeId", bean.getStores_id());
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void loadData() {
		// Only records the refresh time; the store list is fetched once a location fix arrives.
		RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
	}

	//监听定位是否成功

	private BDLocationListener mListener=new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A server-error or criteria-error fix, or a null one, shows a toast and leaves the
			// listener running. Any other fix stops location updates, so one good fix loads the
			// list only once.
			if (null != location && location.getLocType() != BDLocation.TypeServerError
					&& location.getLocType() != BDLocation.TypeCriteriaException) {
				locationService.stop();
				Log.i("mylog", "经度："+location.getLongitude());
				Log.i("mylog", "纬度："+location.getLatitude());
				Log.i("mylog", "地——址："+location.getAddrStr());
				//显示地址
				if (location.getAddrStr()==null||location.getAddrStr().isEmpty()) {

				}else {
					// Only the text after the first "省" is shown, e.g. "A省B市C路" becomes "B市C路";
					// addresses without it leave the label unchanged.
					if (location.getAddrStr().contains("省")){
						txt_loaction.setText(location.getAddrStr().substring(location.getAddrStr().indexOf("省")+1,location.getAddrStr().length()));
					}
				}
				longtitu=location.getLongitude();
				altitu=location.getLatitude();
				p = new LatLng(location.getLatitude(), location.getLongitude());
				appToken = getAppToken();
				if (appToken == null) {
					// fail does nothing, so without a token no request is sent and the screen
					// keeps its current state.
					getAppTokens_Onnet(new AppTokenListener() {
						@Override
						public void succ() {
							getStoreData(longtitu,altitu,storeType);
						}

						@Override
						public void fail() {

						}
					});
				} else {
					getStoreData(longtitu,altitu,storeType);
				}
			}else {
				showToastAlert(R.string.accept_location_failed,2);
			}

		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时destory定位
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
		// The listener is unregistered before stopping, so a fix arriving later cannot reach this
		// finished activity.
		if (locationService!=null){
			locationService.unregisterListener(mListener);
			locationService.stop();
		}

	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the response replace the list rather than append.
		pageIndex = 1;
		RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
		appToken = getAppToken();
		// If no location fix has arrived yet, longtitu and altitu are still null, so the refresh
		// stops and the user is asked to wait for the current location.
		if (longtitu == null || altitu == null) {
			mListView.stopRefresh();
			showToastAlert(R.string.accept_current_location, 2);
			return;
		}
		if (appToken == null) {
			getAppTokens_Onnet(new AppTokenListener() {
				@Override
				public void succ() {
					getStoreData(longtitu,altitu,storeType);
				}

				@Override
				public void fail() {

				}
			});
		} else {
			getStoreData(longtitu,altitu,storeType);
		}
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request, so the callback treats the reply as an
		// appended page.
		pageIndex++;
		appToken = getAppToken();
		if (appToken == null) {
			getAppTokens_Onnet(new AppTokenListener() {
				@Override
				public void succ() {
					getStoreData(longtitu,altitu,storeType);
				}

				@Override
				public void fail() {

				}
			});
		} else {
			getStoreData(longtitu,altitu,storeType);
		}
	}

	/**
	 * Builds a request whose params map holds app_token, the service name, a "page" JSON string
	 * such as {"page_no":"2","page_size":"10"}, and a "params" JSON string with stores_type_group,
	 * longitude and latitude, then passes it with the token to MTHParams. appToken must already be
	 * non-null here.
	 */
	private void getStoreData(double longitude, double latitude, String type) {
		Map<String, String> params = new HashMap<>();
		params.put("app_token",appToken.getApp_token());
		Map<String, String> map = new HashMap<>();
		params.put("service", "stores.consumer.nearbyStoresTypeListPageFind");
		map.put("stores_type_group", type);
		Map<String, String> maps = new HashMap<>();
		maps.put("page_no", pageIndex+"");
		maps.put("page_size", pageSize+"");
		params.put("page", new Gson().toJson(maps));
		map.put("longitude", longitude + "");
		map.put("latitude", latitude + "");
		params.put("params", new Gson().toJson(map));
		HomeDao.getInstance().getStoreData(this, MTHParams.getInstances().getParams(params, appToken),
				new BaseCallBack() {

					@Override
					public void failed(int errCode, String errMsg) {
						// The integer code is turned into a string so both failure overloads share
						// one handler.
						failed(String.valueOf(errCode), errMsg);
					}

					@Override
					public void failed(String errCode, String errMsg) {
						// A failure on the first page hides the list and shows the no-data text;
						// on later pages the loaded stores stay and the load-more footer stops.
						RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
						pw.setVisibility(View.GONE);
						showToastAlert(errMsg, 2);
						if (pageIndex == 1) {
							mListView.setVisibility(View.GONE);
							mListView.stopRefresh();
							txt_nodata.setVisibility(View.VISIBLE);
						} else {
							mListView.stopLoadMore();
						}
					}

					@Override
					public void success(Object data) {
						pw.setVisibility(View.GONE);
						if (data != null) {

							ConvientStoreBean convientStoreBean = (ConvientStoreBean) data;
							// For example, with totalPage 3, page 1 enables load-more, and loading
							// page 3 disables it because 3 >= 3.
							int totalPage = convientStoreBean.getPage().getTotal_page();
							if (pageIndex == 1) {
								mListView.stopRefresh();
								urlMap.clear();
								convientStoreList.clear();
								if (pageIndex >= totalPage) {
									mListView.setPullLoadEnable(false);
								} else {
									mListView.setPullLoadEnable(true);
								}

								if (convientStoreBean.getList() != null
										&& convientStoreBean.getList().size() > 0) {
									// The banner in img_nodata is shown when exactly one store
									// comes back and hidden for two or more; it is also shown when
									// the list is empty.
									if (convientStoreBean.getList().size()==1){
										img_nodata.setVisibility(View.VISIBLE);
									}else {
										img_nodata.setVisibility(View.GONE);
									}
									txt_nodata.setVisibility(View.GONE);
									mListView.setVisibility(View.VISIBLE);
								} else {// 没有数据，展示暂无数据界面
									txt_nodata.setVisibility(View.VISIBLE);
									img_nodata.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.GONE);
								}
							} else {
								mListView.stopLoadMore();
								if (pageIndex >= totalPage) {
									mListView.setPullLoadEnable(false);
								}

							}
							// doc_url entries accumulate across pages, matching the appended
							// stores.
							urlMap.putAll(convientStoreBean.getDoc_url());
							if (convientStoreBean.getList() != null) {
								convientStoreList.addAll(convientStoreBean.getList());
							}
							// Runs for both first and later pages so the adapter redraws after the
							// shared list and urlMap change.
							mAdapter.notifyDataSetChanged();
						}
					}
				});
	}
}
