package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreDetailInfo;
import com.brinelia.convenitenbuy.utils.WalkingRouteOverlay;
import com.brinelia.convenitenbuy.widget.Spanny;
import com.brinelia.mobilelib.utils.CWSys;

/**
 * 一家店在地图上的位置(店详情的导航): 店的标注和名称地址, 以及从当前位置(localX/localY)走过去的步行路线。
 */
public class StoreinfoMapActivity extends MTHBaseActivity implements BaiduMap.OnMarkerClickListener {

	private MapView mapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private TextView popupText;
	private ConvientStoreDetailInfo dianBean;
	private LatLng storeLocation;
	private Marker storeMarker;
	private RoutePlanSearch mSearch;

	@Override
	protected int setView() {
		return R.layout.activity_storeinfo_map;
	}

	@Override
	protected void findViews() {
		mapView = (MapView) findViewById(R.id.map);
		mBaiduMap = mapView.getMap();
		popupText = new TextView(this);
		popupText.setPadding((int) getResources().getDimension(R.dimen.dp_15), (int) getResources()
				.getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_15), (int) getResources()
				.getDimension(R.dimen.dp_20));
		popupText.setBackgroundResource(R.drawable.popup);
		popupText.setMaxLines(3);
		popupText.setEllipsize(TextUtils.TruncateAt.END);
		popupText.setTextColor(getResources().getColor(R.color.black));
		popupText.setTextSize(14);
	}

	@Override
	protected void initEvent() {
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null || mapView == null) {
					return;
				}
				mBaiduMap.setMyLocationData(new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build());
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void init() {
		super.init();
		Intent it = getIntent();
		dianBean = (ConvientStoreDetailInfo) it.getSerializableExtra("dianbean");
		String title = it.getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setTitleText(title);
		} else if (dianBean != null) {
			setTitleText(dianBean.getStores_name());
		} else {
			setTitleText("导航");
		}
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
	}

	@Override
	protected void loadData() {
		if (dianBean == null) {
			return;
		}
		try {
			storeLocation = new LatLng(Double.parseDouble(dianBean.getLatitude()),
					Double.parseDouble(dianBean.getLongitude()));
		} catch (Exception e) {
			showToastAlert("获取导航信息失败", 2);
			return;
		}
		addStoreMarker();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(storeLocation, 17.0f));
		showStoreInfo();
		searchWalkingRoute();
	}

	private void addStoreMarker() {
		storeMarker = mBaiduMap.addOverlay(new MarkerOptions().position(storeLocation)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
	}

	/**
	 * 店名与地址显示在店的标注上方。
	 */
	private void showStoreInfo() {
		Spanny spanny = new Spanny(dianBean.getStores_name(), new TextAppearanceSpan(this, R.style.my_red_text_coupon))
				.appendText("\n").append(dianBean.getAddress(), new TextAppearanceSpan(this, R.style.gray_text_coupon));
		popupText.setText(spanny);
		mBaiduMap.showInfoWindow(new InfoWindow(popupText, storeLocation, -47));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker == storeMarker) {
			showStoreInfo();
			return true;
		}
		return false;
	}

	/**
	 * 从存下的当前位置(localX 纬度, localY 经度)到店的步行路线; 没有当前位置时不找路线。
	 */
	private void searchWalkingRoute() {
		LatLng myLocation;
		try {
			myLocation = new LatLng(Double.parseDouble(CWSys.getSharedString("localX")),
					Double.parseDouble(CWSys.getSharedString("localY")));
		} catch (Exception e) {
			return;
		}
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				if (mapView == null) {
					return;
				}
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					showToastAlert("抱歉，未找到结果", 3);
					return;
				}
				WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
			}

			@Override
			public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
			}

			@Override
			public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
			}

			@Override
			public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
			}
		});
		mSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(myLocation))
				.to(PlanNode.withLocation(storeLocation)));
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
}
