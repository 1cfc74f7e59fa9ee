/*
 * Runs two SMS-verified flows on one screen, chosen by the int extra INTENT_VALUE: resetting the
 * login password (FIND_PWD, the default) or setting a payment password for the signed-in user (any
 * other value). The code button asks RegistDao to send an SMS code and starts a 30-second
 * countdown. The confirm button routes to findPwd or setPaymentPwd, both of which MD5-hash the
 * password before sending it through MeDao.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.dao.RegistDao;
import com.brinelia.convenitenbuy.utils.MD5;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */

public class FindPwdActivity extends MTHBaseActivity {

    private static final int FIND_PWD = 0;
    private static final int PAYMENT_PWD = 1;
    private static final String USER_ACCOUNT_KEY = "USER_ACCOUNT_KEY";
    private static final String USER_PWD_KEY = "USER_PWD_KEY";
    private Button btnAcceptCode, btnRegist;
    private EditText etCode, etPhoneNumber, etPwd;
    private TextView tvAccount;
    private MTHProgressDialog materialDialog;
    private int type;
    /**
     * Counts down 30 s in 1 s ticks, showing the remaining whole seconds in grey on the code
     * button. onFinish restores the button's text, colour and enabled state, and it is the only
     * place the button is enabled again.
     */
    private CountDownTimer timer = new CountDownTimer(30000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            btnAcceptCode.setText(millisUntilFinished / 1000 + "s");
            btnAcceptCode.setBackgroundResource(R.drawable.hollow_cornor_gray_shape);
            btnAcceptCode.setTextColor(getResources().getColor(R.color.gray));
        }

