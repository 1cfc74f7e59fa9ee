/*
 * Loads the signed-in user's orders page by page from the "tsOrder.consumer.tsOrderListPageFind"
 * service into a pull-to-refresh list. From each row the user can cancel an order (a reason is
 * required), confirm receipt, or open a detail screen. Every request shows the shared progress
 * dialog or follows one that did, and every success and string-coded failure callback dismisses
 * it. The list rows and document URLs live in mList and urlMap, which the adapter holds by
 * reference, and pageIndex tracks which page the next request asks for. findViews creates the
 * dialog, views and adapter that all later methods use, so it has to run first.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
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
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTJoinBean;
import com.brinelia.convenitenbuy.modules.me.adapter.TuanJoin_NewAdapter;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.CustomListView;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团
 */
public class JoinTuan_NewFragment extends BaseFragment {

    public static final String Tag = JoinTuan_NewFragment.class.getSimpleName();
    /**
     * Set by casting getActivity(), so the host activity must be an MTHBaseActivity or findViews
     * throws ClassCastException.
     */
    private MTHBaseActivity mainActivity;
    private MTHProgressDialog materialDialog;
    private LinearLayout lin_nodata;
    private CustomListView mListView;
    private TuanJoin_NewAdapter adapter;
    /**
     * One-based page number sent as page_no. Refresh paths reset it to 1, load-more raises it
     * before the request, and a failed later page lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place and
     * never reassigned; notifyDataSetChanged then redraws from it.
     */
    private List<MyOrderHPTJoinBean.DataBean.ListBean> mList = new ArrayList<MyOrderHPTJoinBean.DataBean.ListBean>();
    /**
     * A new dialog replaces this field on every cancel or confirm tap. The listener callbacks read
     * the field rather than a local, so they act on the most recently created dialog.
     */
    private AlertTipsDialog mAlertTipsDialog;
    /**
     * Shared by reference with the adapter like mList, and refilled from each page's getDoc_url
     * result.
     */
    private Map<String, String> urlMap = new HashMap<String, String>();

    @Override
    public int setView() {
        return R.layout.fragment_join_tuan;
    }

