/*
 * Transaction-details screen: it styles a white title bar, hides the back control and uses the
 * right-hand image as a close button that calls finish. findViews binds four TextViews by id, for
 * amount, date, payment type and order number.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.view.View;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.mobilelib.i.ViewOnClickListener;

public class PhoneRechargCompleteActivity extends MTHBaseActivity{
    private TextView phonerech_tv_money,phonerech_tv_date,phonerech_tv_paytype,phonerech_tv_order;
    @Override
    protected void init() {
        super.init();
        setTitleText("交易详情");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal,18);
        initSystemBar();
        setRightImageView(R.drawable.phonereccom_x);
        hideBackBar();
        // With the back bar hidden, this listener is the close action the screen itself provides.
        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected int setView() {
        return R.layout.activity_phonerechargcomplete;
    }

    @Override
    protected void findViews() {
        // Each field is bound to the view id of the same name in activity_phonerechargcomplete;
        // the money view uses payphonerechr_money_tv.
        phonerech_tv_money= (TextView) findViewById(R.id.payphonerechr_money_tv);
        phonerech_tv_date= (TextView) findViewById(R.id.payphonerechr_money_date);
        phonerech_tv_paytype= (TextView) findViewById(R.id.payphonerechr_money_paytype);
        phonerech_tv_order= (TextView) findViewById(R.id.payphonerechr_money_orderno);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();



    }
}
