/*
 * Lists stores around the device location for the "今日特惠" screen. The list is filtered by distance,
 * store type and a sort choice, each picked from a drop-down popup, and it pages through
 * pull-to-refresh and load-more. An accepted location fix stores the coordinates and loads page 1.
 * A tab tap opens one shared PopupWindow with that tab's choices, and picking a choice resets
 * pageIndex to 1 and reloads. getStoreData builds each request from the stored coordinates, type,
 * range and pageIndex; its callback replaces or appends to listBean and urlMap, which feed the
 * store adapter. Type choices come from a separate request started in loadData and parsed by
 * getMapForJson.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.adapter.ChooseTxtAdapter;
import com.brinelia.convenitenbuy.modules.home.adapter.ConvientStoreAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.TxtBean;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮您省（特惠产品）
 */
public class HelpYouDiscountActivity extends MTHBaseActivity implements View.OnClickListener,PullToRefreshSwipeMenuListView.IXListViewListener{
    private PullToRefreshSwipeMenuListView mXListView;
    private ImageView img_listshow_bg,img_tab1,img_tab2,img_tab3;
    /**
     * Rows shown by mHelpYouDiscountAdapter. getStoreData clears this list on a page-1 success and
     * appends on later pages, then notifies the adapter.
     */
    private List<ConvientStoreBean.Convient> listBean=new ArrayList<>();
    /**
     * Collects the getDoc_url() maps of every loaded page and is handed to the store adapter. It
     * is cleared together with listBean on a page-1 success.
     */
    private Map<String,String> urlMap = new HashMap<>();
    private ConvientStoreAdapter mHelpYouDiscountAdapter;
    /**
     * One PopupWindow, created on first use, is shared by all three tabs. showPopwindow swaps its
     * content view, so only one choice list is open at a time.
     */
    private PopupWindow pop;
    /**
     * Screen size in pixels, read in findViews. The width sets the popup width and half the height
     * caps the popup height.
     */
    private int sWidth;
    private int sHeight;
    private View popView1,popView2,popView3;
    private ListView primaryListview1,primaryListview2,primaryListview3;
    private ChooseTxtAdapter mAdapter1,mAdapter2,mAdapter3;
    private ArrayList<TxtBean> strList1 = new ArrayList<>();
    private ArrayList<TxtBean> strList2 = new ArrayList<>();
    private ArrayList<TxtBean> strList3 = new ArrayList<>();
    private TextView txt_address,txt_type,txt_tuijian,txt_nodata;
    private LinearLayout tab_address,tab_type,tab_tuijian;
    /**
     * Store type group sent as stores_type_group. Null means no type filter: the "全部" choice (id
     * "000") sets it to null, and getStoreData leaves the key out when it is null or empty.
     */
    private String type = null;
    /**
     * Range last sent to getStoreData. Every reload first recomputes it from txt_address's tag,
     * falling back to "30000", the whole-city value that getStoreData omits from the request.
     */
    private String sreRang = "";
    /**
     * Page currently requested, starting at 1. Filter changes and onRefresh reset it to 1,
     * onLoadMore increments it, and a failed later page decrements it. The success handler uses it
     * to decide between replacing and appending rows.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private ProgressWheel pw;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());//设置日期格式
    private LocationService locationService;
    /**
     * Coordinates from the last accepted location callback; altitu holds location.getLatitude().
     * Until a fix arrives both are 0.0, so a reload sends the strings "0.0".
     */
    private double longtitu;
    private double altitu;

    @Override
    protected int setView() {
        return R.layout.activity_helpyou_discount;
    }

