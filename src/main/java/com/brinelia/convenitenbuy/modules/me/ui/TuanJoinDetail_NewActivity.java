/*
 * Shows one order's detail header above a paged list of the people who joined its activity, so it
 * reads both the order_id and activity_id extras. loadData shows the progress dialog and calls
 * getMyOrder, which looks up the order and on success passes it to the adapter, then chains
 * getJsonPerson for the current page of joiners. Refresh sets pageIndex to 1 and load-more raises
 * it, and both re-run getMyOrder, so the order detail is requested again before every page. mList
 * and urlMap are the instances given to the adapter's constructor and are only cleared or filled
 * in place before notifyDataSetChanged.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.view.View;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTDetailPersonBean;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTJoinDetailBean;
import com.brinelia.convenitenbuy.modules.me.adapter.TuanPeople_JoinAdapter;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.CustomListView;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuanJoinDetail_NewActivity extends MTHBaseActivity {
    /**
     * Built in initEvent and shown in loadData, so initEvent has to run first.
     */
    private MTHProgressDialog materialDialog;

    private CustomListView mListView;
    private TuanPeople_JoinAdapter adapter;
    /**
     * Joiner rows for the adapter; replaced by a page-1 response and appended to by later pages.
     */
    private List<MyOrderHPTDetailPersonBean.DataBean.ListBean> mList = new ArrayList<MyOrderHPTDetailPersonBean.DataBean.ListBean>();
    /**
     * 1-based page sent as page_no; it also picks which list indicator a response or failure ends.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * The order id keys the detail request and the activity id keys the joiner request.
     */
    private String s_activity_id,s_order_id;

    /**
     * Document URLs from each page's doc_url; emptied on page 1, merged afterwards, with later
     * pages overwriting repeated keys.
     */
    private HashMap<String, String> urlMap = new HashMap<>();

    @Override
    protected int setView() {
        return R.layout.activity_tuan_detail;
    }

    @Override
    protected void findViews() {

        mListView = (CustomListView) findViewById(R.id.mListView);
    }

    @Override
    protected void initEvent() {
        s_order_id=getIntent().getStringExtra("order_id");
        s_activity_id = getIntent().getStringExtra("activity_id");

        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);

        adapter = new TuanPeople_JoinAdapter(this, mList, urlMap);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Resetting first sends the joiner response down the replace branch and lets
                // completeLoading end the refresh indicator.
                pageIndex = 1;
                getMyOrder();
            }
        });

        // 设置上拉加载更多监听
        mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // Raised before the request so the joiner call asks for the following page, e.g. 1
                // becomes 2.
                pageIndex++;
                getMyOrder();
            }
        });


    }

    @Override
    protected void init() {
        super.init();
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        setTitleText("详情");
        initSystemBar();

    }

    @Override
    protected void loadData() {

        materialDialog.show();
        getMyOrder();

    }

    /**
     * Stops the refresh indicator on page 1 and the load-more indicator on any later page; every
     * failure callback of both requests calls it.
     */
    private void completeLoading() {
        if (pageIndex == 1) {
            mListView.onRefreshComplete();
        } else {
            mListView.onLoadMoreComplete();
        }
    }

    /**
     * Fetches the order detail with params set to the JSON of a map holding only order_id. Joiners
     * are requested only after this succeeds, so a failure here leaves the loaded rows untouched.
     */
    private void getMyOrder() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "tsOrder.consumer.tsOrderDetailFind");

        final Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", s_order_id);
        params.put("params", new Gson().toJson(map).toString());
        mApplication.getHttpRequest().httpGet(this,
                MTHParams.getInstances().getUserParams(params, getUserToken()), HomeAction.GET_MY_ORDER, HomeAction.class.getName(), MyOrderHPTJoinDetailBean.class,
                new BaseCallBack() {

                    @Override
                    public void failed(int errCode,String errMsg) {
                        materialDialog.dismiss();
                        completeLoading();
                    }

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        // This success path and both failure paths dismiss the dialog.
                        materialDialog.dismiss();

                        if (data instanceof MyOrderHPTJoinDetailBean) {

                            MyOrderHPTJoinDetailBean bean = (MyOrderHPTJoinDetailBean) data;

                            // On an order bean, the header is set and the list made visible before
                            // the joiner page is requested.
                            if (bean != null) {


                                adapter.addTopbean(bean);
                                adapter.notifyDataSetChanged();
                                mListView.setVisibility(View.VISIBLE);

                                getJsonPerson();


                            }


                        }

                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        materialDialog.dismiss();
                        completeLoading();
                    }
                });
    }

    /**
     * Requests page pageIndex of joiners by activity_id, sending page as JSON such as
     * {"page_no":"3","page_size":"10"} for the third load.
     */
    private void getJsonPerson() {

        final Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "tsActivity.consumer.joinListPageFind");

        final Map<String, String> maps = new HashMap<String, String>();
        maps.put("page_no", "" + pageIndex);
        maps.put("page_size", "" + pageSize);
        params.put("page", new Gson().toJson(maps).toString());

        final Map<String, String> map = new HashMap<String, String>();
        map.put("activity_id", s_activity_id);
        params.put("params", new Gson().toJson(map).toString());
        mApplication.getHttpRequest().httpGet(this,
                MTHParams.getInstances().getUserParams(params, getUserToken()), HomeAction.GET_MY_ORDER, HomeAction.class.getName(), MyOrderHPTDetailPersonBean.class,
                new BaseCallBack() {

                    @Override
                    public void failed(int errCode,String errMsg) {
                        completeLoading();
                    }

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        if (data instanceof MyOrderHPTDetailPersonBean) {

                            MyOrderHPTDetailPersonBean bean = (MyOrderHPTDetailPersonBean) data;

                            // Example with total_page 2: page 1 turns load-more on and page 2
                            // turns it off; with total_page 0, page 1 turns it off straight away.
                            int totalPage = bean.getData().getPage().getTotal_page();

                            // A page-1 response is a refresh: rows and URLs are cleared, and
                            // load-more is set explicitly since an earlier last page may have
                            // disabled it.
                            if (pageIndex == 1) {
                                mListView.onRefreshComplete();

                                urlMap.clear();
                                mList.clear();

                                if (pageIndex >= totalPage) { // 数据加载完
                                    mListView.setCanLoadMore(false);
                                } else {
                                    mListView.setCanLoadMore(true);
                                }
                                urlMap.putAll(bean.getData().getDoc_url());
                            } else {
                                // Later pages keep existing rows and URLs and can only disable
                                // load-more.
                                urlMap.putAll(bean.getData().getDoc_url());
                                mListView.onLoadMoreComplete();

                                if (pageIndex >= totalPage) { // 数据加载完
                                    mListView.setCanLoadMore(false);
                                }
                            }
                            // Displays the server's total_count, which can be larger than the rows
                            // loaded so far.
                            adapter.setJoincoun("" + bean.getData().getPage().getTotal_count());
                            mList.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        completeLoading();
                    }
                });
    }


}