    @Override
    protected void findViews(View view) {
        mainActivity = (MTHBaseActivity) getActivity();
        // Created once and reused by every request in this fragment.
        materialDialog = new MTHProgressDialog(getActivity(), R.style.MyDialogStyleBottom);//加载动画
        materialDialog.setContentView(R.layout.loading_layout);

        lin_nodata = view.findViewById(R.id.lin_nodata);
        mListView = view.findViewById(R.id.mListView);
        // The adapter receives the live mList and urlMap, not copies of the current data.
        adapter = new TuanJoin_NewAdapter(getActivity(), mList, urlMap);
        mListView.setAdapter(adapter);

        adapter.setOnClickOrder(new TuanJoin_NewAdapter.OnClickOrder() {
            @Override
            public void cancleClick(final MyOrderHPTJoinBean.DataBean.ListBean bean) {
                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
                    @Override
                    public void onConfirmClick() {
                        // A null or empty reason only shows a toast, and the dialog stays open so
                        // the user can type one.
                        if (TextUtils.isEmpty(mAlertTipsDialog.getContent())) {
                            Toast.makeText(getActivity(), "请输入取消订单的理由", Toast.LENGTH_SHORT).show();
                        } else {
                            mAlertTipsDialog.dismiss();
                            materialDialog.show();
                            Map<String, String> params = new HashMap<>();
                            // The token and service name go at the top level. The order-specific
                            // fields are serialized to a JSON string under "params", with Gson
                            // writing the HashMap keys in unspecified order.
                            params.put("user_token", mainActivity.getUserToken().getUser_token());
                            params.put("service", "tsOrder.consumer.tsOrderCancel");
                            Map<String, String> map = new HashMap<>();
                            map.put("remark", mAlertTipsDialog.getContent());
                            map.put("order_id", bean.getOrder_id());
                            map.put("data_source", "SJLY_01");
                            params.put("params", new Gson().toJson(map));
                            // The cancel request is posted to the same HomeAction.GET_MY_ORDER
                            // action as the list query, with BaseBean as the response type. The
                            // "service" value is what selects the operation.
                            BrineLiaApplication.getHttpRequest().httpPost(mainActivity,
                                    MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                    HomeAction.GET_MY_ORDER,
                                    HomeAction.class.getName(),
                                    BaseBean.class,
                                    new BaseCallBack() {
                                        @Override
                                        public void failed(int errCode, String errMsg) {

                                        }

                                        @Override
                                        public void success(Object data) {
                                            super.success(data);
                                            materialDialog.dismiss();

                                            // After a successful cancel the list is reloaded from
                                            // page 1 so the order's new state appears. getMyOrder
                                            // does not show the progress dialog again.
                                            pageIndex = 1;
                                            getMyOrder();

                                        }

                                        @Override
                                        public void failed(String errorCode, String data) {
                                            super.failed(errorCode, data);
                                            GoToLogin goToLogin = new GoToLogin();
                                            // If setGoToLogin returns true, only the progress
                                            // dialog is closed. Otherwise the server's message in
                                            // data is also shown through showToastAlert.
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

                    @Override
                    public void onCancelClick() {
                        mAlertTipsDialog.dismiss();
                    }
                });
                // Unlike the receipt dialog below, the cancel dialog calls showEdit. The text
                // entered there is what getContent returns as the remark.
                mAlertTipsDialog.show();
                mAlertTipsDialog.showEdit();
                mAlertTipsDialog.showTitle(true);
                mAlertTipsDialog.setDialogTitle("提示");
                mAlertTipsDialog.setDialogContent(getResources().getString(R.string.order_cancle));
            }

            @Override
            public void confirmClick(final MyOrderHPTJoinBean.DataBean.ListBean bean) {
                // This dialog has no input field. Confirming posts
                // "tsOrder.consumer.tsOrderReceived" with only order_id and data_source, then
                // reloads page 1 on success.
                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
                    @Override
                    public void onConfirmClick() {
                        mAlertTipsDialog.dismiss();
                        materialDialog.show();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("user_token", mainActivity.getUserToken().getUser_token());
                        params.put("service", "tsOrder.consumer.tsOrderReceived");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("order_id", bean.getOrder_id());
                        map.put("data_source", "SJLY_01");
                        // toJson already returns a String, so the trailing toString leaves it
                        // unchanged.
                        params.put("params", new Gson().toJson(map).toString());
                        BrineLiaApplication.getHttpRequest().httpPost(mainActivity,
                                MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                HomeAction.GET_MY_ORDER,
                                HomeAction.class.getName(),
                                BaseBean.class,
                                new BaseCallBack() {
                                    @Override
                                    public void failed(int errCode, String errMsg) {
                                    }

                                    @Override
                                    public void success(Object data) {
                                        super.success(data);
                                        materialDialog.dismiss();

                                        pageIndex = 1;
                                        getMyOrder();

                                    }

                                    @Override
                                    public void failed(String errorCode, String data) {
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
                mAlertTipsDialog.setDialogContent("是否确认收货");
            }

            @Override
            public void lockorderClick(MyOrderHPTJoinBean.DataBean.ListBean bean) {
                // The detail screen receives the row's order_id and activity_id as string extras
                // named exactly so.
                Intent intent = new Intent(getActivity(), TuanJoinDetail_NewActivity.class);
                intent.putExtra("order_id", bean.getOrder_id());
                intent.putExtra("activity_id", bean.getActivity_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Can be called from outside to reload page 1 without showing the progress dialog. It scrolls
     * to the top only when the adapter already has rows.
     */
    public void setRefresh() {
        pageIndex = 1;
        if (mListView.getAdapter().getCount() > 0) {
            mListView.setSelection(0);
        }
        getMyOrder();

        Log.i("mylog", "o tuan reflsh");
    }

    @Override
    protected void initEvent() {
        // Tapping the no-data view retries the first page, which restores the list if the request
        // now returns rows.
        lin_nodata.setOnClickListener(new View.OnClickListener() {// 没有的的时候
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                getMyOrder();
            }
        });
        mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getMyOrder();
            }
        });
        mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request. If it fails, the failure callback
                // steps it back so the next load-more asks for the same page.
                pageIndex = pageIndex + 1;
                getMyOrder();
            }
        });
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        // Only this initial load shows the progress dialog. The refresh and load-more paths rely
        // on the callbacks dismissing it, which does nothing harmful if it is not showing.
        materialDialog.show();
        getMyOrder();
    }

    @Override
    protected FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    /**
     * 我的订单
     */
    private void getMyOrder() {
        // Without a token no request is sent. The login flow is started and the host activity is
        // finished.
        UserToken userToken = mainActivity.getUserToken();
        if (userToken == null) {
            GoToLogin goToLogin = new GoToLogin();
            goToLogin.setGoToLogin(mainActivity, "invalid user_token");
            mainActivity.finish();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", userToken.getUser_token());
            params.put("service", "tsOrder.consumer.tsOrderListPageFind");
            Map<String, String> maps = new HashMap<String, String>();
            // Page values are sent as strings, so with pageIndex 2 the page JSON holds page_no "2"
            // and page_size "10".
            maps.put("page_no", pageIndex + "");
            maps.put("page_size", pageSize + "");
            params.put("page", new Gson().toJson(maps).toString());
            Map<String, String> map = new HashMap<>();
            // The query is filtered to this member's id with member_type_key "consumer".
            map.put("member_id",userToken.getMember_id());
            map.put("member_type_key","consumer");
            params.put("params",new Gson().toJson(map).toString());
            BrineLiaApplication.getHttpRequest().httpGet(mainActivity,
                    MTHParams.getInstances().getUserParams(params, mainActivity.getUserToken()),
                    HomeAction.GET_MY_ORDER,
                    HomeAction.class.getName(),
                    MyOrderHPTJoinBean.class,
                    new BaseCallBack() {
                        @Override
                        public void failed(int errCode, String errMsg) {
                        }

                        @Override
                        public void success(Object data) {
                            super.success(data);
                            materialDialog.dismiss();
                            // A response of any other type only dismisses the dialog, leaving the
                            // list and pageIndex as they were.
                            if (data instanceof MyOrderHPTJoinBean) {
                                MyOrderHPTJoinBean bean = (MyOrderHPTJoinBean) data;
                                // Read before branching, so getData and getPage must be non-null
                                // for any successful response.
                                int totalPage = bean.getData().getPage().getTotal_page();

                                // The first page replaces everything. Both collections are cleared
                                // before new data arrives, and load-more is enabled only while
                                // pages remain. With totalPage 3, page 1 enables it. With
                                // totalPage 0 or 1, 1 >= totalPage disables it.
                                if (pageIndex == 1) {
                                    mListView.onRefreshComplete();
                                    urlMap.clear();
                                    mList.clear();
                                    if (pageIndex >= totalPage) {
                                        mListView.setCanLoadMore(false);
                                    } else {
                                        mListView.setCanLoadMore(true);
                                    }

                                    urlMap.putAll(bean.getData().getDoc_url());
                                    // A null or empty first page hides the list and shows the
                                    // no-data view. A non-empty one does the reverse.
                                    if (bean.getData().getList() == null || bean.getData().getList().size() <= 0) {
                                        lin_nodata.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    } else {
                                        lin_nodata.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Later pages add their URLs and rows without clearing.
                                    // Load-more is turned off once pageIndex reaches totalPage, so
                                    // with totalPage 3 it stops after page 3 arrives.
                                    urlMap.putAll(bean.getData().getDoc_url());
                                    mListView.onLoadMoreComplete();
                                    if (pageIndex >= totalPage) {
                                        mListView.setCanLoadMore(false);
                                    }
                                }
                                // Shared by both branches. On page 1 the list was just cleared, so
                                // the rows replace the old ones; on later pages they are appended.
                                if (bean.getData().getList() != null) {
                                    mList.addAll(bean.getData().getList());
                                }
                                // The adapter holds the same mList and urlMap, so this one call
                                // shows the new rows and URLs.
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                            materialDialog.dismiss();
                            // A failed first page shows the no-data view; a failed later page
                            // leaves the list as it was and steps pageIndex back so the same
                            // page is requested again.
                            if (pageIndex == 1) {
                                mListView.onRefreshComplete();
                                lin_nodata.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                pageIndex = pageIndex - 1;
                                mListView.onLoadMoreComplete();
                            }
                        }
                    });
        }
    }
}
