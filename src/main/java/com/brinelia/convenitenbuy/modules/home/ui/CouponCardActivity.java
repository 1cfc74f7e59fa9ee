/*
 * Shows the signed-in member's coupons that can still be used. Each time the screen resumes, and
 * on each pull-to-refresh, getDiscountCard asks the finance.memberCouponFind service for the
 * member's coupons, drops those whose status is verified or revoked, and binds a new adapter. init
 * has to run before getDiscountCard, because the request reads the cached userToken for the member
 * id. The whole response bean is kept in listYouhui and passed on: to the history screen through
 * the right title button, and through its doc_url map to the detail screen as the logo address.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.adapter.YouHuiCardAdapter;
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
 * 优惠劵   (本人已领取到优惠券信息)
 *
 */
public class CouponCardActivity extends MTHBaseActivity {
    private XListView listview;
    /**
     * Last response bean. It stays null until the first successful load, so a tap on the history
     * button before then passes a null extra.
     */
    private YouHuiCardBean listYouhui;
    private LinearLayout tvNoData;
    private YouHuiCardAdapter mAdapter;
    /**
     * The list the adapter reads. It holds only the filtered cards and is refilled in place on
     * every load.
     */
    private List<YouHuiCardBean.DiscountCard> discountCards = new ArrayList<>();
    private MTHProgressDialog materialDialog;
    private AppToken appToken;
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
        setTitleText("我的券");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        setRightBtnText(getResources().getString(R.string.his_quan), R.color.text_color_normal);
        listview = (XListView) findViewById(R.id.xlv_listview);
        tvNoData = (LinearLayout) findViewById(R.id.lin_nodata);
        // Only pull-to-refresh is on and onLoadMore is empty, so every refresh replaces the whole
        // list.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();

        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);//加载框
        materialDialog.setContentView(R.layout.loading_layout);
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                Intent intent = new Intent(CouponCardActivity.this, CouponHisCardActivity.class);
                intent.putExtra("INTENT_FLAG_SOURCE", true);
                intent.putExtra("INTENT_VALUE_DATA", listYouhui);
                startActivity(intent);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a card, so rows are offset by one: a tap at position 3 opens
                // discountCards index 2.
                if (position != 0) {
                    YouHuiCardBean.DiscountCard bean = discountCards.get(position - 1);
                    String sku_id = bean.getSku_id();
                    Intent intent = new Intent(CouponCardActivity.this, CouponCardDetailActivity.class);
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    intent.putExtra("INTENT_VALUE", sku_id);
                    intent.putExtra("cataid",bean.getCategory_id());
                    // The detail screen loads this value as its logo. The card's logo_pic_path is
                    // used as a key into the response's doc_url map.
                    intent.putExtra("INTENT_VALUE_DATA", listYouhui.getDoc_url().get(bean.getLogo_pic_path()));
                    startActivity(intent);
                }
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
        // Fetching here reloads the list every time the screen comes back to the foreground, for
        // example after leaving the detail screen, so loadData has nothing to do.
        getDiscountCard();
        super.onResume();
    }

    /**
     * The member id is serialized to a JSON string and sent in the params field, next to the user
     * token and the service name, and the map is then wrapped by getUserParams. The progress
     * dialog is shown first and is dismissed in success and in failed(String, String).
     */
    private void getDiscountCard() {
        materialDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "finance.memberCouponFind");

        Map<String, String> map = new HashMap<String, String>();
        map.put("member_id", userToken.getMember_id());
        params.put("params", new Gson().toJson(map));
        HomeDao.getInstance().getDiscountCoupon(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
            }

            @Override
            public void success(Object data) {
                materialDialog.dismiss();
                listview.stopRefresh();
                listYouhui = (YouHuiCardBean) data;
                if (listYouhui != null) {
                    // The copy is iterated while cards are removed from the bean's own list.
                    // Removing from the list being iterated would throw
                    // ConcurrentModificationException. Example: three cards with statuses X,
                    // verified and revoked leave one card.
                    discountCards.clear();
                    discountCards.addAll(listYouhui.getList());
                    for (YouHuiCardBean.DiscountCard card : discountCards) {
                        // getStatus is called with no null check, so every card must carry a
                        // status.
                        if (card.getStatus().equals("verified") || card.getStatus().equals("revoked")) {
                            listYouhui.getList().remove(card);
                        }
                    }
                    // Refilling from the pruned bean list makes discountCards and
                    // listYouhui.getList() hold the same cards.
                    discountCards.clear();
                    discountCards.addAll(listYouhui.getList());
                    if (discountCards.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                    // A new adapter is built on every load instead of reusing mAdapter, and it
                    // also receives the whole bean.
                    mAdapter = new YouHuiCardAdapter(CouponCardActivity.this, discountCards, listYouhui);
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
