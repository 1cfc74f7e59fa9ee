/*
 * Lists nearby stores that offer one service type and opens a store's detail screen when a row is
 * tapped. The service type and title come from the launching intent, and the location comes from
 * shared preferences. Once an app token is available, `getTopNearByStoreData` requests one page at
 * a time. Pull-to-refresh resets the page counter and load-more advances it. The shared
 * `convientStoreList` and `urlMap`, which the adapter also holds, are cleared on a first-page
 * reply and appended to on later pages.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.neighbor.adapter.Discover_ServiceAdapter;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.CustomListView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWSys;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Discover_ServiceActivity extends MTHBaseActivity {
    private CustomListView listView;
    private LinearLayout lin_pw;
    private Discover_ServiceAdapter mAdapter;
    private View empty;
    private TextView list_text_gray_style;
    /**
     * Holds the same list the adapter renders, so it is only mutated in place and then followed by
     * `notifyDataSetChanged`. It is cleared when page 1 arrives and grows with each later page.
     */
    private List<ConvientStoreBean.Convient> convientStoreList = new ArrayList<ConvientStoreBean.Convient>();
    /**
     * Handed to the adapter together with the store list. It is refilled from each response's
     * `doc_url` map and cleared with the list on page 1.
     */
    private Map<String, String> urlMap = new HashMap<String, String>();
    /**
     * One-based page number sent as `page_no`. Refresh resets it to 1, load-more increments it
     * before the request, and a failed later page steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * These stay empty strings if reading shared preferences throws in `init`, and are then sent
     * as empty values.
     */
    String longitude = "";
    String latitude = "";
    private String name;
    private String type;//某一个服务类型
    private BrineLiaApplication application;
    private AppToken appToken;

    @Override
    protected void init() {
        super.init();
        initSystemBar();
        // `type` is sent to the server as `activity_servcie`, and `name` becomes the title. A
        // missing extra leaves null, which the request turns into the text "null" through string
        // concatenation.
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        setTitleStyle(R.color.text_color_normal, 18);
        setTitleBarColor(R.color.white);
        setTitleText(name);
        try {
            // Longitude is read from the key "localY" and latitude from "localX". Any exception
            // leaves both at their empty defaults.
            longitude = CWSys.getSharedString("localY");
            latitude = CWSys.getSharedString("localX");
        } catch (Exception e) {
        }
        // This runs after the coordinates are read because every request copies `longitude` and
        // `latitude` at call time.
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int setView() {
        return R.layout.activity_discover_service;
    }

    private void setData() {
        application = (BrineLiaApplication) getApplication();
        appToken = application.appToken;
        // Without an application-level token, one is fetched first. On failure the empty callback
        // means no request is made and the list stays unfilled.
        if (appToken == null) {
            getAppTokens_Onnet(new AppTokenListener() {
                @Override
                public void succ() {
                    appToken = getAppToken();
                    getTopNearByStoreData();
                }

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
        listView = (CustomListView) findViewById(R.id.listview);
        lin_pw = (LinearLayout) findViewById(R.id.lin_pw);
        empty = findViewById(R.id.empty);
        list_text_gray_style = (TextView) findViewById(R.id.no_collect_tv);
        list_text_gray_style.setText("没有找到相关的商家");
        mAdapter = new Discover_ServiceAdapter(convientStoreList, this, urlMap);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one: position 0 is ignored, and position n opens the
                // store at list index n-1. For example, tapping position 3 opens
                // `convientStoreList.get(2)`.
                if (position>=1) {
                    Intent intent = new Intent(Discover_ServiceActivity.this, ConvenientStoreDetailActivity.class);
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    intent.putExtra("storeId", convientStoreList.get(position - 1).getStores_id());
                    startActivity(intent);
                }
            }
        });
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success handler clear the old rows and recompute
                // load-more from the fresh first page.
                pageIndex = 1;
                getTopNearByStoreData();
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The index is advanced before the request. If the request fails, the failure
                // handler decrements it so the same page is retried next time.
                pageIndex++;
                getTopNearByStoreData();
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
     * Builds a request map with `app_token`, `service`, a JSON `page` object and a JSON `params`
     * object. For example, on page 2 `page` is {"page_no":"2","page_size":"10"}. The map is then
     * passed through `MTHParams` with the token. `appToken` must be non-null here.
     */
    private void getTopNearByStoreData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", appToken.getApp_token());
        Map<String, String> map = new HashMap<String, String>();
        params.put("service", "member.nearbyStoreByServiceTypeFind");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page_no", pageIndex + "");
        maps.put("page_size", pageSize + "");
        params.put("page", new Gson().toJson(maps));
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        map.put("activity_servcie", type + "");
        params.put("params", new Gson().toJson(map));
        HomeDao.getInstance().getStoreData(this, MTHParams.getInstances().getParams(params, appToken), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {

            }

            // On a first-page error the empty view is shown and the refresh spinner stops; on a
            // later page the load-more spinner stops and the page index is stepped back. Rows
            // from earlier pages stay in the list.
            @Override
            public void failed(String errCode, String errMsg) {
                if (pageIndex > 1) {
                    pageIndex--;
                    listView.onLoadMoreComplete();
                } else {
                    empty.setVisibility(View.VISIBLE);
                    listView.onRefreshComplete();
                }
                showToastAlert(errMsg, 2);
            }

            @Override
            public void failed(Object data) {
                // Routes this failure through the string variant with empty codes, so the UI
                // recovers the same way but the toast shows an empty message.
                failed("", "");
            }

            @Override
            public void success(Object data) {
                if (data != null) {
                    ConvientStoreBean convientStoreBean = (ConvientStoreBean) data;
                    // A first-page reply replaces everything. The refresh spinner stops, old rows
                    // and URLs are dropped, and the view with id `lin_pw` is hidden.
                    if (pageIndex == 1) {
                        listView.onRefreshComplete();
                        convientStoreList.clear();
                        urlMap.clear();
                        lin_pw.setVisibility(View.GONE);
                        // A full page is taken to mean more may follow. For example, 7 rows turn
                        // load-more off and 10 rows turn it on. The literal 10 matches `pageSize`.
                        if (convientStoreBean.getList() == null || convientStoreBean.getList().size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                        } else if (convientStoreBean.getList().size() < 10) {
                            empty.setVisibility(View.GONE);
                            listView.setCanLoadMore(false);
                        } else {
                            empty.setVisibility(View.GONE);
                            listView.setCanLoadMore(true);
                        }
                    } else {
                        listView.onLoadMoreComplete();
                        // On later pages, a null or short page turns load-more off, while a full
                        // page of 10 leaves it as it was.
                        if (convientStoreBean.getList() == null || convientStoreBean.getList().size() < 10) {
                            listView.setCanLoadMore(false);
                        }
                    }
                    // Merging happens after both branches, so URLs and rows are appended for page
                    // 1 and later pages alike. `getDoc_url()` must not be null, because `putAll`
                    // would throw.
                    urlMap.putAll(convientStoreBean.getDoc_url());
                    if (convientStoreBean.getList() != null) {
                        convientStoreList.addAll(convientStoreBean.getList());
                    }
                    mAdapter.notifyDataSetChanged();

                }

            }
        });

    }

    /**
     * 初始化沉浸式
     * Init-> initSystemBar() 沉浸样式的标题栏
     */
    @Override
    public void initSystemBar() {
        // The translucent status flag only exists from KitKat (API 19), so older devices skip it
        // and only apply the tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // The tint manager paints the status bar area with `text_color_normal`.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.text_color_normal);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
