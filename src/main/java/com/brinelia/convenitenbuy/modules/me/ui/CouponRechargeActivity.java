/*
 * Redeems a gift voucher, given its serial number and password, for the member. init shows the
 * current voucher balance from the asset info and builds a loading dialog, and the title bar's
 * right button opens the trade records filtered to vouchers. The recharge listener checks both
 * fields, sends the request through MeDao, and closes the screen on success.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.modules.wallet.ui.TradeRecordActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.jump.WalletJump;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;

import java.util.HashMap;
import java.util.Map;

public class CouponRechargeActivity extends MTHBaseActivity {

    private Button btnRecharge;
    private EditText etNumber;
    private EditText etPwd;
    private TextView tvNumber;
    private AlertTipsDialog alertTipsDialog;
    private MTHProgressDialog mthProgressDialog;

    @Override
    protected void loadData() {

    }

    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.coupon_recharge);
        setRightBtnText(getString(R.string.coupon_information), R.color.text_color_normal);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal,18);
        initSystemBar();
        // Concatenating onto a string literal makes the balance text, so a numeric balance is
        // displayed as digits rather than passed to setText's int resource-id overload.
        tvNumber.setText("" + getAssetInfo().getVoucher_balance());
        // The loading dialog is built once here and reused for each recharge request.
        mthProgressDialog = new MTHProgressDialog(this,R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
    }

    @Override
    protected int setView() {
        return R.layout.activity_coupon_recharge;
    }

    @Override
    protected void findViews() {
        etNumber = (EditText) findViewById(R.id.et_serial_number);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
        tvNumber = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    protected void initEvent() {
        MyListener l = new MyListener();
        btnRecharge.setOnClickListener(l);
        setRightBtnListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                WalletJump.jumpToTradeRecordActivity(CouponRechargeActivity.this,TradeRecordActivity.DATA_TYPE_COUPON);
            }
        });
    }

    /**
     * Handles the recharge button. The button is disabled on entry and re-enabled on every
     * outcome: empty input, either failure callback, or success. This keeps a second request from
     * starting while one is pending.
     */
    class MyListener extends ViewOnClickListener {

        @Override
        public void avertRepeatOnClick(View v) {
         if(v.getId() == R.id.btn_recharge){
             btnRecharge.setEnabled(false);
             // Both the serial number and the password must be non-empty. They are not trimmed, so
             // input made only of spaces passes this check.
             if(etNumber.getText().toString().isEmpty()||etPwd.getText().toString().isEmpty()){
                 btnRecharge.setEnabled(true);
                 alertTipsDialog = new AlertTipsDialog(CouponRechargeActivity.this, R.style.dialog_with_alpha,
                         new AlertTipsDialog.AlertDialogListener() {
                             @Override
                             public void onConfirmClick() {
                                 alertTipsDialog.dismiss();
                             }

                             @Override
                             public void onCancelClick() {

                             }
                         });
                 alertTipsDialog.show();
                 alertTipsDialog.setDialogTitle(R.string.tips_title);
                 alertTipsDialog.setDialogContent(R.string.tips_code);
             }else {
                 mthProgressDialog.show();
                 Map<String,String> params = new HashMap<String,String>();
                 params.put("user_token",getUserToken().getUser_token());
                 Map<String,String> map = new HashMap<String,String>();
                 map.put("data_source", "SJLY_01");//渠道key
                 map.put("detail", "礼券充值");
                 map.put("voucher_no", etNumber.getText().toString());//礼券号
                 map.put("password", etPwd.getText().toString());//礼券密码
                 map.put("buyer_id", getUserToken().getMember_id());//(买家)用户id
                 map.put("seller_id", "10000001");//(卖家)用户id
                 // out_trade_body is the JSON of the six entries above, and the next serialization
                 // nests it. params ends up as JSON with seven keys, one of which holds that
                 // earlier JSON as a string. It must be put into the map before params is
                 // serialized, or the body would be left out.
                 map.put("out_trade_body", new Gson().toJson(map).toString());
                 params.put("service", "finance.voucherRecharge");
                 params.put("params", new Gson().toJson(map).toString());
                 MeDao.getInstance().giftRecharge(CouponRechargeActivity.this,MTHParams.getInstances().getUserParams(params,getUserToken()), new BaseCallBack() {
                     @Override
                     public void failed(int errCode, String errMsg) {
                         mthProgressDialog.dismiss();
                         btnRecharge.setEnabled(true);
                         showToastAlert(R.string.recharge_failed,2);
                     }

                     @Override
                     public void failed(String errCode, String errMsg) {
                         mthProgressDialog.dismiss();
                         btnRecharge.setEnabled(true);
                         showToastAlert(errMsg,2);
                     }

                     @Override
                     public void success(Object obj) {
                         mthProgressDialog.dismiss();
                         btnRecharge.setEnabled(true);
                         showToastAlert(R.string.recharge_success,1);
                         finish();
                     }
                 });
             }
         }
        }
    }
}
