/*
 * Shows a map centred on the device's one-time position and places a marker for each user returned
 * by a radar request for the group id passed in the intent. The location callback draws the
 * device's own marker and sends the radar request, so it relies on loadData having created
 * netRequest and read groupid. On success, one avatar view is inflated for each user with
 * parseable coordinates and stored in map under that user's list index. Three seconds later each
 * view becomes a marker whose extra bundle carries that index. Tapping such a marker shows the
 * nickname and starts a reverse geocode whose callback fills in the address; tapping the map
 * clears and hides the panel.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.httpnet.NetRequest;
import com.brinelia.convenitenbuy.httpnet.ifc.IOnHttpListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeidaActivity extends MTHBaseActivity implements BDLocationListener, IOnHttpListener, OnGetGeoCoderResultListener {
    private NetRequest netRequest;
    private MapView mapView;
    // 定位相关
    private LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor bitmap;
    private LinearLayout linearLayout;
    private BaiduMap mBaidumap;
    private TextView tv_name, tv_add;
    private double d_latitude, d_longitude;
    private LatLng pt = null;
    private String groupid;
    /**
     * Replaced as a whole by each non-empty radar response. The "position" stored in a marker's
     * bundle is an index into this list and is read back on marker click.
     */
    private List<leidabean> leidalist = new ArrayList<>();
    private GeoCoder mSearch = null; // 反地理编码搜索模块
    /**
     * Inflated avatar views keyed by the user's index in leidalist. Indexes whose coordinates are
     * empty or unparsable get no entry, and the marker loop detects this by a null lookup.
     */
    private Map<Integer, View> map = new HashMap<>();

    @Override
    protected void init() {
        super.init();
        setTitleText("雷达");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
    }

    @Override
    protected int setView() {
        return R.layout.activity_store_map;
    }

    @Override
    protected void findViews() {
        mapView = (MapView) findViewById(R.id.map);
        // Icon for the device's own position marker; it is recycled in onDestroy.
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        linearLayout = (LinearLayout) findViewById(R.id.map_lin);
        tv_name = (TextView) findViewById(R.id.map_name);
        tv_add = (TextView) findViewById(R.id.map_add);
        mBaidumap = mapView.getMap();
        mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
        mBaidumap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(LeidaActivity.this); // 设置定位监听器
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);// 是否打开GPS
        option.setCoorType("bd09ll"); // 设置坐标系
        option.setScanSpan(0);// 仅定位一次
        option.setIsNeedAddress(true); // 反地理编码
        mLocClient.setLocOption(option);
        mLocClient.start(); // 开始定位
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(LeidaActivity.this);
        // A plain map tap clears both texts and hides the info panel opened by a marker tap; POI
        // taps are left unhandled.
        mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                tv_name.setText("");
                tv_add.setText("");
                linearLayout.setVisibility(View.GONE);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // The panel is shown for any marker, but only markers built from the radar response carry
        // a bundle. The own-position marker has none, so tapping it shows the panel with whatever
        // text it currently holds.
        mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                linearLayout.setVisibility(View.VISIBLE);
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    // Index into leidalist, set when the marker was built in the delayed pass of
                    // onExecuteSuccess.
                    int i = bundle.getInt("position");
                    tv_name.setText(leidalist.get(i).getNickname());
                    try {
                        String s_latitude = leidalist.get(i).getLatitude();
                        String s_longitude = leidalist.get(i).getLongitude();
                        Double d_latitude_item = Double.parseDouble(s_latitude);
                        Double d_longitude_item = Double.parseDouble(s_longitude);
                        LatLng ptCenter = new LatLng(d_latitude_item, d_longitude_item);
                        // The address arrives asynchronously in onGetReverseGeoCodeResult. If
                        // parsing throws, the exception is swallowed and no lookup starts, so the
                        // address text stays as it was.
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(ptCenter));
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // groupid and netRequest are both used by onReceiveLocation when it sends the radar
        // request.
        groupid = getIntent().getStringExtra("groupid");
        netRequest = new NetRequest(this);
    }
    @Override
    public void onReceiveLocation(BDLocation location) {
        // On a server or criteria error no marker is drawn and the radar request is never sent.
        if (location == null || location.getLocType() == BDLocation.TypeServerError
                || location.getLocType() == BDLocation.TypeCriteriaException) {
            return;
        }
        d_latitude = location.getLatitude();
        d_longitude = location.getLongitude();
        pt = new LatLng(d_latitude, d_longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(pt, 16f);
        mBaidumap.animateMapStatus(u);
        OverlayOptions option = new MarkerOptions().position(pt).icon(bitmap);	        //加载图标
        // 在地图上添加Marker，并显示
        mBaidumap.addOverlay(option);
        // Request id 1 is passed through to onExecuteSuccess, which does not check it. With a scan
        // span of 0 there is only one fix, so the request is sent once.
        netRequest.requestHXIMLeidaAccount(1,getUserToken(),groupid);

    }
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        HomeFragment.isBrowserShowing = true;
        mapView.onResume();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Drops a pending marker runnable so it cannot add overlays after the map is destroyed
        // below.
        handler.removeCallbacksAndMessages(null);
        try {
            // Any exception from recycling is swallowed so the rest of the teardown still runs.
            bitmap.recycle();
        } catch (Exception e) {
        }
        mBaidumap.clear();
        mapView.onDestroy();
        mLocClient.stop();
        mBaidumap.setMyLocationEnabled(false);
        super.onDestroy();
    }
    @Override
    public void onAfinalFail() {

    }
    @Override
    public void onExecuteSuccess(int requestId, String result, String msg) {
        // A null body is ignored. A parse failure surfaces as AppException and is only logged,
        // which leaves the previous users and markers in place.
        if(null != result) {
            try {
                TypeToken<List<leidabean>> token=new TypeToken<List<leidabean>>(){};
                List<leidabean> leidaInfo = GsonParser.getInstance().fromJson(result, token);
                // An empty list changes nothing: leidalist keeps the previous response and no new
                // markers are scheduled.
                if(leidaInfo.size()>0){
                    leidalist=leidaInfo;
                    for(int i=0;i<leidaInfo.size();i++){
                        leidabean itembean = leidaInfo.get(i);
                        String s_latitude = itembean.getLatitude();
                        String s_longitude = itembean.getLongitude();
                        Double d_latitude_item=0.00;
                        Double d_longitude_item=0.00;
                        // Users without a coordinate get no view, but their index is still
                        // consumed, so map keys stay equal to list indexes. For example, if user 1
                        // of 3 lacks a latitude, map holds keys 0 and 2.
                        if (TextUtils.isEmpty(s_latitude) || TextUtils.isEmpty(s_longitude)) {
                            continue;
                        }
                        // 坐标无法解析的用户不生成头像视图
                        try {
                            d_latitude_item = Double.parseDouble(s_latitude);
                            d_longitude_item = Double.parseDouble(s_longitude);
                        } catch (Exception e) {
                            continue;
                        }

                        // Inflated with no parent, since it is only rendered into a marker bitmap
                        // later.
                        View view=LayoutInflater.from(this).inflate(R.layout.view_leida_overlay,null);
                        ImageView imageView1=(ImageView) view.findViewById(R.id.iv_leida_userhead);
                        String img=itembean.getHead_pic_path();
                        if(!TextUtils.isEmpty(img)){
                            // Loads asynchronously into the view; options shows the default avatar
                            // while loading or on failure.
                            ImageLoader.getInstance().displayImage(img,imageView1, options);
                        }
                        map.put(i,view);

                    }
                    // The 3000 ms delay gives the avatar downloads time before fromView turns each
                    // view into a bitmap. An image that finishes later does not update its marker.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // 加Marker
                            for(int i=0; i<leidalist.size();i++){
                                leidabean itembean = leidalist.get(i);
                                String s_latitude = itembean.getLatitude();
                                String s_longitude = itembean.getLongitude();
                                Double d_latitude_item = 0.00;
                                Double d_longitude_item = 0.00;
                                if (TextUtils.isEmpty(s_latitude) || TextUtils.isEmpty(s_longitude)) {
                                    continue;
                                }
                                try {
                                    d_latitude_item = Double.parseDouble(s_latitude);
                                    d_longitude_item = Double.parseDouble(s_longitude);
                                } catch (Exception e) {
                                    continue;
                                }
                                LatLng pt1 = new LatLng(d_latitude_item, d_longitude_item);
                                View view = map.get(i);
                                if (view != null) {
                                    BitmapDescriptor bdGround = BitmapDescriptorFactory.fromView(view);
                                    // The index written here is what onMarkerClick reads to find
                                    // the user.
                                    Bundle bundle = new Bundle();
                                    //存入键值对
                                    bundle.putInt("position", i);
                                    // 构建MarkerOption，用于在地图上添加Marker
                                    OverlayOptions option = new MarkerOptions().position(pt1).icon(bdGround).extraInfo(bundle);
                                    mBaidumap.addOverlay(option);
                                }
                            }
                        }
                    },3000);
                }
            } catch (AppException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onExecuteFail(int requestId, String msg) {

    }

    /**
     * Bound to the looper of the thread that constructs the activity. It is used only for the
     * delayed marker pass and is cleared in onDestroy.
     */
    private Handler handler = new  Handler();
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {}
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only a non-empty address replaces the text, so a lookup with no address leaves the
        // previous one visible.
        String s_add = result.getAddress();
        if (TextUtils.isEmpty(s_add)) {
            return;
        }
        tv_add.setText(result.getAddress());
    }

    /**
     * Shared by every avatar load. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888,
     * and EXACTLY scales the image to the view.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            // 设置图片在下载期间显示的图片
            .showImageOnLoading(R.drawable.ease_default_avatar)
            .showImageOnFail(R.drawable.ease_default_avatar)
            .showStubImage(R.drawable.ease_default_avatar)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Filled by Gson from each element of the radar JSON array. Coordinates stay strings and are
     * parsed to double wherever they are used, with empty or malformed values skipped.
     */
    class leidabean{
        private String head_pic_path;
        private String im_user_id;
        private String latitude;
        private String longitude;
        private String member_id;
        private String member_type_key;
        private String nickname;
        private String sex_key;
        public String getHead_pic_path() {
            return head_pic_path;
        }
        public void setHead_pic_path(String head_pic_path) {
            this.head_pic_path = head_pic_path;
        }
        public String getIm_user_id() {
            return im_user_id;
        }
        public void setIm_user_id(String im_user_id) {
            this.im_user_id = im_user_id;
        }
        public String getLatitude() {
            return latitude;
        }
        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
        public String getLongitude() {
            return longitude;
        }
        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
        public String getMember_id() {
            return member_id;
        }
        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }
        public String getMember_type_key() {
            return member_type_key;
        }
        public void setMember_type_key(String member_type_key) {
            this.member_type_key = member_type_key;
        }
        public String getNickname() {
            return nickname;
        }
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        public String getSex_key() {
            return sex_key;
        }
        public void setSex_key(String sex_key) {
            this.sex_key = sex_key;
        }
    }
}
