/*
 * Shows one ordered item for payment, loads the member's main delivery address, and pays the order
 * through Alipay or WeChat. onCreate reads the tokens and the order bean, findViews fills the
 * summary, and initEvent wires the back button, the pay button and the payment radio group. The
 * address callback fills s_address, s_personname and s_phone, and the pay button refuses to send
 * anything until all three and all_price pass its checks. Both payment paths send a
 * finance.orderPay request with a nested JSON body, then differ in how the result returns. Alipay
 * reports back through a worker thread and mHandler, while a PayBean event of type 2 arriving on
 * EventBus also opens the same completion dialog.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.DBHelper;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.dao.recordBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConsumerAddress;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderBean3;
import com.brinelia.convenitenbuy.modules.me.ui.LLMRfreshmanActivity;
import com.brinelia.convenitenbuy.modules.wallet.bean.AlipayInfo;
import com.brinelia.convenitenbuy.net.LoginAction;
import com.brinelia.convenitenbuy.utils.AddressUtil;
import com.brinelia.convenitenbuy.utils.DateUtil;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品下单支付界面
 */

public class PayShop_LLMCarActivity extends AppCompatActivity {
    /**
     * appToken signs the address lookup in getDefalutAddress, while userToken signs both payment
     * requests and supplies the member id used as buyer and consumer.
     */
    private AppToken appToken;
    private UserToken userToken;
    /**
     * Selected payment method, starting at 1 so the pay button takes the Alipay branch until the
     * radio group changes it; only 1 and 2 match a branch in the pay handler.
     */
    private int FLag = 1;
    /**
     * Holds the transaction_no read from the last Alipay order response whose rsp_code was "succ".
     */
    private String flowNumber;
    private PaymentPwdDialog paymentPwdDialog;
    private RadioGroup radioGroup;
    private RadioButton rad1, rad2, rad3, rad4;
    private TextView txt_price, txt_title, txt_content, txt_num, btn_pay, txt_allmoney,
            tv_money, tv_address, tv_name_and_tel;
    private LinearLayout lin_back;
    private EditText leaveMessage;
    private Float amount = 100.00f;

    /**
     * Contact details copied from the first address record; an empty address list resets all three
     * to "", which makes the pay button show a toast instead of paying.
     */
    private String s_address, s_personname, s_phone;

    private MTHProgressDialog mthProgressDialog;
    private Resources res;
    /**
     * Promotion label copied from the order bean in onCreate; the value "freshman" makes the
     * completion dialog open LLMRfreshmanActivity before finishing.
     */
    private String s_label_promotion = "";
    private
    Dialog dialog;

    /**
     * WeChat API handle created while the activity object is constructed, with this activity as
     * context; the WeChat branch registers it again with the appid returned by the server right
     * before sending the pay request.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true); // 微信的APPID
    /**
     * Holds the most recent WeChat pay request, rebuilt from the server response on each
     * successful WeChat order call.
     */
    private PayReq req;   //微信支付

    /**
     * What-codes for messages handled by mHandler; the Alipay worker thread posts SDK_PAY_FLAG
     * with the raw SDK result string as msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Order item passed in the "bean" intent extra; it supplies the title, the sale fee, the order
     * id and the promotion label, and it is dereferenced directly in onCreate.
     */
    private MyOrderBean3.DataBean.ListBean bean;
    String s_detail = "";