    @Override
    protected void findViews() {
        // Screen metrics are read before initPopwindow and before any popup can open, because
        // onClick sizes popups from sWidth and sHeight.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        pw = (ProgressWheel)findViewById(R.id.pw);
        sWidth = metric.widthPixels;
        sHeight = metric.heightPixels;
        setTitleText("今日特惠");
        setRightImageView(R.drawable.home_jrth);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        img_listshow_bg = (ImageView)findViewById(R.id.img_listshow_bg);
        //tab标签
        tab_address = (LinearLayout)findViewById(R.id.h_layout_address);//距离
        tab_type = (LinearLayout)findViewById(R.id.h_layout_type);//类型
        tab_tuijian = (LinearLayout)findViewById(R.id.h_layout_tuijian);//推荐
        //tab名字
        txt_address = (TextView)findViewById(R.id.txt_address); //全城
        txt_type = (TextView)findViewById(R.id.txt_type);//全部
        txt_tuijian = (TextView)findViewById(R.id.txt_tuijian);//推荐
        txt_nodata = (TextView)findViewById(R.id.txt_nodata);//没有数据时候显示
        //tab图标
        img_tab1 = (ImageView)findViewById(R.id.img_tab1);
        img_tab2 = (ImageView)findViewById(R.id.img_tab2);
        img_tab3 = (ImageView)findViewById(R.id.img_tab3);
        initPopwindow();

        mXListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.xlv_listview);
        // Pull-to-refresh is on from the start. Load-more stays off until a page-1 response
        // reports more than one page.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(false);
        mXListView.setXListViewListener(this);

