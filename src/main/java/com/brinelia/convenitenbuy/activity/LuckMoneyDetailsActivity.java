/*
 * Shows the detail screen for a received reward: the launching intent's "type" and "value" extras
 * set the amount, unit and description, and the back control closes the screen.
 */
package com.brinelia.convenitenbuy.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;

public class LuckMoneyDetailsActivity extends MTHBaseActivity {

    @Override
    protected void init() {
        super.init();
        // The shared title bar is hidden; this screen uses the tv_title and back views from its
        // own layout instead.
        hideTitleBar();
    }

    @Override
    protected int setView() {
        return R.layout.activity_luck_money_details;
    }

    @Override
    protected void findViews() {
        TextView tvTitle= (TextView) findViewById(R.id.tv_title);
        // Both extras are read as strings; "type" must be present, since a null value makes
        // type.equals throw NullPointerException.
        String type=getIntent().getStringExtra("type");
        String value=getIntent().getStringExtra("value");
        TextView tvValue = (TextView) findViewById(R.id.tv_value);
        tvValue.setText(value);

        // Only "gold", "cash" and "face_gift" are handled; any other type leaves the unit,
        // description and title as the layout defines them.
        if(type.equals("gold")){
            TextView tvUnit = (TextView) findViewById(R.id.tv_unit);
            tvUnit.setText("金币");
            TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
            tvDesc.setText("金币已充值,可直接使用");
        }else if(type.equals("cash")){
            TextView tvUnit = (TextView) findViewById(R.id.tv_unit);
            tvUnit.setText("元");
            TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
            tvDesc.setText("红包已充值,可直接使用");
        }else if(type.equals("face_gift")) {
            Log.v("zyl","face_gift");
            tvTitle.setText("见面礼");
            TextView tvUnit = (TextView) findViewById(R.id.tv_unit);
            tvUnit.setText("元");
            TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
            tvDesc.setText("系统会自动为您开启 留意平台公告");
        }


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }



}
