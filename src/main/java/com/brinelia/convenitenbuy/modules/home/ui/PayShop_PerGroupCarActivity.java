/*
 * Runs the payment screen for a group-buy presale order, using the product bean, remark, total
 * price and quantity passed in the launching Intent. The radio group sets FLag, and the pay button
 * branches on it. FLag 1 pays from the wallet balance through payQianBao, after the
 * payment-password dialog when required. FLag 2 asks the server for Alipay parameters and runs
 * PayTask on a worker thread that reports back through mHandler. FLag 3 asks the server for signed
 * WeChat parameters and hands them to the WeChat SDK. The success paths each show a toast, clear
 * the cart and open the order list.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.GoodsCarReturnBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.LoginDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.modules.home.bean.HPTProdction;
import com.brinelia.convenitenbuy.modules.home.bean.PerGroupPayEventBean;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.modules.me.ui.OrderActivity;
import com.brinelia.convenitenbuy.modules.wallet.bean.AlipayInfo;
import com.brinelia.convenitenbuy.modules.wallet.bean.FlowNumber;
import com.brinelia.convenitenbuy.modules.wallet.bean.UsableCashBean;
import com.brinelia.convenitenbuy.utils.DateUtil;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.utils.PayResult;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PaymentPwdDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.widget.ShowCustomToast;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车购物的支付界面
 */
public class PayShop_PerGroupCarActivity extends AppCompatActivity {
    private TextView btn_pay;
    /**
     * Read from the application in onCreate and queryAsset; when it is null the screen redirects
     * to login and finishes before any other setup.
     */
    private UserToken userToken;
    /**
     * May be null on entry and filled later by getUserInformation; every order body reads
     * contact_tel from it, so the pay button refuses to proceed while it is null.
     */
    private UserInfoBean userInfo;
    /**
     * Built only when a token exists; a successful password check calls payQianBao.
     */
    private PaymentPwdDialog paymentPwdDialog;

    private RadioGroup radioGroup;
    private RadioButton rad1;
    private RadioButton rad2;
    private RadioButton rad3;
    private RadioButton rad4;
    private TextView txt_price;
    private TextView txt_title;
    private TextView txt_content;
    private TextView txt_num;
    private TextView txt_allmoney;
    private LinearLayout lin_back;
    private Resources res;
    /**
     * Selected payment method, set to 1 to 4 by the radio listener; starting at 1 makes the wallet
     * the default.
     */
    private int FLag = 1;

    /**
     * Price threshold for the small-amount rule: above it the password dialog is shown even when
     * the user's small_direct_flag is "Y".
     */
    private Float amount = 100.00f; //只能100元以内的小额 免密
    private ConsumerBean consumerBean;
    private TextView tv_money;
    /**
     * Remark from the Intent, sent as desc2 only when it is non-empty.
     */
    private String s_remake = "";
    /**
     * Product from the Intent; findViews and all three order builders dereference bean.detail, so
     * the launching screen must supply it.
     */
    private HPTProdction bean;
    private MTHProgressDialog mthProgressDialog;

    /**
     * Total as a string from the Intent, shown in the summary, sent as both amount and total_fee,
     * and compared with the balance in payQianBao.
     */
    private String all_price = "";
    /**
     * Quantity string from the Intent, shown in txt_num and sent as qty.
     */
    private String allNum = "";

    /**
     * what-code for the Alipay result message sent from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * what-code handled by mHandler that only shows a toast; nothing in this screen sends it.
     */
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Server transaction_no, stored by the wallet and Alipay success callbacks.
     */
    private String flowNumber;

    /**
     * Wallet balance as a string; it stays "0" until queryAsset succeeds, and payQianBao checks it
     * against all_price before sending anything.
     */
    private String s_uablemoney = "0";

    /**
     * WeChat API handle created when the activity is constructed; the WeChat branch registers the
     * server-returned appid on it before each sendReq.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    /**
     * Last WeChat payment request, rebuilt on every WeChat attempt.
     */
    private PayReq req;

    String s_detail = "";

