/*
 * Sets up a coupon page with the activity_discount_coupon layout and a title. It adds a right
 * title button labelled with the message string and finds the coupon list view. The row and button
 * listeners it registers have empty bodies, and loadData requests nothing.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.mobilelib.i.ViewOnClickListener;

/**
 * 优惠劵页面
 *
 */
public class DiscountCouponActivity extends MTHBaseActivity {

    private ListView lvCoupon;

    @Override
    protected int setView() {
        return R.layout.activity_discount_coupon;
    }

    @Override
    protected void init() {
        super.init();
        // The title and the right button text both come from string resources.
        setRightBtnText(getResources().getString(R.string.message));
        setTitleText(getResources().getString(R.string.discount_coupon));
    }

    @Override
    protected void findViews() {

        // No adapter is set on this list view in this class.
        lvCoupon = (ListView) findViewById(R.id.lv_coupon);


    }

    @Override
    protected void initEvent() {

        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });

        setRightBtnListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {

            }
        });
    }

    @Override
    protected void loadData() {
    }

}
