/*
 * Loads the signed-in user's paged list of group activities into a CustomListView, and lets the
 * user cancel an activity or open its detail screen. getMyOrder builds the request from pageIndex
 * and pageSize. On success it either replaces (page 1) or extends (later pages) mList and urlMap,
 * which the adapter was built over, and then notifies the adapter. Pull-to-refresh, load-more and
 * a successful cancel all set pageIndex before calling getMyOrder, and the response handlers read
 * it to choose between replacing and appending. findViews must run before initEvent and loadData,
 * since those use the list view and loading dialog it assigns.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTCreateBean;
import com.brinelia.convenitenbuy.modules.me.adapter.TuanCreat_NewAdapter;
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
 * 我发起的拼团
 */

public class OpenTuan_NewFragment extends BaseFragment {

    public final static String  Tag = OpenTuan_NewFragment.class.getSimpleName();
    /**
     * Host activity, cast in findViews; it supplies the user token, the HTTP client and the toast
     * alert, so any other host type fails the cast.
     */
    private MTHBaseActivity mainActivity;
    private TuanCreat_NewAdapter adapter;
    /**
     * 1-based number of the page last requested; 1 means a fresh load that replaces the list,
     * anything higher appends.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Rows on screen; cleared only by a successful page-1 response, appended to by every
     * successful response, and never reassigned.
     */
    private List<MyOrderHPTCreateBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Document URLs merged from each response's doc_url; page 1 clears it first, and a key
     * repeated on a later page overwrites the earlier value.
     */
    private Map<String, String> urlMap = new HashMap<>();

    private LinearLayout lin_nodata;

    private CustomListView mListView;
    private MTHProgressDialog materialDialog;

    private AlertTipsDialog mAlertTipsDialog;

    @Override
    public int setView() {
        return R.layout.fragment_open_tuan;
    }

