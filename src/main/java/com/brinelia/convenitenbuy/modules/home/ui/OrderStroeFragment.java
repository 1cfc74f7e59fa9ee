/*
 * Shows the signed-in consumer's orders in a pull-to-refresh list that is fetched page by page,
 * and lets the user cancel an order or confirm its receipt. findViews builds the loading dialog
 * and the adapter, and hands the adapter the same listBeans and urlMap instances that getMyOrder
 * later fills. The refresh and load-more listeners in initEvent change pageIndex before calling
 * loadData, and getMyOrder reads pageIndex to decide whether to replace the rows or append to
 * them. After a cancel or confirm succeeds, the first page is reloaded so the list shows the new
 * order state.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.modules.home.adapter.MyOrderAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderBean;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.RefreshTime;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 店铺订单
 */
public class OrderStroeFragment extends BaseFragment {

    public static final String Tag = OrderStroeFragment.class.getSimpleName();
    /**
     * Cast from getActivity() in onCreate; findViews and every request callback rely on it being
     * an MTHBaseActivity.
     */
    private MTHBaseActivity mainActivity;
    private MyOrderAdapter myOrderAdapter;      //适配器
    /**
     * One-based page counter sent as page_no; the value 1 makes getMyOrder clear existing rows,
     * and any higher value appends to them.
     */
    private int pageIndex = 1;                  //当前页数
    private int pageSize = 10;                  //每页数量
    private List<MyOrderBean> list = new ArrayList<>();
    /**
     * Filled from the doc_url map of a page-1 response and shared with the adapter; it is cleared
     * only when page 1 is reloaded.
     */
    private Map<String, String> urlMap = new HashMap<>();
    /**
     * Backing rows for the adapter, which receives this same instance; getMyOrder only clears and
     * appends to it and never reassigns it.
     */
    private List<MyOrderBean.DataBean.ListBean> listBeans = new ArrayList<>();
    private PullToRefreshSwipeMenuListView mListView;
    /**
     * Minute-precision pattern used for the timestamps passed to RefreshTime.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Shown before each request and dismissed in that request's success or string-code failure
     * callback.
     */
    private MTHProgressDialog materialDialog;
    private LinearLayout lin_nodata;
    /**
     * Rebuilt on every cancel or confirm click; its listeners dismiss it through this field, so
     * they act on the most recently created dialog.
     */
    private AlertTipsDialog mAlertTipsDialog;
    private ProgressWheel pw;

    @Override
    public int setView() {
        return R.layout.activity_order;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so that findViews, which runs later, has the activity when it builds the
        // adapter and dialogs.
        mainActivity = (MTHBaseActivity) getActivity();
    }

    @Override
    protected void init() {
    }

