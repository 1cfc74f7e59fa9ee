/*
 * Displays the user agreement text in a scrollable view under a white title bar, with no data
 * loading or event handling.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;

public class UserAgreementActivity extends MTHBaseActivity {


    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.user_agreement);

        // Passes an empty label for the title bar's right button.
        setRightBtnText("", R.color.text_color_normal);

        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
    }

    @Override
    protected int setView() {
        return R.layout.activity_user_agressment;
    }

    @Override
    protected void findViews() {
        TextView tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);

        // Lets the TextView scroll its own text by touch, so an agreement longer than the view can
        // still be read.
        tv_user_agreement.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {


    }

    /**
     * Results from started activities are ignored; this override has an empty body.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


    }


}
