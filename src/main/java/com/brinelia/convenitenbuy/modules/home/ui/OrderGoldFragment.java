/*
 * Shows the signed-in member's gold-coin orders as a paged, pull-to-refresh list and lets the user
 * confirm receipt of an order. Every list load goes through getMyOrder. It sends the user token, a
 * JSON "page" object and a JSON "params" object, then merges the reply into listBeans and urlMap,
 * the two collections shared with MyOrder2Adapter. pageIndex acts as the cursor: refresh, the
 * empty-view tap and setRefresh reset it to 1 so the reply replaces the list, while load-more
 * increments it so the reply is appended. Confirming receipt sends a separate request and then
 * reloads from page 1. The views and dialog created in findViews must exist before initEvent,
 * setRefresh or loadData run.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.modules.home.adapter.MyOrder2Adapter;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderGoldBean;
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
 * 金币商品
 */
public class OrderGoldFragment extends BaseFragment {

    public static final String Tag = OrderGoldFragment.class.getSimpleName();

    /**
     * One loading dialog serves both the list request and the receipt confirmation, and each
     * callback path dismisses it.
     */
    private MTHProgressDialog materialDialog;
    /**
     * Set in onCreate by a cast, which throws ClassCastException if the host activity is not an
     * MTHBaseActivity.
     */
    private MTHBaseActivity mainActivity;
    private PullToRefreshSwipeMenuListView mListView;
    private MyOrder2Adapter myOrderAdapter;
    private LinearLayout lin_nodata;

    /**
     * Read inside the callbacks when the reply arrives, not when the request is made, so its
     * current value decides whether a reply replaces or appends rows.
     */
    private int pageIndex = 1; // 页码，默认1
    /**
     * Sent as page_size. Together with total_page from the reply, it decides when load-more is
     * switched off.
     */
    private int pageSize = 10; // 每页显示的条数

    private ProgressWheel pw;
    /**
     * Handed to the adapter as the same object. It is cleared on a page-1 reply and then merged
     * with each page's doc_url, so a later page overwrites any matching keys.
     */
    private Map<String, String> urlMap = new HashMap<>();
    /**
     * The adapter holds this same list, so it is mutated in place and followed by
     * notifyDataSetChanged. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<MyOrderGoldBean.DataBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Formats the time stamp passed to RefreshTime, using the device's default locale.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());// 设置日期格式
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
        materialDialog = new MTHProgressDialog(getActivity(), R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        // The adapter reads listBeans and urlMap directly, so every later change to them shows up
        // after notifyDataSetChanged.
        myOrderAdapter = new MyOrder2Adapter(mainActivity, listBeans, urlMap, new MyOrder2Adapter.OnClickOrder() {
            @Override
            public void confirmClick(final MyOrderGoldBean.DataBean.ListBean bean) {
                // A new dialog is built on each confirm tap and kept in the field so its own
                // listener can dismiss it.
                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
                    @Override
                    public void onConfirmClick() {
                        mAlertTipsDialog.dismiss();
                        materialDialog.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("user_token", mainActivity.getUserToken().getUser_token());
                        params.put("service", "order.geOrderReceived");
                        Map<String, String> map = new HashMap<>();
                        map.put("order_id", bean.getOrder_id());
                        map.put("data_source", "SJLY_01");
                        // The order id is wrapped in a JSON string under "params", in the same way
                        // getMyOrder wraps member_id.
                        params.put("params", new Gson().toJson(map).toString());
                        // The reply is parsed only as BaseBean, because only success or failure
                        // matters here.
                        mainActivity.mApplication.getHttpRequest().httpGet(mainActivity, MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                HomeAction.GET_MY_ORDER, HomeAction.class.getName(), BaseBean.class, new BaseCallBack() {
                                    @Override
                                    public void success(Object data) {
                                        super.success(data);
                                        materialDialog.dismiss();
                                        // After a confirmed receipt the first page is reloaded.
                                        // For example, at pageIndex 3 the index is reset to 1 and
                                        // getMyOrder(true) replaces the rows and scrolls to the
                                        // top. At page 1 no scroll is forced.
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
                                        // When setGoToLogin returns true, the host activity is
                                        // finished instead of showing the message.
                                        if (goToLogin.setGoToLogin(mainActivity, errorCode)) {
                                            materialDialog.dismiss();
                                            mainActivity.finish();
                                        } else {
                                            materialDialog.dismiss();
                                            mainActivity.showToastAlert(data, 2);
                                        }
                                    }

                                    @Override
                                    public void failed(int errCode, String errMsg) {
                                        materialDialog.dismiss();
                                        mainActivity.showToastAlert(errMsg, 2);
                                    }
                                });
                    }

                    @Override
                    public void onCancelClick() {
                        mAlertTipsDialog.dismiss();
                    }
                });
                mAlertTipsDialog.show();
                // The title and content are set after show() on the dialog that is already
                // visible.
                mAlertTipsDialog.showTitle(true);
                mAlertTipsDialog.setDialogTitle("提示");
                mAlertTipsDialog.setDialogContent("确认收货即完成该订单?");
            }

            @Override
            public void cancleClick(MyOrderGoldBean.DataBean.ListBean bean) {

            }
        });
        mListView.setAdapter(myOrderAdapter);
    }

    /**
     * Public entry point for reloading from page 1. It scrolls to the top only when the adapter
     * already has rows, and the list is replaced once the reply arrives.
     */
    public void setRefresh() {
        pageIndex = 1;
        if (mListView.getAdapter().getCount() > 0) {
            mListView.setSelection(0);
        }
        loadData();
        Log.i("mylog", "o gold reflsh");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initEvent() {
        // Both gestures start enabled. getMyOrder switches load-more off once the reply shows the
        // last page has been reached.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);

        RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));

