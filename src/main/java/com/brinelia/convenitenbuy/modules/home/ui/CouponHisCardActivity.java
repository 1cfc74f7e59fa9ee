/*
 * Lists the member's coupons that are no longer valid, with the same flow as the current-coupon
 * list. Every resume and every pull-to-refresh calls getDiscountCard, which queries
 * finance.memberCouponFind with an extra status of revoked. Filtering is therefore left to the
 * service, and the response list is shown as it arrives. init must run first, because the request
 * reads the cached userToken. Rows have no click handler.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.adapter.YouHuiHisCardAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.YouHuiCardBean;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.listview.XListView;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已失效优惠券
 *
 */
public class CouponHisCardActivity extends MTHBaseActivity {
    private XListView listview;
    /**
     * Last response bean. The adapter reads its list directly.
     */
    private YouHuiCardBean listYouhui;
    private LinearLayout tvNoData;
    private YouHuiHisCardAdapter mAdapter;
    /**
     * A separate copy of the response list, used here only to choose between the empty view and
     * the list.
     */
    private List<YouHuiCardBean.DiscountCard> discountCards = new ArrayList<>();
    private MTHProgressDialog materialDialog;
    private AppToken appToken;
    private String skuId;
    private UserToken userToken;

    @Override
    protected void init() {
        super.init();
        appToken = getAppToken();
        userToken = getUserToken();

    }

    @Override
    protected int setView() {
        return R.layout.activity_youhui_card;
    }

    @Override
    protected void findViews() {
        setTitleText("已失效");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        listview = (XListView) findViewById(R.id.xlv_listview);
        tvNoData = (LinearLayout) findViewById(R.id.lin_nodata);
        // Load-more is off and onLoadMore is empty, so every refresh replaces the whole list.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();

        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                Intent intent = new Intent(CouponHisCardActivity.this, CouponHisCardActivity.class);
                intent.putExtra("INTENT_FLAG_SOURCE", true);
                intent.putExtra("INTENT_VALUE_DATA", listYouhui);
                startActivity(intent);
            }
        });

        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                listview.setRefreshTime();
                getDiscountCard();

            }

            @Override
            public void onLoadMore(int id) {
            }
        }, 0);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen returns to the foreground, so loadData has nothing to do.
        getDiscountCard();
        super.onResume();
    }

    /**
     * Same request as the current-coupon list, with one extra field: the member id and the status
     * "revoked" are serialized together into the single JSON string in params. The progress dialog
     * is shown first and dismissed in success and in failed(String, String).
     */
    private void getDiscountCard() {
        materialDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", userToken.getUser_token());
        params.put("service", "finance.memberCouponFind");

        Map<String, String> map = new HashMap<String, String>();
        map.put("member_id", userToken.getMember_id());
        map.put("status","revoked");
        params.put("params", new Gson().toJson(map));
        HomeDao.getInstance().getDiscountCoupon(this, MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
            }

            @Override
            public void success(Object data) {
                materialDialog.dismiss();
                listview.stopRefresh();
                listYouhui = (YouHuiCardBean) data;
                // Logs whether the response was null and, if not, how many cards it holds.
                Log.v("zyl","listYouhui=="+(listYouhui==null));
                if (listYouhui != null) {
                    // getList() must be non-null here, because size() is called on it.
                    Log.v("zyl","listYouhui size"+listYouhui.getList().size()+"");
                }
                if (listYouhui != null) {
                    discountCards.clear();
                    discountCards.addAll(listYouhui.getList());
                    // The empty check uses the copy, which holds the same cards as the response at
                    // this point.
                    if (discountCards.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                    // The adapter is bound to the bean's own list rather than to discountCards, so
                    // clearing the copy on the next load does not touch what is displayed.
                    mAdapter = new YouHuiHisCardAdapter(CouponHisCardActivity.this, listYouhui.getList(), listYouhui);
                    listview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    listview.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);

                }
            }

            @Override
            public void failed(String errorCode, String data) {
                // On a service error the dialog is closed, the message is shown as a toast and the
                // empty view replaces the list.
                materialDialog.dismiss();
                showToastAlert(data, 2);
                tvNoData.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);

            }
        });
    }

}
