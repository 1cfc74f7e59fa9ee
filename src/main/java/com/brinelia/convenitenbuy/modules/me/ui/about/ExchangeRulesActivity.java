/*
 * Shows the fixed activity_exchange_rules layout under a white title bar titled from the
 * exchange_rules string. findViews, initEvent and loadData are empty, so the screen handles no
 * clicks and loads no data.
 */
package com.brinelia.convenitenbuy.modules.me.ui.about;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;

/**
 * 兑换规则
 */
public class ExchangeRulesActivity extends MTHBaseActivity {
    @Override
    protected void init() {
        super.init();

        setTitleText(R.string.exchange_rules);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
    }

    @Override
    protected int setView() {
        return R.layout.activity_exchange_rules;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }
}