    /**
     * Sets up the screen in a fixed order: status bar tint, token check, user and consumer data,
     * progress dialog, Intent extras, then views and listeners. The password dialog, EventBus
     * registration and balance query happen only after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderpay);

        // Tints both the status bar and the navigation bar white.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(R.color.white);

        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.white));

        res = getResources();
        userToken = ((BrineLiaApplication) getApplication()).getUserToken();

        // With no token the user is sent to login with the "invalid user_token" code, and the
        // activity finishes without reading extras or binding views.
        if (userToken == null) {
            new GoToLogin().setGoToLogin(PayShop_PerGroupCarActivity.this, "invalid user_token");
            finish();
        } else {
            userInfo = ((BrineLiaApplication) getApplication()).getUserInfo();
            // Starts an asynchronous fetch; until it returns, the pay button re-requests it and
            // asks the user to retry.
            if (userInfo == null) {
                getUserInformation();
            }
            // May be null; every order builder falls back to an empty nick name in that case.
            consumerBean = ((BrineLiaApplication) getApplication()).getConsumer();

            mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
            mthProgressDialog.setContentView(R.layout.loading_layout);

            // The extras must be read before findViews, which writes bean, all_price and allNum
            // into the summary views.
            bean = (HPTProdction) getIntent().getSerializableExtra("bean");
            s_remake = getIntent().getStringExtra("remark");

            all_price = getIntent().getStringExtra("all_price");
            allNum = getIntent().getStringExtra("allNum");

            findViews();
            initEvent();

            if (userToken != null) {
                // Only the wallet path uses this dialog; entering the correct password calls
                // payQianBao, which still checks the balance itself.
                paymentPwdDialog = new PaymentPwdDialog(this, userToken, new PaymentPwdDialog.VerifyListener() {
                    @Override
                    public void onSuccess() {
                        payQianBao();
                    }
                });
                // 注册事件，用于接收支付结果
                EventBus.getDefault().register(this);
                // 获取账户余额
                queryAsset();
            } else {
                ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, getResources().getString(R.string.verify_failed), 2);
            }
        }
    }

    /**
     * Clears any loading dialog left showing when the user comes back, for example from the Alipay
     * or WeChat app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mthProgressDialog != null) {
            mthProgressDialog.dismiss();
        }
    }

    /**
     * Binds the views and fills the order summary. txt_price receives the raw all_price string,
     * and the wallet branch later parses it as a float, so the string must be numeric (e.g.
     * "150.00").
     */
    private void findViews() {
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rad1 = (RadioButton) findViewById(R.id.rad1);
        rad2 = (RadioButton) findViewById(R.id.rad2);
        rad3 = (RadioButton) findViewById(R.id.rad3);
        rad4 = (RadioButton) findViewById(R.id.rad4);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_num = (TextView) findViewById(R.id.txt_num);
        txt_allmoney = (TextView) findViewById(R.id.txt_allmoney);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        tv_money = (TextView) findViewById(R.id.tv_money);
        //根据参数设定

        txt_title.setText(bean.detail.goods_title);
        // The description line is hidden for group-buy orders; only the title is shown.
        txt_content.setVisibility(View.GONE);
        txt_price.setText(all_price);
        txt_allmoney.setText("¥" + all_price);
        txt_num.setText(allNum);
    }

