/*
 * Lets a signed-in user pay a store from their wallet change balance. The store's id, name,
 * address and picture arrive as intent extras. init builds the payment-password and progress
 * dialogs and starts the balance query, which fills s_uablemoney and its label; loadData shows the
 * store. A pay click validates the typed amount and sends the user to recharge when
 * MoneyUtil.moneyComp rejects it against the balance. Otherwise it either opens the password
 * dialog or calls payment() directly. The dialog's dismiss listener calls payment() only after a
 * successful verification, and payment() keeps the button disabled until the server answers.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.jump.WalletJump;
import com.brinelia.convenitenbuy.modules.wallet.bean.UsableCashBean;
import com.brinelia.convenitenbuy.utils.DateUtil;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PaymentPwdDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.widget.ShowCustomToast;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientStoreSaoPayActivity extends MTHBaseActivity {
    private TextView tv_store_name;
    private ImageView store_img;
    private TextView tv_store_add;
    private UserToken userToken;
    private EditText edit_pay_money;
    private PaymentPwdDialog paymentPwdDialog;
    private Button button_pay;
    /**
     * Threshold for users whose small-direct flag is "Y": only amounts above it still need the
     * payment password, e.g. 150 opens the dialog while 80 or exactly 100 pays directly.
     */
    private Float amounts = (float) 100;
    /**
     * Change balance as returned by queryAsset; it stays "0" until that query succeeds, and every
     * pay click checks the typed amount against it.
     */
    private String s_uablemoney = "0";//零钱
    /**
     * The pay click only proceeds while this is 1.
     */
    private int pay_type = 1;//支付方式
    private MTHProgressDialog mthProgressDialog;
    private TextView tv_lingqian;

    /**
     * Intent extras read in init and shown by loadData; storeId is also sent as the seller_id of
     * the payment.
     */
    private String storeId;
    private String storename;
    private String stroeadd;
    private String stroepic;

    @Override
    protected void init() {
        super.init();
        setTitleStyle(R.color.text_color_normal, 18);
        setTitleBarColor(R.color.white);
        setTitleText("付款");
        initSystemBar();
        Intent it = getIntent();
        storeId = it.getStringExtra("storeId");
        storename = it.getStringExtra("storename");
        stroeadd = it.getStringExtra("stroeadd");
        stroepic = it.getStringExtra("stroepic");

        // Both dialogs and the balance query depend on the token; without one they are not created
        // and only the failure toast is shown.
        userToken = getUserToken();
        if (userToken != null) {
            paymentPwdDialog = new PaymentPwdDialog(ConvenientStoreSaoPayActivity.this, userToken, new PaymentPwdDialog.VerifyListener() {
                @Override
                public void onSuccess() {
                    // Dismissing after verification fires the dismiss listener below, which is
                    // what actually starts the payment.
                    paymentPwdDialog.dismiss();
                }
            });
            paymentPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The listener runs on every dismissal, including a cancel, so isVerify()
                    // decides whether anything is paid.
                    if (paymentPwdDialog.isVerify()) {
                        payment();
                    }
                }
            });

            mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
            mthProgressDialog.setContentView(R.layout.loading_layout);
            // The balance is fetched once here, when the activity is set up, not again on resume.
            queryAsset();
        } else {
            showToastAlert(R.string.verify_failed, 2);
        }
    }

    private void showDialog() {
        paymentPwdDialog.show();
        // The label uses the raw field text, so "12.5" shows as "¥12.5" without padding to two
        // decimals.
        paymentPwdDialog.setAmount("¥" + edit_pay_money.getText().toString());
        paymentPwdDialog.setActivityName("付款");
    }

    @Override
    protected int setView() {
        return R.layout.activity_convenstoresaopay;
    }

    @Override
    protected void preCreate() {
        super.preCreate();
    }

    @Override
    protected void findViews() {
        tv_store_name = (TextView) findViewById(R.id.store_name);
        store_img = (ImageView) findViewById(R.id.store_img);
        tv_store_add = (TextView) findViewById(R.id.store_add);
        edit_pay_money = (EditText) findViewById(R.id.pay_money);
        button_pay = (Button) findViewById(R.id.btn_pay);
        tv_lingqian = (TextView) findViewById(R.id.tv_lingqian);
        // Keeps the amount field a money-like value while typing; each setText re-enters this
        // watcher, and the corrected text no longer meets the condition that changed it, so the
        // nesting stops after one pass.
        edit_pay_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.toString().contains(".")) {
                    // More than two digits after the point are cut off: for "12.345" the count is
                    // 6-1-2 = 3, so the text becomes its first 5 characters, "12.34", with the
                    // cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        edit_pay_money.setText(s);
                        edit_pay_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edit_pay_money.setText(s);
                    edit_pay_money.setSelection(2);
                }
                // A leading zero may only be followed by a point: "05" is cut back to "0", so
                // digits typed after a leading zero are dropped.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edit_pay_money.setText(s.subSequence(0, 1));
                        edit_pay_money.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initEvent() {
        button_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clicks that Util.isFastClick() flags are ignored entirely.
                if (!Util.isFastClick()) {
                    if (pay_type == 1) {
                        if (TextUtils.isEmpty(edit_pay_money.getText().toString())) {
                            Toast.makeText(ConvenientStoreSaoPayActivity.this, "请输入付款金额！", Toast.LENGTH_SHORT).show();
                        } else if (Float.parseFloat(edit_pay_money.getText().toString()) <= 0) {
                            Toast.makeText(ConvenientStoreSaoPayActivity.this, "请输入大于0的付款金额！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Failing this check sends the user to the recharge screen and closes
                            // this one, so no payment is attempted.
                            if (MoneyUtil.moneyComp(s_uablemoney, edit_pay_money.getText().toString())) {
                                // With small-direct "N" the dialog opens whenever a payment
                                // password is set; with "Y" only above amounts, e.g. 150 asks for
                                // the password and 100 pays at once; without a payment password
                                // the payment is sent directly.
                                if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("N")
                                        && userToken.getPayment_password_flag().equals("Y")) {
                                    showDialog();
                                } else if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("Y")
                                        && Float.parseFloat(edit_pay_money.getText().toString()) > amounts
                                        && userToken.getPayment_password_flag().equals("Y")) {
                                    showDialog();
                                } else {
                                    payment();
                                }
                            } else {
                                WalletJump.jumpToBalanceRechargeActivity(ConvenientStoreSaoPayActivity.this);
                                Toast.makeText(ConvenientStoreSaoPayActivity.this, "余额不足请先充值！", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        tv_store_name.setText("收款人: " + storename);
        // The default picture is shown while stroepic loads and stays if loading fails.
        Glide.with(ConvenientStoreSaoPayActivity.this).load(stroepic).error(R.drawable.default_picture_l)
                .placeholder(R.drawable.default_picture_l)
                .into(store_img);
        tv_store_add.setText(stroeadd);

    }

    /**
     * 付款
     */
    private void payment() {
        // The trade number is the current time formatted to the second as yyyy-MM-dd HH:mm:ss.
        String s_outtradeno_date = DateUtil.date2Str(new Date(), "yyyy-MM-dd HH:mm:ss");
        mthProgressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("user_token", getUserToken().getUser_token());
        map.put("service", "finance.balancePay");
        Map<String, String> params = new HashMap<>();
        params.put("data_source", "SJLY_01");
        params.put("detail", "扫码支付");
        params.put("amount", edit_pay_money.getText().toString());
        params.put("out_trade_no", s_outtradeno_date);
        params.put("payment_way_key", "ZFFS_05");
        params.put("buyer_id", getUserToken().getMember_id());
        params.put("seller_id", storeId);
        // out_trade_body is the JSON of the fields put so far, so it does not contain itself. The
        // next line serialises params again with that JSON nested inside as a string.
        params.put("out_trade_body", new Gson().toJson(params).toString());
        map.put("params", new Gson().toJson(params).toString());
        // The button stays disabled while the request runs; each callback re-enables it except the
        // login redirect, which closes the screen instead.
        button_pay.setEnabled(false);

        WalletDao.getInstance().saoPayment(ConvenientStoreSaoPayActivity.this, MTHParams.getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                mthProgressDialog.dismiss();
                // This variant shows the server's message; the following three only restore the
                // button and dismiss the progress dialog, without any message.
                showToastAlert(errMsg, 2);
                button_pay.setEnabled(true);
            }

            @Override
            public void failed(Object data) {
                mthProgressDialog.dismiss();
                button_pay.setEnabled(true);
            }

            @Override
            public void failed(int errorCode, Object data) {
                mthProgressDialog.dismiss();
                button_pay.setEnabled(true);
            }

            @Override
            public void failed(String errorCode, Object data) {
                mthProgressDialog.dismiss();
                button_pay.setEnabled(true);
            }

            @Override
            public void failed(String errCode, String errMsg) {
                mthProgressDialog.dismiss();
                GoToLogin goToLogin = new GoToLogin();
                // When setGoToLogin returns true for errCode, the screen closes rather than
                // showing errMsg and re-enabling the button.
                if (goToLogin.setGoToLogin(ConvenientStoreSaoPayActivity.this, errCode)) {
                    finish();
                } else {
                    showToastAlert(errMsg, 2);
                    button_pay.setEnabled(true);
                }
            }

            @Override
            public void success(Object o) {
                button_pay.setEnabled(true);
                mthProgressDialog.dismiss();
                ShowCustomToast.makeText(ConvenientStoreSaoPayActivity.this, "支付成功！", 1);
                // EvenBean(1000) goes to the default EventBus so other subscribers can react to
                // the completed payment before this screen closes.
                EventBus.getDefault().post(new EvenBean(1000));
                finish();
            }
        });
    }


    /**
     * Returns false for a null context or when no active network exists; otherwise the result of
     * isAvailable() on the active network.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 零钱余额查询
     */
    private void queryAsset() {
        if (userToken != null) {
            Map<String, String> params = new HashMap<>();
            params.put("user_token", userToken.getUser_token());
            params.put("service", "finance.usableCashBalanceFind");
            // The member data goes in as a JSON string nested inside the outer parameter map; a
            // JSONException from put is ignored, leaving the object with whatever was added before
            // it.
            JSONObject paramsone = new JSONObject();
            try {
                paramsone.put("member_id", userToken.getMember_id());
                paramsone.put("member_type_key", "consumer");
            } catch (JSONException e) {
            }
            params.put("params", paramsone.toString());

            WalletDao.getInstance().queryusableCash(this, MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {
                // Failures are ignored: s_uablemoney keeps its current value ("0" on first load)
                // and the balance label is not updated.
                @Override
                public void failed(int errCode, String errMsg) {
                }

                @Override
                public void failed(String errCode, String errMsg) {
                }

                @Override
                public void success(Object data) {
                    //账户资产
                    UsableCashBean assetBean = (UsableCashBean) data;
                    if (assetBean != null) {
                        // The balance text is stored unparsed; the pay click hands it to
                        // MoneyUtil.moneyComp together with the typed amount.
                        s_uablemoney = assetBean.getUsable_cash_balance();
                        tv_lingqian.setText("零钱余额：" + s_uablemoney + "元");
                    }
                }

            });
        }
    }


}
