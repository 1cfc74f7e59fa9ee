/*
 * Runs checkout for the checked items of a shopping cart. It reads the cart, totals, contact and
 * store details from the launching Intent, shows them, and lets the user pay from the wallet
 * balance, Alipay or WeChat. Each payment path builds the same nested order request and sends it
 * through WalletDao: an outer map with user_token, service and a JSON "params" string, which holds
 * a JSON "out_trade_body" with the item list. Alipay runs PayTask on a worker thread and hands its
 * result back through mHandler. Wallet payment, an Alipay status of 9000 and a type-2 PayBean
 * event all end in cleanShopCar and then GoToOrderListActivity.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.annotation.SuppressLint;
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
import android.util.Log;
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
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.GoodsCarReturnBean;
import com.brinelia.convenitenbuy.bean.GoodsDemoBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.WalletDao;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayShopCarActivity extends AppCompatActivity {
    /**
     * Both tokens come from the launching Intent's serializable extras; userToken supplies
     * user_token and member_id to every order request and decides whether the password dialog is
     * built.
     */
    private AppToken appToken;
    private UserToken userToken;
    private RadioGroup radioGroup;
    /**
     * Order matches the radio group: rad1 sets FLag 1, rad2 sets 2, rad3 sets 3, rad4 sets 4;
     * rest() swaps their right-hand check drawables.
     */
    private RadioButton rad1, rad2,rad3,rad4;
    private TextView btn_pay,txt_title,txt_content,txt_price,txt_num,txt_allmoney,tv_money;
    private LinearLayout lin_back;
    /**
     * Cached in onCreate so rest() can load the check drawables without looking up resources each
     * time.
     */
    private Resources res;
    /**
     * After onCreate only entries whose ischecek() is true remain; its size becomes item_num and
     * each entry becomes one store_item_list element.
     */
    private List<GoodsDemoBean> list;
    /**
     * Threshold for the wallet password prompt when small_direct_flag is "Y": with 100, a price of
     * 120.50 shows the dialog while 80.00 pays directly.
     */
    private Float amount= (float) 100;
    /**
     * Set from transaction_no by the Alipay and wallet success callbacks.
     */
    private String flowNumber;

    /**
     * Starts at "0" and is replaced only when queryAsset succeeds, so a wallet payment made before
     * the balance arrives is checked against "0".
     */
    private String s_uablemoney="0";
    /**
     * Written only by the radio group listener and read by the pay button.
     */
    private int FLag=1;
    /**
     * All four are the Intent's string extras as given; all_price is shown in txt_price and sent
     * as both amount and total_fee.
     */
    private String all_price,allNum,discount_price,all_value_return;
    private String item_id;
    private String sroreId,allMoney;
    private MTHProgressDialog mthProgressDialog;
    /**
     * Built while the activity instance is constructed, with this activity as context; the WeChat
     * branch registers the server's appid on it before each sendReq.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", true);
    /**
     * Rebuilt from the server response on every WeChat payment.
     */
    private PayReq req;

    //支付宝
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * The Alipay branch writes this field, while the wallet and WeChat paths declare a local of
     * the same name instead.
     */
    String s_detail="";
    /**
     * Contact name, phone, address, store name and remark from the Intent; they become
     * contact_person, contact_tel, delivery_address, stores_name and remark in the order body.
     */
    private String t_name,t_phone,t_address,txt_store_address,s_yijian;
    // 密码输入对话框
    private PaymentPwdDialog paymentPwdDialog;
    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread even
     * though the Alipay result is posted from the worker thread started in pay().
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages are sent in this class, each carrying the raw result
            // string returned by PayTask.pay.
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // PayResult splits the raw Alipay string into the status code and the result
                    // text read below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    CWLog.i("resultInfo",resultInfo+"===================resultInfo======================");
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ShowCustomToast.makeText(PayShopCarActivity.this,"支付成功",1);
                        cleanShopCar();
                        GoToOrderListActivity();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // A pending status shows "confirming" but leaves the cart as it is and
                        // stays on this screen.
                        ShowCustomToast.makeText(PayShopCarActivity.this,"支付结果确认中",3);
                    } else {
                        // Any other status, including an empty one, counts as a failure; the user
                        // stays here and can pay again.
                        ShowCustomToast.makeText(PayShopCarActivity.this,"支付失败",2);

                    }

                    break;
                }
                case SDK_CHECK_FLAG: {
                    ShowCustomToast.makeText(PayShopCarActivity.this, "检查结果为" , 3);
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Steps run in order: read the Intent, trim the list, fill the views, wire the listeners, and
     * only then build the password dialog and query the balance, because those need userToken.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("zyl", "PayShopCarActivity");
        setContentView(R.layout.activity_orderpay);
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintColor(R.color.white);
        systemBarTintManager.setNavigationBarTintEnabled(true);
        systemBarTintManager.setTintColor(getResources().getColor(R.color.white));


        // Kept for rest(), which reloads drawables on every radio change.
        res = getResources();
        appToken= (AppToken) getIntent().getSerializableExtra("apptoken");
        userToken= (UserToken) getIntent().getSerializableExtra("usertoken");
        mthProgressDialog = new MTHProgressDialog(PayShopCarActivity.this,
                R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        // The list arrives as a serialized extra and is cast without a check; a missing "list"
        // extra makes list null and the loop below throws.
        list= (List<GoodsDemoBean>) getIntent().getSerializableExtra("list");
        // Walking backwards keeps the indexes still to be visited valid after a removal; for
        // [checked, unchecked, unchecked], i=2 and i=1 are removed and i=0 stays.
        for (int i=list.size()-1;i>=0;i--){
            if (!list.get(i).ischecek()){
                list.remove(i);
            }
        }
        // Any extra that is absent comes back as null and is passed on as null in the order maps.
        all_price=getIntent().getStringExtra("all_price");
        allNum=getIntent().getStringExtra("allNum");
        discount_price=getIntent().getStringExtra("discount_price");
        sroreId=getIntent().getStringExtra("sroreId");
        allMoney=getIntent().getStringExtra("allMoney");

        t_name=getIntent().getStringExtra("t_name");
        t_phone=getIntent().getStringExtra("t_phone");
        t_address=getIntent().getStringExtra("t_address");
        txt_store_address=getIntent().getStringExtra("txt_store_address");
        s_yijian=getIntent().getStringExtra("yijian");
        all_value_return=getIntent().getStringExtra("all_value_return");
        // findViews copies the extras read above into the views, so it must run after them.
        findViews();
        initEvent();

        // Without a userToken only the verify_failed toast is shown; paymentPwdDialog stays null
        // and the balance is never queried.
        if (null != userToken) {

            //设置密码控件
            paymentPwdDialog = new PaymentPwdDialog(this, userToken, new PaymentPwdDialog.VerifyListener() {
                // A verified password leads to the same payQianBao request as a direct payment.
                @Override
                public void onSuccess() {
                    payQianBao();
                }
            });
            // Registration lets onEvent receive PayBean events, including the one
            // GoToOrderListActivity posts itself.
            EventBus.getDefault().register(this);

            //查询余额
            queryAsset();

        } else {
            // The screen stays open here; the pay button still responds.
            ShowCustomToast.makeText(this, getResources().getString(R.string.verify_failed),
                    2);
        }
    }

    /**
     * Dismisses the loading dialog whenever the screen comes back to the foreground, for example
     * after returning from the WeChat or Alipay screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != mthProgressDialog) {
            mthProgressDialog.dismiss();
        }

    }

    /**
     * Looks up every view and fills the summary: all_price "35.80" shows as "35.80" in txt_price
     * and "¥35.80" in txt_allmoney; txt_price's text later decides the wallet password prompt.
     */
    private void findViews() {
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rad1 = (RadioButton) findViewById(R.id.rad1);//零钱
        rad2 = (RadioButton) findViewById(R.id.rad2);//支付宝
        rad3 = (RadioButton) findViewById(R.id.rad3);//微信
        rad4 = (RadioButton) findViewById(R.id.rad4);
        txt_price = (TextView) findViewById(R.id.txt_price);//商品价格
        txt_title = (TextView) findViewById(R.id.txt_title);//店铺地址
        txt_content = (TextView) findViewById(R.id.txt_content);//商品描述
        txt_num = (TextView) findViewById(R.id.txt_num);//商品数量
        txt_allmoney = (TextView) findViewById(R.id.txt_allmoney);//实付金额
        lin_back= (LinearLayout) findViewById(R.id.lin_back);//返回
        tv_money= (TextView) findViewById(R.id.tv_money);//零钱余额
        txt_title.setText(txt_store_address);
        // The item description line is always hidden on this screen.
        txt_content.setVisibility(View.GONE);
        txt_price.setText(all_price);
        txt_allmoney.setText("¥"+all_price);
        txt_num.setText(allNum);
    }

    /**
     * Wires back, pay and payment-method selection; the pay handler branches on FLag as the radio
     * listener last set it.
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

                // A tap is ignored when Util.isFastClick() returns true, so nothing is sent twice
                // for that tap.
                if (!Util.isFastClick()) {
                    // FLag follows the radio group: 1 wallet balance, 2 Alipay, 3 WeChat. It
                    // starts at 1, so wallet payment is used when nothing has been picked. rad4
                    // sets 4, which no method takes.
                    if (FLag==1){ //零钱支付
                                         // Password rules: with small_direct_flag "N" and a
                                         // password set, the dialog always shows; with "Y" it
                                         // shows only above amount; every other case pays at once.
                                         // Float.parseFloat throws on a non-numeric price.
                                         if (null != paymentPwdDialog
                                                    && userToken.getSmall_direct_flag().equals("N")
                                                    && userToken.getPayment_password_flag().equals(
                                                    "Y")) {
                                                paymentPwdDialog.show();
                                                paymentPwdDialog.setAmount("¥ " + txt_price.getText().toString());
                                                paymentPwdDialog.setActivityName("零钱支付");
                                            }
                                            else if(null != paymentPwdDialog
                                                    && userToken.getSmall_direct_flag().equals("Y")
                                                    && Float.parseFloat(txt_price.getText().toString())>amount
                                                    && userToken.getPayment_password_flag().equals(
                                                    "Y")){
                                                paymentPwdDialog.show();
                                                paymentPwdDialog.setAmount("¥ " + txt_price.getText().toString());
                                                paymentPwdDialog.setActivityName("零钱支付");
                                            }
                                            else {
                                                payQianBao();
                                            }
                    }else if(FLag==2 && null != userToken){//支付宝
                        // The loading dialog stays up until the server callback dismisses it, or
                        // until onResume.
                        mthProgressDialog.show();
                        // Outer request map: user_token, the service name, and a "params" entry
                        // holding the inner map as a JSON string.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("user_token", userToken.getUser_token());
                        map.put("service", "finance.orderPay");
                        // Inner map: payment method key, amount, buyer, fixed seller and order
                        // type, a timestamp and the JSON order body under out_trade_body.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("data_source", "SJLY_01");
                        params.put("payment_way_key", "ZFFS_01");
                        // desc1 is the first item's name plus a space, filtered by
                        // Util.StringFilter and trimmed; with an empty list or an empty name it
                        // stays at its earlier value.
                        if (list.size()>0) {
                            String s_s = list.get(0).getName();
                            if (!TextUtils.isEmpty(s_s)) {
                                s_detail = s_s + " ";
                            }
                        }
                        s_detail = Util.StringFilter(s_detail);
                        // The detail sent is a fixed label, not the item-derived s_detail.
                        params.put("detail", "精选特卖");
                        params.put("amount", all_price);
                        params.put("buyer_id", userToken.getMember_id());
                        params.put("seller_id", "10000001");
                        params.put("order_type_key", "DDLX_04");
                        params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());

                        // Order body: contact details, totals, store, item count and the per-item
                        // list; it is serialized to JSON and nested inside the inner map.
                        Map<String, String>params1=new HashMap<String, String>();
                        params1.put("desc1", s_detail.trim());
                        params1.put("contact_person", t_name);
                        params1.put("contact_tel", t_phone);
                        params1.put("total_fee", all_price);
                        params1.put("delivery_address",  t_address);
                        // Order-level discount is always sent as zero, while rebate_fee carries
                        // all_value_return.
                        params1.put("discount_fee", "0.00");
                        params1.put("rebate_fee", all_value_return);
                        params1.put("consumer_id", userToken.getMember_id());
                        params1.put("stores_id", sroreId);
                        params1.put("item_num",list.size()+"");
                        params1.put("sale_fee", allMoney);
                        params1.put("stores_name", txt_store_address);

                        // remark is left out entirely when the user wrote nothing.
                        if (!TextUtils.isEmpty(s_yijian)) {
                            params1.put("remark", s_yijian);
                        }
                        // One JSON object per remaining item; if a put throws, that item is
                        // dropped from the array while item_num still counts list.size().
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("item_store_id", list.get(i).getItemId());
                                jsonObject.put("qty", list.get(i).getNum());
                                jsonObject.put("sale_price", list.get(i).getPrice());
                                jsonObject.put("discount_fee", list.get(i).getPrice());
                                // Line total comes from Util.moneyMul(qty, price), so qty 3 at
                                // 2.50 is expected to give 7.50; discount_fee above repeats the
                                // unit price.
                                jsonObject.put("total_fee", Util.moneyMul(list.get(i).getNum(), list.get(i).getPrice()));
                                jsonObject.put("rebate", list.get(i).getRebate());
                                array.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The array is stored as a JSON string, so store_item_list is a string
                        // inside out_trade_body rather than a nested array.
                        params1.put("store_item_list",array.toString());

                        // Encoding happens twice: the order body becomes a string inside params,
                        // and params becomes a string inside the outer map.
                        params.put("out_trade_body", new Gson().toJson(params1).toString());
                        map.put("params", new Gson().toJson(params).toString());
                        // This call hands success the raw response string, which is parsed by hand
                        // below, unlike getFlowNumber in payQianBao.
                        WalletDao.getInstance().getFlowNumber_new(PayShopCarActivity.this,
                                MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {
                                    @Override
                                    public void success(String data) {

                                        // An empty response is treated as a failed order with the
                                        // generic message.
                                        if (TextUtils.isEmpty(data)) {
                                            mthProgressDialog.dismiss();
                                            ShowCustomToast.makeText(PayShopCarActivity.this, getResources().getString(R.string.create_flow_falid), 2);
                                            return;
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject(data);
                                            String s_flag = jsonObject.getString("rsp_code");
                                            // With rsp_code "succ" the data object gives
                                            // transaction_no and is mapped by Gson into
                                            // AlipayInfo, whose alipay_params pay() hands to
                                            // PayTask.
                                            if (s_flag.equals("succ")) {
                                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                    flowNumber = jsonObject1.getString("transaction_no");
                                                    mthProgressDialog.dismiss();
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<AlipayInfo>() {}.getType();
                                                AlipayInfo alipayInfo = gson.fromJson(jsonObject1.toString(), type);
                                                pay(alipayInfo);


                                            }else {
                                                // Any other rsp_code shows the server's error_msg;
                                                // getString throws if that key is missing, landing
                                                // in the catch below.
                                                mthProgressDialog.dismiss();
                                                ShowCustomToast.makeText(PayShopCarActivity.this, jsonObject.getString("error_msg").toString(), 2);
                                            }
                                        } catch (JSONException e) {
                                            // Malformed JSON or a missing rsp_code, data or
                                            // transaction_no key ends here with the generic
                                            // message.
                                            e.printStackTrace();
                                            mthProgressDialog.dismiss();
                                            ShowCustomToast.makeText(PayShopCarActivity.this, getResources().getString(R.string.create_flow_falid), 2);
                                            return;
                                        }
                                    }
                                    // GoToLogin decides from errCode whether to send the user to
                                    // login; if it does, this screen closes, otherwise errMsg is
                                    // shown.
                                    @Override
                                    public void failed(String errCode, String errMsg) {
                                        mthProgressDialog.dismiss();
                                        GoToLogin goToLogin = new GoToLogin();
                                        if (goToLogin.setGoToLogin(PayShopCarActivity.this, errCode)) {
                                            finish();
                                        } else {
                                            ShowCustomToast.makeText(PayShopCarActivity.this, errMsg, 2);
                                        }
                                    }

                                    // The integer-code failure does nothing, so the loading dialog
                                    // is not dismissed from this callback.
                                    @Override
                                    public void failed(int errCode, String errMsg) {

                                    }
                                });



                    }else if (FLag==3 && null != userToken){ //微信支付
                        // Same request as the Alipay branch except the payment key and the DAO
                        // call; here s_detail is a local.
                        mthProgressDialog.show();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("user_token", userToken.getUser_token());
                        map.put("service", "finance.orderPay");
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("data_source", "SJLY_01");
                        params.put("payment_way_key", "ZFFS_02");
                        String s_detail="";
                        if (list.size()>0) {
                            String s_s = list.get(0).getName();
                            if (!TextUtils.isEmpty(s_s)) {
                                s_detail = s_s + " ";
                            }
                        }
                        s_detail = Util.StringFilter(s_detail);
                        params.put("detail", "精选特卖");
                        params.put("amount", all_price);
                        params.put("buyer_id", userToken.getMember_id());
                        params.put("seller_id", "10000001");
                        params.put("order_type_key", "DDLX_04");
                        params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());

                        Map<String, String>params1=new HashMap<String, String>();
                        params1.put("desc1", s_detail.trim());
                        params1.put("contact_person", t_name);
                        params1.put("contact_tel", t_phone);
                        params1.put("total_fee", all_price);
                        params1.put("delivery_address",  t_address);
                        params1.put("discount_fee", "0.00");
                        params1.put("rebate_fee", all_value_return);
                        params1.put("consumer_id", userToken.getMember_id());
                        params1.put("stores_id", sroreId);
                        params1.put("item_num",list.size()+"");
                        params1.put("sale_fee", allMoney);
                        params1.put("stores_name", txt_store_address);

                        if (!TextUtils.isEmpty(s_yijian)) {
                            params1.put("remark", s_yijian);
                        }
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("item_store_id", list.get(i).getItemId());
                                jsonObject.put("qty", list.get(i).getNum());
                                jsonObject.put("sale_price", list.get(i).getPrice());
                                jsonObject.put("discount_fee", list.get(i).getPrice());
                                jsonObject.put("total_fee", Util.moneyMul(list.get(i).getNum(), list.get(i).getPrice()));
                                jsonObject.put("rebate", list.get(i).getRebate());
                                array.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        params1.put("store_item_list",array.toString());

                        params.put("out_trade_body", new Gson().toJson(params1));
                        map.put("params", new Gson().toJson(params));
                        WalletDao.getInstance().getWeiXinInfo(PayShopCarActivity.this,
                                MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {
                                    @Override
                                    public void success(String data) {
                                        // Dismissed before parsing, so every outcome below leaves
                                        // the dialog closed.
                                        mthProgressDialog.dismiss();
                                        JSONObject jsonObject = null;
                                        JSONObject weixinObject = null;
                                        // A response that is not JSON leaves both objects null; a
                                        // response without "data" leaves only weixinObject null.
                                        try {
                                            jsonObject = new JSONObject(data);
                                            weixinObject = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            mthProgressDialog.dismiss();
                                            e.printStackTrace();
                                        }
                                        mthProgressDialog.dismiss();
                                        // An error_code of "invalid user_token" sends the user to
                                        // login and stops; other error codes fall through to the
                                        // checks below.
                                        if (null != jsonObject && jsonObject.has("error_code")) {
                                            try {
                                                if (jsonObject.getString("error_code").equals(
                                                        "invalid user_token")) {
                                                    new GoToLogin().setGoToLogin(PayShopCarActivity.this,
                                                            "invalid user_token");
                                                    return;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Without a data object the server's error_msg is shown,
                                        // or the generic message when it is empty, missing or the
                                        // response did not parse.
                                        if (null == weixinObject) {
                                            try {
                                                String s_error = null != jsonObject ? jsonObject.getString("error_msg") : null;
                                                if (!TextUtils.isEmpty(s_error)){
                                                    ShowCustomToast.makeText(PayShopCarActivity.this,s_error,2);
                                                }else {
                                                    ShowCustomToast.makeText(PayShopCarActivity.this, getResources().getString(R.string.create_flow_falid), 2);
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                ShowCustomToast.makeText(PayShopCarActivity.this, getResources().getString(R.string.create_flow_falid), 2);
                                                return;
                                            }
                                        } else {
                                            // The data object is read as a flat string map; its
                                            // appid, noncestr, package, partnerid, prepayid,
                                            // timestamp and sign keys fill the PayReq.
                                            Map<String, String> weiXinInfoMap = null;
                                            Type responseType = new TypeToken<Map<String, String>>() {
                                            }.getType();
                                            weiXinInfoMap = new Gson().fromJson(weixinObject.toString(), responseType);

                                            // Payment goes ahead only when Util reports WeChat
                                            // installed and supported for the appid the server
                                            // returned.
                                            boolean ifInstall = Util
                                                    .isWXAppInstalledAndSupported(PayShopCarActivity.this,
                                                            weiXinInfoMap.get("appid"));
                                            if (ifInstall) {
                                                req = new PayReq();
                                                req.appId = weiXinInfoMap.get("appid");
                                                req.nonceStr = weiXinInfoMap.get("noncestr");
                                                req.packageValue = weiXinInfoMap.get("package");
                                                req.partnerId = weiXinInfoMap.get("partnerid");
                                                req.prepayId = weiXinInfoMap.get("prepayid");
                                                req.timeStamp = weiXinInfoMap.get("timestamp");
                                                req.sign = weiXinInfoMap.get("sign");
                                                mthProgressDialog.dismiss();

                                                // The appid is registered just before the request is
                                                // sent; the payment result is not returned to this
                                                // callback.
                                                msgApi.registerApp(weiXinInfoMap.get("appid"));
                                                msgApi.sendReq(req);

                                            } else {
                                                ShowCustomToast.makeText(PayShopCarActivity.this, "尚未安装微信,请检查您的手机", 2);
                                            }
                                        }

                                    }

                                    @Override
                                    public void failed(String errCode, String errMsg) {
                                        mthProgressDialog.dismiss();
                                        GoToLogin goToLogin = new GoToLogin();
                                        if (goToLogin.setGoToLogin(PayShopCarActivity.this, errCode)) {
                                            finish();
                                        } else {
                                            ShowCustomToast.makeText(PayShopCarActivity.this, errMsg, 2);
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



        // Each change updates the check drawables and then FLag, which the pay button reads on its
        // next tap.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rad1:
                        rest(rad1);
                        FLag=1;
                        break;
                    case R.id.rad2:
                        rest(rad2);
                        FLag=2;
                        break;
                    case R.id.rad3:
                        rest(rad3);
                        FLag=3;
                        break;
                    case R.id.rad4:
                        rest(rad4);
                        FLag=4;
                        break;

                }
            }
        });
    }
    /**
     * Marks the given button with check_pressed and the other three with check_normal; a button
     * other than rad1 to rad4 changes nothing.
     */
    void rest(RadioButton radioButton){
        Drawable draw_pressed=res.getDrawable(R.drawable.check_pressed);
        Drawable draw_norml=res.getDrawable(R.drawable.check_normal);
        if (radioButton==rad1){
            rad1.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_pressed,null);
            rad2.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
        }else if(radioButton==rad2){
            rad1.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad2.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_pressed,null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
        }else if (radioButton==rad3){
            rad1.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad2.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_pressed,null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
        }else if(radioButton==rad4){
            rad1.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad2.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_pressed,null);
        }
    }

    //零钱支付
    void payQianBao(){
        // Proceeds only when MoneyUtil.moneyComp(balance, price) returns true; otherwise the
        // insufficient-balance toast shows and no request is sent.
        boolean b= MoneyUtil.moneyComp(s_uablemoney,all_price);
        if (!b){
            ShowCustomToast.makeText(PayShopCarActivity.this, "余额不足", 2);
            return ;
        }
        // From here on the request matches the Alipay branch field for field except the payment
        // key and the DAO call.
        mthProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_token", userToken.getUser_token());
        map.put("service", "finance.orderPay");
        Map<String, String> params = new HashMap<String, String>();
        params.put("data_source", "SJLY_01");
        params.put("payment_way_key", "ZFFS_05");
        String s_detail="";
        if (list.size()>0) {
            String s_s = list.get(0).getName();
            if (!TextUtils.isEmpty(s_s)) {
                 s_detail = s_s + " ";
            }
        }
        s_detail = Util.StringFilter(s_detail);

        params.put("detail", "精选特卖");
        params.put("amount", all_price);
        params.put("buyer_id", userToken.getMember_id());
        params.put("seller_id", "10000001");
        params.put("order_type_key", "DDLX_04");
        params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());

        Map<String, String>params1=new HashMap<String, String>();
        params1.put("desc1", s_detail.trim());
        params1.put("contact_person", t_name);
        params1.put("contact_tel", t_phone);
        params1.put("total_fee", all_price);
        params1.put("delivery_address",  t_address);
        params1.put("discount_fee", "0.00");
        params1.put("rebate_fee", all_value_return);
        params1.put("consumer_id", userToken.getMember_id());
        params1.put("stores_id", sroreId);
        params1.put("item_num",list.size()+"");
        params1.put("sale_fee", allMoney);
        params1.put("stores_name", txt_store_address);

        if (!TextUtils.isEmpty(s_yijian)) {
            params1.put("remark", s_yijian);
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("item_store_id", list.get(i).getItemId());
                jsonObject.put("qty", list.get(i).getNum());
                jsonObject.put("sale_price", list.get(i).getPrice());
                jsonObject.put("discount_fee", list.get(i).getPrice());
                jsonObject.put("total_fee", Util.moneyMul(list.get(i).getNum(), list.get(i).getPrice()));
                jsonObject.put("rebate", list.get(i).getRebate());
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        params1.put("store_item_list",array.toString());

        params.put("out_trade_body", new Gson().toJson(params1).toString());
        map.put("params", new Gson().toJson(params).toString());
        // getFlowNumber hands success an already parsed FlowNumber; reaching success is taken as a
        // completed payment, with no status check here.
        WalletDao.getInstance().getFlowNumber(PayShopCarActivity.this,
                MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        mthProgressDialog.dismiss();
                        FlowNumber flowNumber_bean = (FlowNumber) data;
                        flowNumber = flowNumber_bean.getTransaction_no();
                        try {
                            // An exception from the toast or cleanShopCar is swallowed so
                            // navigation to the order list still happens.
                            ShowCustomToast.makeText(PayShopCarActivity.this,"支付成功",1);
                            cleanShopCar();
                        }catch (Exception e){

                        }

                        GoToOrderListActivity();
                    }


                    @Override
                    public void failed(String errCode, String errMsg) {
                        mthProgressDialog.dismiss();
                        GoToLogin goToLogin = new GoToLogin();
                        if (goToLogin.setGoToLogin(PayShopCarActivity.this, errCode)) {
                            finish();
                        } else {
                            ShowCustomToast.makeText(PayShopCarActivity.this, errMsg, 2);
                        }
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {

                    }
                });

    }
