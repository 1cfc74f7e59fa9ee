/*
 * Shows an activity's detail header above a paged list of the people who joined it. loadData shows
 * the progress dialog and calls getMyOrder, whose success passes the detail bean to the adapter
 * and then chains getJsonPerson for the current page of joiners. Pull-to-refresh resets pageIndex
 * to 1 and load-more raises it, and both go back through getMyOrder, so the detail is fetched
 * again before every page. mList and urlMap are created once, passed to the adapter's constructor,
 * and afterwards only changed in place before notifyDataSetChanged.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.view.View;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTCreatDetailBean;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTDetailPersonBean;
import com.brinelia.convenitenbuy.modules.me.adapter.TuanPeople_Create_NewAdapter;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.CustomListView;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuanCreateDetail_NewActivity extends MTHBaseActivity {
    /**
     * Created in initEvent; loadData calls show on it, so initEvent must run before loadData.
     */
    private MTHProgressDialog materialDialog;

    private CustomListView mListView;
    private TuanPeople_Create_NewAdapter adapter;
    /**
     * Joiner rows shown by the adapter; a page-1 response replaces its contents and later pages
     * append to it.
     */
    private List<MyOrderHPTDetailPersonBean.DataBean.ListBean> mList = new ArrayList<MyOrderHPTDetailPersonBean.DataBean.ListBean>();
    /**
     * 1-based page number sent as page_no; it also decides whether a response or failure ends the
     * refresh or the load-more indicator.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private String s_activity_id;

    /**
     * Document URLs taken from each joiner page's doc_url; cleared on page 1 and merged on later
     * pages, so a key repeated on a later page overwrites the earlier value.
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
        // Sent as activity_id in both requests; read here, before loadData can start any request.
        s_activity_id = getIntent().getStringExtra("activity_id");

        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);

        adapter = new TuanPeople_Create_NewAdapter(this, mList, urlMap);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Resetting before the request makes the joiner response take the replace branch
                // and makes completeListLoading end the refresh indicator.
                pageIndex = 1;
                getMyOrder();
            }
        });

        // 设置上拉加载更多监听
        mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // Raised before the request so getJsonPerson asks for the next page, e.g. page 1
                // becomes page 2.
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
     * Fetches the activity detail; the params field is the JSON of a one-entry map holding
     * activity_id. The joiner list is requested only from this success path, so a failed detail
     * request leaves the current rows as they were.
     */
    private void getMyOrder() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "tsActivity.consumer.tsActivityDetail");

        final Map<String, String> map = new HashMap<String, String>();
        map.put("activity_id", s_activity_id);
        params.put("params", new Gson().toJson(map).toString());
        mApplication.getHttpRequest().httpGet(this,
                MTHParams.getInstances().getUserParams(params, getUserToken()), HomeAction.GET_MY_ORDER, HomeAction.class.getName(), MyOrderHPTCreatDetailBean.class,
                new BaseCallBack() {

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        // Dismissed on success and on either failure.
                        materialDialog.dismiss();

                        if (data instanceof MyOrderHPTCreatDetailBean) {

                            MyOrderHPTCreatDetailBean bean = (MyOrderHPTCreatDetailBean) data;

                            // On a detail bean, the header is set and the list shown before the
                            // joiner page is requested.
                            if (bean != null) {


                                adapter.addTopbean(bean);
                                adapter.notifyDataSetChanged();
                                mListView.setVisibility(View.VISIBLE);

                                getJsonPerson();


                            }


                        }

                    }

                    @Override
                    public void failed(int errCode,String errMsg) {
                        materialDialog.dismiss();
                        completeListLoading();
                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        materialDialog.dismiss();
                        completeListLoading();
                    }
                });
    }

    /**
     * Requests page pageIndex of the joiners: page holds page_no and page_size as JSON strings,
     * e.g. {"page_no":"2","page_size":"10"} on the second load, and params holds activity_id.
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
                        completeListLoading();
                    }

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        if (data instanceof MyOrderHPTDetailPersonBean) {

                            MyOrderHPTDetailPersonBean bean = (MyOrderHPTDetailPersonBean) data;

                            // Example with total_page 3: page 1 enables load-more, page 2 leaves
                            // it on, page 3 turns it off; with total_page 0, page 1 already turns
                            // it off.
                            int totalPage = bean.getData().getPage().getTotal_page();

                            // Page 1 is a refresh: rows and URLs are emptied before this page is
                            // added, and load-more is set either way because an earlier refresh
                            // may have turned it off.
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
                                // Later pages keep earlier rows and can only switch load-more off.
                                urlMap.putAll(bean.getData().getDoc_url());
                                mListView.onLoadMoreComplete();

                                if (pageIndex >= totalPage) { // 数据加载完
                                    mListView.setCanLoadMore(false);
                                }
                            }
                            // The count shown is the server's total_count, not the number of rows
                            // loaded so far.
                            adapter.setJoincoun("" + bean.getData().getPage().getTotal_count());
                            mList.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        completeListLoading();
                    }
                });
    }

    /**
     * Ends whichever indicator matches the current page: refresh on page 1, load-more otherwise.
     * Every failure callback of both requests calls it.
     */
    private void completeListLoading() {
        if (pageIndex == 1) {
            mListView.onRefreshComplete();
        } else {
            mListView.onLoadMoreComplete();
        }
    }


}
