/*
 * Shows the signed-in consumer's orders as a paged list that has pull-to-refresh, load-more and an
 * empty-state layout, and lets each row cancel an order (a reason is required) or confirm its
 * receipt. getMyOrder asks the server for the page in pageIndex. A response for page 1 replaces
 * listBeans and urlMap, and any later page is appended to listBeans. The cancel and confirm
 * handlers each post a request and, on success, reload page 1 through getMyOrder. All of these
 * requests share materialDialog as their loading indicator and share pageIndex as the paging
 * cursor.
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
import com.brinelia.convenitenbuy.modules.home.adapter.MyOrder_hptAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTBean;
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
 * 我的订单Fragment
 */
public class OrderHPTFragment extends BaseFragment {
    public final static String Tag = OrderHPTFragment.class.getSimpleName();
    /**
     * One-based page cursor sent as page_no. The refresh listener and every successful cancel or
     * confirm reset it to 1, and load-more increments it before loading.
     */
    private int pageIndex = 1;
    /**
     * Fixed number of orders asked for per page and sent as page_size.
     */
    private int pageSize = 10;
    /**
     * Holds the doc_url entries of the latest page-1 response. It is passed to the adapter and is
     * cleared and refilled only when page 1 arrives.
     */
    private Map<String, String> urlMap = new HashMap<>();
    /**
     * Rows shown in the list, passed to the adapter. A page-1 response clears it before adding, so
     * page 1 replaces the list and any later page extends it.
     */
    private List<MyOrderHPTBean.DataBean.ListBean> listBeans = new ArrayList<>();
    private LinearLayout lin_nodata;
    private PullToRefreshSwipeMenuListView mListView;
    private MyOrder_hptAdapter myOrderAdapter;
    /**
     * Loading dialog shown before each request and dismissed in that request's success or failure
     * callback.
     */
    private MTHProgressDialog materialDialog;
    private ProgressWheel pw;
    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    private MTHBaseActivity mainActivity;
    /**
     * Formats the "last refreshed" stamp that is stored through RefreshTime.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Replaced on every cancel or confirm click. The listeners read this field, so they act on the
     * dialog most recently created.
     */
    private AlertTipsDialog mAlertTipsDialog;