    /**
     * Wires the back button, the pay button and the payment-method radio group.
     */
    private void initEvent() {
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps so a second order is not created while the first request is
                // still running.
                if (Util.isFastClick()) {
                    return;
                } else if (userInfo == null) {
                    getUserInformation();
                    ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, "正在获取用户信息，请稍后再试", 2);
                } else {
                    // The wallet path decides between asking for the password and paying directly,
                    // using the token flags and the displayed price.
                    if (FLag == 1) {
                        // Password dialog when small-amount free payment is off ("N") and a
                        // payment password is set ("Y").
                        if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("N") && userToken.getPayment_password_flag().equals("Y")) {
                            paymentPwdDialog.show();
                            paymentPwdDialog.setAmount("¥" + txt_price.getText().toString());
                            paymentPwdDialog.setActivityName("零钱支付");
                        } else if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("Y") && Float.parseFloat(txt_price.getText().toString()) > amount && userToken.getPayment_password_flag().equals("Y")) {
                            paymentPwdDialog.show();
                            paymentPwdDialog.setAmount("¥" + txt_price.getText().toString());
                            paymentPwdDialog.setActivityName("零钱支付");
                        } else {
                            // Reached when no password is set, or when the price is within the
                            // free limit; the wallet order is sent without a dialog.
                            payQianBao();
                        }
                    } else if (FLag == 2) {
                        mthProgressDialog.show();

                        // Three levels of nesting: map holds token, service and params; params
                        // holds the payment fields; params2 is the order body serialized into
                        // params.out_trade_body; then params is serialized into map.params.
                        Map<String, String> map = new HashMap<>();
                        map.put("user_token", userToken.getUser_token());
                        map.put("service", "finance.orderPay");
                        Map<String, String> params = new HashMap<>();
                        params.put("data_source", "SJLY_01");
                        params.put("payment_way_key", "ZFFS_01");

                        // Local title, filtered through Util.StringFilter and trimmed into desc1;
                        // the payment detail field itself is the fixed "团购预售".
                        String s_detail = bean.detail.goods_title;
                        s_detail = Util.StringFilter(s_detail);

                        params.put("detail", "团购预售");
                        params.put("amount", all_price);
                        params.put("buyer_id", userToken.getMember_id());
                        params.put("seller_id", "10000001");
                        params.put("order_type_key", "DDLX_09");
                        params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());
                        Map<String, String> params2 = new HashMap<>();
                        params2.put("invitation_code", bean.detail.invitation_code);
                        params2.put("member_id", userToken.getMember_id());
                        params2.put("member_type_key", "consumer");
                        // An empty nick name is sent when there is no consumer or its getter
                        // throws; the same value fills contact_person.
                        String s_nikename = "";
                        if (consumerBean != null) {
                            try {
                                s_nikename = consumerBean.getNick_name();
                            } catch (Exception e) {

                            }
                        }
                        params2.put("nick_name", s_nikename);
                        params2.put("desc1", s_detail.trim());
                        params2.put("goods_id", bean.detail.goods_id);
                        params2.put("goods_code", bean.detail.goods_code);
                        params2.put("stores_id", bean.detail.member_id);
                        params2.put("stores_name", bean.detail.stores_name);
                        params2.put("payment_way_key", "ZFFS_01");
                        //特别注意团购的qty 是allNum吧
                        params2.put("qty", allNum);
                        // Unit price as formatted by Util.formatMoney, sent beside total_fee,
                        // which is the whole order total.
                        String price = Util.formatMoney(bean.detail.retail_price);
                        params2.put("retail_price", price);
                        params2.put("total_fee", all_price);
                        params2.put("stores_delivery_address", bean.detail.stores_delivery_address);
                        params2.put("contact_person", s_nikename);
                        params2.put("contact_tel", userInfo.getMobile());

                        // Leaves desc2 out entirely rather than sending an empty remark.
                        if (!TextUtils.isEmpty(s_remake))
                            params2.put("desc2", s_remake);

                        params.put("out_trade_body", new Gson().toJson(params2).toString());
                        map.put("params", new Gson().toJson(params).toString());

                        // The callback receives the raw response string, which is parsed by hand
                        // below.
                        WalletDao.getInstance().getFlowNumber_new(PayShop_PerGroupCarActivity.this, MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {
                            @Override
                            public void failed(int errCode, String errMsg) {

                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                                mthProgressDialog.dismiss();
                                GoToLogin goToLogin = new GoToLogin();
                                if (goToLogin.setGoToLogin(PayShop_PerGroupCarActivity.this, errCode)) {
                                    finish();
                                } else {
                                    ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, errMsg, 2);
                                }
                            }

                            @Override
                            public void success(String data) {
                                // An empty response is treated as failure to create the payment
                                // flow.
                                if (TextUtils.isEmpty(data)) {
                                    mthProgressDialog.dismiss();
                                    ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, getResources().getString(R.string.create_flow_falid), 2);
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        // Only rsp_code "succ" continues; the data object supplies
                                        // transaction_no and is converted into AlipayInfo for
                                        // pay().
                                        if (jsonObject.getString("rsp_code").equals("succ")) {
                                            JSONObject j_data = jsonObject.getJSONObject("data");
                                            flowNumber = j_data.getString("transaction_no");

                                            mthProgressDialog.dismiss();
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<AlipayInfo>() {
                                            }.getType();
                                            AlipayInfo alipayInfo = gson.fromJson(j_data.toString(), type);
                                            pay(alipayInfo);
                                        } else {
                                            mthProgressDialog.dismiss();
                                            ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, jsonObject.getJSONObject("data").toString(), 2);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mthProgressDialog.dismiss();
                                        ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, getResources().getString(R.string.create_flow_falid), 2);
                                    }
                                }
                            }
                        });
                    } else if (FLag == 3) {
                        mthProgressDialog.show();

                        Map<String, String> map = new HashMap<>();
                        map.put("user_token", userToken.getUser_token());
                        map.put("service", "finance.orderPay");
                        Map<String, String> params = new HashMap<>();
                        params.put("data_source", "SJLY_01");
                        params.put("payment_way_key", "ZFFS_02");

                        String s_detail = bean.detail.goods_title;
                        s_detail = Util.StringFilter(s_detail);

                        params.put("detail", "团购预售");
                        params.put("amount", all_price);
                        params.put("buyer_id", userToken.getMember_id());
                        params.put("seller_id", "10000001");
                        params.put("order_type_key", "DDLX_09");
                        params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());
                        Map<String, String> params2 = new HashMap<>();
                        params2.put("invitation_code", bean.detail.invitation_code);
                        params2.put("member_id", userToken.getMember_id());
                        params2.put("member_type_key", "consumer");
                        String s_nikename = "";
                        if (consumerBean != null) {
                            try {
                                s_nikename = consumerBean.getNick_name();
                            } catch (Exception e) {

                            }
                        }
                        params2.put("nick_name", s_nikename);
                        params2.put("desc1", s_detail.trim());
                        params2.put("goods_id", bean.detail.goods_id);
                        params2.put("goods_code", bean.detail.goods_code);
                        params2.put("stores_id", bean.detail.member_id);
                        params2.put("stores_name", bean.detail.stores_name);
                        params2.put("payment_way_key", "ZFFS_02");
                        params2.put("qty", allNum);
                        String price = Util.formatMoney(bean.detail.retail_price);
                        params2.put("retail_price", price);
                        params2.put("total_fee", all_price);
                        params2.put("stores_delivery_address", bean.detail.stores_delivery_address);
                        params2.put("contact_person", s_nikename);
                        params2.put("contact_tel", userInfo.getMobile());

                        if (!TextUtils.isEmpty(s_remake))
                            params2.put("desc2", s_remake);

                        params.put("out_trade_body", new Gson().toJson(params2).toString());
                        map.put("params", new Gson().toJson(params).toString());

                        // Uses the WeChat variant of the request; the reply is parsed by hand
                        // below.
                        WalletDao.getInstance().getWeiXinInfo(PayShop_PerGroupCarActivity.this, MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {
                            @Override
                            public void failed(int errCode, String errMsg) {

                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                                mthProgressDialog.dismiss();
                                GoToLogin goToLogin = new GoToLogin();
                                if (goToLogin.setGoToLogin(PayShop_PerGroupCarActivity.this, errCode)) {
                                    finish();
                                } else {
                                    ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, errMsg, 2);
                                }
                            }

                            @Override
                            public void success(String data) {
                                // A parse failure leaves jsonObject and/or weixinObject null, and
                                // the checks below choose the message from which of them survived.
                                mthProgressDialog.dismiss();
                                JSONObject jsonObject = null;
                                JSONObject weixinObject = null;
                                try {
                                    jsonObject = new JSONObject(data);
                                    weixinObject = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    mthProgressDialog.dismiss();
                                    e.printStackTrace();

                                }

                                mthProgressDialog.dismiss();
                                // An "invalid user_token" error_code sends the user to login and
                                // stops before any payment is attempted.
                                if (jsonObject != null && jsonObject.has("error_code")) {
                                    try {
                                        if (jsonObject.getString("error_code").equals("invalid user_token")) {
                                            new GoToLogin().setGoToLogin(PayShop_PerGroupCarActivity.this, "invalid user_token");
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A missing data object shows the same failure toast as a
                                // malformed reply.
                                if (weixinObject == null) {
                                    ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, getResources().getString(R.string.create_flow_falid), 2);
                                } else {
                                    Map<String, String> weiXinInfoMap = null;
                                    Type responseType = new TypeToken<Map<String, String>>() {
                                    }.getType();
                                    // Turns the data object into a string map so the keys can be
                                    // copied into the PayReq fields below.
                                    weiXinInfoMap = new Gson().fromJson(weixinObject.toString(), responseType);
                                    // Checks WeChat using the appid from the server reply; if
                                    // WeChat is missing, only a toast is shown.
                                    boolean ifInstall = Util.isWXAppInstalledAndSupported(PayShop_PerGroupCarActivity.this, weiXinInfoMap.get("appid"));
                                    if (ifInstall) {
                                        // Each field comes straight from the server map (appid,
                                        // noncestr, package, partnerid, prepayid, timestamp,
                                        // sign); a missing key leaves that field null.
                                        req = new PayReq();
                                        req.appId = weiXinInfoMap.get("appid");
                                        req.nonceStr = weiXinInfoMap.get("noncestr");
                                        req.packageValue = weiXinInfoMap.get("package");
                                        req.partnerId = weiXinInfoMap.get("partnerid");
                                        req.prepayId = weiXinInfoMap.get("prepayid");
                                        req.timeStamp = weiXinInfoMap.get("timestamp");
                                        req.sign = weiXinInfoMap.get("sign");
                                        mthProgressDialog.dismiss();
                                        // The appid must be registered before sendReq. After
                                        // sending, this screen waits for a PayBean event, handled
                                        // in onEvent.
                                        msgApi.registerApp(weiXinInfoMap.get("appid"));
                                        msgApi.sendReq(req);
                                    } else {
                                        ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, "尚未安装微信,请检查您的手机", 2);
                                    }

                                }
                            }
                        });

                    }
                }
            }
        });

        // Maps the checked button to FLag and refreshes the check marks; FLag is read only when
        // the pay button is tapped.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rad1:
                        rest(rad1);
                        FLag = 1;
                        break;
                    case R.id.rad2:
                        rest(rad2);
                        FLag = 2;
                        break;
                    case R.id.rad3:
                        rest(rad3);
                        FLag = 3;
                        break;
                    case R.id.rad4:
                        rest(rad4);
                        FLag = 4;
                        break;
                }

            }
        });
    }

    /**
     * Shows the pressed check drawable on the given button and the normal one on the other three;
     * both drawables are loaded again on each call.
     */
    void rest(RadioButton radioButton) {
        Drawable draw_pressed = res.getDrawable(R.drawable.check_pressed);
        Drawable draw_norml = res.getDrawable(R.drawable.check_normal);

        if (radioButton == rad1) {
            rad1.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_pressed, null);
            rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
        } else if (radioButton == rad2) {
            rad1.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
            rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_pressed, null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
        } else if (radioButton == rad3) {
            rad1.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
            rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_pressed, null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
        } else if (radioButton == rad4) {
            rad1.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
            rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_pressed, null);
        }
    }

    /**
     * Wallet payment: checks the balance, builds the same order body as the other paths with its
     * own payment_way_key, and posts it through getFlowNumber, whose callback receives an already
     * parsed FlowNumber.
     */
    void payQianBao() {
        // When MoneyUtil.moneyComp(balance, total) returns false, only the insufficient-balance
        // toast is shown and no request is made; before queryAsset returns, the balance compared
        // is "0".
        if (!MoneyUtil.moneyComp(s_uablemoney, all_price)) {
            ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, "余额不足", 2);
        } else {
            mthProgressDialog.show();

            Map<String, String> map = new HashMap<>();
            map.put("user_token", userToken.getUser_token());
            map.put("service", "finance.orderPay");
            Map<String, String> params = new HashMap<>();
            params.put("data_source", "SJLY_01");
            params.put("payment_way_key", "ZFFS_05");

            String s_detail = bean.detail.goods_title;
            s_detail = Util.StringFilter(s_detail);

            params.put("detail", "团购预售");
            params.put("amount", all_price);
            params.put("buyer_id", userToken.getMember_id());
            params.put("seller_id", "10000001");
            params.put("order_type_key", "DDLX_09");
            params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());
            Map<String, String> params2 = new HashMap<>();
            params2.put("invitation_code", bean.detail.invitation_code);
            params2.put("member_id", userToken.getMember_id());
            params2.put("member_type_key", "consumer");
            String s_nikename = "";
            if (consumerBean != null) {
                try {
                    s_nikename = consumerBean.getNick_name();
                } catch (Exception e) {

                }

            }
            params2.put("nick_name", s_nikename);
            params2.put("desc1", s_detail.trim());
            params2.put("goods_id", bean.detail.goods_id);
            params2.put("goods_code", bean.detail.goods_code);
            params2.put("stores_id", bean.detail.member_id);
            params2.put("stores_name", bean.detail.stores_name);
            params2.put("payment_way_key", "ZFFS_05");
            //特别注意团购的qty 是allNum呀
            params2.put("qty", allNum);
            String price = Util.formatMoney(bean.detail.retail_price);
            params2.put("retail_price", price);
            params2.put("total_fee", all_price);
            params2.put("stores_delivery_address", bean.detail.stores_delivery_address);
            params2.put("contact_person", s_nikename);
            params2.put("contact_tel", userInfo.getMobile());

            if (!TextUtils.isEmpty(s_remake))
                params2.put("desc2", s_remake);

            params.put("out_trade_body", new Gson().toJson(params2).toString());
            map.put("params", new Gson().toJson(params).toString());

            WalletDao.getInstance().getFlowNumber(PayShop_PerGroupCarActivity.this, MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {
                // A successful wallet order is final right away: store the transaction number,
                // report success, clear the cart and open the orders.
                @Override
                public void success(Object data) {
                    mthProgressDialog.dismiss();
                    FlowNumber flowNumberBean = (FlowNumber) data;
                    flowNumber = flowNumberBean.getTransaction_no();

                    // Errors from the toast or from cleanShopCar are swallowed, so navigation to
                    // the order list still happens.
                    try {
                        ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, "支付成功", 1);
                        cleanShopCar();
                    } catch (Exception e) {
                    }

                    GoToOrderListActivity();
                }

                @Override
                public void failed(int errCode, String errMsg) {

                }

                @Override
                public void failed(String errCode, String errMsg) {
                    // Same failure handling as the Alipay path: a login error closes the screen,
                    // anything else is shown as a toast.
                    mthProgressDialog.dismiss();
                    GoToLogin goToLogin = new GoToLogin();
                    if (goToLogin.setGoToLogin(PayShop_PerGroupCarActivity.this, errCode)) {
                        finish();
                    } else {
                        ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, errMsg, 2);
                    }
                }
            });
        }
    }

    /**
     * 支付成功后跳转到订单界面
     */
    private void GoToOrderListActivity() {
        //通知拼团结算界面支付完成
        EventBus.getDefault().post(new PerGroupPayEventBean(1));
        // The extras are passed unchanged to OrderActivity, and finish keeps the back key from
        // returning to this paid order.
        Intent torder = new Intent(PayShop_PerGroupCarActivity.this, OrderActivity.class);
        torder.putExtra("INTENT_FLAG_SOURCE", true);
        torder.putExtra("type", 1);
        torder.putExtra("isPayIntent", true);
        startActivity(torder);
        finish();
    }

    /**
     * 清空购物车
     */
    private void cleanShopCar() {
        // Posts an empty cart event with "0" after 500 ms, queued on the main looper through
        // mHandler. Callers invoke this before GoToOrderListActivity, so it runs while mHandler is
        // still set; onDestroy sets the field to null but does not remove messages already queued.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoodsCarReturnBean(new ArrayList<>(), "0"));
            }
        }, 500);
    }

    /**
     * Alipay hand-off: with no parameter string, a warning dialog closes the screen on OK;
     * otherwise PayTask runs on a new thread, because its pay call blocks until the Alipay flow
     * ends.
     */
    public void pay(AlipayInfo data) {
        if (TextUtils.isEmpty(data.getAlipay_params())) {
            new AlertDialog.Builder(PayShop_PerGroupCarActivity.this).setTitle("警告").setMessage("需要配置Alipay_params")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface,
                                                    int i) {
                                    finish();
                                }
                            }).show();

        } else {
            final String payInfo = data.getAlipay_params();

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayShop_PerGroupCarActivity.this);
                    CWLog.i("payinfo", payInfo + "---------------------------");
                    boolean isShowLoading = true; // true:显示一个加载对话框 ;false:不显示
                    // The returned status string is passed unchanged to mHandler, which parses it
                    // with PayResult on the main thread.
                    String tmp = alipay.pay(payInfo, isShowLoading);
                    try {
                        // If the activity was destroyed and mHandler is null, sendMessage throws
                        // and the result is silently dropped by the catch below.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = tmp;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                    }
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Created in a field initializer, so it is bound to the main thread's looper; it both receives
     * Alipay results and runs the delayed cart-clearing post.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the SDK string; only resultStatus decides the branch, and
                    // resultInfo is only logged.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();          // 同步返回需要验证的信息
                    CWLog.i("resultInfo", resultInfo + "===================resultInfo======================");

                    // "9000" follows the same success path as the wallet, "8000" shows a
                    // pending-confirmation toast and stays on the screen, and any other status
                    // shows a failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, "支付成功", 1);

                        cleanShopCar();
                        GoToOrderListActivity();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, "支付结果确认中", 3);

                        } else {
                            // 该笔订单支付失败
                            ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, "支付失败", 2);
                        }
                    }
                    break;
                }
                // Shows a fixed toast only; this message code is not sent anywhere in this screen.
                case SDK_CHECK_FLAG: {
                    ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, "检查结果为", 2);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Clearing mHandler makes a later Alipay result from the worker thread fail inside its try
     * block instead of updating a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        mHandler = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收支付结果事件
     *
     * @param event
     */
    public void onEvent(PayBean event) {
        // Invoked by EventBus by method name; only type 2 counts as a completed payment and
        // triggers the success path, and other types are ignored.
        if (event.type == 2) {
            ShowCustomToast.makeText(PayShop_PerGroupCarActivity.this, "支付成功", 1);
            cleanShopCar();
            GoToOrderListActivity();
        }

    }

    /**
     * 获取账户余额
     */
    private void queryAsset() {
        // Reads the token again from the application rather than using the field, and sends
        // nothing when it is null.
        UserToken userToken = ((BrineLiaApplication) getApplication()).getUserToken();
        if (userToken != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", userToken.getUser_token());
            params.put("service", "finance.usableCashBalanceFind");

            // The inner params are built as a JSONObject string; the put calls with string values
            // are not expected to throw, so the empty catch only satisfies the checked exception.
            JSONObject paramsone = new JSONObject();
            try {
                paramsone.put("member_id", userToken.getMember_id());
                paramsone.put("member_type_key", "consumer");
            } catch (JSONException e1) {

            }
            params.put("params", paramsone.toString());

            WalletDao.getInstance().queryusableCash(this, MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {
                @Override
                public void success(Object data) {
                    UsableCashBean assetBean = (UsableCashBean) data;
                    if (assetBean != null) {
                        // The returned balance is stored even when empty or null, but the label is
                        // updated only when there is text; on failure both callbacks do nothing
                        // and the previous value is kept.
                        s_uablemoney = assetBean.getUsable_cash_balance();
                        if (!TextUtils.isEmpty(s_uablemoney)) {
                            tv_money.setText(s_uablemoney + "元");
                        }
                    }
                }

                @Override
                public void failed(int errCode, String errMsg) {
                }

                @Override
                public void failed(String errCode, String errMsg) {
                }
            });
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInformation() {
        // Sends only the token; on success userInfo is replaced, and on failure it stays null, so
        // the pay button keeps retrying the fetch.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", userToken.getUser_token());
        LoginDao.getInstance().getUserInfo(this,
                MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        UserInfoBean userInfoBean = (UserInfoBean) data;
                        userInfo = userInfoBean;
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {
                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                    }
                });
    }
}