/**
 * Posts PayBean(10), then opens OrderActivity with the payment extras and closes this screen.
 */
private void GoToOrderListActivity(){
    // This activity is registered too, so its onEvent also gets this PayBean; type 10 fails the
    // type-2 check and is ignored there.
    EventBus.getDefault().post(new PayBean(10));
    Intent torder=new Intent(PayShopCarActivity.this,OrderActivity.class);
    torder.putExtra("INTENT_FLAG_SOURCE", true);
    torder.putExtra("type",1);
    torder.putExtra("isPayIntent",true);
    startActivity(torder);
    finish();
}
    /**
     * Posts an empty GoodsCarReturnBean with "0" so cart listeners reset the cart.
     */
    private void cleanShopCar() {
        // The post waits 500 ms on mHandler, after GoToOrderListActivity has already called
        // finish().
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                EventBus.getDefault().post(new GoodsCarReturnBean(new ArrayList<>(), "0"));//成功后发送刷新购物车
            }
        }, 500);
    }

    //支付宝支付
    public  void pay(AlipayInfo alipayInfo) {
        // An empty alipay_params opens a warning dialog whose button closes the screen; no payment
        // is attempted.
        if (TextUtils.isEmpty(alipayInfo.getAlipay_params())){
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置Alipay_params")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    finish();
                                }
                            }).show();

        }else{
        // PayTask.pay blocks until the user leaves Alipay, so it runs on a new thread and posts
        // its result string to mHandler.
        final    String  payInfo =alipayInfo.getAlipay_params();
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayShopCarActivity.this);
                    CWLog.i("payinfo",payInfo+"---------------------------");
                    String result = alipay.pay(payInfo, true);
                    // onDestroy sets mHandler to null, so a result arriving after the screen is
                    // gone throws here and is swallowed.
                    try {
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }catch (Exception ignore){

                    }
                }
            };
            // 在子线程中发起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }




    @Override
    protected void onDestroy() {
        // Clearing the handler first makes a late Alipay result fall into the catch in pay()
        // rather than reach a destroyed screen.
        mHandler=null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Only type 2 counts as a completed payment: it shows success, resets the cart and moves to
     * the order list.
     */
    public void onEvent(PayBean event) {
        if(event.type==2){
            ShowCustomToast.makeText(this,"支付成功",1);
            cleanShopCar();
            GoToOrderListActivity();
        }
    }
//查询零钱
    private void queryAsset() {

        // Reads the token held by the application object, not the one from the Intent; with none,
        // no request is made and the balance stays "0".
        UserToken userToken = ((BrineLiaApplication) getApplication())
                .getUserToken();
        if (null != userToken) {
            Map<String, String> params = new HashMap<String, String>();

            params.put("user_token", userToken.getUser_token());
            params.put("service", "finance.usableCashBalanceFind");
            JSONObject paramsone = new JSONObject();
            try {
                paramsone.put("member_id", userToken.getMember_id());
                paramsone.put("member_type_key", "consumer");
            } catch (JSONException e) {

            }
            // The member query is sent as a single JSON string under "params", like the order
            // requests.
            params.put("params", paramsone.toString());
            WalletDao.getInstance().queryusableCash(PayShopCarActivity.this,
                    MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {
                        @Override
                        public void success(Object data) {

                            // A successful response replaces s_uablemoney even when the balance is
                            // empty, but only a non-empty value is shown in tv_money.
                            UsableCashBean assetBean = (UsableCashBean) data;
                            if (null != assetBean) {
                                s_uablemoney=assetBean.getUsable_cash_balance();
                                if(!TextUtils.isEmpty(s_uablemoney)){
                                    tv_money.setText(s_uablemoney+"元");
                                }


                            }
                        }

                        // Both failure callbacks are empty, so a failed balance query leaves
                        // s_uablemoney at "0" and the label unchanged.
                        @Override
                        public void failed(String errCode, String errMsg) {
                        }

                        @Override
                        public void failed(int errCode, String errMsg) {

                        }
                    });
        }
    }

}