    @Override
    public int setView() {
        return R.layout.activity_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Created once per view inflation with the shared loading layout and reused for every
        // request.
        materialDialog = new MTHProgressDialog(getActivity(), R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        // listBeans and urlMap are handed to the adapter here. getMyOrder later changes these same
        // fields and then calls notifyDataSetChanged.
        myOrderAdapter = new MyOrder_hptAdapter(mainActivity, listBeans, urlMap, new MyOrder_hptAdapter.OnClickOrder() {
            @Override
            public void cancleClick(final MyOrderHPTBean.DataBean.ListBean bean) {
                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
                    public void onConfirmClick() {
                        // An empty reason only shows a toast and leaves the dialog open, so no
                        // cancel request is sent without a reason.
                        if (TextUtils.isEmpty(mAlertTipsDialog.getContent())) {
                            Toast.makeText(getActivity(), "请输入取消订单的理由", Toast.LENGTH_SHORT).show();
                        } else {
                            mAlertTipsDialog.dismiss();
                            //取消订单接口
                            materialDialog.show();
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("user_token", mainActivity.getUserToken().getUser_token());
                            params.put("service", "order.psSubOrderCanCelled");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("remark", mAlertTipsDialog.getContent());
                            map.put("order_id", bean.getOrder_id());
                            map.put("data_source", "SJLY_01");
                            // The order fields are serialized to a JSON string and sent as the
                            // single "params" value. MTHParams then builds the final request
                            // parameters from this map.
                            params.put("params", new Gson().toJson(map));
                            // Posts to the same HomeAction.GET_MY_ORDER action that the list fetch
                            // uses, and parses the reply as a plain BaseBean.
                            mainActivity.mApplication.getHttpRequest().httpPost(mainActivity,
                                    MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                    HomeAction.GET_MY_ORDER,
                                    HomeAction.class.getName(), BaseBean.class, new BaseCallBack() {
                                        // This overload does nothing. Closing the dialog and
                                        // reporting the error happen in the failed(String, String)
                                        // overload below.
                                        @Override
                                        public void failed(int errCode, String errMsg) {
                                        }

                                        @Override
                                        public void success(Object data) {
                                            super.success(data);
                                            materialDialog.dismiss();
                                            // Reloads page 1 after the change. If the user had
                                            // paged to 3, pageIndex becomes 1 and getMyOrder(true)
                                            // replaces the list with page 1 and scrolls back to
                                            // the top.
                                            if (pageIndex == 1) {
                                                getMyOrder(false);
                                            } else {
                                                pageIndex = 1;
                                                getMyOrder(true);
                                            }
                                        }

                                        @Override
                                        public void failed(String errorCode, String data) {
                                            super.failed(errorCode, data);
                                            GoToLogin goToLogin = new GoToLogin();
                                            // When GoToLogin accepts the error code, only the
                                            // loading dialog is closed. Otherwise the server
                                            // message is also shown as a toast.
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

                    public void onCancelClick() {
                        mAlertTipsDialog.dismiss();
                    }
                });
                mAlertTipsDialog.show();
                // Shows the text field whose content onConfirmClick reads as the cancel reason.
                // The receipt dialog below never calls this, so it asks for no input.
                mAlertTipsDialog.showEdit();
                mAlertTipsDialog.showTitle(true);
                mAlertTipsDialog.setDialogTitle("提示");
                mAlertTipsDialog.setDialogContent(getResources().getString(R.string.order_cancle));

            }

            @Override
            public void confirmClick(final MyOrderHPTBean.DataBean.ListBean bean) {
                // Receipt confirmation needs no input, so confirming closes the prompt at once and
                // sends the request.
                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
                    public void onConfirmClick() {
                        mAlertTipsDialog.dismiss();
                        //订单确认收货

                        materialDialog.show();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("user_token", mainActivity.getUserToken().getUser_token());
                        params.put("service", "order.psSubOrderReceived");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("order_id", bean.getOrder_id());
                        map.put("data_source", "SJLY_01");
                        params.put("params", new Gson().toJson(map).toString());
                        mainActivity.mApplication.getHttpRequest().httpPost(mainActivity,
                                MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                HomeAction.GET_MY_ORDER,
                                HomeAction.class.getName(), BaseBean.class, new BaseCallBack() {
                                    @Override
                                    public void failed(int errCode, String errMsg) {
                                    }

                                    // Uses the same reload rule as the cancel path: stay on page 1
                                    // without scrolling, or reset to page 1 and scroll to the top.
                                    @Override
                                    public void success(Object data) {
                                        super.success(data);
                                        materialDialog.dismiss();
                                        if (pageIndex == 1) {
                                            getMyOrder(false);
                                        } else {
                                            pageIndex = 1;
                                            getMyOrder(true);
                                        }
                                    }

                                    @Override
                                    public void failed(String errorCode, String data) {
                                        // Handles the error the same way as the cancel request:
                                        // close the dialog and, unless GoToLogin accepts the code,
                                        // show the message.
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

                    public void onCancelClick() {
                        mAlertTipsDialog.dismiss();
                    }
                });
                mAlertTipsDialog.show();
                mAlertTipsDialog.showTitle(true);
                mAlertTipsDialog.setDialogTitle("提示");
                mAlertTipsDialog.setDialogContent("是否确认收货");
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
        // Turns on both pull directions at setup. getMyOrder later turns load-more off once the
        // last page has been reached.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // Stamps the refresh time when the listeners are first set up, before any data arrives.
        RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
        mListView.setXListViewListener(new PullToRefreshSwipeMenuListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down always starts again from the first page.
                pageIndex = 1;
                RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The cursor moves forward before loading, so the request that follows asks for
                // the next page.
                pageIndex++;
                loadData();
            }
        });

    }

    /**
     * Only makes the empty-state layout visible. The list and empty-state visibility are switched
     * again when getMyOrder handles a page-1 response.
     */
    @Override
    protected void loadData() {
        lin_nodata.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the page in pageIndex. When ischeck is true, the list scrolls to its first row after
     * the adapter is refreshed.
     */
    private void getMyOrder(boolean ischeck) {
        UserToken userToken = mainActivity.getUserToken();
        // Without a token, no request is sent: GoToLogin gets the code "invalid user_token" and
        // the host activity is finished.
        if (userToken == null) {
            GoToLogin goToLogin = new GoToLogin();
            goToLogin.setGoToLogin(mainActivity, "invalid user_token");
            mainActivity.finish();
        } else {
            materialDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", userToken.getUser_token());
            params.put("service", "order.psGroupSubOrderForConsumerListPageFind");
            Map<String, String> maps = new HashMap<>();
            // Numbers are sent as JSON strings, for example {"page_no":"2","page_size":"10"},
            // because they are concatenated with "".
            maps.put("page_no", "" + pageIndex);
            maps.put("page_size", "" + pageSize);
            params.put("page", new Gson().toJson(maps).toString());
            Map<String, String> map = new HashMap<String, String>();
            // Restricts the query to this member, with member_type_key set to "consumer".
            map.put("member_id", userToken.getMember_id());
            map.put("member_type_key", "consumer");
            params.put("params", new Gson().toJson(map).toString());
            // Sent as GET and parsed into MyOrderHPTBean, unlike the cancel and confirm calls,
            // which are POSTs.
            mainActivity.mApplication.getHttpRequest().httpGet(mainActivity,
                    MTHParams.getInstances().getUserParams(params, mainActivity.getUserToken()),
                    HomeAction.GET_MY_ORDER,
                    HomeAction.class.getName(), MyOrderHPTBean.class, new BaseCallBack() {
                        @Override
                        public void failed(int errCode, String errMsg) {
                        }

                        @Override
                        public void success(Object data) {
                            super.success(data);
                            // The refresh stamp is updated on success and also in the failure
                            // handler below.
                            RefreshTime.setRefreshTime(mainActivity,
                                    df.format(new Date()));

                            materialDialog.dismiss();
                            // A reply of any other type is ignored. The loading dialog is already
                            // closed, and the list is left as it was.
                            if (data instanceof MyOrderHPTBean) {
                                MyOrderHPTBean bean = (MyOrderHPTBean) data;
                                int totalPage = bean.getData().getPage().getTotal_page();
                                // Page 1 resets the list and urlMap. If total_page is 1 or 0, then
                                // pageIndex >= totalPage holds and load-more is disabled. If
                                // total_page is 4, it is re-enabled.
                                if (pageIndex == 1) {
                                    mListView.stopRefresh();
                                    urlMap.clear();
                                    listBeans.clear();
                                    if (pageIndex >= totalPage) {
                                        mListView.setPullLoadEnable(false);
                                    } else {
                                        mListView.setPullLoadEnable(true);
                                    }

                                    // Only a page-1 response adds doc_url entries to urlMap.
                                    urlMap.putAll(bean.getData().getDoc_url());
                                    // A null or empty first page shows the empty-state layout and
                                    // hides the list, and a non-empty one does the reverse.
                                    if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                        lin_nodata.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    } else {
                                        lin_nodata.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // For a later page, the load-more footer stops, and at the
                                    // last page load-more is disabled: pageIndex 3 with total_page
                                    // 3 disables it.
                                    mListView.stopLoadMore();
                                    if (pageIndex >= totalPage) {
                                        mListView.setPullLoadEnable(false);
                                    }
                                }

                                // A null list adds nothing. Because page 1 cleared listBeans
                                // earlier, this step replaces the rows on page 1 and appends them
                                // on any other page.
                                if (bean.getData().getList() != null) {
                                    listBeans.addAll(bean.getData().getList());
                                }
                                Log.i("mylog", "aa " + listBeans.size());
                                myOrderAdapter.notifyDataSetChanged();
                                // Only the reload after a cancel or confirm from a later page
                                // passes true, which scrolls the list back to the first row.
                                if (ischeck) {
                                    mListView.setSelection(0);
                                }

                            }
                        }

                        // Failure handling matches the other requests. The loading dialog is
                        // closed on both branches, and the toast appears only when GoToLogin does
                        // not accept the code.
                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                            RefreshTime.setRefreshTime(mainActivity,
                                    df.format(new Date()));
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
    }

}
