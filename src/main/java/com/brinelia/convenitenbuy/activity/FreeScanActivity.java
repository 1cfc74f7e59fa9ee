/*
 * Scans a code, treats its text as a store's member id and looks up that store's name. It then
 * asks whether to make the store the default and posts a free-goods claim whichever button is
 * pressed. The claim sends the goods code and url from the launching intent, plus the user's
 * mobile, nickname and member id and the scanned store. Only the confirm button also sends the
 * set-default-store request, which posts EvenBean(2000) on EventBus when it succeeds. A finished
 * or failed claim closes the screen; on success it opens LLMOrderActivity first. init must have
 * run with a user token before any decode, because it creates the progress dialog that the lookup
 * shows.
 */
package com.brinelia.convenitenbuy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.bean.StoresInfoBean;
import com.brinelia.convenitenbuy.modules.home.request.SetDefaultStoresRequestCreate;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.modules.me.ui.LLMOrderActivity;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.RegetUserInfo;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PaymentPwdDialog;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialogYesOrNo;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.convenitenbuy.zxing.activity.CaptureActivity;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.DeviceUtils;
import com.brinelia.mobilelib.widget.CWDialog;
import com.brinelia.mobilelib.widget.ShowCustomToast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * handleDecode is the entry point for each decoded result, and the rest of the flow runs through
 * network callbacks.
 */
public class FreeScanActivity extends CaptureActivity {
    /**
     * 验证支付密码对话框
     */
    private PaymentPwdDialog paymentPwdDialog;
    private boolean effective;
    private UserToken userToken;
    private AppToken appToken;
    private MTHProgressDialog mthProgressDialog;

    /**
     * goods_code, goods_url and amount are read from intent extras in init and are null when an
     * extra is absent; goods_code and goods_url go into the claim unchanged.
     */
    private String goods_code;
    private String goods_url;
    private String amount;
    private CWDialog amountDialog;
    private SetDefaultStoresRequestCreate setDefaultStoresRequestCreate;
    /**
     * Holds the text of the most recent non-empty or empty decode, overwritten on each scan.
     */
    private String resultString;
    private Toast toast;
    String detail = "";
    /**
     * Screen size cached by the blacklist toast; 0 in either field means it has not been read yet.
     */
    private int screenwdith = 0;
    private int screenhight = 0;

    @Override
    protected int setView() {
        return R.layout.activity_free_scan;
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.sao_payment);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        // Both tokens are read once here; getStoreName uses the appToken field, while the claim
        // and default-store calls call getUserToken() again.
        userToken = getUserToken();
        appToken = getAppToken();