    @Override
    protected FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    protected void findViews(View view) {
        lin_nodata = (LinearLayout) view.findViewById(R.id.lin_nodata);
        mListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.order_listview);
        pw = (ProgressWheel) view.findViewById(R.id.pw);
        materialDialog = new MTHProgressDialog(getActivity(), R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        // The adapter gets the shared row list and URL map plus a callback with two actions; each
        // action opens a confirmation dialog and sends its request only after the user confirms.
        myOrderAdapter = new MyOrderAdapter(mainActivity, listBeans, urlMap, new MyOrderAdapter.OnClickOrder() {
            //取消订单
            @Override
            public void cancleClick(final MyOrderBean.DataBean.ListBean bean) {
                // Cancel flow: confirming sends the order.pcOrderCancelled service with the chosen
                // row's order id.
                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
                    @Override
                    public void onConfirmClick() {
                        mAlertTipsDialog.dismiss();
                        materialDialog.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("user_token", mainActivity.getUserToken().getUser_token());
                        params.put("service", "order.pcOrderCancelled");
                        Map<String, String> map = new HashMap<>();
                        map.put("order_id", bean.getOrder_id());
                        // The inner map is serialized to a JSON object string holding only
                        // order_id, for example {"order_id":"42"} for id 42.
                        params.put("params", new Gson().toJson(map));
                        // MTHParams builds the final query from these params and the application's
                        // token, and the reply is parsed as a plain BaseBean because only success
                        // or failure matters here.
                        BrineLiaApplication.getHttpRequest().httpGet(mainActivity, MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()), HomeAction.GET_MY_ORDER, HomeAction.class.getName(), BaseBean.class, new BaseCallBack() {
                            @Override
                            public void failed(int errCode, String errMsg) {

                            }

                            @Override
                            public void success(Object data) {
                                super.success(data);
                                materialDialog.dismiss();
                                // On page 1 the list is simply reloaded in place; from a later
                                // page, pageIndex is reset to 1 and ischeck is true, so after the
                                // reload the list also scrolls to the first row. Example:
                                // pageIndex 3 becomes 1, page 1 replaces all rows, then
                                // setSelection(0) runs.
                                if (pageIndex == 1) {
                                    getMyOrder(false);
                                } else {
                                    pageIndex = 1;
                                    getMyOrder(true);
                                }
                            }

                            @Override
                            public void failed(String errorCode, String data) {
                                // GoToLogin inspects errorCode; when it returns true only the
                                // loading dialog is closed, otherwise the server's message in data
                                // is shown as a toast as well.
                                super.failed(errorCode, data);
                                GoToLogin goToLogin = new GoToLogin();
                                if (goToLogin.setGoToLogin(mainActivity, errorCode)) {
                                    materialDialog.dismiss();
                                } else {
                                    materialDialog.dismiss();
                                    mainActivity.showToastAlert(data, 2);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                        mAlertTipsDialog.dismiss();
                    }
                });
                // The dialog is shown first and then given its title and the cancel prompt from
                // string resources.
                mAlertTipsDialog.show();
                mAlertTipsDialog.showTitle(true);
                mAlertTipsDialog.setDialogTitle("提示");
                mAlertTipsDialog.setDialogContent(getResources().getString(R.string.order_cancle));
            }

            //确认收货
            @Override
            public void confirmClick(final MyOrderBean.DataBean.ListBean bean) {
                // Confirm-receipt flow: it mirrors the cancel flow but calls the
                // order.pcOrderReceived service and shows the order_confirm prompt.
                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
                    @Override
                    public void onConfirmClick() {
                        mAlertTipsDialog.dismiss();
                        materialDialog.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("user_token", mainActivity.getUserToken().getUser_token());
                        params.put("service", "order.pcOrderReceived");
                        Map<String, String> map = new HashMap<>();
                        map.put("order_id", bean.getOrder_id());
                        params.put("params", new Gson().toJson(map).toString());
                        BrineLiaApplication.getHttpRequest().httpGet(mainActivity, MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()), HomeAction.GET_MY_ORDER, HomeAction.class.getName(), BaseBean.class, new BaseCallBack() {
                            @Override
                            public void failed(int errCode, String errMsg) {

                            }

                            @Override
                            public void success(Object data) {
                                super.success(data);
                                materialDialog.dismiss();
                                // Same reload rule as after a cancel: reload in place on page 1,
                                // otherwise go back to page 1 and scroll to the top.
                                if (pageIndex == 1) {
                                    getMyOrder(false);
                                } else {
                                    pageIndex = 1;
                                    getMyOrder(true);
                                }
                            }

                            @Override
                            public void failed(String errorCode, String data) {
                                // Same failure handling as the cancel request: login redirect
                                // decided by errorCode, else a toast with the server message.
                                super.failed(errorCode, data);
                                GoToLogin goToLogin = new GoToLogin();
                                if (goToLogin.setGoToLogin(mainActivity, errorCode)) {
                                    materialDialog.dismiss();
                                } else {
                                    materialDialog.dismiss();
                                    mainActivity.showToastAlert(data, 2);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                        mAlertTipsDialog.dismiss();
                    }
                });
                mAlertTipsDialog.show();
                mAlertTipsDialog.showTitle(true);
                mAlertTipsDialog.setDialogTitle("提示");
                mAlertTipsDialog.setDialogContent(getResources().getString(R.string.order_confirm));
            }


        });
        mListView.setAdapter(myOrderAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initEvent() {
        // Both pull directions start enabled; getMyOrder later turns load-more off once the last
        // page has been reached.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
        mListView.setXListViewListener(new PullToRefreshSwipeMenuListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before loading makes getMyOrder take its page-1 branch, which
                // clears old rows and re-evaluates load-more.
                pageIndex = 1;
                RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so a list showing pages 1 and 2 asks for page 3
                // and appends it.
                pageIndex++;
                loadData();
            }
        });

    }

    @Override
    protected void loadData() {
        // Always passes false, so pulls and the initial load never force a scroll back to the top.
        getMyOrder(false);
    }



    //获取订单
    private void getMyOrder(final boolean ischeck) {
        // Without a token no request is made; the login flow is started and the hosting activity
        // is finished.
        UserToken userToken = mainActivity.getUserToken();
        if (userToken == null) {
            GoToLogin goToLogin = new GoToLogin();
            goToLogin.setGoToLogin(mainActivity, "invalid user_token");
            mainActivity.finish();
            return;
        } else {
            materialDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", userToken.getUser_token());
            params.put("service", "order.pcOrderDetailPageForConsumerFind");
            Map<String, String> maps = new HashMap<>();
            // The page values are concatenated into strings, so the page JSON looks like
            // {"page_no":"1","page_size":"10"}.
            maps.put("page_no", pageIndex + "");
            maps.put("page_size", "" + pageSize);
            params.put("page", new Gson().toJson(maps).toString());
            Map<String, String> map = new HashMap<>();
            // Orders are filtered by the member id of the current token, sent as consumer_id.
            map.put("consumer_id", userToken.getMember_id());
            params.put("params", new Gson().toJson(map).toString());
            BrineLiaApplication.getHttpRequest().httpGet(mainActivity, MTHParams.getInstances().getUserParams(params, mainActivity.getUserToken()),
                    HomeAction.GET_MY_ORDER, HomeAction.class.getName(), MyOrderBean.class, new BaseCallBack() {
                        @Override
                        public void failed(int errCode, String errMsg) {

                        }

                        @Override
                        public void success(Object data) {
                            super.success(data);
                            RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
                            try {
                                materialDialog.dismiss();
                            } catch (Exception e) {
                            }
                            if (data instanceof MyOrderBean) {
                                MyOrderBean bean = (MyOrderBean) data;
                                // Total page count from the response, compared with pageIndex
                                // below to decide whether more pages can be loaded.
                                int totalPage = bean.getData().getPage().getTotal_page();
                                // Page-1 branch: stop the refresh indicator, drop old rows and
                                // URLs, then rebuild from this response.
                                if (pageIndex == 1) {
                                    mListView.stopRefresh();
                                    urlMap.clear();
                                    listBeans.clear();
                                    // Load-more is turned off when this first page is also the
                                    // last; a total_page of 1 or 0 both satisfy pageIndex >=
                                    // totalPage.
                                    if (pageIndex >= totalPage) {
                                        mListView.setPullLoadEnable(false);
                                    } else {
                                        mListView.setPullLoadEnable(true);
                                    }
                                    urlMap.putAll(bean.getData().getDoc_url());
                                    // The empty-state view depends only on whether this first page
                                    // returned any rows.
                                    if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                        lin_nodata.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    } else {
                                        lin_nodata.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Later pages only stop the load-more indicator and switch
                                    // load-more off at the last page; it is switched back on only
                                    // by a page-1 reload.
                                    mListView.stopLoadMore();
                                    if (pageIndex >= totalPage) {
                                        mListView.setPullLoadEnable(false);
                                    }
                                }
                                // Rows are appended in both branches; on page 1 this follows the
                                // clear above, so the list then holds exactly the first page.
                                if (bean.getData().getList() != null) {
                                    listBeans.addAll(bean.getData().getList());
                                }
                                myOrderAdapter.notifyDataSetChanged();
                                // Set only by the reloads after cancel or confirm, which return to
                                // the top once the new first page is in place.
                                if (ischeck) {
                                    mListView.setSelection(0);
                                }
                            }
                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                            RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
                            // pageIndex tells which pull is in progress, so only the matching
                            // indicator is stopped.
                            if (pageIndex == 1) {
                                mListView.stopRefresh();
                            } else {
                                mListView.stopLoadMore();
                            }
                            GoToLogin goToLogin = new GoToLogin();
                            // As with the order actions, a login redirect chosen by errorCode
                            // closes only the dialog; any other error also shows the server
                            // message.
                            if (goToLogin.setGoToLogin(mainActivity, errorCode)) {
                                materialDialog.dismiss();
                            } else {
                                materialDialog.dismiss();
                                mainActivity.showToastAlert(data, 2);
                            }
                        }
                    });
        }
    }
}
