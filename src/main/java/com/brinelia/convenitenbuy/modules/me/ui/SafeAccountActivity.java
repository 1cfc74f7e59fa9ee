/*
 * Shows and changes two account settings, password-free small payments and SMS notification, each
 * kept as "Y" or "N". initUi copies both flags from the cached UserToken into the checkbox
 * backgrounds, the visibility of the amount row and two string fields. Each checkbox change flips
 * its string field, writes the new flag into the token and calls setPay. setPay sends both flags
 * to the server and saves the token locally once the server accepts. The payment-password row
 * opens the find-password screen.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.animation.LayoutTransition;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:安全设置
 */

public class SafeAccountActivity extends MTHBaseActivity {
    private RelativeLayout lyPayPwd;//修改支付密码
    private RelativeLayout lynotPwd;//是否免密
    private RelativeLayout lyAmount;
    private RelativeLayout lyMsgNotify;//消息通知
    private CheckBox cbNotPwd;//免密
    private CheckBox cbMsgNotify;//消息
    /**
     * The cached token, changed in place by the listeners and saved by setPay on success.
     */
    private UserToken userToken;
    private TextView tvAmount;//显示免密金额
    private TextView tvDescription;//描述
    /**
     * Flag values sent to the server and read from the token.
     */
    private static final String SELECT = "Y";
    private static final String UNSELECT = "N";
    /**
     * Current value of each flag as setPay sends it; both start at "N" until initUi reads the
     * token.
     */
    private String s_cbNotPwd = "N";
    private String s_cbMsgNotify = "N";

    @Override
    protected int setView() {
        return R.layout.activity_safe_account;
    }

    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.safe_account);
        setTitleBarColor(R.color.white);
        this.setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        // initUi uses the checkboxes and the amount row, so the views must already be found when
        // init runs.
        initUi();
    }

    private void initUi() {
        userToken = getUserToken();
        if (userToken != null) {
            //免密
            if (userToken.getSmall_direct_flag().equals(SELECT)) {
                cbNotPwd.setBackgroundResource(R.drawable.mine_choice);
                userToken.setSmall_direct_flag(SELECT);
                lyAmount.setVisibility(View.VISIBLE);
                s_cbNotPwd = "Y";
            } else {
                cbNotPwd.setBackgroundResource(R.drawable.mine_unchoice);
                userToken.setSmall_direct_flag(UNSELECT);
                lyAmount.setVisibility(View.GONE);
                s_cbNotPwd = "N";
            }
            //短信通知
            if (userToken.getSms_notify_flag().equals("Y")) {
                cbMsgNotify.setBackgroundResource(R.drawable.mine_choice);
                userToken.setSms_notify_flag(SELECT);
                s_cbMsgNotify = "Y";
            } else {
                cbMsgNotify.setBackgroundResource(R.drawable.mine_unchoice);
                userToken.setSms_notify_flag(UNSELECT);
                s_cbMsgNotify = "N";
            }
        }
    }

    @Override
    protected void findViews() {
        lyPayPwd = (RelativeLayout) findViewById(R.id.ly_user_name);
        lynotPwd = (RelativeLayout) findViewById(R.id.ly_not_use_pwd);
        lyAmount = (RelativeLayout) findViewById(R.id.ly_not_use_pwd_amount);
        lyMsgNotify = (RelativeLayout) findViewById(R.id.ly_message_notify);
        cbNotPwd = (CheckBox) findViewById(R.id.cb_pwd);
        cbMsgNotify = (CheckBox) findViewById(R.id.cb_notify);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvDescription = (TextView) findViewById(R.id.tv_description);
    }

    @Override
    protected void initEvent() {
        MyListener l = new MyListener();
        lyPayPwd.setOnClickListener(l);
        lynotPwd.setOnClickListener(l);
        lyAmount.setOnClickListener(l);
        lyMsgNotify.setOnClickListener(l);

        cbNotPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toggle follows the string field, not isChecked: "N" becomes "Y" and shows
                // the amount row, while "Y" becomes "N" and hides it.
                if (s_cbNotPwd.equals("N")) {
                    cbNotPwd.setBackgroundResource(R.drawable.mine_choice);
                    userToken.setSmall_direct_flag(SELECT);
                    lyAmount.setVisibility(View.VISIBLE);
                    s_cbNotPwd = "Y";
                } else {
                    cbNotPwd.setBackgroundResource(R.drawable.mine_unchoice);
                    userToken.setSmall_direct_flag(UNSELECT);
                    lyAmount.setVisibility(View.GONE);
                    s_cbNotPwd = "N";
                }
                // Every change sends both flags, so turning SMS on also resends the current
                // payment flag.
                setPay();
            }
        });
        cbMsgNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same flip as above, for SMS, with no row to show or hide.
                if (s_cbMsgNotify.equals("N")) {
                    cbMsgNotify.setBackgroundResource(R.drawable.mine_choice);
                    userToken.setSms_notify_flag(SELECT);
                    s_cbMsgNotify = "Y";
                    Log.i("isChecked----", "选中了-------");
                } else {
                    cbMsgNotify.setBackgroundResource(R.drawable.mine_unchoice);
                    userToken.setSms_notify_flag(UNSELECT);
                    s_cbMsgNotify = "N";
                    Log.i("isChecked----", "未选中了-------");
                }
                setPay();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    private class MyListener extends ViewOnClickListener {
        @Override
        public void avertRepeatOnClick(View v) {
            // Only the payment-password row has a case; it opens the find-password screen with
            // argument 1.
            switch (v.getId()) {
                case R.id.ly_user_name://支付密码
                    MineJumpUtil.jumpToFindPwdActivity(SafeAccountActivity.this, 1);
                    break;
            }
        }
    }

    private void setPay() {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", userToken.getUser_token());
        // These values come from the string fields, which the calling listener has already
        // flipped.
        params.put("small_direct", s_cbNotPwd);
        params.put("sms_notify", s_cbMsgNotify);
        MeDao.getInstance().safeAccountSetting(this, MTHParams.getInstances().
                getUserParams(params, getUserToken()), new BaseCallBack() {
            @Override
            public void success(String data) {
                showToastAlert("设置成功", 1);
                // The token was changed before the request, so saving it here keeps the stored
                // copy in step with the server. On failure nothing here undoes the change, and the
                // toast shows the server's message.
                setUserToken(userToken);
            }
            @Override
            public void failed(String errCode, String errMsg) {
                showToastAlert(errMsg, 2);
            }

            @Override
            public void failed(int errCode, String errMsg) {

            }
        });

    }

    /**
     * @Description:重置布局变化的动画
     */
    private void resetTransition() {
        // Gives the amount row a new default LayoutTransition, so changes to the views inside it
        // animate.
        LayoutTransition mTransitioner = new LayoutTransition();
        lyAmount.setLayoutTransition(mTransitioner);
    }
}