        // Without a user token the dialogs and the goods extras are never set, and a claim needs
        // the token, so the screen closes before anything can be scanned.
        if (userToken != null) {
            // The verify listener only dismisses the dialog.
            paymentPwdDialog = new PaymentPwdDialog(this, userToken, new PaymentPwdDialog.VerifyListener() {
                @Override
                public void onSuccess() {
                    paymentPwdDialog.dismiss();
                }
            });
            // One progress dialog spans the whole flow: getStoreName shows it, and it stays up
            // through the default-store question until the claim finishes or fails.
            mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
            mthProgressDialog.setContentView(R.layout.loading_layout);
            Intent intent = getIntent();
            if (intent != null) {
                goods_code = intent.getStringExtra("goods_code");
                goods_url = intent.getStringExtra("goods_url");
                amount = intent.getStringExtra("amount");
            }

        } else {
            showToastAlert(R.string.verify_failed, 2);
            finish();
        }
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        resultString = result.getText();
        // An empty decode is ignored, so no lookup runs and no progress dialog appears.
        if (!TextUtils.isEmpty(resultString)) {
            Log.v("zyl", "resultString：" + resultString);
            //扫描到后做的东西 resultString就是二维码解析出来的东西
            //这里是获取店铺名称 传的member id
            getStoreName(resultString);

        }
    }

    /**
     * 设置默认门店
     */
    private void setDefaultStores(String storeId) {
        // Created lazily on the first confirm and reused for later scans in the same screen.
        if (setDefaultStoresRequestCreate == null) {
            setDefaultStoresRequestCreate = new SetDefaultStoresRequestCreate();
        }
        // The member id comes from a fresh getUserToken() call, not from the field set in init.
        setDefaultStoresRequestCreate.start(this, getAppToken(), getUserToken().getMember_id(), storeId, new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
            }

            @Override
            public void success(Object data) {
                super.success(data);
                Log.v("zyl", "设置默认成功");
                // Only success posts the event; both failure callbacks just return or log, and the
                // screen's own flow is unaffected.
                EventBus.getDefault().post(new EvenBean(2000));
            }

            @Override
            public void failed(String errorCode, String data) {
                super.failed(errorCode, data);
                Log.v("zyl","failed2:" + data);
            }
        });

    }

    /**
     * 领取商品的接口
     */
    private void getStoreData_Post(final String store_id, final String store_name) {

        // The nickname defaults to an empty string when there is no consumer or when its getter
        // throws.
        ConsumerBean consumerBean = ((BrineLiaApplication) getApplication()).getConsumer();
        String s_nikename = "";
        if (consumerBean != null) {
            try {
                s_nikename = consumerBean.getNick_name();
            } catch (Exception e) {
            }
        }
        // User info is required because the claim needs the mobile number; without it the info is
        // fetched again and the claim is not sent.
        final UserInfoBean userInfo = ((BrineLiaApplication) getApplication()).getUserInfo();
        if (userInfo != null) {
            String s_mobile = null;
            try {
                s_mobile = userInfo.getMobile();
            } catch (Exception e) {
                // If reading the mobile throws, the code fetches user info again, shows a retry
                // toast, hides the progress dialog and returns without posting.
                RegetUserInfo.RegetUserInfo(BrineLiaApplication.app.getUserToken(), this);
                ShowCustomToast.makeText(this, "网络连接错误，请点击重试", 2);
                mthProgressDialog.dismiss();
                return;
            }
            // The outer map carries the token and service name. The claim fields are serialised to
            // a JSON string under "params" and then handed to getUserParams.
            Map<String, String> map = new HashMap<>();
            map.put("user_token", getUserToken().getUser_token());
            map.put("service", "order.consumerFreeGetRecordCreate");

            Map<String, String> params = new HashMap<>();
            params.put("goods_code", goods_code);
            params.put("goods_url", goods_url);
            params.put("mobile", s_mobile);
            params.put("nick_name", s_nikename);
            params.put("member_id", getUserToken().getMember_id());
            params.put("stores_name", store_name);
            // The scanned member id is sent as recommend_stores_id, alongside the name returned by
            // the store lookup.
            params.put("recommend_stores_id", store_id);
            map.put("params", new Gson().toJson(params).toString());
            HomeDao.getInstance().getStoreData_Post(this, MTHParams.getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {
                @Override
                public void failed(int errCode, String errMsg) {
                    // Transport-level failure: the raw message is shown and the screen closes.
                    mthProgressDialog.dismiss();
                    showToastAlert(errMsg, 2);
                    finish();
                }

                @Override
                public void failed(String errCode, String errMsg) {
                    // A blacklist error code shows the full-screen custom toast instead of the
                    // server message; either way the screen closes afterwards.
                    if ("blacklist_req_error".equals(errCode)){
                        creatBlackmunuToast();
                    } else {
                        showToastAlert(errMsg, 2);
                    }
                    mthProgressDialog.dismiss();
                    finish();
                }

                @Override
                public void success(Object data) {

                    showToastAlert("领取成功", 1);

                    // On success the order list is opened before the progress dialog is dismissed
                    // and this screen finishes.
                    Intent intent = new Intent(FreeScanActivity.this, LLMOrderActivity.class);
                    startActivity(intent);
                    mthProgressDialog.dismiss();
                    finish();
                }
            });
        } else {

            // No cached user info: the code asks for it again and shows a retry toast, but the
            // screen stays open.
            RegetUserInfo.RegetUserInfo(BrineLiaApplication.app.getUserToken(), this);
            ShowCustomToast.makeText(this, "网络连接错误，请点击重试", 2);
            mthProgressDialog.dismiss();
        }

    }

    /**
     * 查询店铺名
     */
    private void getStoreName(final String storeMemberId) {
        // Shown before the request so the user sees loading while the store is resolved.
        mthProgressDialog.show();
        Map<String, String> params = new HashMap<>();
        // The store lookup is signed with the app token through getParams, so it does not depend
        // on the user being logged in.
        params.put("app_token", appToken.getApp_token());
        params.put("service", "member.storeFind");
        Map<String, String> map = new HashMap<>();
        map.put("member_id", storeMemberId);
        params.put("params", new Gson().toJson(map));
        HomeDao.getInstance().getStoreName(FreeScanActivity.this, MTHParams.getInstances().getParams(params, appToken), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                mthProgressDialog.dismiss();
            }

            @Override
            public void success(Object data) {
                // On success the callback hands over a StoresInfoBean.DataBean directly.
                StoresInfoBean.DataBean storesInfoBean = (StoresInfoBean.DataBean) data;
                final String storeName = storesInfoBean.getStores_name();
                Log.v("zyl", "storesInfoBean:" + storesInfoBean.getStores_name());
                // The question dialog only appears when the store has a non-empty name; otherwise
                // nothing further happens.
                if (!TextUtils.isEmpty(storeName)) {


                    // Both buttons start the claim. Confirm additionally starts setDefaultStores,
                    // issued right after the claim request.
                    mAlertTipsDialog = new AlertTipsDialogYesOrNo(FreeScanActivity.this, R.style.dialog_with_alpha,
                            new AlertTipsDialogYesOrNo.AlertDialogListener() {
                                @Override
                                public void onConfirmClick() {
                                    // isFastClick drops rapid repeat taps so a double tap cannot
                                    // send two claims.
                                    if (!Util.isFastClick()) {
                                        mAlertTipsDialog.dismiss();
                                        UserToken userToken = getUserToken();
                                        // The token is read again at click time; if it has gone,
                                        // the user is sent to login and no claim is made.
                                        if (userToken == null) {
                                            GoToLogin goToLogin = new GoToLogin();
                                            goToLogin.setGoToLogin(FreeScanActivity.this, "invalid user_token", false);
                                        } else {
                                            getStoreData_Post(storeMemberId, storeName);
                                            setDefaultStores(storeMemberId);
                                        }
                                    }

                                }

                                @Override
                                public void onCancelClick() {
                                    mAlertTipsDialog.dismiss();
                                    if (!Util.isFastClick()) {
                                        mAlertTipsDialog.dismiss();
                                        UserToken userToken = getUserToken();
                                        if (userToken == null) {
                                            GoToLogin goToLogin = new GoToLogin();
                                            goToLogin.setGoToLogin(FreeScanActivity.this, "invalid user_token", false);
                                        } else {
                                            getStoreData_Post(storeMemberId, storeName);
                                        }
                                    }

                                }
                            });
                    mAlertTipsDialog.show();
                    mAlertTipsDialog.showTitle(true);
                    mAlertTipsDialog.setDialogTitle("提示");
                    mAlertTipsDialog.setsetFalseCancelable();
                    mAlertTipsDialog.setDialogContent("是否将此门店设为默认门店？");
                }
            }

            // A failure with a string code is reported as a missing store.
            @Override
            public void failed(String errorCode, String data) {
                mthProgressDialog.dismiss();
                showToastAlert("门店不存在", 2);
            }
        });
    }

    /**
     * 设为默认门店的确认对话框
     */
    private AlertTipsDialogYesOrNo mAlertTipsDialog;

    /**
     * 黑名单Toast
     */
    private void creatBlackmunuToast() {
        // The toast is created with empty text because its view is replaced below by the inflated
        // blacklist layout.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.toast_llm_blackmenu, null);
        LinearLayout bg = (LinearLayout) view.findViewById(R.id.toast_llm_black_bg);
        // The screen size is fetched only on the first blacklist toast and then reused.
        if (screenwdith == 0 || screenhight == 0) {
            screenwdith = DeviceUtils.getScreenWdith();
            screenhight = DeviceUtils.getScreenHeight();
        }
        // The background is sized to the full screen so the toast covers the whole display.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenwdith, screenhight);
        bg.setLayoutParams(layoutParams);
        toast.setView(view);
        toast.show();
    }
}