        // getStoreData fills listBean and urlMap and then notifies this adapter, so it stays the
        // single adapter of the list view.
        mHelpYouDiscountAdapter =new ConvientStoreAdapter(listBean, HelpYouDiscountActivity.this, urlMap);
        mXListView.setAdapter(mHelpYouDiscountAdapter);
    }

    @Override
    protected void init() {
        // The listener is registered before start() so the first fix reaches mListener. That fix
        // triggers the first store request. super.init() then runs the base class's setup.
        locationService = new LocationService(this);
        locationService.registerListener(mListener);
        locationService.start();// 定位SDK
        super.init();
    }


    /**
     * 初始化PopWindow
     */
    private void initPopwindow() {
        // The same layout is inflated three times so that each tab has its own view and ListView.
        // showPopwindow attaches touch and key listeners to whichever view it shows.
        popView1 = LayoutInflater.from(HelpYouDiscountActivity.this).inflate(R.layout.pop_layout1, null);
        primaryListview1 = (ListView) popView1.findViewById(R.id.primaryListview);
        popView2 = LayoutInflater.from(HelpYouDiscountActivity.this).inflate(R.layout.pop_layout1, null);
        primaryListview2 = (ListView) popView2.findViewById(R.id.primaryListview);
        popView3 = LayoutInflater.from(HelpYouDiscountActivity.this).inflate(R.layout.pop_layout1, null);
        primaryListview3 = (ListView) popView3.findViewById(R.id.primaryListview);

        // Each distance id holds the distance from its label in metres, for example "<1km" has id
        // "1000". That id becomes txt_address's tag and then the range parameter. "30000" is the
        // whole-city choice, which getStoreData sends with no range.
        TxtBean bean1 = new TxtBean();
        bean1.setId("500");
        bean1.setStr("<500m");
        strList1.add(bean1);

        TxtBean bean2 = new TxtBean();
        bean2.setId("1000");
        bean2.setStr("<1km");
        strList1.add(bean2);

        TxtBean bean3 = new TxtBean();
        bean3.setId("3000");
        bean3.setStr("<3km");
        strList1.add(bean3);

        TxtBean bean4 = new TxtBean();
        bean4.setId("30000");
        bean4.setStr("全城");
        strList1.add(bean4);
        // The distance and sort adapters are built here from fixed lists. mAdapter2 for types is
        // only built in getMapForJson, after the type request succeeds.
        mAdapter1 = new ChooseTxtAdapter(HelpYouDiscountActivity.this, strList1);


        TxtBean bean7 = new TxtBean();
        bean7.setId("1");
        bean7.setStr("距离优先");
        strList3.add(bean7);

        TxtBean bean8 = new TxtBean();
        bean8.setId("2");
        bean8.setStr("最新发布");
        strList3.add(bean8);

        TxtBean bean9 = new TxtBean();
        bean9.setId("3");
        bean9.setStr("销量优先");
        strList3.add(bean9);
        mAdapter3 = new ChooseTxtAdapter(HelpYouDiscountActivity.this, strList3);
        primaryListview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    closePopWindow();
                    TxtBean mtxtBean = strList1.get(position);
                    // A new range restarts paging at page 1. istop is true, so the success handler
                    // calls notifyDataSetInvalidated instead of notifyDataSetChanged.
                    pageIndex = 1;
                    txt_address.setText(mtxtBean.getStr());
                    // The id is stored as the label's tag because onRefresh, onLoadMore and the
                    // other popups read the range back from this tag rather than from a field.
                    txt_address.setTag(mtxtBean.getId());
                    Object rang = txt_address.getTag();
                    if(rang == null) {
                        sreRang = "30000";
                    }else{
                        sreRang = rang.toString();
                    }
                    getStoreData(""+longtitu, ""+altitu, type, sreRang, true);
                }catch (Exception e){}
            }
        });
        primaryListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    closePopWindow();
                    TxtBean mtxtBean = strList2.get(position);
                    pageIndex = 1;
                    txt_type.setText(mtxtBean.getStr());
                    // "000" is the id that getMapForJson gives the "全部" entry. Mapping it to null
                    // makes getStoreData drop stores_type_group, so all types are returned.
                    if(mtxtBean.getId().equals("000")){
                        type = null;
                    }else{
                        type = mtxtBean.getId();
                    }
                    // The range is taken from txt_address's tag so that a type change keeps the
                    // distance picked earlier. Without a tag it falls back to the whole-city
                    // "30000".
                    Object rang = txt_address.getTag();
                    if(rang == null) {
                        sreRang = "30000";
                    } else {
                        sreRang = rang.toString();
                    }
                    getStoreData(""+longtitu, ""+altitu, type, sreRang, true);
                }catch (Exception e){}
            }
        });
        primaryListview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    closePopWindow();
                    // Choosing a sort option updates the label and reloads page 1 with the
                    // current distance and type.
                    pageIndex = 1;
                    TxtBean mtxtBean = strList3.get(position);
                    txt_tuijian.setText(mtxtBean.getStr());
                    Object rang = txt_address.getTag();
                    if(rang == null) {
                        sreRang = "30000";
                    }else{
                        sreRang = rang.toString();
                    }
                    getStoreData(""+longtitu, ""+altitu, type, sreRang, true);
                }catch (Exception e){}
            }
        });
    }

    @Override
    protected void initEvent() {
        tab_address.setOnClickListener(this);
        tab_type.setOnClickListener(this);
        tab_tuijian.setOnClickListener(this);

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats position 0 as a non-data row, so data rows map to listBean at
                // position - 1. Position 0, an empty list and the position one past the last data
                // row all return without opening anything. For example, with 3 rows, positions 1
                // to 3 open listBean 0 to 2 and position 4 does nothing.
                if (position == 0 || listBean.size() <= 0 || listBean.size() == position - 1) {
                    return;
                } else {
                    ConvientStoreBean.Convient obj = listBean.get(position - 1);
                    Intent intent = new Intent(HelpYouDiscountActivity.this, ConvenientStoreDetailActivity.class);
                    // The detail screen receives the source flag and the tapped store's id.
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    intent.putExtra("storeId", obj.getStores_id());
                    startActivity(intent);
                }
            }
        });

        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The coupon screen opens only for a logged-in user. Otherwise the user is sent to
                // the login screen and the handler stops.
                if(!isLogin()){
                    MineJumpUtil.jumpToLoginActivity(0, HelpYouDiscountActivity.this, 0, "");
                    return;
                }
                Intent intent = new Intent(HelpYouDiscountActivity.this, CouponCardActivity.class);
                intent.putExtra("INTENT_FLAG_SOURCE", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // The type list is requested only when an app token exists, because getType reads
        // getAppToken().getApp_token().
        if (getAppToken()!=null){
            getType();
        }
    }

    @Override
    public void onClick(View v) {
        // Any open popup is closed and all three arrows are reset before a tab opens its own list.
        // Tapping the same tab again therefore reopens it rather than toggling it shut.
        closePopWindow();
        switch (v.getId()) {
            case R.id.h_layout_address:
                primaryListview1.setAdapter(mAdapter1);
                mAdapter1.notifyDataSetChanged();
                int height1;
                // The popup is as tall as the measured list but no taller than half the screen.
                // For example, with sHeight 1920 the cap is 960: a list measuring 450 keeps 450,
                // and one measuring 1200 is cut to 960 and scrolls.
                if(Util.getTotalHeightofListView(primaryListview1) > sHeight / 2){
                    height1 = sHeight / 2;
                }else{
                    height1 = Util.getTotalHeightofListView(primaryListview1);
                }
                showPopwindow(popView1, v, sWidth, height1);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(sWidth, height1);
                primaryListview1.setLayoutParams(lp1);
                img_tab1.setImageResource(R.drawable.img_arrow_up);
                break;
            case R.id.h_layout_type:
                try{
                    // mAdapter2 exists only after the type request has been parsed. Any exception
                    // thrown in this branch is caught and printed, and the popup then stays
                    // closed.
                    primaryListview2.setAdapter(mAdapter2);
                    mAdapter2.notifyDataSetChanged();
                    int height2;
                    if(Util.getTotalHeightofListView(primaryListview2) > sHeight / 2){
                        height2 = sHeight / 2;
                    }else{
                        height2 = Util.getTotalHeightofListView(primaryListview2);
                    }
                    showPopwindow(popView2, v, sWidth, height2);
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(sWidth, height2);
                    primaryListview2.setLayoutParams(lp2);
                    img_tab2.setImageResource(R.drawable.img_arrow_up);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.h_layout_tuijian:
                primaryListview3.setAdapter(mAdapter3);
                mAdapter3.notifyDataSetChanged();
                int height3;
                if(Util.getTotalHeightofListView(primaryListview3) > sHeight / 2){
                    height3 = sHeight / 2;
                }else{
                    height3 = Util.getTotalHeightofListView(primaryListview3);
                }
                showPopwindow(popView3, v, sWidth, height3);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(sWidth, height3);
                primaryListview3.setLayoutParams(lp3);
                img_tab3.setImageResource(R.drawable.img_arrow_up);
                break;
            default:
                break;
        }
    }

    /**
     * Called after closePopWindow, so the shared window is never showing when its content is
     * swapped. The backdrop image is shown while the popup is open and hidden by the dismiss
     * listener.
     */
    private void showPopwindow(View popView, View anchor, int width, int height){
        if(pop == null) {
            pop = new PopupWindow();
        }
        img_listshow_bg.setVisibility(View.VISIBLE);
        pop.setContentView(popView);
        pop.setWidth(width);
        pop.setHeight(height);
        // The window is shown first and then made outside-touchable and focusable. update() then
        // applies those flags to the already showing window.
        pop.showAsDropDown(anchor);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.update();
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_listshow_bg.setVisibility(View.GONE);
            }
        });
        // A touch that reaches the popup's root view rather than a list row dismisses the popup
        // and resets the arrows. Returning true consumes the event.
        popView.setOnTouchListener(new View.OnTouchListener() {// 触摸弹窗视图时关闭弹窗
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null) {
                    pop.setFocusable(false);
                    pop.dismiss();
                    reset();
                }
                return true;
            }
        });
        popView.setFocusable(true); //设置获取焦点，否则无法响应菜单的点击事件
        popView.setFocusableInTouchMode(true); //设置整个视图都响应key事件
        // Back closes the popup and resets the arrows. The listener returns true for every key, so
        // the popup view consumes all key events while it has focus.
        popView.setOnKeyListener(new View.OnKeyListener() { //设置监听键盘事件
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (pop != null)) {
                    pop.setFocusable(false);
                    pop.dismiss();
                    reset();
                }
                return true;
            }
        });

    }

    /**
     * reset() runs even when no popup has been created yet, so the arrows are always put back to
     * the down state.
     */
    private void closePopWindow(){
        if (pop != null) {
            pop.dismiss();
        }
        reset();
    }

    private void reset(){
        img_tab1.setImageResource(R.drawable.img_arrow_down);
        img_tab2.setImageResource(R.drawable.img_arrow_down);
        img_tab3.setImageResource(R.drawable.img_arrow_down);
    }

    /**
     * 获取便利店列表
     * */
    private void getStoreData(String longitude,String latitude,String type,String range,boolean istop) {

        // Precondition: getAppToken() must not be null, since its token is read at once. The
        // location callback checks this before its request.
        AppToken appToken = getAppToken();
        Map<String, String> params0 = new HashMap<String, String>();
        params0.put("app_token",appToken.getApp_token());
        params0.put("service", "stores.consumer.nearbyStoresTypeListPageFind");


        Map<String, String> params1 = new HashMap<String, String>();

        // The inner params JSON always carries both coordinates. range is added unless it is the
        // whole-city "30000", and stores_type_group only for a non-empty type.
        params1.put("longitude", ""+longitude);//经度
        params1.put("latitude", ""+latitude);//纬度

        if(!("30000").equals(range)) {//排除全城
            params1.put("range", range);//范围
        }
        if (!TextUtils.isEmpty(type)) {
            params1.put("stores_type_group",type);
        }

        Map<String, String> params2 = new HashMap<String, String>();
        // Paging is sent as a separate JSON string under "page". For example, after one load-more
        // it holds page_no "2" and page_size "10", both as string values.
        params2.put("page_no", ""+pageIndex);
        params2.put("page_size", ""+pageSize);
        params0.put("page", new Gson().toJson(params2).toString());

        params0.put("params", new Gson().toJson(params1).toString());
        HomeDao.getInstance().getStoreData(this, MTHParams.getInstances().getParams(params0, appToken), new BaseCallBack() {
            public void failed(int errCode, String errMsg) {
            }
            // On failure of page 1 the list is hidden and the no-data text shown. A failed later
            // page keeps the loaded rows and steps the page counter back.
            public void failed(String errCode, String errMsg) {
                showToastAlert(errMsg, 2);
                pw.setVisibility(View.GONE);
                if (pageIndex > 1) {
                    mXListView.stopLoadMore();
                    pageIndex--;
                    return;
                }
                mXListView.stopRefresh();
                mXListView.setVisibility(View.GONE);
                txt_nodata.setVisibility(View.VISIBLE);
            };
            public void failed(Object data) {
                failed("", "");
            }
            // The success handler hides the progress wheel first. A null result then hides the
            // list and shows both no-data views.
            public void success(Object data) {
                pw.setVisibility(View.GONE);
                if(data != null){
                    ConvientStoreBean convientStoreBean=(ConvientStoreBean)data;
                    // The total page count decides whether load-more stays on. For example, with
                    // total_page 3, page 1 enables it, page 2 leaves it on, and page 3 turns it
                    // off.
                    int totalPage = convientStoreBean.getPage().getTotal_page();
                    if (pageIndex == 1) {
                        mXListView.stopRefresh();
                        // Only a page-1 result clears the old rows and URLs. Later pages keep
                        // them, and the common steps below append the new data.
                        urlMap.clear();
                        listBean.clear();
                        if (pageIndex >= totalPage) {
                            mXListView.setPullLoadEnable(false);
                        } else {
                            mXListView.setPullLoadEnable(true);
                        }
                        // When page 1 has rows the list is shown and the no-data text hidden.
                        // img_nodata stays visible when exactly one row came back. An empty page 1
                        // shows both no-data views and hides the list.
                        if(convientStoreBean.getList()!=null && convientStoreBean.getList().size()>0){
                            if (convientStoreBean.getList().size()==1) {
                                findViewById(R.id.img_nodata).setVisibility(View.VISIBLE);
                            }else{
                                findViewById(R.id.img_nodata).setVisibility(View.GONE);
                            }
                            mXListView.setVisibility(View.VISIBLE);
                            txt_nodata.setVisibility(View.GONE);
                        }else{
                            findViewById(R.id.img_nodata).setVisibility(View.VISIBLE);
                            txt_nodata.setVisibility(View.VISIBLE);
                            mXListView.setVisibility(View.GONE);
                        }
                    } else {
                        mXListView.stopLoadMore();
                        if (pageIndex >= totalPage) {
                            mXListView.setPullLoadEnable(false);
                        }
                    }
                    // The URL map and rows are merged for every page. Rows are added only when the
                    // response list is non-null.
                    urlMap.putAll(convientStoreBean.getDoc_url());
                    if (convientStoreBean.getList() != null) {
                        listBean.addAll(convientStoreBean.getList());
                    }
                    // istop is true only for popup choices, which fully invalidate the list;
                    // refresh, load-more and location reloads just notify a change.
                    if(istop){
                        mHelpYouDiscountAdapter.notifyDataSetInvalidated();
                    }else{
                        mHelpYouDiscountAdapter.notifyDataSetChanged();
                    }

                }else{
                    findViewById(R.id.img_nodata).setVisibility(View.VISIBLE);
                    mXListView.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取便利店分类
     * */
    private void getType() {
        // The type request sends an empty inner params object. A success passes the response's
        // "data" array to getMapForJson, and failures are ignored.
        Map<String, String> param = new HashMap<String, String>();
        param.put("app_token", getAppToken().getApp_token());
        param.put("service", "stores.consumer.storesTypeGroupFind");
        Map<String, String> params = new HashMap<String, String>();
        param.put("params", new Gson().toJson(params).toString());
        BrineLiaApplication.getHttpRequest().httpPostStr(HelpYouDiscountActivity.this, MTHParams.getInstances().getParams(param, getAppToken()), HomeAction.GET_TYPE, HomeAction.class.getName(), new BaseCallBack() {
            @Override
            public void success(String data) {
                super.success(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray dataArray=jsonObject.getJSONArray("data");
                    getMapForJson(dataArray.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(int errCode, String errMsg) {

            }

            @Override
            public void failed(String errCode, String errMsg) {
            }
        });
    }

    //JSON 解析封装到列表
    public void getMapForJson(String jsondata){
        // The "全部" entry with id "000" is always added first, followed by one entry per array
        // element built from its "index" and "content" fields. If parsing throws part-way, the
        // entries added before the failure are kept.
        try {
            JSONArray jsonArray = new JSONArray(jsondata);
            TxtBean bean = new TxtBean();
            bean.setId("000");
            bean.setStr("全部");
            strList2.add(bean);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                TxtBean bean1 = new TxtBean();
                bean1.setId(jsonObject.getString("index"));
                bean1.setStr(jsonObject.getString("content"));
                strList2.add(bean1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mAdapter2 is created here even when parsing failed, so the type tab can open with
        // whatever strList2 holds.
        mAdapter2 = new ChooseTxtAdapter(HelpYouDiscountActivity.this, strList2);
        mAdapter2.notifyDataSetChanged();
    }


    /**
     * 实现定位回调监听
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix is used unless it is null, a server error or a criteria error. Each accepted
            // callback replaces the stored coordinates and reloads page 1 with pageIndex as it is.
            if (null != location && location.getLocType() != BDLocation.TypeServerError
                    && location.getLocType() != BDLocation.TypeCriteriaException) {
                Log.i("mylog","经度："+location.getLongitude());
                Log.i("mylog","纬度："+location.getLatitude());
                Log.i("mylog","地址："+location.getAddrStr());
                // Only the label is reset to "全城"; the tag is not touched. This request uses
                // "30000", while onRefresh and onLoadMore read the range from the tag.
                txt_address.setText("全城");
                longtitu = location.getLongitude();
                altitu = location.getLatitude();
                if (getAppToken() == null) {
                    return;
                }
                pw.setVisibility(View.VISIBLE);
                // With no token the coordinates are still saved but no request is sent. Otherwise
                // the progress wheel shows until the callback hides it.
                getStoreData(""+longtitu, ""+altitu, type, "30000", false);
            }else{
                showToastAlert(R.string.accept_location_failed, 2);
            }
        }
    };

    @Override
    protected void onStop() {
        // The listener is unregistered before stopping so that no late fix starts a request after
        // the activity stops.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads page 1 with the current type and the range from txt_address's tag. The
        // success handler then replaces the rows and recomputes load-more.
        pageIndex = 1;
        Object rang = txt_address.getTag();
        if(rang == null) {
            sreRang = "30000";
        }else{
            sreRang = rang.toString();
        }
        getStoreData(""+longtitu, ""+altitu, type, sreRang, false);
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request, so the success handler sees pageIndex > 1
        // and appends. The failure handler rolls it back when the request fails.
        pageIndex++;
        // The range is resolved the same way as in onRefresh, so each later page uses the same
        // filter as page 1.
        Object rang = txt_address.getTag();
        if(rang == null) {
            sreRang = "30000";
        }else{
            sreRang = rang.toString();
        }
        getStoreData(""+longtitu, ""+altitu, type, sreRang, false);
    }




}
