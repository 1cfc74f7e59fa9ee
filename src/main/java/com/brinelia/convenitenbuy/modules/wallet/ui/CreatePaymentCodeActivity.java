/*
 * Lets the user choose an amount for a payment code and then opens the payment-code screen with
 * it. onResume refreshes currentMoney from stored asset info. The create button validates the
 * amount, formats it into money and either opens the password dialog or jumps to the payment
 * screen at once. After a successful verification, the dialog's dismiss listener makes the same
 * jump with money and closes this screen, so money must be set before showDialog() runs.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.jump.WalletJump;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PaymentPwdDialog;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CreatePaymentCodeActivity extends MTHBaseActivity {

    private Button btnCreateCode;
    private EditText etCreateCode;
    private PaymentPwdDialog paymentPwdDialog;
    private UserToken userToken;
    /**
     * Users with small-direct "Y" still need the payment password for amounts above this value.
     */
    private Float amount = (float) 100;
    /**
     * Two-decimal amount set by the click handler and read later by showDialog() and the dismiss
     * listener.
     */
    private String money = "";
    /**
     * Balance as text, or null until onResume finds asset info.
     */
    private String currentMoney;
    @Override
    protected void init() {
        super.init();
        setTitleText("设置金额");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal,18);
        initSystemBar();
        setTitleBarLiner();
        userToken = getUserToken();
        if(userToken!=null)
        {
            paymentPwdDialog = new PaymentPwdDialog(CreatePaymentCodeActivity.this, userToken, new PaymentPwdDialog.VerifyListener() {
                @Override
                public void onSuccess() {
                    paymentPwdDialog.dismiss();
                }
            });
            paymentPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissal also follows a cancel; only a verified dismissal leads to the
                    // payment screen.
                    if (paymentPwdDialog.isVerify()) {
                        WalletJump.jumpToMyPaymentActivity(CreatePaymentCodeActivity.this,money);
                        finish();
                    }
                }
            });
        }else{
            showToastAlert(R.string.verify_failed, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume. If no asset info exists, currentMoney stays null and the later
        // balance check is skipped; the server checks the balance when the code is paid.
        AssetBean assetBean = getAssetInfo();
        if (null != assetBean) {
            currentMoney =  assetBean.getCash_balance()+"";

        }
    }

    @Override
    protected int setView() {
        return R.layout.activity_create_code;
    }

    @Override
    protected void findViews() {
        btnCreateCode = (Button) findViewById(R.id.btn_create);
        etCreateCode = (EditText) findViewById(R.id.et_create);
    }

    @Override
    protected void initEvent() {
        btnCreateCode.setOnClickListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                Utils.hidKeyBoard(CreatePaymentCodeActivity.this);
                String etprice = etCreateCode.getText().toString().trim();
                if (TextUtils.isEmpty(etprice)) {
                    showToastAlert(R.string.please_input_pay_money, 3);
                } else if (!Util.isAmount(etprice)) {
                    showToastAlert(R.string.please_input_corr_count, 3);
                } else if ("0".equals(etprice) || "0.".equals(etprice) || "0.0".equals(etprice) || "0.00".equals(etprice)) {
                    showToastAlert(R.string.please_input_corr_count, 3);
                } else {
                    BigDecimal number = new BigDecimal(etprice);
                    // compareTo ignores scale, so zero written with any number of decimals
                    // compares equal to 0.00 here.
                    if (number.compareTo(new BigDecimal("0.00")) == 0) {
                        showToastAlert(R.string.input_right_number, 3);
                    } else {
                        //格式化数据
                        if(currentMoney != null && Float.parseFloat(etprice)> Float.parseFloat(currentMoney))
                        {
                            showToastAlert(R.string.not_sufficient_funds, 3);
                        }else{
                            // Pads to two decimals before passing the amount on: "5" becomes
                            // "5.00" and "5.5" becomes "5.50".
                            DecimalFormat fnum = new DecimalFormat("0.00");
                            money = fnum.format(Double.valueOf(etprice));
                            // paymentPwdDialog is tested first, so userToken is not read when init
                            // found no token. With small-direct "N" the dialog shows whenever a
                            // payment password is set; with "Y" only above amount, e.g. 120 asks
                            // and 100 jumps directly.
                            if(paymentPwdDialog!=null&&userToken.getSmall_direct_flag().equals("N")
                                    &&userToken.getPayment_password_flag().equals("Y"))
                            {
                                showDialog();
                            }else  if(paymentPwdDialog!=null&&userToken.getSmall_direct_flag().equals("Y")
                                    &&Float.parseFloat(etprice) > amount&&userToken.getPayment_password_flag().equals("Y")){
                                showDialog();
                            }else{
                                WalletJump.jumpToMyPaymentActivity(CreatePaymentCodeActivity.this,money);
                                finish();
                            }
                        }
                    }
                }
            }
        });
        // Limits the amount to two decimals, turns a lone "." into "0." and cuts a leading zero
        // followed by a digit, e.g. "07" back to "0". Each setText re-enters this watcher, which
        // then leaves the corrected text unchanged.
        etCreateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        etCreateCode.setText(s);
                        etCreateCode.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etCreateCode.setText(s);
                    etCreateCode.setSelection(2);
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etCreateCode.setText(s.subSequence(0, 1));
                        etCreateCode.setSelection(1);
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
    protected void loadData() {

    }

    /*** 密码支付弹框*/
    private void showDialog() {
        paymentPwdDialog.show();
        // Shows the already formatted value, e.g. "¥5.00".
        paymentPwdDialog.setAmount("¥"+money);
        paymentPwdDialog.setActivityName("生成付款码");
    }
}