    @Override
    protected void findViews(View mView) {
        mainActivity = (MTHBaseActivity) getActivity();
        // Loading dialog shown by loadData and the cancel flow and dismissed by every response
        // handler.
        materialDialog = new MTHProgressDialog(getActivity(), R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        lin_nodata = (LinearLayout) mView.findViewById(R.id.lin_nodata);
        mListView = (CustomListView) mView.findViewById(R.id.mListView);
        // The adapter is built over mList and urlMap; the handlers below change those collections
        // in place and then call notifyDataSetChanged.
        adapter = new TuanCreat_NewAdapter(getActivity(), mList, urlMap);
        mListView.setAdapter(adapter);
        adapter.setOnClickOrder(new TuanCreat_NewAdapter.OnClickOrder() {
            @Override
            public void cancleClick(final MyOrderHPTCreateBean.DataBean.ListBean bean) {
                //发起的活动

                mAlertTipsDialog = new AlertTipsDialog(mainActivity, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
                    @Override
                    public void onConfirmClick() {
                        //取消订单
                        if(TextUtils.isEmpty(mAlertTipsDialog.getContent())){
                            Toast.makeText(getActivity(), "请输入取消订单的理由", Toast.LENGTH_SHORT).show();
                        }else{
                            mAlertTipsDialog.dismiss();
                            materialDialog.show();
                            Map<String, String> params = new HashMap<>();
                            params.put("user_token", mainActivity.getUserToken().getUser_token());
                            // Token and service name go at the top level; the reason, the clicked
                            // item's activity_id and a fixed source code travel together as one
                            // JSON string under params.
                            params.put("service", "tsActivity.consumer.tsActivityCancel");

                            Map<String, String> map = new HashMap<>();
                            map.put("remark", mAlertTipsDialog.getContent());
                            map.put("activity_id", bean.getActivity_id());
                            map.put("data_source", "SJLY_01");
                            params.put("params", new Gson().toJson(map));
                            // Sent as a POST, with the parameters passed through
                            // MTHParams.getUserParams along with the application's token; the
                            // response is parsed as a plain BaseBean.
                            mainActivity.mApplication.getHttpRequest().httpPost(mainActivity,
                                    MTHParams.getInstances().getUserParams(params, mainActivity.mApplication.getUserToken()),
                                    HomeAction.GET_MY_ORDER,
                                    HomeAction.class.getName(),
                                    BaseBean.class,
                                    new BaseCallBack() {
                                        // Only the string-code failure overload below reacts; this
                                        // one does nothing.
                                        @Override
                                        public void failed(int errCode, String errMsg) {
                                        }

                                        @Override
                                        public void success(Object data) {
                                            super.success(data);
                                            materialDialog.dismiss();
                                            // After a cancel the list is reloaded from page 1, so
                                            // the rows are replaced rather than appended to.
                                            pageIndex = 1;
                                            getMyOrder();
                                        }

                                        @Override
                                        public void failed(String errorCode, String data) {
                                            super.failed(errorCode, data);
                                            GoToLogin goToLogin = new GoToLogin();
                                            // When setGoToLogin returns true only the dialog
                                            // closes; otherwise the returned message is also shown
                                            // through showToastAlert.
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
                mAlertTipsDialog.show();
                // The edit field enabled here is where getContent later reads the cancel reason
                // from.
                mAlertTipsDialog.showEdit();
                mAlertTipsDialog.showTitle(true);
                mAlertTipsDialog.setDialogTitle("提示");
                mAlertTipsDialog.setDialogContent("确定取消活动？");

            }

            @Override
            public void lockorderClick(MyOrderHPTCreateBean.DataBean.ListBean bean) {
                // Only activity_id is passed to the detail screen.
                Intent intent = new Intent(getActivity(), TuanCreateDetail_NewActivity.class);
                intent.putExtra("activity_id", bean.getActivity_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvent() {
        mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success handler clear both collections before refilling
                // them.
                pageIndex = 1;
                getMyOrder();
            }
        });
        mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The index is moved forward before the request; a failed load-more moves it
                // back, so the next attempt asks for the same page again.
                pageIndex++;
                getMyOrder();
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Only the first load shows the loading dialog; refresh and load-more call getMyOrder
        // without showing it.
        materialDialog.show();
        getMyOrder();
    }

    @Override
    protected FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    /**
     * Requests page pageIndex with pageSize rows; how the result is merged depends on pageIndex
     * when the response arrives, so callers set it first.
     */
    private void getMyOrder() {
        UserToken userToken = mainActivity.getUserToken();
        // Without a token no request is made: the login flow starts and the host activity is
        // finished.
        if (userToken == null) {
            GoToLogin goToLogin = new GoToLogin();
            goToLogin.setGoToLogin(mainActivity, "invalid user_token");
            mainActivity.finish();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("user_token", userToken.getUser_token());
            params.put("service", "tsActivity.consumer.sponsorTsActivityListPageFind");


            Map<String, String> maps = new HashMap<>();
            maps.put("page_no", pageIndex + "");
            maps.put("page_size", pageSize + "");
            // Paging goes as a JSON string of string values, for example page_no "2" and page_size
            // "10" on the first load-more.
            params.put("page", new Gson().toJson(maps).toString());

            Map<String, String> map = new HashMap<>();
            // Filters by the signed-in member id, with a fixed consumer member type.
            map.put("member_id", userToken.getMember_id());
            map.put("member_type_key", "consumer");
            params.put("params", new Gson().toJson(map).toString());

            mainActivity.mApplication.getHttpRequest().httpGet(mainActivity,
                    MTHParams.getInstances().getUserParams(params, mainActivity.getUserToken()),
                    HomeAction.GET_MY_ORDER,
                    HomeAction.class.getName(),
                    MyOrderHPTCreateBean.class,
                    new BaseCallBack() {
                        @Override
                        public void failed(int errCode, String errMsg) {
                        }

                        @Override
                        public void success(Object data) {
                            super.success(data);
                            materialDialog.dismiss();
                            // The list is only touched when the response was parsed into the
                            // expected bean.
                            if (data instanceof MyOrderHPTCreateBean) {
                                MyOrderHPTCreateBean bean = (MyOrderHPTCreateBean) data;
                                // total_page decides load-more: with total_page 3, pages 1 and 2
                                // keep it enabled and page 3 disables it; total_page 0 on page 1
                                // also disables it, because 1 >= 0.
                                int totalPage = bean.getData().getPage().getTotal_page();
                                if (pageIndex == 1) {
                                    mListView.onRefreshComplete();
                                    // A first-page result replaces everything, so both collections
                                    // are emptied before the new data is added below.
                                    urlMap.clear();
                                    mList.clear();
                                    if (pageIndex >= totalPage) {
                                        mListView.setCanLoadMore(false);
                                    } else {
                                        mListView.setCanLoadMore(true);
                                    }
                                    urlMap.putAll(bean.getData().getDoc_url());
                                    // The empty view and the list swap only on page 1; an empty
                                    // later page leaves visibility unchanged.
                                    if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                        lin_nodata.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    }else{
                                        lin_nodata.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Later pages can only disable load-more; only a page-1
                                    // response turns it back on.
                                    urlMap.putAll(bean.getData().getDoc_url());
                                    mListView.onLoadMoreComplete();
                                    if (pageIndex >= totalPage) {
                                        mListView.setCanLoadMore(false);
                                    }
                                }
                                // Both branches append here: on page 1 this refills the
                                // just-cleared list, on later pages it extends it, and a null list
                                // adds nothing.
                                if (bean.getData().getList() != null) {
                                    mList.addAll(bean.getData().getList());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                            materialDialog.dismiss();
                            if(pageIndex == 1) {
                                mListView.onRefreshComplete();
                                // A failed first load hides the list and shows the empty view.
                                lin_nodata.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                mListView.onLoadMoreComplete();
                                pageIndex--;
                            }
                        }
                    });
        }
    }

}
