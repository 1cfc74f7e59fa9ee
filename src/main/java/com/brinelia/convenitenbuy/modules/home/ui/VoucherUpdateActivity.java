/*
 * Shows a confirmation for exchanging a voucher balance into gold, using the amounts carried by a
 * serialized LLMExchangeGoldBean in the "bean" intent extra. The cancel button closes the screen.
 * The confirm button disables itself and calls payExchange, which shows a progress dialog and
 * sends a request through WalletDao. On a failure callback the dialog is dismissed, the error is
 * shown and the button is enabled again. On a success callback whose JSON rsp_code is "succ", a
 * VoucherUpdateEventBean(1) is posted on EventBus and the screen closes.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.modules.home.bean.VoucherUpdateEventBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.LLMExchangeGoldBean;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 礼券账号升级协议
 */
public class VoucherUpdateActivity extends MTHBaseActivity {
    private TextView tv_cancle, tv_right;
    private TextView voucher, gold;
    private MTHProgressDialog mthProgressDialog;
    /**
     * Supplies the voucher and gold values both for the two labels and for the exchange request.
     */
    private LLMExchangeGoldBean bean;

    @Override
    protected void init() {
        super.init();
        setTitleText("礼券账号升级协议");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);  //标题色值，字体大小
        initSystemBar();
        bean = (LLMExchangeGoldBean) getIntent().getSerializableExtra("bean");
        // If the "bean" extra is absent, the screen is closed since there is nothing to exchange.
        if (bean == null) {
            finish();
            return;
        }
        // Any NullPointerException while filling the two labels is swallowed, so the labels keep
        // their layout text and the screen stays open.
        try {

            voucher.setText("礼券余额  " + bean.getVoucher());
            gold.setText("兑换金币    " + bean.getGold());
        } catch (NullPointerException e) {

        }

    }

    @Override
    protected int setView() {
        return R.layout.activity_voucherupdate;
    }

    @Override
    protected void findViews() {
        mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        voucher = (TextView) findViewById(R.id.voucher);
        gold = (TextView) findViewById(R.id.gold);
        tv_cancle = (TextView) findViewById(R.id.goldexchange_cancle);
        tv_right = (TextView) findViewById(R.id.goldexchange_right);
    }

    @Override
    protected void initEvent() {
        tv_cancle.setOnClickListener(new View.OnClickListener() {  //点击取消
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {   //点击兑换
            @Override
            public void onClick(View v) {

                // Util.isFastClick filters out rapid repeat taps. The button is also disabled
                // before the request, so a second tap cannot start another exchange until a
                // failure callback enables it again.
                if (!Util.isFastClick()) {
                    tv_right.setEnabled(false);
                    payExchange();
                }
            }
        });

    }


    @Override
    protected void loadData() {

    }

    //先获取消费的流水号
    private void payExchange() {
        mthProgressDialog.show();
        // The mobile parameter falls back to an empty string when no user info is available.
        UserInfoBean userInfoBean = getUserInfo();
        String s_mobile = "";
        if (userInfoBean != null) {
            s_mobile = userInfoBean.getMobile();
        }

        Map<String, String> map = new HashMap<String, String>();
        // The outer map carries the token and the service name. The business fields go into a
        // separate map that is nested below as one JSON string under "params".
        map.put("user_token", getUserToken().getUser_token());
        map.put("service", "voucher.app.voucherExchangeGold");

        Map<String, String> params = new HashMap<>();
        params.put("data_source", "SJLY_01");
        params.put("consumer_id", getUserToken().getMember_id());//消费者编号（用户编号）
        params.put("voucher", bean.getVoucher());
        params.put("gold", bean.getGold());
        params.put("mobile", s_mobile); //手机号

        // Gson turns the params map into a JSON object string with the keys data_source,
        // consumer_id, voucher, gold and mobile. The whole map is then passed through
        // MTHParams.getUserParams with the token before WalletDao sends it.
        map.put("params", new Gson().toJson(params).toString());
        WalletDao.getInstance().getFlowNumber_new(VoucherUpdateActivity.this, MTHParams.getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {

                showToastAlert(errMsg, 2);
                mthProgressDialog.dismiss();
                tv_right.setEnabled(true);

            }

            @Override
            public void failed(String errCode, String errMsg) {
                showToastAlert(errMsg, 2);
                mthProgressDialog.dismiss();
                tv_right.setEnabled(true);

            }

            @Override
            public void success(String data) {
                Log.i("mylog", "bb" + data);
                // The dialog is dismissed before parsing, so it closes whatever the response
                // contains.
                mthProgressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(data);
                    String result = object.getString("rsp_code");
                    // Only an rsp_code of exactly "succ" counts as success. Any other code shows a
                    // failure toast and leaves the screen open.
                    if ("succ".equals(result)) {
                        EventBus.getDefault().post(new VoucherUpdateEventBean(1));
                        showToastAlert("兑换成功！", 1);
                        finish();
                        return;
                    } else {
                        showToastAlert("兑换失败！", 2);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