    /**
     * Sale fee string, shown as unit price and total and sent as the payment amount. The pay
     * button compares it as text, so only an empty value, "0" or "0.00" is refused.
     */
    private String all_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderpay);
        // Tints the status bar and navigation bar white through SystemBarTintManager before any
        // content logic runs.
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintColor(R.color.white);
        systemBarTintManager.setNavigationBarTintEnabled(true);
        systemBarTintManager.setTintColor(getResources().getColor(R.color.white));
        res = getResources();
        // Both tokens come from the application object; they are read once here and kept for the
        // lifetime of this screen.
        appToken = ((BrineLiaApplication) getApplication()).getAppToken();
        userToken = ((BrineLiaApplication) getApplication()).getUserToken();
        // Without a user token the screen sends the user to login and finishes; views, listeners
        // and EventBus registration are skipped on that path.
        if (userToken == null) {
            new GoToLogin().setGoToLogin(PayShop_LLMCarActivity.this, "invalid user_token");
            finish();
        } else {
            // The progress dialog must exist before findViews, because findViews shows it and then
            // starts the address request.
            mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
            mthProgressDialog.setContentView(R.layout.loading_layout);
            bean = (MyOrderBean3.DataBean.ListBean) getIntent().getSerializableExtra("bean");
            s_label_promotion = bean.getLabel_promotion();
            findViews();
            initEvent();
            // Registers for onEvent(PayBean); onDestroy unregisters.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch onResume follows onCreate, so this also dismisses the dialog that
        // findViews showed.
        if (mthProgressDialog != null)
            mthProgressDialog.dismiss();

        // Reloading here picks up an address chosen in SelectAddressActivity when this screen
        // becomes visible again. On first launch this is a second request after the one started in
        // findViews.
        getDefalutAddress();
    }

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
        tv_address = (TextView) findViewById(R.id.tv_address_confirm);
        tv_name_and_tel = (TextView) findViewById(R.id.tv_name_and_tel);
        // Only a single item is shown, so the quantity is fixed at "1" and the total equals the
        // sale fee; for a sale fee of "12.50" the total reads "¥12.50".
        txt_title.setText(bean.getItem_goods_title());
        txt_content.setVisibility(View.GONE);
        all_price = bean.getSale_fee();
        txt_price.setText(all_price);
        txt_allmoney.setText("¥" + all_price);
        txt_num.setText("1");

        //需要有地址
        findViewById(R.id.leave_message_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.change_pay_layout).setVisibility(View.GONE);
        findViewById(R.id.rad3).setVisibility(View.GONE);
        leaveMessage = (EditText) findViewById(R.id.et_leave_message);
        // The dialog cannot be dismissed by the user; the address callback or onResume closes it.
        mthProgressDialog.setCancelable(false);
        mthProgressDialog.show();
        findViewById(R.id.ly_address).setVisibility(View.VISIBLE);
        // Tapping the address row opens SelectAddressActivity with INTENT_FLAG_SOURCE true and
        // request code 1000; the chosen address is read back by the onResume reload.
        findViewById(R.id.ly_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent t_address = new Intent(PayShop_LLMCarActivity.this, SelectAddressActivity.class);
                t_address.putExtra("INTENT_FLAG_SOURCE", true);
                startActivityForResult(t_address, 1000);
            }
        });
        getDefalutAddress();
    }

    private void initEvent() {

        // The back row simply finishes the activity without any confirmation.
        lin_back.setOnClickListener(new View.OnClickListener() {//返回键
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {//支付
            @Override
            public void onClick(View view) {
                // Util.isFastClick filters repeated taps so one press cannot start two payment
                // requests.
                if (!Util.isFastClick()) {
                    // Checks run in order address, name, phone, price; the first one that fails
                    // shows its toast and no request is sent.
                    if (TextUtils.isEmpty(s_address))
                        ShowCustomToast.makeText(PayShop_LLMCarActivity.this, "填写联系地址！", 3);
                    else if (TextUtils.isEmpty(s_personname))
                        ShowCustomToast.makeText(PayShop_LLMCarActivity.this, "填写联系人姓名！", 3);
                    else if (TextUtils.isEmpty(s_phone))
                        ShowCustomToast.makeText(PayShop_LLMCarActivity.this, "填写联系人电话！", 3);
                    else if (TextUtils.isEmpty(all_price) || "0".equals(all_price) || "0.00".equals(all_price))
                        ShowCustomToast.makeText(PayShop_LLMCarActivity.this, "商品信息错误！", 3);


                        //支付宝
                    else if (FLag == 1) {

                        // Alipay branch. The outer map carries user_token, the service name and
                        // the params JSON, and MTHParams.getUserParams turns it into the final
                        // request parameters.
                        mthProgressDialog.show();
                        Map<String, String> map = new HashMap<>();
                        map.put("user_token", userToken.getUser_token());
                        map.put("service", "finance.orderPay");
                        Map<String, String> params = new HashMap<>();
                        // Fixed source, payment-way, seller and order-type codes are sent as
                        // given; the WeChat branch uses the same values except for the payment-way
                        // key.
                        params.put("data_source", "SJLY_01");   // 数据来源
                        params.put("payment_way_key", "ZFFS_01");  // 支付方式
                        params.put("detail", "领了么");
                        params.put("amount", all_price);   // 价格
                        params.put("buyer_id", userToken.getMember_id());   // 买家id
                        params.put("seller_id", "10000001");   // 卖家
                        params.put("order_type_key", "DDLX_07");  // 交易类型
                        params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());
                        // params2 holds the order and delivery details. It is serialized to a JSON
                        // string and stored as the out_trade_body value, so params holds JSON text
                        // nested inside JSON.
                        Map<String, String> params2 = new HashMap<>();
                        params2.put("data_source", "brinelia");
                        params2.put("order_id", bean.getOrder_id());
                        params2.put("payment_way_key", "ZFFS_01");
                        params2.put("delivery_address", s_address);
                        params2.put("contact_person", s_personname);
                        params2.put("contact_tel", s_phone);
                        // The remark key is added only when the buyer typed something, so an empty
                        // message leaves it out of out_trade_body entirely.
                        String remark = leaveMessage.getText().toString();
                        if (!TextUtils.isEmpty(remark)) {
                            params2.put("remark", remark);
                        }
                        params.put("out_trade_body", new Gson().toJson(params2).toString());

                        map.put("params", new Gson().toJson(params).toString());
                        WalletDao.getInstance().getFlowNumber_new(PayShop_LLMCarActivity.this,
                                MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {

                                    // This overload is left empty; errors reported through it
                                    // leave the progress dialog showing.
                                    @Override
                                    public void failed(int errCode, String errMsg) {
                                    }

                                    @Override
                                    public void failed(String errCode, String errMsg) {
                                        mthProgressDialog.dismiss();
                                        GoToLogin goToLogin = new GoToLogin();
                                        if (goToLogin.setGoToLogin(PayShop_LLMCarActivity.this, errCode)) {
                                            finish();
                                        } else {
                                            ShowCustomToast.makeText(PayShop_LLMCarActivity.this, errMsg, 2);
                                        }
                                    }

                                    @Override
                                    public void success(String data) {
                                        // An empty response body is treated as a failed order
                                        // creation.
                                        if (TextUtils.isEmpty(data)) {
                                            mthProgressDialog.dismiss();
                                            ShowCustomToast.makeText(
                                                    PayShop_LLMCarActivity.this,
                                                    getResources().getString(
                                                            R.string.create_flow_falid),
                                                    2);
                                        } else {
                                            try {
                                                JSONObject jsonObject = new JSONObject(data);
                                                // On "succ" the data object is mapped onto
                                                // AlipayInfo with Gson and handed to pay, which
                                                // starts the SDK. Any other code shows the data
                                                // object as the toast text.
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
                                                    ShowCustomToast.makeText(PayShop_LLMCarActivity.this, jsonObject
                                                            .getJSONObject("data").toString(), 2);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                mthProgressDialog.dismiss();
                                                ShowCustomToast.makeText(PayShop_LLMCarActivity.this, getResources()
                                                        .getString(R.string.create_flow_falid), 2);
                                            }
                                        }
                                    }
                                });

                    } else if (FLag == 2) {//微信

                        // WeChat branch: the same request as the Alipay branch with payment-way
                        // key ZFFS_02, sent through getWeiXinInfo.
                        mthProgressDialog.show();
                        Map<String, String> map = new HashMap<>();
                        map.put("user_token", userToken.getUser_token());
                        map.put("service", "finance.orderPay");
                        Map<String, String> params = new HashMap<>();
                        params.put("data_source", "SJLY_01");   // 数据来源
                        params.put("payment_way_key", "ZFFS_02");  // 支付方式
                        params.put("detail", "领了么");
                        params.put("amount", all_price);   // 价格
                        params.put("buyer_id", userToken.getMember_id());   // 买家id
                        params.put("seller_id", "10000001");   // 卖家
                        params.put("order_type_key", "DDLX_07");  // 交易类型
                        params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());
                        Map<String, String> params2 = new HashMap<>();
                        params2.put("data_source", "brinelia");
                        params2.put("order_id", bean.getOrder_id());
                        params2.put("payment_way_key", "ZFFS_02");
                        params2.put("delivery_address", s_address);
                        params2.put("contact_person", s_personname);
                        params2.put("contact_tel", s_phone);
                        String remark = leaveMessage.getText().toString();
                        if (!TextUtils.isEmpty(remark)) {
                            params2.put("remark", remark);
                        }
                        params.put("out_trade_body", new Gson().toJson(params2).toString());

                        map.put("params", new Gson().toJson(params).toString());
                        WalletDao.getInstance().getWeiXinInfo(PayShop_LLMCarActivity.this, MTHParams.getInstances().getUserParams(map, userToken),
                                new BaseCallBack() {

                                    // Left empty as in the Alipay branch; the dialog is not
                                    // dismissed on this path.
                                    @Override
                                    public void failed(int errCode, String errMsg) {
                                    }

                                    @Override
                                    public void failed(String errCode, String errMsg) {
                                        mthProgressDialog.dismiss();
                                        GoToLogin goToLogin = new GoToLogin();
                                        if (goToLogin.setGoToLogin(PayShop_LLMCarActivity.this, errCode)) {
                                            finish();
                                        } else {
                                            ShowCustomToast.makeText(
                                                    PayShop_LLMCarActivity.this,
                                                    errMsg, 2);
                                        }
                                    }

                                    @Override
                                    public void success(String data) {
                                        // The progress dialog is dismissed before parsing, so
                                        // every outcome below runs with it closed.
                                        Log.i("mylog", data);
                                        mthProgressDialog.dismiss();
                                        JSONObject jsonObject = null;
                                        JSONObject weixinObject = null;
                                        // If parsing fails, jsonObject or weixinObject stays null;
                                        // the null checks below take the failure path instead of
                                        // crashing.
                                        try {
                                            jsonObject = new JSONObject(data);
                                            weixinObject = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            mthProgressDialog.dismiss();
                                            e.printStackTrace();
                                        }
                                        mthProgressDialog.dismiss();
                                        // Only the "invalid user_token" error sends the user to
                                        // login and stops here. Any other error_code falls through
                                        // and is handled by the weixinObject null check.
                                        if (jsonObject != null
                                                && jsonObject.has("error_code")) {// 先验证是不是错误信息jsonobject
                                            try {
                                                if (jsonObject.getString(
                                                        "error_code").equals(
                                                        "invalid user_token")) {
                                                    new GoToLogin()
                                                            .setGoToLogin(
                                                                    PayShop_LLMCarActivity.this,
                                                                    "invalid user_token");
                                                    return;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // A response without a data object ends with the generic
                                        // order-creation failure toast.
                                        if (weixinObject == null) {
                                            ShowCustomToast.makeText(
                                                    PayShop_LLMCarActivity.this,
                                                    getResources()
                                                            .getString(
                                                                    R.string.create_flow_falid),
                                                    2);
                                        } else {

                                            // The data object is flattened to a string map whose
                                            // appid, noncestr, package, partnerid, prepayid,
                                            // timestamp and sign entries fill the PayReq below.
                                            Type responseType = new TypeToken<Map<String, String>>() {
                                            }.getType();
                                            Map<String, String> weiXinInfoMap = new Gson().fromJson(weixinObject.toString(), responseType);


                                            // The install check uses the appid from the response,
                                            // so a missing WeChat app gives a toast instead of a
                                            // request that could not be handled.
                                            boolean ifInstall = Util.isWXAppInstalledAndSupported(PayShop_LLMCarActivity.this, weiXinInfoMap.get("appid"));
                                            if (ifInstall) {
                                                req = new PayReq();
                                                req.appId = weiXinInfoMap.get("appid");// 微信APPid
                                                req.nonceStr = weiXinInfoMap.get("noncestr");// 随机字符串
                                                req.packageValue = weiXinInfoMap.get("package");// 扩展字段
                                                req.partnerId = weiXinInfoMap.get("partnerid");// 商户号
                                                req.prepayId = weiXinInfoMap.get("prepayid");// 预支付交易会话ID，由后台得到
                                                req.timeStamp = weiXinInfoMap.get("timestamp");// 时间戳
                                                req.sign = weiXinInfoMap.get("sign");// 签名
                                                mthProgressDialog.dismiss();
                                                // registerApp runs before sendReq for each payment.
                                                // The payment result does not come back through this
                                                // callback.
                                                msgApi.registerApp(weiXinInfoMap.get("appid"));  //微信支付
                                                msgApi.sendReq(req);

                                            } else {
                                                ShowCustomToast.makeText(PayShop_LLMCarActivity.this, "尚未安装微信,请检查您的手机", 2);
                                            }
                                        }
                                    }

                                });
                    }
                }
            }

        });

        /**=============================支付选择===============================*/
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case marks the chosen button's drawable through rest. rad4 sets FLag 4,
                // which no method takes.
                switch (checkedId) {
                    case R.id.rad1:// 支付宝支付
                        rest(rad1);
                        FLag = 1;
                        break;
                    case R.id.rad2:// 微信支付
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
     * Shows check_pressed on the right side of the given button and check_normal on the other
     * three. A button that is none of the four changes nothing. Drawables are loaded on every call
     * and one instance is shared by the unselected buttons.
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
     * Shows a non-cancelable dialog after a payment succeeds; its dia_pay view is the only way to
     * close it. For "freshman" orders it first opens LLMRfreshmanActivity with the order id. Both
     * paths post EvenBean(999) and finish this screen.
     */
    private void GoToOrderListActivity() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_payshop_llm, null);
        TextView tvdia1 = (TextView) layout.findViewById(R.id.dia_pay);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        dialog = builder.show();
        dialog.setCancelable(false);
        tvdia1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("freshman".equals(s_label_promotion)) {
                    Intent intent = new Intent(PayShop_LLMCarActivity.this, LLMRfreshmanActivity.class);
                    intent.putExtra("orderid", bean.getOrder_id());
                    startActivity(intent);
                    EventBus.getDefault().post(new EvenBean(999));
                    finish();
                } else {
                    EventBus.getDefault().post(new EvenBean(999));
                    finish();
                }
                // finish only requests teardown, so this dismiss still runs and closes the dialog
                // while the window is attached.
                dialog.dismiss();
            }
        });

    }

    /**
     * Starts the Alipay SDK with the signed parameter string from the server. An empty string
     * shows a warning dialog whose button finishes the screen, so nothing is paid.
     */
    public void pay(AlipayInfo alipayInfo) {

        if (TextUtils.isEmpty(alipayInfo.getAlipay_params())) {
            new android.app.AlertDialog.Builder(this)
                    .setTitle("警告")
                    .setMessage("需要配置Alipay_params")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
        } else {

            final String payInfo = alipayInfo.getAlipay_params();
            Runnable payRunnable = new Runnable() {

                // 构造PayTask 对象
                @Override
                public void run() {
                    // PayTask.pay blocks until the SDK returns its result string, which is why it
                    // runs on the thread started below.
                    PayTask alipay = new PayTask(PayShop_LLMCarActivity.this);
                    CWLog.i("payinfo", payInfo + "---------------------------");
                    String result = alipay.pay(payInfo, true);
                    // If onDestroy has already set mHandler to null, sendMessage throws and the
                    // empty catch drops the result, so no UI is touched after destruction.
                    try {
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                    }

                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread where toasts and dialogs can be shown.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw SDK string into the result text and the status code
                    // checked below.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    CWLog.i("resultInfo", resultInfo + "===================resultInfo======================");

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        GoToOrderListActivity();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ShowCustomToast.makeText(PayShop_LLMCarActivity.this, "支付结果确认中", 3);
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ShowCustomToast.makeText(PayShop_LLMCarActivity.this, "支付失败", 2);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ShowCustomToast.makeText(PayShop_LLMCarActivity.this, "检查结果为", 3);
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onDestroy() {
        // Nulling the handler makes late Alipay results fail inside the worker's try block instead
        // of reaching a destroyed activity.
        mHandler = null;
        super.onDestroy();
        // Unregistering stops onEvent calls after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers PayBean posts to this method by its onEvent name. Only type 2 opens the
     * completion dialog; other types are ignored.
     */
    public void onEvent(PayBean event) {
        if (event.type == 2) {
            GoToOrderListActivity();
        }
    }

    /**
     * 获取默认收货地址
     */
    private void getDefalutAddress() {
        // Looks up the member's main address with the app token rather than the user token;
        // is_major_addr "Y" narrows the query to the main address.
        Map<String, String> params = new HashMap<>();
        params.put("app_token", appToken.getApp_token());
        params.put("service", "member.consumerAddressFind");
        Map<String, String> map = new HashMap<>();
        map.put("consumer_id", userToken.getMember_id());
        map.put("is_major_addr", "Y");
        params.put("params", new Gson().toJson(map).toString());

        // The response is parsed into ConsumerAddress before success is called, so success
        // receives that object or something else.
        BrineLiaApplication.getHttpRequest().httpPost(this, MTHParams.getInstances().getParams(params, appToken),
                LoginAction.CONSUMER_INFO_ACTION, LoginAction.class.getName(), ConsumerAddress.class,
                new BaseCallBack() {

                    // Every failure overload shows the same toast; the stored contact fields keep
                    // whatever values they had.
                    @Override
                    public void failed(int errCode, String errMsg) {
                        ShowCustomToast.makeText(getApplicationContext(), "收货人地址获取失败", 2);
                    }

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        // Only the first record in the list is used. Its region text from getSSQ
                        // is joined to the street address and shown along with the consignee and
                        // mobile number.
                        if (data instanceof ConsumerAddress) {
                            ConsumerAddress bean = (ConsumerAddress) data;
                            Log.v("zyl", "bean toStting:" + bean.toString());
                            List<ConsumerAddress.ConsumerData> list = bean.data;
                            String diqu, dizhi;
                            if (list.size() > 0) {
                                diqu = getSSQ(list.get(0).getArea_id());
                                dizhi = list.get(0).getAddress();
                                s_personname = list.get(0).getConsignee();
                                s_phone = list.get(0).getMobile();
                                tv_name_and_tel.setText(list.get(0).getConsignee() + " " + list.get(0).getMobile());
                                s_address = diqu + dizhi;
                                tv_address.setText(diqu + dizhi);
                            } else {
                                s_phone = "";
                                s_personname = "";
                                s_address = "";
                                tv_name_and_tel.setText("");
                                tv_address.setText("");
                            }
                            // The loading dialog closes only when a ConsumerAddress arrives; other
                            // data types just log.
                            mthProgressDialog.dismiss();
                        } else {
                            Log.v("zyl", "获取u到bean");
                        }
                    }

                    @Override
                    public void failed(Object data) {
                        super.failed(data);
                        ShowCustomToast.makeText(getApplicationContext(), "收货人地址获取失败", 2);
                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        ShowCustomToast.makeText(getApplicationContext(), "收货人地址获取失败", 2);
                    }
                });

    }

    /**
     * The database helper and record helper are created on the first getSSQ call and reused
     * afterwards.
     */
    private DBHelper db = null;
    private recordBean rb = null;

    //以下是转换为地址
    private String getSSQ(String all_id) {
        String s;
        if (db == null) {
            db = new DBHelper(this);
            rb = new recordBean();
        }
        String address_path = rb.findAREA_PATH(db, all_id);
        if (!TextUtils.isEmpty(address_path)) {
            String[] d_address_path = address_path.split(",");
            if (d_address_path.length == 4) {
                String path1 = d_address_path[1];
                String path2 = d_address_path[2];
                String path3 = d_address_path[3];
                if (path2.contains(path1))
                    s = path2 + path3;
                else
                    s = path1 + path2 + path3;
            } else
                s = AddressUtil.getRegionData(this, all_id);
        } else {
            s = "";
        }
        return s;
    }
}
