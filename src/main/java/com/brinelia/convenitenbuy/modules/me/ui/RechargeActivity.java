/*
 * Shows the user's voucher and cash balances and links to the two recharge flows. The balances
 * come from cached asset info and are written in onResume. They therefore refresh each time the
 * screen comes back to the front, such as after a recharge screen closes. Both arrow icons share
 * one click listener, which picks the target by view id.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.jump.WalletJump;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.widget.Spanny;
import com.brinelia.mobilelib.i.ViewOnClickListener;

/**
 * @description:充值
 */

public class RechargeActivity extends MTHBaseActivity {
    private TextView tvCoupon,tvBalance;
    private ImageView ivCoupon,ivBalance;

    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.recharge);
        setTitleBarLiner();
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
    }

    @Override
    protected int setView() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void findViews() {
        tvCoupon = (TextView) findViewById(R.id.tv_couponcount);
        ivCoupon = (ImageView) findViewById(R.id.iv_arrow_coupon);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        ivBalance = (ImageView) findViewById(R.id.iv_arrow_balance);
    }

    @Override
    protected void initEvent() {
        MyListener myListener = new MyListener();
        ivCoupon.setOnClickListener(myListener); //优惠券
        ivBalance.setOnClickListener(myListener); //余额
    }

    @Override
    protected void loadData() {

    }

    /**
     * Routes arrow clicks: the coupon arrow opens MineJumpUtil's recharge screen with argument 0,
     * and the balance arrow opens WalletJump's balance recharge screen.
     */
    class MyListener extends ViewOnClickListener {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.iv_arrow_coupon:
                    MineJumpUtil.jumpToRechargeActivity(0, RechargeActivity.this);
                    break;
                case R.id.iv_arrow_balance:
                    WalletJump.jumpToBalanceRechargeActivity(RechargeActivity.this);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
        AssetBean assetBean = getAssetInfo();
        // With no cached asset info, both fields keep their layout text.
        if(assetBean!=null){
            String strGiftTicket = assetBean.getVoucher_balance();
            // Joining with "" turns the value into a String for setText.
            tvCoupon.setText(""+strGiftTicket);
            tvBalance.setText(""+assetBean.getCash_balance());
        }
    }

    /**
     * @Description:封装Spanny
     */
    private void setSpanyText(TextView tv,String strContent,String type){
        // Builds one text from two styled parts: the content in the red coupon style, followed by
        // the type in the gray coupon style.
        Spanny spanny = new Spanny(strContent, new TextAppearanceSpan(this, R.style.my_red_text_coupon))
                .append(type, new TextAppearanceSpan(this, R.style.gray_text_coupon));
        tv.setText(spanny);
    }
}
