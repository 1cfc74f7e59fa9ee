/*
 * Shows the order confirmation screen for one group-buy product, lets the user change the quantity
 * and add a remark, and then hands the order to PayShop_PerGroupCarActivity. loadData sends the
 * goodid taken from the launching Intent in findViews, so findViews must have run first. The
 * response is kept in bean, and the click handlers do nothing until it arrives. The running
 * quantity and total live only in the tv_num and tv_all_money labels: each click reads them back,
 * updates them and writes them again. An EventBus event of type 1 closes the screen.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.bean.HPTProdction;
import com.brinelia.convenitenbuy.modules.home.bean.PerGroupPayEventBean;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCar_PerGroupActivity extends MTHBaseActivity {

    private TextView tv_shop_name;

    private TextView tv_shop_phone;

    private TextView tv_shop_add;

    private ImageView img_goods;

    private TextView tv_goods_name;

    private TextView tv_goods_privce;

    private TextView tv_jian;

    private TextView tv_num;

    private TextView tv_add;

    private EditText edit_remark;

    private TextView tv_all_price;

    private TextView tv_all_money;

    private LinearLayout btnPay;
    private ProgressWheel pw;


    /**
     * Product key read from the "goodid" Intent extra; it is sent to the server as
     * "invitation_code".
     */
    private String goodid;
    /**
     * Retail price after Util.formatMoney; it is also the starting value of both total labels.
     */
    private String price;
    /**
     * Product detail from the server. It stays null until the request succeeds, so every click
     * handler checks it first.
     */
    private HPTProdction bean;


    @Override
    protected int setView() {
        return R.layout.activity_shop_car_hpt;
    }

    @Override
    protected void findViews() {

        goodid = getIntent().getStringExtra("goodid");
        tv_shop_name = (TextView) findViewById(R.id.txt_store_address);
        tv_shop_phone = (TextView) findViewById(R.id.t_name);
        tv_shop_add = (TextView) findViewById(R.id.t_address);
        img_goods = (ImageView) findViewById(R.id.img_head);
        tv_goods_name = (TextView) findViewById(R.id.txt_name);
        tv_goods_privce = (TextView) findViewById(R.id.txt_price);
        tv_jian = (TextView) findViewById(R.id.btnJian);
        tv_num = (TextView) findViewById(R.id.btnContent);
        tv_add = (TextView) findViewById(R.id.btnAdd);
        edit_remark = (EditText) findViewById(R.id.edit_liuyan);
        tv_all_money = (TextView) findViewById(R.id.allMoney);
        tv_all_price = (TextView) findViewById(R.id.all_price);
        btnPay = (LinearLayout) findViewById(R.id.btnPay);
        pw = (ProgressWheel) findViewById(R.id.pw);
    }

    @Override
    protected void initEvent() {
        setTitleText("确认订单");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();

        // Needed for onEvent to receive PerGroupPayEventBean; onDestroy unregisters to match.
        EventBus.getDefault().register(this);

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                // The quantity is parsed from the label itself, so that label must always hold a
                // plain integer.
                String s_tv_num = tv_num.getText()
                        .toString();
                int i_tv_num = Integer.parseInt(s_tv_num);
                ++i_tv_num;
                tv_num.setText("" + i_tv_num);
                String now_money = tv_all_money.getText()
                        .toString()
                        .replace("¥", "");
                // The new total is the shown total plus one unit price. For example, with a total
                // of ¥10 and a retail_price of 5, moneyAdd gets 5 and 10, and both total labels
                // show its result with the ¥ put back.
                String s_all_money = Util.moneyAdd(bean.detail.retail_price, now_money);
                tv_all_money.setText("¥" + s_all_money);
                tv_all_price.setText("¥" + s_all_money);
            }
        });

        tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                String s_tv_num = tv_num.getText()
                        .toString();
                int i_tv_num = Integer.parseInt(s_tv_num);
                // Keeps the quantity at one or more; at 1 the click changes nothing.
                if (i_tv_num > 1) {
                    --i_tv_num;
                    tv_num.setText("" + i_tv_num);
                    String now_money = tv_all_money.getText()
                            .toString()
                            .replace("¥", "");
                    // Subtracts the raw retail_price, not the formatted price field, so that plus
                    // and minus use the same amount.
                    String s_all_money = Util.moneySub(now_money, bean.detail.retail_price);
                    tv_all_money.setText("¥" + s_all_money);
                    tv_all_price.setText("¥" + s_all_money);
                }
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bean == null) {
                    return;
                }

                // Stops here with a toast when the product code is empty, so no payment screen
                // opens without one.
                if (TextUtils.isEmpty(bean.detail.goods_code)) {
                    showToastAlert("伙拼团商品码为空！", 3);
                    return;
                }
                Intent intent = new Intent(ShopCar_PerGroupActivity.this, PayShop_PerGroupCarActivity.class);
                Bundle mBundle = new Bundle();
                // The whole product is passed as a Serializable so the payment screen can use it
                // without fetching it again.
                mBundle.putSerializable("bean", bean);
                intent.putExtras(mBundle);
                String remark = edit_remark.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(remark)) {
                    remark = "";
                }
                intent.putExtra("remark", remark);
                // The total is sent without the ¥ sign, as a plain amount string, next to the
                // quantity text in allNum.
                String s_all_money = tv_all_money.getText()
                        .toString()
                        .replace("¥", "");
                intent.putExtra("all_price", s_all_money);

                intent.putExtra("allNum", tv_num.getText().toString());
                startActivity(intent);

            }
        });
    }

    @Override
    protected void loadData() {
        UserToken token = ((BrineLiaApplication) getApplication()).getUserToken();
        // With no logged-in user, it sends the user to login and closes this screen without making
        // a request.
        if (token == null) {
            new GoToLogin().setGoToLogin(this, "invalid user_token");
            finish();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_token", token.getUser_token());
        params.put("service", "order.psGroupGoodsDetailFind");

        JSONObject paramsone = new JSONObject();
        try {
            paramsone.put("invitation_code", goodid);
        } catch (JSONException e1) {

        }
        // The JSON object is sent as a string inside the "params" form field, next to the service
        // name and token.
        params.put("params", paramsone.toString());

        HomeDao.getInstance()
                .getHPTProductionDetail(this, MTHParams.getInstances()
                        .getUserParams(params, token), new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {
                        // Both failure variants only hide the spinner and show a toast; bean stays
                        // null, so the buttons stay inert.
                        pw.setVisibility(View.GONE);
                        showToastAlert("获取订单信息失败", 2);

                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                        pw.setVisibility(View.GONE);
                        showToastAlert("获取订单信息失败", 2);
                    }

                    @Override
                    public void success(Object data) {
                        pw.setVisibility(View.GONE);
                        bean = (HPTProdction) data;
                        String url = "";
                        // doc_url maps picture ids to image addresses; without it no id lookup is
                        // possible.
                        Map<String, String> map = bean.doc_url;
                        if (map != null) {
                            String s_pic_info = bean.detail.pic_info;
                            try {
                                JSONArray jsonArray = new JSONArray(s_pic_info);
                                // Uses the second picture when there are at least two and falls
                                // back to the first. If pic_info cannot be parsed, the exception
                                // is printed and url stays "".
                                if (jsonArray.length() >= 2) {
                                    String pid = jsonArray.getJSONObject(1)
                                            .getString("path_id");
                                    if (!TextUtils.isEmpty(pid)) {
                                        url = pid;
                                    }
                                } else if (jsonArray.length() >= 1) {
                                    String pid = jsonArray.getJSONObject(0)
                                            .getString("path_id");
                                    if (!TextUtils.isEmpty(pid)) {
                                        url = pid;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Glide.with(ShopCar_PerGroupActivity.this)
                                .load(map != null ? map.get(url) : null)
                                .error(R.drawable.default_picture_m)
                                .placeholder(R.drawable.default_picture_m)
                                .into(img_goods);
                        tv_shop_name.setText(bean.detail.stores_name);
                        tv_goods_name.setText(bean.detail.goods_title);
                        tv_shop_phone.setText(bean.detail.stores_contact_tel);
                        tv_shop_add.setText(bean.detail.stores_delivery_address);
                        price = bean.detail.retail_price;
                        // Only the unit price is formatted; the quantity label is left as the
                        // layout set it.
                        price = Util.formatMoney(price);
                        tv_goods_privce.setText("¥" + price);
                        tv_all_money.setText("¥" + price);
                        tv_all_price.setText("¥" + price);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown so this destroyed activity no longer gets payment
        // events.
        EventBus.getDefault().unregister(this);
    }

    // Close this screen once the group-buy payment is done
    public void onEvent(PerGroupPayEventBean event) {
        // Only type 1 closes this screen; other types are ignored.
        if (event.type == 1) {
            finish();
        }

    }
}
