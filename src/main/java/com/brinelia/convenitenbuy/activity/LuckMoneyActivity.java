/*
 * Shows the user's red packets in a pull-to-refresh list, loaded page by page, and lets an
 * unopened packet be opened. onRefresh resets to page 1 and onLoadMore advances a page; page 1
 * replaces the list contents and later pages append to it. Tapping a "disable" row remembers it in
 * bean and open_luck_no and shows the opening overlay. Tapping the overlay background calls the
 * open service. On success it posts EvenBean(1000), reloads page 1 and opens
 * LuckMoneyDetailsActivity with the remembered packet's gift type and value. Rows in any other
 * state except "deleted" go straight to the details screen.
 */
package com.brinelia.convenitenbuy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.adapter.LuckMoneyListAdapter;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.LuckMoneyBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.RefreshTime;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LuckMoneyActivity extends MTHBaseActivity implements
        PullToRefreshSwipeMenuListView.IXListViewListener {

    /**
     * pageIndex is 1-based and sent as page_no; pageSize stays 10.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private ProgressWheel pw;
    private LinearLayout txt_nodata;
    public LuckMoneyListAdapter luckMoneyListAdapter;
    private PullToRefreshSwipeMenuListView mListView;
    /**
     * The same list instance is given to the adapter, so it is cleared and filled in place and
     * then notifyDataSetChanged is called.
     */
    private List<LuckMoneyBean.LuckMoney_One> convientStoreList = new ArrayList<>();
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * bean and open_luck_no are set together when a "disable" row is tapped, and both are read
     * later by the overlay click and the open-success callback.
     */
    private LuckMoneyBean.LuckMoney_One bean;
    private String open_luck_no;
    private View ViewOpen_luck;
    private ImageView view_open_x;
    private TextView view_open_tv;
    private RelativeLayout rl_red_bg;
    private MTHProgressDialog materialDialog;

    @Override
    protected int setView() {
        return R.layout.activity_luck_money;
    }

    @Override
    protected void findViews() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.conveninet_store_listview);
        pw = (ProgressWheel) findViewById(R.id.pw);
        txt_nodata = (LinearLayout) findViewById(R.id.relat_nodata);
        ViewOpen_luck = findViewById(R.id.view_open_luck);
        // An empty click listener makes the overlay consume taps, so touches on it do not reach
        // the list underneath.
        ViewOpen_luck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // This dialog is shown while a packet is being opened and dismissed in every callback of
        // that request.
        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        rl_red_bg = (RelativeLayout) findViewById(R.id.rl_red_bg);
        view_open_tv = (TextView) findViewById(R.id.view_open_tv);
        view_open_x = (ImageView) findViewById(R.id.view_open_x);

    }

    @Override
    protected void init() {
        super.init();
        setRightImageView(R.drawable.shared_hpt);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        setTitleText("红包");
        luckMoneyListAdapter = new LuckMoneyListAdapter(this, convientStoreList);
        mListView.setAdapter(luckMoneyListAdapter);
        mListView.setRefreshTime(RefreshTime.getRefreshTime(this));
    }

    @Override
    protected void initEvent() {
        mListView.setPullRefreshEnable(true);
        // Load-more starts disabled; the first page's total_page decides whether to enable it.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {

            }
        });
        view_open_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only hides the overlay and sends no request.
                ViewOpen_luck.setVisibility(View.GONE);
            }
        });
        rl_red_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick prevents a double tap from sending the open request twice for the
                // same detail id.
                if (!Util.isFastClick()) {
                    materialDialog.show();
                    caiLuckMoneyData(open_luck_no);
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of list indexes: position 0 is skipped, and position
                // 3 maps to convientStoreList.get(2). The size check drops positions past the last
                // item.
                if (position != 0) {
                    if (position - 1 < convientStoreList.size()) {
                        if (convientStoreList.get(position - 1).getStatus().equals("disable")) {
                            bean = convientStoreList.get(position - 1);
                            open_luck_no = convientStoreList.get(position - 1).getDetail_id();
                            ViewOpen_luck.setVisibility(View.VISIBLE);
                        } else if (convientStoreList.get(position - 1).getStatus().equals("deleted")) {
                            // A "deleted" packet only shows an expired message.
                            showToastAlert("红包已过期！", 3);
                        } else {
                            // Any status other than "disable" or "deleted" counts as already
                            // opened and goes straight to the details.
                            bean = convientStoreList.get(position - 1);
                            Intent intent = new Intent(
                                    LuckMoneyActivity.this,
                                    LuckMoneyDetailsActivity.class);
                            intent.putExtra("type", bean.getGift_type());
                            intent.putExtra("value", bean.getGift_value());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // The first page is loaded here, once the list listener is in place.
        onRefresh();
    }

    @Override
    protected void loadData() {
        // Only records the refresh time; the data itself is fetched by onRefresh.
        RefreshTime.setRefreshTime(this.getApplicationContext(),
                df.format(new Date()));
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, so the success callback clears the list before adding
        // items.
        pageIndex = 1;
        RefreshTime.setRefreshTime(this.getApplicationContext(),
                df.format(new Date()));
        getLuckMoneyData();
    }

    @Override
    public void onLoadMore() {
        // The index is advanced before the request; the transport-failure callback steps it back
        // so the next load-more retries the same page.
        pageIndex++;
        getLuckMoneyData();
    }

    /**
     * Uses the same DAO method as the list but with the goods.gcActivityOpen service and the
     * remembered detail id.
     */
    private void caiLuckMoneyData(String detail_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "goods.gcActivityOpen");
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("member_id", getUserToken().getMember_id());
        params2.put("member_type_key", "consumer");
        params2.put("detail_id", detail_id);// 明细ID
        params.put("params", new Gson().toJson(params2));
        HomeDao.getInstance().getLuckMoneyData(
                LuckMoneyActivity.this,
                MTHParams.getInstances().getUserParams(params,
                        getUserToken()), new BaseCallBack() {

                    @Override
                    public void failed(int errCode, String errMsg) {
                        // Both failure paths reload page 1 and hide the overlay; only the
                        // string-code path shows the server message.
                        onRefresh();
                        materialDialog.dismiss();
                        ViewOpen_luck.setVisibility(View.GONE);
                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                        showToastAlert(errMsg, 2);
                        onRefresh();
                        materialDialog.dismiss();
                        ViewOpen_luck.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(Object data) {
                        // After a successful open the list is reloaded so the packet's new status
                        // appears, and the details screen uses the bean remembered from the tapped
                        // row.
                        EventBus.getDefault().post(
                                new EvenBean(1000));
                        onRefresh();
                        materialDialog.dismiss();
                        Intent intent = new Intent(
                                LuckMoneyActivity.this,
                                LuckMoneyDetailsActivity.class);
                        intent.putExtra("type", bean.getGift_type());
                        intent.putExtra("value", bean.getGift_value());
                        startActivity(intent);
                        ViewOpen_luck.setVisibility(View.GONE);

                    }
                });

    }

    private void getLuckMoneyData() {
        UserToken userToken = getUserToken();
        // Without a user token the user is sent to login and this screen closes without requesting
        // anything.
        if (userToken == null) {
            GoToLogin goToLogin = new GoToLogin();
            goToLogin.setGoToLogin(this, "invalid user_token", false);
            this.finish();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", getUserToken().getUser_token());
            params.put("service", "goods.gcActivityDetailListForConsumerPageFind");
            Map<String, String> params2 = new HashMap<String, String>();
            // Paging goes as JSON under "page" and the consumer filter as JSON under "params".
            params2.put("page_no", String.valueOf(pageIndex));
            params2.put("page_size", String.valueOf(pageSize));
            params.put("page", new Gson().toJson(params2));
            Map<String, String> params3 = new HashMap<String, String>();
            params3.put("member_id", getUserToken().getMember_id());
            params3.put("member_type_key", "consumer");
            params.put("params", new Gson().toJson(params3));
            HomeDao.getInstance().getLuckMoneyData(
                    LuckMoneyActivity.this,
                    MTHParams.getInstances().getUserParams(params,
                            getUserToken()), new BaseCallBack() {

                        @Override
                        public void failed(int errCode, String errMsg) {
                            pw.setVisibility(View.GONE);
                            mListView.stopRefresh();
                            mListView.stopLoadMore();
                            // The index is never stepped below 1. For example, a failed load of
                            // page 3 returns the index to 2.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            showToastAlert(errMsg, 2);
                        }

                        @Override
                        public void failed(Object data) {
                            // A failure that carries only an object is handled like a transport
                            // failure with code 0 and an empty message.
                            failed(0, "");
                        }

                        @Override
                        public void failed(String errCode, String errMsg) {
                            // This path hides the list, shows the no-data view and stops only the
                            // refresh animation; pageIndex keeps its value.
                            RefreshTime.setRefreshTime(LuckMoneyActivity.this.getApplicationContext(),
                                    df.format(new Date()));
                            pw.setVisibility(View.GONE);
                            mListView.setVisibility(View.GONE);
                            showToastAlert(errMsg, 2);
                            mListView.stopRefresh();
                            txt_nodata.setVisibility(View.VISIBLE);// 提示网络错误
                        }

                        @Override
                        public void success(Object data) {

                            pw.setVisibility(View.GONE);
                            if (data != null) {
                                LuckMoneyBean convientStoreBean = (LuckMoneyBean) data;
                                // total_page from the response decides whether more pages can be
                                // pulled.
                                int totalPage = convientStoreBean.getPage()
                                        .getTotal_page();
                                if (pageIndex == 1) {
                                    mListView.stopRefresh();
                                    convientStoreList.clear();
                                    // For example, with total_page 3, load-more is enabled after
                                    // page 1 and turned off once page 3 has loaded. With
                                    // total_page 1 it stays off.
                                    if (pageIndex >= totalPage) {
                                        mListView.setPullLoadEnable(false);
                                    } else {
                                        mListView.setPullLoadEnable(true);
                                    }
                                    // The empty-state view is decided only from page 1; later
                                    // pages never change it.
                                    if (convientStoreBean.getList() != null
                                            && convientStoreBean.getList()
                                            .size() > 0) {
                                        txt_nodata.setVisibility(View.GONE);
                                        txt_nodata.setVisibility(View.GONE);// 有数据 隐藏无数据的提示
                                        mListView.setVisibility(View.VISIBLE);
                                    } else {
                                        txt_nodata.setVisibility(View.VISIBLE);// 没有数据提示和数据
                                        mListView.setVisibility(View.GONE);
                                    }

                                } else {
                                    mListView.stopLoadMore();
                                    if (pageIndex >= totalPage) {
                                        mListView.setPullLoadEnable(false);
                                    }
                                }
                                // Items are appended after the page-1 clear, so a refresh replaces
                                // the list and a load-more extends it.
                                if (convientStoreBean.getList() != null) {
                                    convientStoreList.addAll(convientStoreBean.getList());
                                }
                                luckMoneyListAdapter.notifyDataSetChanged();
                            }

                        }
                    });
        }
    }

}