        lin_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries from the first page.
                pageIndex = 1;
                RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
                loadData();
            }
        });

        mListView.setXListViewListener(new PullToRefreshSwipeMenuListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新重置页码
                pageIndex = 1;
                RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
                loadData();
            }

            @Override
            public void onLoadMore() {
                //每次自增
                pageIndex++;
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        getMyOrder(false);
    }

    /**
     * 我的订单
     */
    private void getMyOrder(final boolean ischeck) {
        // Without a token the request cannot be built, so the login path is started and the
        // activity is closed.
        UserToken userToken = mainActivity.getUserToken();
        if (userToken == null) {
            GoToLogin goToLogin = new GoToLogin();
            goToLogin.setGoToLogin(mainActivity, "invalid user_token");
            mainActivity.finish();
            return;
        }
        materialDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("user_token", userToken.getUser_token());
        params.put("service", "order.geOrderDetailPageFind");
        Map<String, String> maps = new HashMap<>();
        // The numbers are sent as strings. For example, page 2 becomes
        // {"page_no":"2","page_size":"10"}, though the key order follows HashMap.
        maps.put("page_no", pageIndex + "");
        maps.put("page_size", pageSize + "");
        params.put("page", new Gson().toJson(maps).toString());
        Map<String, String> map = new HashMap<>();
        map.put("member_id", userToken.getMember_id());
        params.put("params", new Gson().toJson(map).toString());

        // The reply is parsed into MyOrderGoldBean, and success acts only when data has that type.
        mainActivity.mApplication.getHttpRequest().httpGet(mainActivity, MTHParams.getInstances().getUserParams(params, mainActivity.getUserToken()),
                HomeAction.GET_MY_ORDER, HomeAction.class.getName(), MyOrderGoldBean.class, new BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));

                        materialDialog.dismiss();
                        if (data instanceof MyOrderGoldBean) {
                            MyOrderGoldBean bean = (MyOrderGoldBean) data;
                            // total_page drives load-more. With total_page 3, a page-1 reply keeps
                            // it enabled and a page-3 reply disables it. With total_page 0, page 1
                            // gives 1 >= 0, so it is disabled.
                            int totalPage = bean.getData().getPage().getTotal_page();
                            if (pageIndex == 1) {
                                mListView.stopRefresh();
                                // Clearing before the append below makes a refresh replace the
                                // rows rather than duplicate them.
                                urlMap.clear();
                                listBeans.clear();

                                if (pageIndex >= totalPage) {
                                    mListView.setPullLoadEnable(false);
                                } else {
                                    mListView.setPullLoadEnable(true);
                                }

                                // Whether the empty view shows is decided only on page 1. Later
                                // pages never change it.
                                if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                    lin_nodata.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                } else {
                                    lin_nodata.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }
                            } else {
                                // For later pages only the footer is stopped. Load-more stays
                                // enabled until pageIndex reaches totalPage.
                                mListView.stopLoadMore();
                                if (pageIndex >= totalPage) {
                                    mListView.setPullLoadEnable(false);
                                }
                            }
                            urlMap.putAll(bean.getData().getDoc_url());
                            if (bean.getData().getList() != null) {
                                listBeans.addAll(bean.getData().getList());
                            }
                            myOrderAdapter.notifyDataSetChanged();
                            // ischeck is true only on the reload that follows a confirmed receipt
                            // from a later page.
                            if (ischeck) {
                                mListView.setSelection(0);
                            }
                        }
                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        materialDialog.dismiss();
                        // A failed first page shows the empty view; a failed later page keeps the loaded
                        // rows.
                        if (pageIndex == 1) {
                            mListView.stopRefresh();
                            lin_nodata.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            mListView.stopLoadMore();
                        }
                        // The login check runs after the list state is reset, so the empty view is
                        // already set even if the activity then finishes.
                        GoToLogin goToLogin = new GoToLogin();
                        if (goToLogin.setGoToLogin(mainActivity, errorCode)) {
                            mainActivity.finish();
                        } else {
                            mainActivity.showToastAlert(data, 2);
                        }
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {
                        // Unlike the string overload, this one leaves the empty view and list
                        // visibility as they were and does no login check. It only stops the
                        // indicator and shows errMsg.
                        materialDialog.dismiss();
                        if (pageIndex == 1) {
                            mListView.stopRefresh();
                        } else {
                            mListView.stopLoadMore();
                        }
                        mainActivity.showToastAlert(errMsg, 2);
                    }
                });
    }
}
