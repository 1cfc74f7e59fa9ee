/*
 * Lists nearby stores page by page, based on a location saved in shared preferences. It has two
 * modes chosen by the "title" Intent extra. With no title, a tap opens the store's detail screen.
 * With a title, it works as a picker: the chosen store's address, id and name go back to the
 * caller as the result and the screen closes. Paging state in pageIndex is shared by
 * pull-to-refresh, load-more and the request callbacks, and every response is appended to the list
 * the adapter shows.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.modules.home.adapter.ShoppersHptAdapter;
import com.brinelia.convenitenbuy.modules.me.bean.ShoppersBean;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.CustomListView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWSys;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Shoppers_HptActivity extends MTHBaseActivity {

    private CustomListView mListView;

    private LinearLayout lin_nodata;

    private ProgressWheel pw;
    /**
     * Stays empty in browse mode; its presence switches the item click to picker mode and is also
     * passed to the adapter.
     */
    private String s_title;
    private String longitude;
    private String latitude;
    /**
     * The same list object is given to the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ShoppersBean.Convient> list = new ArrayList<>();

    /**
     * Pages are 1-based; page 1 replaces the list and later pages are appended.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    private ShoppersHptAdapter adapter;


    @Override
    protected int setView() {
        return R.layout.activity_shoppers;
    }

    @Override
    protected void findViews() {
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        s_title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(s_title)) {
            setTitleText("惠商驿站");
        } else {
            setTitleText(s_title);
        }
        initSystemBar();
        setTitleBarLiner();
        findViewById(R.id.shoppers_search_btn).setVisibility(View.GONE);
        mListView = (CustomListView) findViewById(R.id.shoppers_listview);
        pw = (ProgressWheel) findViewById(R.id.pw);
        lin_nodata = (LinearLayout) findViewById(R.id.empty);
        TextView tv = (TextView) findViewById(R.id.no_collect_tv);
        tv.setText("附近2km内暂无惠商驿站");
    }

    @Override
    protected void initEvent() {

        adapter = new ShoppersHptAdapter(list, this);
        // The adapter receives the title so it can tell which mode it is in.
        adapter.setTitleType(s_title);
        mListView.setAdapter(adapter);
        mListView.setVisibility(View.VISIBLE);
        mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh starts over at page 1 and turns load-more back on, since the last
                // short page may have turned it off.
                pageIndex = 1;
                mListView.setCanLoadMore(true);
                getStoreSoppers();
            }
        });
        mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so pageIndex always names the page
                // being fetched, and rolled back on failure, so a failed page is asked for again.
                pageIndex++;
                getStoreSoppers();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(s_title)) {
                    Intent intent = new Intent(Shoppers_HptActivity.this, ConvenientStoreDetailActivity.class);
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    // The click position is one ahead of the list index, so position 1 maps to
                    // list entry 0.
                    intent.putExtra("storeId", list.get(position - 1)
                            .getStores_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("add", list.get(position - 1)
                            .getAddress());
                    intent.putExtra("id", list.get(position - 1)
                            .getStores_id());
                    intent.putExtra("storeaname", list.get(position - 1)
                            .getStores_name());
                    // Result code 0 carries the chosen store's add, id and storeaname extras back
                    // to the caller.
                    setResult(0, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {

        try {
            // The "localY" value is used as longitude and "localX" as latitude. A read error shows
            // the empty view and sends no request.
            longitude = CWSys.getSharedString("localY");
            latitude = CWSys.getSharedString("localX");
        } catch (Exception e) {
            lin_nodata.setVisibility(View.VISIBLE);
            return;
        }
        // Prefixing with "" turns a null into the text "null", so the "null" comparisons catch
        // missing values as well as the literal string.
        if (TextUtils.isEmpty("" + longitude) || TextUtils.isEmpty("" + latitude) || "null".equals("" + longitude) || "null".equals("" + latitude)) {
            lin_nodata.setVisibility(View.VISIBLE);
            return;
        }


        getStoreSoppers();
    }


    /*
     * 获取便利店列表
     */
    private void getStoreSoppers() {

        Map<String, String> params = new HashMap<>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "stores.consumer.nearbyHSPostListPageFind");

        Map<String, String> maps = new HashMap<>();
        // Paging and location are each sent as a JSON string in their own form field, "page" and
        // "params".
        maps.put("page_no", "" + pageIndex);
        maps.put("page_size", "" + pageSize);
        params.put("page", new Gson().toJson(maps));

        Map<String, String> map = new HashMap<>();
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        params.put("params", new Gson().toJson(map));

        MeDao.getInstance()
                .getMySoppers(this, MTHParams.getInstances()
                        .getUserParams(params, getUserToken()), new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {
                        // The request's page number picks which list indicator to stop. A failed
                        // later page also moves pageIndex back.
                        if (pageIndex == 1) {
                            mListView.onRefreshComplete();
                        } else {
                            mListView.onLoadMoreComplete();
                            pageIndex--;
                        }

                        showToastAlert(errMsg, 2);
                        pw.setVisibility(View.GONE);
                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                        if (pageIndex == 1) {
                            mListView.onRefreshComplete();
                        } else {
                            mListView.onLoadMoreComplete();
                            pageIndex--;
                        }
                        showToastAlert(errMsg, 2);
                        pw.setVisibility(View.GONE);

                    }

                    @Override
                    public void success(Object data) {
                        pw.setVisibility(View.GONE);
                        if (data != null) {
                            ShoppersBean shoppersHistoricalBean = (ShoppersBean) data;
                            // A first-page result clears the old rows and shows the empty view if
                            // the page has no items.
                            if (pageIndex == 1) {
                                mListView.onRefreshComplete();
                                list.clear();
                                if (shoppersHistoricalBean.getList() != null
                                        && shoppersHistoricalBean.getList()
                                        .size() > 0) {
                                    lin_nodata.setVisibility(View.GONE);
                                } else {
                                    lin_nodata.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mListView.onLoadMoreComplete();
                            }
                            // A short page means there is nothing more to load. With pageSize 15,
                            // a page of 15 keeps load-more on, but a page of 9 or a null list
                            // turns it off.
                            if (shoppersHistoricalBean.getList() == null
                                    || shoppersHistoricalBean.getList()
                                    .size() < pageSize)// 设置是否可以加载数据
                            {
                                mListView.setCanLoadMore(false);
                            }
                            // A null page list adds nothing but still refreshes the adapter.
                            if (shoppersHistoricalBean.getList() != null) {
                                list.addAll(shoppersHistoricalBean.getList());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
