/*
 * Puts convenience stores on a Baidu map as markers, follows the device location, and draws a
 * walking route from a saved position to a chosen store. Intent extras read in init supply either
 * a store list or one store's details, and loadData turns them into markers. Each marker carries
 * its list index at the end of a "des" string. A marker click reads that index back, shows the
 * store's name and address in an info window, and starts a walking search whose callback draws the
 * route. mBaiduMap, set in findViews, is used by all marker, route and location code, and
 * convientList is shared between marking and click lookup.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreDetailInfo;
import com.brinelia.convenitenbuy.utils.WalkingRouteOverlay;
import com.brinelia.convenitenbuy.widget.Spanny;
import com.brinelia.mobilelib.utils.CWSys;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * 显示所有店地图标注
 **/
public class StoreMapActivity extends MTHBaseActivity implements BDLocationListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    private BaiduMap mBaiduMap;
    private MapView mapView;
    private LatLng myLocal;
    /**
     * Store list whose positions match the index stored in each marker's "des" text; onMarkerClick
     * looks stores up here by that index.
     */
    private List<ConvientStoreBean.Convient> convientList;
    /**
     * Single store detail, used only when no list extra was passed; it is then converted into a
     * one-item convientList.
     */
    private com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreDetailInfo dianBean;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared by the first fix, so only that fix moves the camera; later fixes only move the
     * location dot.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private TextView popupText = null;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor storeIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    private BitmapDescriptor addressIcon = BitmapDescriptorFactory.fromResource(R.drawable.address);
    /**
     * Parallel to the store list: slot i holds store i's position, or null when its coordinates
     * did not parse.
     */
    private List<LatLng> latLngList = new ArrayList<LatLng>();
    private RouteLine route = null;
    /**
     * True until the first successful walking result. That first route is drawn over the existing
     * markers; later routes clear the map first.
     */
    private boolean isfirstsearch = true;
    private String s_title;
    /**
     * Replaced by a new search object on every parseResultToMap call.
     */
    RoutePlanSearch mSearch = null;

    @Override
    protected void init() {
        super.init();
        Intent it = getIntent();
        myLocal = it.getParcelableExtra("myLocal");
        convientList = (List<ConvientStoreBean.Convient>) it.getSerializableExtra("listbean");
        dianBean = (com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreDetailInfo) it.getSerializableExtra("dianbean");
        s_title = it.getStringExtra("title");
        // Title precedence is a non-empty title extra, then the single store's name, then the
        // fixed navigation label when neither is present.
        if(!TextUtils.isEmpty(s_title)){
            setTitleText(s_title);
        }else{
            if(dianBean == null){
                setTitleText("导航");
            }else{
                String title = dianBean.getStores_name();
                setTitleText(title);
            }
        }

        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        getData();
    }

    private void getData() {
    }

    @Override
    protected int setView() {
        return R.layout.activity_store_map;
    }

    @Override
    protected void findViews() {

        mapView = (MapView)findViewById(R.id.map);
        mBaiduMap = mapView.getMap();
        // 添加标注物展示
        popupText = new TextView(this);
        /**
         * 设置InfoWindow的界面样式
         */
        popupText.setPadding((int) getResources().getDimension(R.dimen.dp_15), (int) getResources()
                .getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_15), (int) getResources()
                .getDimension(R.dimen.dp_20));
        popupText.setBackgroundResource(R.drawable.popup);
        popupText.setMaxLines(3);
        popupText.setEllipsize(TextUtils.TruncateAt.END);
        popupText.setMinEms(2);
        popupText.setMaxEms(12);

        popupText.setTextColor(getResources().getColor(R.color.black));
        popupText.setTextSize(14);
        // 加载maker相关listener
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // Fixes are delivered to myListener, the inner listener, and not to the activity's own
        // onReceiveLocation.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
        mLocClient.start();
        // FOLLOWING keeps the map view following the location dot as new fixes are set.
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;

        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // A store list wins over a single store when both extras are present; with neither,
        // nothing is drawn.
        if (null != convientList) {
            parseAllResultToMap(convientList);
        } else if (null != dianBean) { // 店详情的地图: 这一家店, 和从当前位置走过去的路线
            // The detail bean becomes a list item by being written to JSON and read back, so only
            // fields whose JSON names match carry over. Its marker therefore carries index 0,
            // which points at this single entry.
            convientList = Collections.singletonList(new Gson().fromJson(new Gson().toJson(dianBean), ConvientStoreBean.Convient.class));
            parseAllResultToMap(convientList);
            // Starts the walking route at once instead of waiting for a marker click.
            parseResultToMap(convientList.get(0));
        }
    }

    /**
     * 定位SDK监听函数
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
    }

    /**
     * 地图点击事件
     */
    @Override
    public void onMapClick(LatLng point) {
        // A tap on empty map closes any open store popup.
        mBaiduMap.hideInfoWindow();
    }

    /***
     * 地图Poi 点击事件
     **/
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps unhandled here.
        return false;
    }

    /***
     * 点击事件,显示名称 地址
     */
    @SuppressWarnings("unused")
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Closes the previous popup before deciding whether this marker gets a new one.
        mBaiduMap.hideInfoWindow();
        if (marker != null && marker.getExtraInfo() != null) {
            String des = marker.getExtraInfo().getString("des");
            // The last comma is used because the name or address may itself contain commas. For
            // example, "Shop A,12 Road, Block 3,4" is cut before "4", giving index 4.
            int cut = des.lastIndexOf(',');
            // Markers for stores without a name carry the fixed text with no comma, so they show
            // no popup and the click is reported as unhandled.
            if (cut < 0) {
                return false;
            }
            // The parsed index matches convientList because this class always builds markers from
            // that same list, both in loadData and in the route callback.
            ConvientStoreBean.Convient store = convientList.get(Integer.parseInt(des.substring(cut + 1)));
            setSpanyText(popupText, store.getStores_name(), String.valueOf(store.getAddress()));
            parseResultToMap(store);
            InfoWindow infoWindow = new InfoWindow(popupText, marker.getPosition(), -47);
            mBaiduMap.showInfoWindow(infoWindow);
            // Recentres the map on the clicked marker without changing the zoom.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
            mBaiduMap.setMapStatus(u);
            return true;
        }
        return false;
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            // Accuracy comes from the fix radius; direction is a fixed 100 degrees, not a sensor
            // reading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Example: a first fix at 31.2, 121.4 animates the camera there at zoom level 14.
            // Every later fix skips this block.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(14.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     *  解析各个店 到 地图上
     *  @param convientStoreList 店的 List
     **/
    public void parseAllResultToMap(List<ConvientStoreBean.Convient> convientStoreList) {
        // Null or empty input returns early and keeps the previous latLngList and markers.
        if(null == convientStoreList || convientStoreList.size() ==0){ //如果没有店
            return;
        }
        // The list is rebuilt on each call so its slots line up with the list being drawn now.
        latLngList = new ArrayList<LatLng>();
        for (ConvientStoreBean.Convient convientStoreBean : convientStoreList) {
            // Store coordinates arrive as text. A store whose text is null or not a number keeps
            // its place in the list with no position, and gets no marker.
            LatLng latLng = null;
            try {
                latLng = new LatLng(Double.valueOf(convientStoreBean.getLatitude()),
                        Double.valueOf(convientStoreBean.getLongitude()));
            } catch (NullPointerException | NumberFormatException e) {
            }
            latLngList.add(latLng);
        }
        // The first loop adds exactly one slot per store, so i indexes both lists together, and
        // skipping null slots keeps later indexes correct.
        if (latLngList != null && latLngList.size() > 0) {
            for (int i = 0; i < latLngList.size(); i++) {
                if (latLngList.get(i) == null) {
                    continue;
                }
                MarkerOptions option = new MarkerOptions().icon(storeIcon).position(
                        latLngList.get(i));
                Bundle des = new Bundle();
                /** 所有 店的信息及位置 **/
                if (convientStoreList.get(i).getStores_name() != null
                        && !convientStoreList.get(i).getStores_name().equals("")) {
                    // The index i is added last so onMarkerClick can find the store again from the
                    // text after the last comma.
                    des.putString("des", convientStoreList.get(i).getStores_name() +
                            "," + convientStoreList.get(i).getAddress() +
                            "," + i);
                } else {
                    // This text has no comma, which onMarkerClick treats as no store to show.
                    des.putString("des", "没有备注");
                }
                option.extraInfo(des);
                mBaiduMap.addOverlay(option);
            }
        }
    }

    /**
     * Draws the walking route to one store. It builds a fresh search, takes the start node from
     * saved shared strings and the end node from the store's text coordinates. The result arrives
     * later in the listener callback, not during this call.
     */
    public void parseResultToMap(ConvientStoreBean.Convient convientStoreList) {
        // 新建路线搜索对象，展示步行路线
        if (!TextUtils.isEmpty(convientStoreList.getLatitude()) && !TextUtils.isEmpty(convientStoreList.getLongitude())) {
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult result) {
                    // A null result shows the toast and stops. A non-null error result also shows
                    // it, then falls through to the checks below, where only NO_ERROR draws
                    // anything.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        showToastAlert("抱歉，未找到结果", 3);
                        if (result == null) {
                            return;
                        }
                    }
                    if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        // Example: clicking store 2 draws its route over the markers. Clicking
                        // store 5 next clears every overlay, re-adds all store markers from
                        // convientList and draws store 5's route, so one route is shown at a time.
                        if (isfirstsearch) {
                            isfirstsearch = false;
                        } else {
                            mBaiduMap.clear();
                            if (convientList != null) {
                                parseAllResultToMap(convientList); //演示结果，显示全部内容
                            }
                        }
                        // Only the first returned route line is drawn and kept in route.
                        route = result.getRouteLines().get(0);
                        WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
                        // From here on, the route overlay is set as the map's marker click
                        // listener.
                        mBaiduMap.setOnMarkerClickListener(overlay);
                        overlay.setData(result.getRouteLines().get(0));
                        overlay.addToMap();
                        overlay.zoomToSpan();
                    }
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
            // Each coordinate defaults to 0.0 and keeps that value if its parse throws. localY is
            // parsed first, so if it fails, localX is never read.
            Double Mylongitude = 0.0;
            Double Mylatitude = 0.0;
            try {
                // localY feeds the longitude and localX feeds the latitude.
                Mylongitude = Double.parseDouble(CWSys.getSharedString("localY"));
                Mylatitude = Double.parseDouble(CWSys.getSharedString("localX"));
            } catch (Exception e) {
            }
            PlanNode stNode = PlanNode.withLocation(new LatLng(Mylatitude, Mylongitude));
            // Double.valueOf throws on text that is not a number; no route is asked for then. The
            // isEmpty check above only rules out null or empty text.
            try {
                LatLng latLng = new LatLng(Double.valueOf(convientStoreList.getLatitude()),
                        Double.valueOf(convientStoreList.getLongitude()));
                PlanNode enNode = PlanNode.withLocation(latLng);
                mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * 将名称和地址设置到同一个TextView中
     */
    private void setSpanyText(TextView tv, String name, String address) {
        // Name and address share one TextView: the name in the red style, a line break, then the
        // address in the gray style.
        Spanny spanny = new Spanny(name, new TextAppearanceSpan(this, R.style.my_red_text_coupon))
                .appendText("\n").append(address, new TextAppearanceSpan(this, R.style.gray_text_coupon));
        tv.setText(spanny);
    }

    @Override
    protected void onPause() {
        // The map view is given the activity's pause and resume so it follows the activity
        // lifecycle.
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
        // The location client is stopped and the location layer disabled before the map view is
        // destroyed.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // Nulling mapView makes myListener ignore any fix that still arrives after destruction.
        mapView = null;
        super.onDestroy();
    }
}
