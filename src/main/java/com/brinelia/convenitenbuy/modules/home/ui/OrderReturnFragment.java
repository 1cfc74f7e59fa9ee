/*
 * Shows a paged list of orders, optionally filtered by the "status" argument, and lets the user
 * cancel or confirm an order, or raise an event to reach support. getMyOrder fetches one page at a
 * time and fills listBeans and urlMap, which are the same objects handed to MyOrder3Adapter, so
 * the adapter sees every change once it is notified. The adapter's callbacks open input dialogs
 * that post cancel or confirm requests and then empty the local rows. After each successful load a
 * Handler loop ticks once per second and passes the elapsed seconds to the adapter. findViews must
 * run before any fetch, because getMyOrder uses the progress dialog, list view and adapter it
 * creates.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.modules.home.adapter.MyOrder3Adapter;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderBean;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderBean3;
import com.brinelia.convenitenbuy.modules.me.bean.LLMOrderConfirm;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.RefreshTime;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderReturnFragment extends BaseFragment {
    public static final String Tag = OrderReturnFragment.class.getSimpleName();
    private PullToRefreshSwipeMenuListView mListView;
    /**
     * One-based page number: the refresh paths reset it to 1 and load-more increments it.
     * getMyOrder reads it when it builds the request and again when the response arrives, to tell
     * a first page from a later one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<MyOrderBean> list = new ArrayList<>();
    private Map<String, String> urlMap = new HashMap<>();
    /**
     * The adapter holds this exact list instance, so rows are cleared and appended in place and
     * then notifyDataSetChanged is called; assigning a new list here would detach it from the
     * adapter.
     */
    private List<MyOrderBean3.DataBean.ListBean> listBeans = new ArrayList<>();
    private MyOrder3Adapter myOrderAdapter;
    private ProgressWheel pw;
    private TextView tv_nofankuan;
    private LinearLayout lin_nodata;
    /**
     * Minute-precision pattern used for the time string passed to RefreshTime on every refresh and
     * on every successful load.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private MTHProgressDialog materialDialog;
    private MTHBaseActivity mainActivity;
    /**
     * Holds the most recently shown cancel or confirm dialog; its button handlers dismiss it
     * through this field.
     */
    private Dialog dialog;

    /**
     * Read once from the arguments; when null or empty, getMyOrder sends no status filter and the
     * server gets only member_id.
     */
    private String s_status;
    @Override
    public int setView() {
        return R.layout.activity_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MTHBaseActivity) getActivity();
        // getArguments() must be non-null here, so this fragment has to be created with an
        // arguments bundle.
        s_status = getArguments().getString("status");
    }
    /**
     * External refresh entry: it restarts from page 1 and passes true so that a successful load
     * scrolls the list back to the top.
     */
    public void setRefresh() {
        pageIndex = 1;
        // A failure while storing the refresh time is swallowed so the fetch below still runs.
        try {
            RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
        } catch (Exception e) {
        }
        getMyOrder(true);
        Log.i("mylog", "刷新数据"+s_status);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The runnable re-posts itself every second; removing it here stops the loop from touching
        // the adapter once the view is gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void init() {
        // This only requests the count shown in the banner; the list itself comes in through
        // loadData and the refresh listeners.
        getMyOrderWfankuan();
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
        tv_nofankuan = (TextView) view.findViewById(R.id.order_nofankuan);
        // Tapping the banner posts the same event code 3 that the adapter's lxkfClick posts.
        tv_nofankuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new LLMOrderConfirm(3));
            }
        });

        // A single progress dialog is shared by every request in this fragment: it is shown before
        // a call and dismissed in each callback.
        materialDialog = new MTHProgressDialog(getActivity(),R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        // The list and map are passed by reference, so the callbacks below and getMyOrder change
        // what the adapter displays.
        myOrderAdapter = new MyOrder3Adapter(mainActivity, mListView, listBeans, urlMap, new MyOrder3Adapter.OnClickOrder() {
            @Override
            public void cancleClick(final MyOrderBean3.DataBean.ListBean bean) {
                LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(mainActivity).inflate(R.layout.pop_orderreturn_cancle, null);
                final EditText editText = (EditText) linearlayout.findViewById(R.id.et_input_cancle);
                // Long-press is disabled on the reason field, which suppresses the long-press menu
                // on that input.
                editText.setLongClickable(false);
                TextView cancelview = (TextView) linearlayout.findViewById(R.id.cancel);
                TextView submitView = (TextView) linearlayout.findViewById(R.id.submit);
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setView(linearlayout);
                dialog = builder.show();

                cancelview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                submitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The token is checked when Submit is pressed, so a session that ends
                        // while the dialog is open sends the user to login rather than posting.
                        UserToken userToken = mainActivity.getUserToken();
                        if (userToken == null) {
                            GoToLogin goToLogin = new GoToLogin();
                            goToLogin.setGoToLogin(mainActivity, "invalid user_token");
                            mainActivity.finish();
                        } else {
                            // Unlike the confirm dialog, the reason is not trimmed, so text made
                            // only of spaces passes this check and is sent as typed.
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                mainActivity.showToastAlert("请输入取消订单的理由",3);
                            } else {
                                dialog.dismiss();
                                materialDialog.show();
                                // The request nests two levels: user_token and service at the top,
                                // and the order fields serialized as one JSON string under
                                // "params"; MTHParams then builds the final parameter set from
                                // this map and the token.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("user_token", mainActivity.getUserToken().getUser_token());
                                params.put("service", "order.fgOrderCancelled");
                                Map<String, String> map = new HashMap<>();
                                map.put("remark", editText.getText().toString() );
                                map.put("order_id", bean.getOrder_id());
                                map.put("data_source", "SJLY_01");
                                params.put("params", new Gson().toJson(map));
                                BrineLiaApplication.getHttpRequest().httpPost(mainActivity,
                                        MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                        HomeAction.GET_MY_ORDER, HomeAction.class.getName(), BaseBean.class, new BaseCallBack() {
                                    @Override
                                    public void success(Object data) {
                                        super.success(data);
                                        materialDialog.dismiss();
                                        // On success it posts event code 2 and empties the local
                                        // rows and URL map; this fragment does not fetch again by
                                        // itself here.
                                        EventBus.getDefault().post(new LLMOrderConfirm(2));
                                        urlMap.clear();
                                        listBeans.clear();
                                        myOrderAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void failed(String errorCode, String data) {
                                        super.failed(errorCode, data);
                                        GoToLogin goToLogin = new GoToLogin();
                                        // setGoToLogin returns true when it handled the error code
                                        // as a login problem; both branches dismiss the progress
                                        // dialog, but only the other branch shows the server's
                                        // message.
                                        if (goToLogin.setGoToLogin(mainActivity, errorCode)) {
                                            materialDialog.dismiss();
                                        } else {
                                            materialDialog.dismiss();
                                            mainActivity.showToastAlert(data, 2);
                                        }
                                    }

                                    @Override
                                    public void failed(int errCode, String errMsg) {

                                    }
                                });
                            }
                        }

                    }
                });
            }

            @Override
            public void confirmClick(final MyOrderBean3.DataBean.ListBean bean) {
                // Here the token is checked before the dialog is built, so without a token no
                // dialog appears at all.
                UserToken userToken = mainActivity.getUserToken();
                if (userToken == null) {
                    GoToLogin goToLogin = new GoToLogin();
                    goToLogin.setGoToLogin(mainActivity, "invalid user_token");
                    mainActivity.finish();
                } else {
                    LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(mainActivity).inflate(R.layout.pop_taobao_order_confirm, null);
                    final EditText editText = (EditText) linearlayout.findViewById(R.id.et_input_taobao_order);
                    TextView cancelview = (TextView) linearlayout.findViewById(R.id.cancel);
                    TextView order_tips = (TextView) linearlayout.findViewById(R.id.order_tips);
                    order_tips.setText(Html.fromHtml(getString(R.string.order_tips_text)));
                    TextView submitView = (TextView) linearlayout.findViewById(R.id.submit);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setView(linearlayout);
                    dialog = builder.show();

                    cancelview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    submitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The trimmed input is validated in order: empty gives a prompt, and a
                            // length outside 16..20 gives an error. For example, 15 characters are
                            // rejected, while 18 characters go on to the request.
                            if (TextUtils.isEmpty(editText.getText().toString().trim())){
                                mainActivity.showToastAlert("请输入淘宝订单单号", 3);
                            } else if (editText.getText().toString().trim().length() < 16 || editText.getText().toString().trim().length() > 20){
                                mainActivity.showToastAlert("请填写正确的淘宝订单号！",3);
                            }else{
                                dialog.dismiss();
                                materialDialog.show();
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("user_token", mainActivity.getUserToken().getUser_token());
                                params.put("service", "order.fgOrderConfirm");
                                Map<String, String> map = new HashMap<>();
                                // The trimmed value is sent, so leading or trailing spaces typed
                                // by the user never reach the server.
                                map.put("external_order_no", editText.getText().toString().trim() );
                                map.put("order_id", bean.getOrder_id());
                                map.put("data_source", "SJLY_01");
                                params.put("params", new Gson().toJson(map));
                                BrineLiaApplication.getHttpRequest().httpPost(mainActivity,
                                        MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                        HomeAction.GET_MY_ORDER, HomeAction.class.getName(), BaseBean.class, new BaseCallBack() {
                                    @Override
                                    public void success(Object data) {
                                        super.success(data);
                                        materialDialog.dismiss();
                                        // Confirm success posts event code 1, then clears the rows
                                        // in the same way as cancel.
                                        EventBus.getDefault().post(new LLMOrderConfirm(1));
                                        urlMap.clear();
                                        listBeans.clear();
                                        myOrderAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void failed(String errorCode, String data) {
                                        super.failed(errorCode, data);
                                        GoToLogin goToLogin = new GoToLogin();
                                        if (goToLogin.setGoToLogin(mainActivity, errorCode)) {
                                            materialDialog.dismiss();
                                        } else {
                                            materialDialog.dismiss();
                                            // When the server gives no message text, a fixed
                                            // failure text is shown instead.
                                            if (!TextUtils.isEmpty(data)) {
                                                mainActivity.showToastAlert(data, 2);
                                            } else {
                                                mainActivity.showToastAlert("确认订单失败！",2);
                                            }
                                        }
                                    }

                                    @Override
                                    public void failed(int errCode, String errMsg) {

                                    }
                                });
                            }
                        }
                    });

                }
            }

            @Override
            public void lxkfClick() {
                EventBus.getDefault().post(new LLMOrderConfirm(3));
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
        // Both pulls start enabled; getMyOrder turns load-more off once the last page has been
        // reached.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));

        // Tapping the empty view fetches page 1 again through loadData, which passes false, so the
        // list position is not reset.
        lin_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageIndex = 1;
                RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
                loadData();
            }
        });
        mListView.setXListViewListener(new PullToRefreshSwipeMenuListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The index is incremented before the request so that getMyOrder both sends and
                // checks the new page number.
                pageIndex++;
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // false means a successful load leaves the scroll position alone; only setRefresh passes
        // true.
        getMyOrder(false);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        Map<String, String> params = new HashMap<String, String>();


    }

    /**
     * Asks the server for a count of exception orders for this member. The banner is shown only
     * when that count is non-empty and not "0"; for example, "2" makes it visible with that number
     * in its text. Any other answer or a failure leaves the banner's visibility as it was.
     */
    private void getMyOrderWfankuan() {
        UserToken userToken = mainActivity.getUserToken();
        if (userToken == null) {
            GoToLogin goToLogin = new GoToLogin();
            goToLogin.setGoToLogin(mainActivity, "invalid user_token");
            mainActivity.finish();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", userToken.getUser_token());
            params.put("service", "order.fgOrderExceptionCount");
            Map<String, String> map = new HashMap<String, String>();
            map.put("member_id", userToken.getMember_id());
            map.put("member_type_key", "consumer");
            params.put("params", new Gson().toJson(map).toString());

            BrineLiaApplication.getHttpRequest().httpPost(mainActivity,
                    MTHParams.getInstances().getUserParams(params, mainActivity.getUserToken()),
                    HomeAction.GET_MY_ORDER, HomeAction.class.getName(), WeiFankuan.class, new BaseCallBack() {
                        @Override
                        public void success(Object data) {
                            super.success(data);
                            // The type check guards against the callback delivering some other
                            // object; anything else is ignored.
                            if (data instanceof WeiFankuan) {
                                WeiFankuan bean = (WeiFankuan) data;
                                String count_num = bean.data.count_num;
                                if (!TextUtils.isEmpty(count_num) && !"0".equals(count_num)) {
                                    tv_nofankuan.setVisibility(View.VISIBLE);
                                    tv_nofankuan.setText("您有" + count_num + "笔订单未正常返款,请尽快咨询客服！");

                                }
                            }


                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                        }

                        @Override
                        public void failed(int errCode, String errMsg) {

                        }
                    });
        }


    }

    /**
     * Response shape parsed by Gson for the count request: a data object whose count_num is kept
     * as a string, which is why the check above compares it with "0".
     */
    class WeiFankuan extends BaseBean {
        public bean data;

        public class bean {
            public String count_num;
        }
    }

    /**
     * Loads the page given by pageIndex. On success, page 1 replaces the rows and decides between
     * the list and the empty view, while later pages are appended. The timer is then restarted,
     * and ischeck scrolls to the top.
     */
    private void getMyOrder(final boolean ischeck) {
        UserToken userToken = mainActivity.getUserToken();
        if (userToken == null) {
            GoToLogin goToLogin = new GoToLogin();
            goToLogin.setGoToLogin(mainActivity, "invalid user_token");
            mainActivity.finish();
        } else {
            // The progress dialog is shown for every page fetch, pull-to-refresh and load-more
            // included.
            materialDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", userToken.getUser_token());
            params.put("service", "order.fgOrderListPageFind");
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("page_no", pageIndex + "");
            maps.put("page_size", pageSize + "");
            // Paging goes as its own JSON string under "page", for example page_no "2" and
            // page_size "10", separate from the filter JSON under "params".
            params.put("page", new Gson().toJson(maps).toString());
            Map<String, String> map = new HashMap<String, String>();
            map.put("member_id", userToken.getMember_id());
            if (!TextUtils.isEmpty(s_status)) {
                map.put("status", s_status);
            }
            params.put("params", new Gson().toJson(map).toString());

            BrineLiaApplication.getHttpRequest().httpGet(mainActivity,
                    MTHParams.getInstances().getUserParams(params, mainActivity.getUserToken()),
                    HomeAction.GET_MY_ORDER, HomeAction.class.getName(), MyOrderBean3.class, new BaseCallBack() {
                        @Override
                        public void success(Object data) {
                            super.success(data);
                            RefreshTime.setRefreshTime(mainActivity, df.format(new Date()));
                            // Dismissal is wrapped so that an exception from the dialog cannot
                            // stop the list update below.
                            try {
                                materialDialog.dismiss();
                            } catch (Exception e) {
                            }


                            if (data instanceof MyOrderBean3) {
                                MyOrderBean3 bean = (MyOrderBean3) data;
                                // Example with totalPage 3: page 1 keeps load-more on, page 2
                                // leaves it as it is, and page 3 turns it off. With no results and
                                // totalPage 0, page 1 already satisfies 1 >= 0 and turns it off.
                                int totalPage = bean.getData().getPage().getTotal_page();
                                if (pageIndex == 1) {
                                    mListView.stopRefresh();
                                    urlMap.clear();
                                    listBeans.clear();

                                    if (pageIndex >= totalPage) {
                                        mListView.setPullLoadEnable(false);
                                    } else {
                                        mListView.setPullLoadEnable(true);
                                    }

                                    // Whether the empty view shows is decided only from the first
                                    // page; later pages never switch the views.
                                    if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                        lin_nodata.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    } else {
                                        lin_nodata.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }

                                } else {
                                    mListView.stopLoadMore();
                                    // Later pages can only turn load-more off, never back on.
                                    if (pageIndex >= totalPage) {
                                        mListView.setPullLoadEnable(false);
                                    }
                                }

                                // Entries from doc_url are merged into the shared map, so a key
                                // that repeats on a later page overwrites the earlier value.
                                urlMap.putAll(bean.getData().getDoc_url());
                                if (bean.getData().getList() != null) {
                                    listBeans.addAll(bean.getData().getList());
                                }
                                // The elapsed-second counter restarts from zero each time new data
                                // arrives, so the adapter counts from the moment of this load.
                                min_second = 0;
                                myOrderAdapter.notifyDataSetChanged();
                                // Removing first keeps exactly one self-reposting chain; otherwise
                                // each successful load would add another chain and the counter
                                // would advance several times per second.
                                handler.removeCallbacks(runnable);
                                // The loop starts only while a view exists, which matches
                                // onDestroyView being the place that stops it.
                                if (getView() != null) {
                                    handler.postDelayed(runnable, 1000);//开始倒计时
                                }
                                if (ischeck) {
                                    mListView.setSelection(0);
                                }
                            }

                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                            // A failed first page shows the empty view; a failed later page keeps the loaded
                            // rows.
                            if (pageIndex == 1) {
                                mListView.stopRefresh();
                                lin_nodata.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                mListView.stopLoadMore();
                            }
                            GoToLogin goToLogin = new GoToLogin();
                            // Failures are handled as in the dialogs: login-type codes are left to
                            // GoToLogin, and any other code shows the server text.
                            if (goToLogin.setGoToLogin(mainActivity, errorCode)) {
                                materialDialog.dismiss();
                            } else {
                                materialDialog.dismiss();
                                mainActivity.showToastAlert(data, 2);
                            }
                        }

                        @Override
                        public void failed(int errCode, String errMsg) {

                        }
                    });
        }


    }

    /**
     * Seconds elapsed since the last successful page load; each tick increments it and hands it to
     * the adapter.
     */
    private long min_second = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment, so
     * handleMessage and the adapter update run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled, which is the message the runnable sends.
            if (msg.what == 0) {
                min_second++;
                myOrderAdapter.updateProgressPartly(min_second);
            }
        }
    };
    /**
     * Each run sends one tick and schedules itself again 1000 ms later, so the chain continues
     * until removeCallbacks is called in getMyOrder or onDestroyView.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };
}
