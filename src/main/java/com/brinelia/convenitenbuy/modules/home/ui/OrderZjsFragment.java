/*
 * Shows the signed-in consumer's orders from the "order.zjsOrderForConsumerPageFind" service as a
 * paged pull-to-refresh list, and lets the user cancel an order or confirm it was received through
 * two adapter callback interfaces. Pull-to-refresh, a tap on the empty view and setRefresh all
 * reset pageIndex to 1 and reload, while load-more raises pageIndex by one. getMyOrder uses
 * pageIndex twice: as the page_no it requests, and to decide whether the response replaces or is
 * appended to listBeans and urlMap, the list and map passed to the adapter. Every cancel or
 * confirm request, on success, reloads page 1. mainActivity is set in onCreate and is used by the
 * adapter and by every request, so it must be set before the views are built.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.modules.home.adapter.MyOrderZjsAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderZJSBean;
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

public class OrderZjsFragment extends BaseFragment {

    public static final String Tag = OrderZjsFragment.class.getSimpleName();

    private PullToRefreshSwipeMenuListView mListView;

    private LinearLayout lin_nodata;
    private MyOrderZjsAdapter myOrderAdapter;
    private AlertTipsDialog mAlertTipsDialog;
    private MTHBaseActivity mainActivity;
    /**
     * 1-based page number sent as page_no, reset to 1 by every refresh path and raised by
     * load-more; in getMyOrder, 1 means replace the rows and any higher value means append.
     */
    private int pageIndex = 1;
    /**
     * Sent as page_size with every list request, so each load-more asks for up to 10 more rows.
     */
    private int pageSize = 10;
    private MTHProgressDialog materialDialog;
    private List< MyOrderZJSBean> list = new ArrayList<>();
    /**
     * Filled from each response's doc_url and emptied when page 1 arrives; the same map object is
     * given to the adapter.
     */
    private Map<String, String> urlMap = new HashMap<>();
    /**
     * Rows shown by the adapter: cleared when page 1 arrives and appended to on every successful
     * response.
     */
    private List<MyOrderZJSBean.DataBean.ListBean> listBeans = new ArrayList<>();

    private ProgressWheel pw;
    /**
     * Formats the current time to minute precision for RefreshTime; it is called on setup, on each
     * refresh and on each successful load.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    @Override
    public int setView() {
        return R.layout.activity_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if the fragment is hosted by an activity that is not an MTHBaseActivity;
        // the fragment lifecycle runs onCreate before the view is built, so the adapter created in
        // findViews receives a non-null activity.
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

        // One progress dialog is shared by the list load and all four order actions: each request
        // shows it first and each callback dismisses it, on success and on failure.
        materialDialog = new MTHProgressDialog(getActivity(),
                R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        // The adapter is given listBeans and urlMap; getMyOrder changes both in place and then
        // calls notifyDataSetChanged.
        myOrderAdapter = new MyOrderZjsAdapter(mainActivity, listBeans, urlMap);
        // type1 handlers: both cancel and confirm ask first in an AlertTipsDialog, then send only
        // the order_id with httpGet.
        myOrderAdapter.setOnClickOrder_type1(new MyOrderZjsAdapter.OnClickOrder_type1() {
            @Override
            public void cancleClick(final MyOrderZJSBean.DataBean.ListBean listBean) {
                // The field is reassigned on each click, and the listener reaches the dialog
                // through the field, so it always acts on the most recently created dialog.
                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {

                    @Override
                    public void onConfirmClick() {
                        mAlertTipsDialog.dismiss();
                        materialDialog.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("user_token", mainActivity.getUserToken().getUser_token());
                        params.put("service", "order.pcOrderCancelled");
                        Map<String, String> requestparams = new HashMap<>();
                        requestparams.put("order_id", listBean.getOrder_id());
                        // The service arguments are nested as a JSON string under "params", e.g.
                        // order_id "123" becomes {"order_id":"123"}.
                        params.put("params", new Gson().toJson(requestparams));
                        // The parameter map goes through MTHParams.getUserParams with the
                        // application's token, and the reply is parsed as a plain BaseBean because
                        // only success or failure matters here.
                        BrineLiaApplication.getHttpRequest().httpGet(mainActivity,
                                MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                HomeAction.GET_MY_ORDER,
                                HomeAction.class.getName(), BaseBean.class,
                                new BaseCallBack() {

                                    @Override
                                    public void failed(int errCode, String status) {
                                    }

                                    @Override
                                    public void success(Object object) {
                                        super.success(object);
                                        materialDialog.dismiss();
                                        // After the action succeeds the list is reloaded from the
                                        // start. On page 1 it is reloaded in place; if the user
                                        // had scrolled to page 3, pageIndex is set to 1 and
                                        // getMyOrder(true) is called, which clears the rows, loads
                                        // page 1 and then scrolls to the top.
                                        if (pageIndex == 1) {
                                            getMyOrder(false);
                                        } else {
                                            pageIndex = 1;
                                            getMyOrder(true);
                                        }
                                    }

                                    @Override
                                    public void failed(String errCode, String errInfo) {
                                        super.failed(errCode, errInfo);
                                        // The dialog is dismissed on both branches; errInfo is
                                        // shown as a toast only when setGoToLogin returns false
                                        // for this errCode.
                                        GoToLogin goToLogin = new GoToLogin();
                                        if (goToLogin.setGoToLogin(mainActivity, errCode)) {
                                            materialDialog.dismiss();
                                        } else {
                                            materialDialog.dismiss();
                                            mainActivity.showToastAlert(errInfo, 2);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancelClick() {
                        mAlertTipsDialog.dismiss();
                    }
                });
                // The dialog is shown first and then given a title and the cancel message;
                // confirmClick below follows the same order with the confirm message.
                mAlertTipsDialog.show();
                mAlertTipsDialog.showTitle(true);
                mAlertTipsDialog.setDialogTitle("提示");
                mAlertTipsDialog.setDialogContent(getResources().getString(R.string.order_cancle));
            }

            @Override
            public void confirmClick(final MyOrderZJSBean.DataBean.ListBean listBean) {
                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {

                    @Override
                    public void onConfirmClick() {
                        mAlertTipsDialog.dismiss();
                        materialDialog.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("user_token", mainActivity.getUserToken().getUser_token());
                        params.put("service", "order.pcOrderReceived");
                        Map<String, String> requestparams = new HashMap<>();
                        requestparams.put("order_id", listBean.getOrder_id());
                        params.put("params", new Gson().toJson(requestparams).toString());

                        BrineLiaApplication.getHttpRequest().httpGet(mainActivity,
                                MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                HomeAction.GET_MY_ORDER,
                                HomeAction.class.getName(), BaseBean.class,
                                new BaseCallBack() {

                                    @Override
                                    public void failed(int errCode, String status) {
                                    }

                                    @Override
                                    public void success(Object object) {
                                        super.success(object);
                                        materialDialog.dismiss();
                                        if (pageIndex == 1) {
                                            getMyOrder(false);
                                        } else {
                                            pageIndex = 1;
                                            getMyOrder(true);
                                        }
                                    }

                                    @Override
                                    public void failed(String errCode, String errInfo) {
                                        super.failed(errCode, errInfo);
                                        GoToLogin goToLogin = new GoToLogin();
                                        if (goToLogin.setGoToLogin(mainActivity, errCode)) {
                                            materialDialog.dismiss();
                                        } else {
                                            materialDialog.dismiss();
                                            mainActivity.showToastAlert(errInfo, 2);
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
        // type2 handlers differ from type1: they use httpPost, add a data_source field, and cancel
        // needs a reason typed into the dialog.
        myOrderAdapter.setOnClickOrder_type2(new MyOrderZjsAdapter.OnClickOrder_type2() {
            @Override
            public void cancleClick(final MyOrderZJSBean.DataBean.ListBean listBean) {
                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {

                    @Override
                    public void onConfirmClick() {
                        // With no reason entered, a short toast asks for one and the method
                        // returns before dismiss, so the dialog stays open for the user to type.
                        if(TextUtils.isEmpty(mAlertTipsDialog.getContent())){
                            Toast.makeText(getActivity(),"请输入取消订单的理由",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mAlertTipsDialog.dismiss();
                        materialDialog.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("user_token", mainActivity.getUserToken().getUser_token());
                        params.put("service", "order.psSubOrderCanCelled");
                        Map<String, String> requestparams = new HashMap<>();
                        // The typed reason is sent with the order id and source, e.g.
                        // {"remark":"...","order_id":"123","data_source":"SJLY_01"} inside
                        // "params".
                        requestparams.put("remark",mAlertTipsDialog.getContent());
                        requestparams.put("order_id", listBean.getOrder_id());
                        requestparams.put("data_source", "SJLY_01");
                        params.put("params", new Gson().toJson(requestparams));

                        BrineLiaApplication.getHttpRequest().httpPost(mainActivity,
                                MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                HomeAction.GET_MY_ORDER,
                                HomeAction.class.getName(), BaseBean.class,
                                new BaseCallBack() {

                                    @Override
                                    public void failed(int errCode, String status) {
                                    }

                                    @Override
                                    public void success(Object object) {
                                        super.success(object);
                                        materialDialog.dismiss();
                                        if (pageIndex == 1) {
                                            getMyOrder(false);
                                        } else {
                                            pageIndex = 1;
                                            getMyOrder(true);
                                        }
                                    }

                                    @Override
                                    public void failed(String errCode, String errInfo) {
                                        super.failed(errCode, errInfo);
                                        GoToLogin goToLogin = new GoToLogin();
                                        if (goToLogin.setGoToLogin(mainActivity, errCode)) {
                                            materialDialog.dismiss();
                                        } else {
                                            materialDialog.dismiss();
                                            mainActivity.showToastAlert(errInfo, 2);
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
                // Only this dialog calls showEdit, and its text is what getContent returns in
                // onConfirmClick.
                mAlertTipsDialog.showEdit();
                mAlertTipsDialog.showTitle(true);
                mAlertTipsDialog.setDialogTitle("提示");
                mAlertTipsDialog.setDialogContent(getResources().getString(R.string.order_cancle));
            }

            @Override
            public void confirmClick(final MyOrderZJSBean.DataBean.ListBean listBean) {
                    materialDialog.show();
                    Map<String, String> params = new HashMap<>();
                    params.put("user_token", mainActivity.getUserToken().getUser_token());
                    params.put("service", "order.psSubOrderReceived");
                    Map<String, String> requestparams = new HashMap<>();
                    requestparams.put("order_id", listBean.getOrder_id());
                    requestparams.put("data_source", "SJLY_01");
                    params.put("params", new Gson().toJson(requestparams).toString());

                    BrineLiaApplication.getHttpRequest().httpPost(mainActivity,
                            MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                            HomeAction.GET_MY_ORDER,
                            HomeAction.class.getName(), BaseBean.class,
                            new BaseCallBack() {

                                @Override
                                public void failed(int errCode, String status) {
                                }

                                @Override
                                public void success(Object object) {
                                    super.success(object);
                                    materialDialog.dismiss();
                                    if (pageIndex == 1) {
                                        getMyOrder(false);
                                    } else {
                                        pageIndex = 1;
                                        getMyOrder(true);
                                    }
                                }

                                @Override
                                public void failed(String errCode, String errInfo) {
                                    super.failed(errCode, errInfo);
                                    GoToLogin goToLogin = new GoToLogin();
                                    if (goToLogin.setGoToLogin(mainActivity, errCode)) {
                                        materialDialog.dismiss();
                                    } else {
                                        materialDialog.dismiss();
                                        mainActivity.showToastAlert(errInfo, 2);
                                    }
                                }

                            });
            }
        });
        mListView.setAdapter(myOrderAdapter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets outside code reload from page 1. It jumps to the first row only when the adapter
     * reports at least one row, then loads through loadData, so the list does not scroll to the
     * top again when the response arrives.
     */
    public void setRefresh() {
        pageIndex = 1;
        if (mListView.getAdapter().getCount() > 0) {
            mListView.setSelection(0);
        }
        loadData();
        Log.i("mylog","o zjs reflsh");
    }

    @Override
    protected void initEvent() {
        // Pull-down refresh and pull-up load-more are both enabled at first; each page-1 response
        // then turns load-more on or off from total_page.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        RefreshTime.setRefreshTime(mainActivity,
                df.format(new Date()));

        // Tapping the empty view retries from page 1, the same as a pull-down refresh.
        lin_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                RefreshTime.setRefreshTime(mainActivity,
                        df.format(new Date()));
                loadData();
            }
        });
        mListView.setXListViewListener(new PullToRefreshSwipeMenuListView.IXListViewListener() {


            @Override
            public void onRefresh() {
                pageIndex = 1;
                RefreshTime.setRefreshTime(mainActivity,
                        df.format(new Date()));
                loadData();

            }

            @Override
            public void onLoadMore() {
                // pageIndex is raised before the request, so getMyOrder asks for the next page and
                // takes the append branch.
                pageIndex++;
                loadData();
            }
        });
    }


    @Override
    protected void loadData() {
        // Plain loads never scroll to the top; only reloads after an order action pass true.
        getMyOrder(false);
    }

    /**
     * Requests page pageIndex of the consumer's orders and merges the result into the list.
     * ischeck only controls whether the list scrolls to the first row after a successful response.
     */
    private void getMyOrder(final boolean ischeck) {
        UserToken userToken = mainActivity.getUserToken();
        // With no token, no request is sent: GoToLogin receives "invalid user_token" and the host
        // activity is finished.
        if (null == userToken) {
            GoToLogin goToLogin = new GoToLogin();
            goToLogin.setGoToLogin(mainActivity, "invalid user_token");
            mainActivity.finish();
        } else {
            materialDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", userToken.getUser_token());
            params.put("service", "order.zjsOrderForConsumerPageFind");

            Map<String, String> maps = new HashMap<>();
            // Page numbers go as strings, e.g. page 2 becomes {"page_no":"2","page_size":"10"}
            // under "page".
            maps.put("page_no",pageIndex+"");
            maps.put("page_size",pageSize+"");
            params.put("page",new Gson().toJson(maps).toString());
            Map<String, String> requestparams = new HashMap<String, String>();
            // The member id of the token owner is sent as consumer_id inside "params".
            requestparams.put("consumer_id", userToken.getMember_id());
            params.put("params", new Gson().toJson(requestparams).toString());
            BrineLiaApplication.getHttpRequest().httpGet(mainActivity,
                    MTHParams.getInstances().getUserParams(params, mainActivity.getUserToken()),
                    HomeAction.GET_MY_ORDER,
                    HomeAction.class.getName(),MyOrderZJSBean.class,
                    new BaseCallBack() {

                        @Override
                        public void failed(int errCode, String status) {
                        }

                        @Override
                        public void success(Object object) {
                            super.success(object);
                            RefreshTime.setRefreshTime(mainActivity,
                                    df.format(new Date()));
                            // Any exception from dismiss is caught and ignored, so the list update
                            // below still runs.
                            try {
                                materialDialog.dismiss();
                            } catch (Exception e) {
                            }
                            // A reply of any other type only updates the refresh time and
                            // dismisses the dialog; the list and the refresh or load-more
                            // indicators are left as they were.
                            if (object instanceof MyOrderZJSBean) {
                                MyOrderZJSBean responseData = (MyOrderZJSBean) object;
                                int total_pages = responseData.getData().getPage().getTotal_page();
                                // Page 1 replaces everything. With total_page 3, load-more is
                                // turned on; with total_page 1 or 0, 1 >= total_page turns it off.
                                if (pageIndex == 1) {
                                    mListView.stopRefresh();
                                    urlMap.clear();
                                    listBeans.clear();
                                    if (pageIndex >= total_pages) {
                                        mListView.setPullLoadEnable(false);
                                    } else {
                                        mListView.setPullLoadEnable(true);

                                    }
                                    // The empty view and the list swap places only on page 1; a
                                    // later page that returns no rows leaves the view as it was.
                                    if (null != responseData.getData().getList() && responseData.getData().getList().size() > 0) {
                                        lin_nodata.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    }else{
                                        lin_nodata.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A later page can only turn load-more off, once pageIndex
                                    // reaches total_page (e.g. page 3 of 3); it is turned on again
                                    // only by a page-1 response.
                                    mListView.stopLoadMore();
                                    if (pageIndex >= total_pages) {
                                        mListView.setPullLoadEnable(false);
                                    }
                                }
                                // Called on every page; a missing doc_url or list adds nothing.
                                if (null != responseData.getData().getDoc_url()) {
                                    urlMap.putAll(responseData.getData().getDoc_url());
                                }
                                // Because page 1 cleared listBeans above, page 1 replaces the rows
                                // and later pages add to them.
                                if (null != responseData.getData().getList()) {
                                    listBeans.addAll(responseData.getData().getList());
                                }
                                myOrderAdapter.notifyDataSetChanged();

                                // Set only by the reloads after an order action, so that a list
                                // reset to page 1 shows its first row.
                                if (ischeck) {
                                    mListView.setSelection(0);
                                }
                            }

                        }

                        @Override
                        public void failed(String errCode, String errInfo) {
                            super.failed(errCode, errInfo);
                            // A failed first page shows the empty view; a failed later page keeps the loaded
                            // rows.
                            if (pageIndex == 1) {
                                mListView.stopRefresh();
                                lin_nodata.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                mListView.stopLoadMore();
                            }
                            // Same handling as the order actions: the dialog is always dismissed,
                            // and the toast appears only when setGoToLogin returns false.
                            GoToLogin goToLogin = new GoToLogin();
                            if (goToLogin.setGoToLogin(mainActivity, errCode)) {
                                materialDialog.dismiss();
                            } else {
                                materialDialog.dismiss();
                                mainActivity.showToastAlert(errInfo, 2);
                            }
                        }
                    });
        }
    }

}