        @Override
        public void onFinish() {
            btnAcceptCode.setEnabled(true);
            btnAcceptCode.setText(getResources().getText(R.string.accept_code));
            btnAcceptCode.setBackgroundResource(R.drawable.hollow_cornor_shape);
            btnAcceptCode.setTextColor(getResources().getColor(R.color.home_top_color));
        }
    };

    @Override
    protected int setView() {
        // type is read here, before the layout is returned; any value other than FIND_PWD takes
        // the payment-password branches in init and on confirm.
        type = getIntent().getIntExtra("INTENT_VALUE", FIND_PWD);
        return R.layout.activity_payment_pwd;
    }

    @Override
    protected void findViews() {
        btnAcceptCode = (Button) findViewById(R.id.btn_accept_code);
        btnRegist = (Button) findViewById(R.id.btn_regist);
        etCode = (EditText) findViewById(R.id.et_input_code);
        etPhoneNumber = (EditText) findViewById(R.id.et_input);
        etPwd = (EditText) findViewById(R.id.et_input_pwd);
        btnRegist.setText(R.string.confrim);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        // The account line starts visible; init hides it again for FIND_PWD.
        tvAccount.setVisibility(View.VISIBLE);
    }

    @Override
    protected void init() {
        super.init();
        if (type == FIND_PWD) {
            setTitleText(R.string.find_pwd);
            tvAccount.setVisibility(View.GONE);
        } else {
            setTitleText(R.string.payment_pwd);
            // Masks the stored mobile by keeping its first three characters and everything from
            // index 7, so 13812345678 becomes 138****5678. A number shorter than seven characters
            // makes substring throw.
            tvAccount.setText(String.format(getString(R.string.account_settings_title), getUserInfo().getMobile().substring(0, 3) + "****" + getUserInfo().getMobile().substring(7)));
        }
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
    }

    @Override
    protected void initEvent() {
        MyListener l = new MyListener();
        btnAcceptCode.setOnClickListener(l);
        btnRegist.setOnClickListener(l);
    }

    @Override
    protected void loadData() {

    }

    private boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a 1, a second digit from 3, 4, 5, 7, 8 or 9, then nine more
        // digits, except that 154 is rejected because 15 may be followed by any digit but 4. For
        // example, 13912345678 passes, while 15412345678 and 12012345678 fail.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    class MyListener extends ViewOnClickListener {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.btn_accept_code:
                    // The countdown starts and the button is disabled before validation, so an
                    // invalid number still locks the button until the timer ends.
                    timer.start();
                    btnAcceptCode.setEnabled(false);
                    String mobile = "";
                    // In reset mode the typed number is used, and an empty field leaves mobile
                    // empty while the request is still sent. In payment mode the number on the
                    // user token is used and the field is not read.
                    if (type == FIND_PWD) {
                        if (!etPhoneNumber.getText().toString().isEmpty()) {
                            if (!isMobileNO(etPhoneNumber.getText().toString())) {
                                showToastAlert(R.string.ps_input_right_phone_number, 3);
                                return;
                            }
                            mobile = etPhoneNumber.getText().toString();
                        }
                    } else {
                        mobile = getUserToken().getMobile();
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("app_token", getAppToken().getApp_token());
                    params.put("mobile", mobile);
                    // Only failures with a string code reach the user; success gives no feedback
                    // beyond the running countdown.
                    RegistDao.getInstance().getPhoneCode(FindPwdActivity.this, MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {

                        @Override
                        public void success(String data) {

                        }

                        @Override
                        public void failed(int rspCode, String rspDesc) {

                        }

                        @Override
                        public void failed(String rspCode, String rspDesc) {
                            showToastAlert(rspDesc, 2);
                        }
                    });
                    break;
                case R.id.btn_regist:
                    // Confirm follows the same type switch as the title.
                    if (type == FIND_PWD) {
                        findPwd();
                    } else {
                        setPaymentPwd();
                    }
                    break;
            }
        }
    }

    /**
     * Sends the reset with the typed mobile, the SMS code and the MD5 of the new password. The
     * fields are not checked here, so empty values go to the server as they are. Success shows a
     * toast and closes the screen; string-coded failures show the server text.
     */
    private void findPwd() {
        Map<String, String> params = new HashMap<>();
        params.put("app_token", getAppToken().getApp_token());
        params.put("password", MD5.getMessageDigest(etPwd.getText().toString().getBytes()));
        params.put("mobile", etPhoneNumber.getText().toString());
        params.put("sms_code", etCode.getText().toString());
        MeDao.getInstance().resetPwd(FindPwdActivity.this, MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {

            @Override
            public void failed(int rspCode, String rspDesc) {

            }

            @Override
            public void failed(String rspCode, String rspDesc) {
                showToastAlert(rspDesc, 2);
            }

            @Override
            public void success(Object data) {
                showToastAlert(R.string.pwd_reset_success, 1);
                FindPwdActivity.this.finish();
            }
        });
    }

    /**
     * In payment mode the fields are reused: etPhoneNumber holds the SMS code, while etCode and
     * etPwd hold the new payment password twice and must match. Rapid repeat clicks are dropped by
     * Util.isFastClick.
     */
    private void setPaymentPwd() {
        if (Util.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
            showToastAlert("请输入验证码", 3);
        } else if (TextUtils.isEmpty(etCode.getText().toString())) {
            showToastAlert("请输入密码", 3);
        } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
            showToastAlert("请输入第二遍密码", 3);
        } else if (!etCode.getText().toString().equals(etPwd.getText().toString())) {
            showToastAlert("两次密码不一致", 3);
        } else {
            // The loading dialog stays up until one of the callbacks dismisses it.
            materialDialog.show();
            UserToken userToken = getUserToken();
            Map<String, String> params = new HashMap<>();
            params.put("user_token", userToken.getUser_token());
            params.put("payment_password", MD5.getMessageDigest(etPwd.getText().toString().getBytes()));
            // The mobile comes from the stored token, the same number the code was sent to in
            // payment mode.
            params.put("mobile", userToken.getMobile());
            params.put("sms_code", etPhoneNumber.getText().toString());
            MeDao.getInstance().paymentPwdSetting(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
                @Override
                public void failed(int rspCode, String rspDesc) {
                    materialDialog.dismiss();
                }

                @Override
                public void failed(String rspCode, String rspDesc) {
                    showToastAlert(rspDesc, 2);
                    materialDialog.dismiss();
                }

                @Override
                public void success(Object data) {
                    materialDialog.dismiss();
                    showToastAlert(R.string.payment_setting_success, 1);
                    // Sets the cached token's flag to "Y" locally, without another request.
                    getUserToken().setPayment_password_flag("Y");
                    FindPwdActivity.this.finish();
                }
            });
        }
    }
}
