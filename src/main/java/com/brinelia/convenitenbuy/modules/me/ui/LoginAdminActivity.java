/*
 * Runs the SMS-code login screen: the user enters a phone number, asks for a code, types it in and
 * submits, and the screen returns a result to its caller. A code request checks the phone and
 * makes sure an app token exists. It then calls verification, which verifies the number, starts a
 * 60-second countdown and asks for the SMS code. Login clears any previous user state and posts
 * the credentials. On success it stores the UserToken and fires four follow-up requests (consumer
 * info, bound external account, push registration, asset query). The consumer-info branch goes on
 * to the IM user lookup and IM login, and the asset branch finishes the screen. The flags
 * gettingToken, isupdateapptoken, isupdateLoginapptoken and isEventbusThis are shared between
 * click handlers and callbacks, and EventBus is registered in findViews and unregistered in
 * onDestroy.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.HXUserBean;
import com.brinelia.convenitenbuy.bean.LoginBean;
import com.brinelia.convenitenbuy.bean.MessDisPitFraBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.LoginDao;
import com.brinelia.convenitenbuy.dao.RegistDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.httpnet.NetRequest;
import com.brinelia.convenitenbuy.httpnet.ifc.IOnHttpListener;
import com.brinelia.convenitenbuy.hyphenate.HyphenateHelper;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.bean.VerifyPhoneBean;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.me.bean.BingingTaobaoBean;
import com.brinelia.convenitenbuy.modules.me.bean.BingingTaobaoEventBean;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.push.PushUtils;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.TestDeviveInfo;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.utils.MTHSys;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Acts both as the click listener for its own views and as the IOnHttpListener for netRequest,
 * whose method-1 result (the IM user lookup) arrives in onExecuteSuccess.
 */
public class LoginAdminActivity extends MTHBaseActivity implements OnClickListener, IOnHttpListener {


    private TextView getCode;
    private TextView txt_codename;
    private ImageView clear_phone;
    private EditText et_input;
    private EditText et_code;

    private Button btn_login;
    private final int AUTO_LOGIN_CODE = 0;

    /**
     * Blocks repeated taps on the get-code button while a request is in flight. The click handler
     * sets it, and every exit path of the code request clears it: validation failures, the token
     * fetch fail callback, each verification callback and the delayed-retry branch.
     */
    private boolean gettingToken;
    private CheckBox check_agree;
    /**
     * app_token失效后需重新获取
     */
    private boolean isupdateapptoken = false;
    /**
     * Set when a login attempt fails with "invalid app_token". The next login tap then fetches a
     * fresh app token before calling Login, and the flag is cleared at that point.
     */
    private boolean isupdateLoginapptoken = false;
    /**
     * Copied from the incoming INTENT_VALUE extra and handed back unchanged in the result intent
     * once the asset query succeeds; the close button and back key return an empty string instead.
     */
    private String flag;
    private MTHProgressDialog materialDialog;
    //环信帐号相关
    private DBHelper_hy db = null;
    /**
     * Used together with db in onExecuteSuccess to save the member's IM record locally.
     */
    private recordBean_hy rb = null;
    /**
     * Created in initEvent with this activity as listener, so its responses come back through
     * onExecuteSuccess and onExecuteFail.
     */
    private NetRequest netRequest;
    /**
     * Counts the one-second waits verification makes while the app token string is empty. It is
     * never reset, so over the life of this activity at most ten waits happen; after that the
     * request goes ahead even with an empty token.
     */
    private int getCount;
    private TextView tv_checkbow;
    private ImageView img_ff;
    /**
     * queryAsset sets this to true just before it finishes the screen and calls
     * getUserInformation. getUserInformation posts LoginBean(3), and this flag makes onEvent
     * ignore that event, so this screen does not react to its own login.
     */
    private Boolean isEventbusThis=false;//如果是账户登录，在onEvent方法里关闭登陆页


    @Override
    protected int setView() {
        return R.layout.activity_login_admin;
    }

    /**
     * EventBus registration happens here, so onEvent can only be delivered after findViews has
     * run; onDestroy undoes it.
     */
    @Override
    protected void findViews() {
        hideTitleBar();
        et_input = (EditText) findViewById(R.id.et_input);
        et_code = (EditText) findViewById(R.id.et_code);
        getCode = (TextView) findViewById(R.id.getCode);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_codename = (TextView) findViewById(R.id.txt_codename);
        clear_phone = (ImageView) findViewById(R.id.clear_phone);
        img_ff = (ImageView) findViewById(R.id.img_ff);

        // One progress dialog is shared by the code request, the login request and several
        // follow-up callbacks, and each of them dismisses it.
        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);

        check_agree = (CheckBox) findViewById(R.id.c_check);
        tv_checkbow = (TextView) findViewById(R.id.c_check_tv);
        findViewById(R.id.c_check_tv2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MineJumpUtil.getBaseIntent(0, LoginAdminActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });

        // Shows the clear button only while the phone field holds at least one character.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clear_phone.setVisibility(View.VISIBLE);
                } else {
                    clear_phone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //环信-----------------
        if (db == null) {
            db = new DBHelper_hy(this);
            rb = new recordBean_hy();
        }

        //注册eventbus
        EventBus.getDefault().register(this);

    }
    /**
     * Static, so it reflects whether any instance of this screen is between onResume and onPause
     * and can be read without holding the activity.
     */
    public static boolean isshow = false;
    @Override
    protected void onResume() {
        super.onResume();
        isshow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isshow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
        // Must run before any consumer-info success, which uses netRequest for the IM user lookup.
        netRequest = new NetRequest(this);
        //---------------------------
        getCode.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        clear_phone.setOnClickListener(this);
        img_ff.setOnClickListener(this);

        // Lets a tap on the agreement text toggle the checkbox as well.
        tv_checkbow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_agree.isChecked()) {
                    check_agree.setChecked(false);
                } else {
                    check_agree.setChecked(true);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        // May be null if the caller put no extra; it is still echoed back as is.
        flag = intent.getStringExtra("INTENT_VALUE");

        getAppToken();
    }


    // 请外部点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing returns RESULT_OK with an empty INTENT_VALUE, exactly like the back key, so
            // the caller tells a cancel from a login by the value, not the result code.
            case R.id.img_ff:
                Intent intent = new Intent();
                intent.putExtra("INTENT_VALUE", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.clear_phone:
                et_input.setText("");
                break;
            case R.id.getCode:
                // The flag is set before validation so that a second tap during the token fetch or
                // the request is ignored.
                if (gettingToken) {
                    return;
                }
                gettingToken = true;
                String phone = et_input.getText().toString().trim();
                if (phone.equals("")) {
                    showToastAlert("手机号码不能为空", 3);
                    gettingToken = false;
                    return;
                }
                if (!Util.isValidMobiNumber(phone)) {
                    showToastAlert(R.string.input_correct_phone, 3);
                    gettingToken = false;
                    return;
                }
                // A fresh token is fetched when none is stored or when the last code request
                // failed with "invalid app_token". The success callback reads the phone field
                // again instead of using the validated value, and the fail callback only unlocks
                // the button.
                if (getAppToken() == null || isupdateapptoken) {
                    isupdateapptoken = false;
                    getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {
                        @Override
                        public void succ() {
                            verification(et_input.getText().toString().trim());

                        }

                        @Override
                        public void fail() {
                            gettingToken = false;
                        }
                    });
                } else {
                    verification(phone);
                }

                break;
            case R.id.btn_login:
                // Debounces the login button before any validation runs.
                if (Util.isFastClick()) {
                    return;
                }
                // Checks run in a fixed order: agreement, empty phone, phone format, empty code.
                // For example, an unchecked box with an empty phone only shows the agreement
                // message.
                if (!check_agree.isChecked()) {
                    showToastAlert("请确认阅读每天惠用户协议", 3);
                    return;
                }
                final String phone2 = et_input.getText().toString().trim();
                final String code = et_code.getText().toString().trim();
                if (phone2.equals("")) {
                    showToastAlert("手机号码不能为空", 3);
                    return;
                }

                if (!Util.isValidMobiNumber(phone2)) {
                    showToastAlert(R.string.input_correct_phone, 3);
                    return;
                }
                if (code.equals("")) {
                    showToastAlert("验证码不能为空", 3);
                    return;
                }
                // Mirrors the code-request path, but the fail callback is empty, so a failed token
                // fetch leaves the screen silent with no dialog shown.
                if (getAppToken() == null || isupdateLoginapptoken) {
                    isupdateLoginapptoken = false;
                    getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {
                        @Override
                        public void succ() {
                            Login(phone2, code);
                        }

                        @Override
                        public void fail() {

                        }
                    });
                } else {
                    Login(phone2, code);
                }

                break;
        }
    }

    /**
     * Wipes all stored login state before the request and marks the app logged out. A failed login
     * therefore leaves the user logged out, not with a previous session.
     */
    private void Login(String phone, String code) {

        MTHSys.setSharedString("TOKEN_VIP_KEY", "");
        // 重: 登陆前 清空用户信息
        setUserInfo(null);
        setConsumerInfo(null);
        setUserToken(null);

        getBrineLiaApplication().setIsLogin(false);

        materialDialog.show();
        Map<String, String> params = new HashMap<>();
        // Relies on getAppToken() being non-null, which the caller's token check ensures.
        params.put("app_token", getAppToken().getApp_token());
        params.put("device_model", "" + TestDeviveInfo.getDeviceInfo());
        params.put("mobile", phone);
        params.put("data_source", "local_life");
        params.put("request_info", "" + TestDeviveInfo.getDeviceId(LoginAdminActivity.this));
        params.put("member_type_key", "consumer");
        params.put("sms_code", code);
        // The parameter map is passed through MTHParams.getParams with the app token before
        // sending, as every app-token request in this class does.
        RegistDao.getInstance().LoginAdmin(LoginAdminActivity.this,
                MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {
                    @Override
                    public void failed(int code, String data) {

                        if (materialDialog != null) {
                            materialDialog.dismiss();
                        }
                        // Failure text that starts with "com.and" is replaced by a generic network
                        // message; any other text is shown as the server returned it.
                        if(data.startsWith("com.and")){
                            showToastAlert("网络请求失败,请稍后再试", 2);
                        }else{
                            showToastAlert(data, 2);
                        }

                    }

                    @Override
                    public void success(Object object) {
                        super.success(object);
                        if (materialDialog != null) {
                            materialDialog.dismiss();
                        }
                        // The token is stored before the follow-up calls because each of them
                        // reads getUserToken() for the member id or user token.
                        UserToken userToken = (UserToken) object;
                        setUserToken(userToken);

                        getBrineLiaApplication().setIsLogin(true);
                        //1.获取账户信息
                        //2.获取环信信息
                        //3.获取淘宝信息
                        //4.极光
                        //5.查询资产
                        getCustomerInfo();
                        getTaobaoMes();
                        postPushInformation();
                        queryAsset();
                        EventBus.getDefault().post(new EvenBean(2000));
                    }

                    @Override
                    public void failed(String code, String data) {
                        super.failed(code, data);

                        // Any exception raised while handling the failure, such as null data, is
                        // caught and dropped.
                        try {

                            //停止dialog
                            if (materialDialog != null) {
                                materialDialog.dismiss();
                            }

                           if(data.startsWith("com.and")){
                               showToastAlert("网络请求失败,请稍后再试！", 2);
                            } else if (code.startsWith("invalid app_token")) {
                                showToastAlert("网络请求失败,请稍后再试", 2);
                                isupdateLoginapptoken = true;
                            }
                            else {
                                showToastAlert(data, 2);
                            }

                        } catch (Exception e) {

                        }

                    }
                });

    }
    /**
     * 查询余额
     */
    private void queryAsset() {
        // Does nothing when no user token is stored, and in that case the screen never finishes
        // through this path.
        UserToken userToken = getUserToken();
        if (userToken != null) {
            Map<String, String> params = new HashMap<>();
            params.put("user_token", getUserToken().getUser_token());
            params.put("service", "finance.memberAssetFind");
            // The params value is JSON built by string concatenation around the member id.
            params.put("params", "{\"member_id\":\"" + userToken.getMember_id() + "\"}");
            WalletDao.getInstance().queryAsset(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
                @Override
                public void failed(int code, String data) {

                }

                @Override
                public void failed(String code, String data) {
                    // A coded failure shows the generic login failure message, while the int-coded
                    // failure is ignored. In both cases the screen stays open.
                    showToastAlert(R.string.login_fail, 2);
                }

                @Override
                public void success(Object object) {
                    // Reaching this callback is what closes the screen after a login. The asset is
                    // saved only when present, then the result carrying flag is set.
                    // getUserInformation is started after finish(), so its callbacks run once the
                    // activity is finishing.
                    AssetBean assetBean = (AssetBean) object;
                    if (assetBean != null) {
                        setAssetInfo(assetBean);
                    }
                    isEventbusThis = true;
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_VALUE", flag);
                    setResult(RESULT_OK, intent);
                    finish();


                    getUserInformation();
                }
            });
        }
    }

    /**
     * Reacts only to LoginBean type 3 posted while this screen has not finished a login itself. It
     * then posts EvenBean(1000) and closes the screen.
     */
    public void onEvent(LoginBean meintaiMessage) {
        if (!isEventbusThis) {
            int type = meintaiMessage.type;
            if (type == 3) {
                EventBus.getDefault().post(new EvenBean(1000));
                Log.i("mylog", "Event bus  关闭登陆页");
                LoginAdminActivity.this.finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not auto-repeats, sets the empty result and finishes; the
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_VALUE", "");
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }

    /**
     * 获取账户信息
     */
    private void getCustomerInfo() {
        // Signed with the app token, unlike the other follow-up calls, which use the user token. A
        // null member id shows the failure message and sends no request.
        Map<String, String> params = new HashMap<>();
        params.put("app_token", getAppToken().getApp_token());
        params.put("service", "member.consumerFind");
        if(getUserToken().getMember_id()!=null){
            params.put("params", "{\"member_id\":\"" + getUserToken().getMember_id() + "\"}");
            CWLog.i("info", "{\"member_id\":\"" + getUserToken().getMember_id() + "\"}");
        }else{
            showToastAlert(R.string.login_fail, 2);
            return;
        }

        LoginDao.getInstance().getConsumerinfo(LoginAdminActivity.this, MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {
            @Override
            public void failed(int code, String data) {
                showToastAlert(R.string.login_fail, 2);
            }

            @Override
            public void failed(String code, String data) {
                showToastAlert(R.string.login_fail, 2);
            }

            @Override
            public void success(Object object) {

                if(object==null){
                    return;
                }

                ConsumerBean consumerBean = (ConsumerBean) object;
                setConsumerInfo(consumerBean);

                //获取头像（环信）
                HashMap<String, String> doc_url = consumerBean.getDoc_url();
                String handimg = "";
                if (doc_url != null) {
                    handimg = doc_url.get(consumerBean.getHead_pic_path());
                }
                // Posted once the consumer info is stored, before the IM user lookup is started.
                EventBus.getDefault().post(new LoginBean(2));
                // 获取环信HX_ID
                netRequest.requestHXIMUserLogin(1, getUserToken(),
                        getUserToken().getMember_id(), "consumer", getConsumerInfo().getNick_name(),handimg);

            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInformation() {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", getUserToken().getUser_token());
        LoginDao.getInstance().getUserInfo(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {

            @Override
            public void failed(int code, String data) {

            }

            @Override
            public void failed(String code, String data) {
                CWLog.i("userInfo", code + "-------------data----------" + data);
                // Dismissing here covers the case where the dialog is still shown from the login
                // request.
                materialDialog.dismiss();
                showToastAlert(R.string.login_fail, 2);
            }

            @Override
            public void success(Object object) {
                UserInfoBean userInfoBean = (UserInfoBean) object;
                setUserInfo(userInfoBean);
                // Type 3 is posted before type 1. This instance has already set isEventbusThis, so
                // only other subscribers act on type 3.
                EventBus.getDefault().post(new LoginBean(3));
                EventBus.getDefault().post(new LoginBean(1));
                materialDialog.dismiss();
            }
        });

    }

    private void postPushInformation() {
        // The member id is set as the push alias and "consumer" as the only tag before the same
        // details are registered with the server.
        PushUtils.setAlias(LoginAdminActivity.this, getUserToken().getMember_id(), null);
        HashSet<String> hashSet = new HashSet<String>();
        hashSet.add("consumer");
        PushUtils.setTags(this, hashSet, null);
        Map<String, String> params = new HashMap<>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("member_type_key", "consumer");
        params.put("device_type", "ANDROID");
        // Spaces are stripped from the device model here but not in the login request's
        // device_model.
        String s_devie = TestDeviveInfo.getDeviceInfo().replace(" ", "");
        params.put("device_model", "" + s_devie);
        params.put("data_source", "SJLY_01");
        params.put("alias", getUserToken().getMember_id());
        LoginDao.getInstance().postPushInformation(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {

            @Override
            public void failed(int code, String data) {
                Log.i("mylog", "注册推送ff" + data);
            }

            @Override
            public void failed(String code, String data) {
                Log.i("mylog", "注册推送ff" + data);
            }

            @Override
            public void success(Object object) {
                super.success(object);
                Log.i("mylog", "注册推送succ");
            }
        });
    }

    /**
     * 查询绑定的外部账号
     */
    public void getTaobaoMes() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "memberExternalAccount.app.memberExternalAccountListFind");
        Map<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("member_id", getUserToken().getMember_id());
        hashmap.put("member_type_key", "consumer");
        // The inner parameters are serialized to JSON with Gson and passed as a single string
        // value.
        String s = new Gson().toJson(hashmap);
        String s1 = s.toString();
        params.put("params", s1);

        try {
            // Sent through the application-wide HTTP client, with the response parsed into
            // BingingTaobaoBean; any exception thrown while sending is caught and dropped.
            BrineLiaApplication.getHttpRequest().httpPost(this,
                    MTHParams.getInstances().getUserParams(params, getUserToken()), HomeAction.GET_STORE_NAME,
                    HomeAction.class.getName(), BingingTaobaoBean.class, new BaseCallBack() {
                        @Override
                        public void failed(int code, String data) {
                            // On failure the account id is set to "-1". An empty list sets it to
                            // "", so "-1" means the query failed and "" means no account is bound.
                            UserToken userToken = getUserToken();
                            userToken.setAccount_id("-1");
                            userToken.setAccount_no("");
                            setUserToken(userToken);
                            BingingTaobaoEventBean bingingTaobaoEventBean = new BingingTaobaoEventBean("");
                            EventBus.getDefault().post(bingingTaobaoEventBean);

                        }

                        @Override
                        public void success(Object object) {
                            materialDialog.dismiss();
                            if (object instanceof BingingTaobaoBean) {
                                BingingTaobaoBean bingingTaobaoBean = (BingingTaobaoBean) object;
                                // Only the first entry is used. If it lacks an account id or
                                // number, the token is left unchanged and no event is posted.
                                if (bingingTaobaoBean.getData().getList().size() > 0) {
                                    BingingTaobaoBean.DataBean.ListBean listBean = bingingTaobaoBean.getData().getList().get(0);
                                    if (listBean != null) {
                                        String account_id = listBean.getAccount_id();
                                        String account_no = listBean.getAccount_no();
                                        if (!TextUtils.isEmpty(account_id) && !TextUtils.isEmpty(account_no)) {
                                            UserToken userToken1 = getUserToken();
                                            userToken1.setAccount_id(account_id);
                                            userToken1.setAccount_no(account_no);
                                            setUserToken(userToken1);
                                            BingingTaobaoEventBean bingingTaobaoEventBean = new BingingTaobaoEventBean(account_no);
                                            EventBus.getDefault().post(bingingTaobaoEventBean);
                                        }
                                    }
                                } else {
                                    UserToken userToken = getUserToken();
                                    userToken.setAccount_id("");
                                    userToken.setAccount_no("");
                                    setUserToken(userToken);
                                    BingingTaobaoEventBean bingingTaobaoEventBean = new BingingTaobaoEventBean("");
                                    EventBus.getDefault().post(bingingTaobaoEventBean);


                                }
                            }
                        }

                        @Override
                        public void failed(String code, String data) {
                            super.failed(code, data);
                            UserToken userToken = getUserToken();
                            userToken.setAccount_id("-1");
                            userToken.setAccount_no("");
                            setUserToken(userToken);
                            BingingTaobaoEventBean bingingTaobaoEventBean = new BingingTaobaoEventBean("");
                            EventBus.getDefault().post(bingingTaobaoEventBean);

                        }
                    });
        } catch (Exception E) {

        }
    }

    /**
     * Sends the phone check and, if it passes, the SMS code request. gettingToken must already be
     * set by the click handler.
     */
    private void verification(final String phone) {

        // While the token string is empty, the call reschedules itself after 1000 ms and unlocks
        // the button. For example, a token that arrives after 3 s costs three retries; once
        // getCount reaches 10, the request is sent with the empty token.
        if(!isFinishing() && getCount <10 && getAppToken().getApp_token().equals("")){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    verification(phone);
                }
            },1000);
            gettingToken = false;
            getCount++;
            return;
        }


        materialDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("app_token", getAppToken().getApp_token());
        params.put("mobile", phone);
        params.put("member_type_key", "consumer");
        // verifyPhone2 is the first request; the SMS code is only requested from inside its
        // success callback.
        RegistDao.getInstance().verifyPhone2(this,
                MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {
                    @Override
                    public void failed(String code, String data) {
                        materialDialog.dismiss();
                         if(data.startsWith("com.and")){
                            showToastAlert("网络连接失败！", 2);
                        }else if (code.startsWith("invalid app_token")) {
                            showToastAlert("获取验证码失败，请点击重试", 2);
                            // Marks the token stale so the next tap fetches a new one before
                            // retrying.
                            isupdateapptoken = true;
                        } else {
                             showToastAlert(data, 2);
                        }
                        gettingToken = false;
                    }

                    @Override
                    public void success(Object object) {
                        super.success(object);
                        et_code.requestFocus();
                        materialDialog.dismiss();
                        VerifyPhoneBean verifyPhoneBean = (VerifyPhoneBean) object;
                        // Hiding the button while the countdown runs is what keeps the user from
                        // requesting another code for 60 seconds, since gettingToken is cleared
                        // below.
                        getCode.setVisibility(View.GONE);
                        timer.start();
                        txt_codename.setVisibility(View.VISIBLE);
                        Map<String, String> params = new HashMap<>();
                        params.put("app_token", getAppToken().getApp_token());
                        params.put("mobile", phone);
                        // Failures of the code request itself only show a message when the text
                        // starts with "com.and"; other failures pass silently while the countdown
                        // keeps running.
                        RegistDao.getInstance().getPhoneCode(LoginAdminActivity.this,
                                MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {
                                    @Override
                                    public void failed(int code, String data) {

                                    }

                                    @Override
                                    public void failed(String code, String data) {
                                        if(data.startsWith("com.and")){
                                            showToastAlert("获取验证码失败，请点击重试！", 2);
                                        }
                                    }

                                    @Override
                                    public void failed(Object object) {
                                        if(!TextUtils.isEmpty(object.toString())){
                                            if(object.toString().startsWith("com.and")){
                                                showToastAlert("获取验证码失败，请点击重试！", 2);
                                            }
                                        }
                                    }
                                });
                        // Cleared as soon as the code request is sent, without waiting for its
                        // reply.
                        gettingToken = false;


                    }

                    @Override
                    public void failed(int code, String data) {
                        materialDialog.dismiss();
                           if(data.startsWith("com.and")){
                               showToastAlert("获取验证码失败，请点击重试！", 2);
                            } else {
                               showToastAlert(data, 2);
                            }
                        gettingToken = false;

                    }

                    @Override
                    public void failed(Object object) {
                        super.failed(object);
                        materialDialog.dismiss();
                        if(object!=null&& !TextUtils.isEmpty(object.toString())){
                            if(object.toString().startsWith("com.and")){
                                showToastAlert("获取验证码失败，请点击重试！", 2);
                            }else {
                                showToastAlert(object.toString(), 2);
                            }
                        }
                        gettingToken = false;
                    }
                });

    }

    @Override
    public void onAfinalFail() {

    }

    @Override
    public void onExecuteSuccess(int method, String result, String msg) {
        // Only the IM user lookup (method 1) is handled. Its JSON is parsed with Gson, and an
        // empty im_user_id is logged and stops the IM login.
        if (method == 1) {
            Log.v("zyl", result);
            Gson gson = new Gson();
            HXUserBean hxUserBean = gson.fromJson(result, HXUserBean.class);
            String im_user_id = hxUserBean.getIm_user_id();
            Log.v("zyl", "im_user_id**********************:" + im_user_id);
            if (!TextUtils.isEmpty(im_user_id)) {
                try {
                    // The IM id is stored in the user token, and the member is saved locally with
                    // the nickname, avatar path and resolved avatar URL. Any exception there is
                    // only logged, and the IM login still goes ahead.
                    UserToken userToken = getUserToken();
                    userToken.setIm_user_id(im_user_id);
                    setUserToken(userToken);
                    ConsumerBean consumerBean = getConsumerInfo();

                    HashMap<String, String> doc_url = consumerBean.getDoc_url();
                    String handimg = "";
                    if (doc_url != null) {
                        handimg = doc_url.get(consumerBean.getHead_pic_path());
                    }
                    rb.saveMember(db, getUserToken().getMember_id(), im_user_id, consumerBean.getNick_name(),
                            consumerBean.getHead_pic_path(), handimg,"1");

                } catch (Exception e) {
                    Log.i("zyl", "数据库存储失败" + e.getMessage());
                }
                // 登录im
                login(im_user_id);
            } else {
                Log.i("zyl", "获取环信id失败");

            }

        }
    }

    @Override
    public void onExecuteFail(int method, String msg) {

    }

    //倒计时
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            txt_codename.setText("(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Restores the get-code button and hides the countdown when the time runs out.
            getCode.setVisibility(View.VISIBLE);
            txt_codename.setVisibility(View.GONE);
        }
    };

    /**
     * 登录环信
     *
     * @param members_id
     */
    public void login(final String members_id) {
        // The IM id is used as both username and password.
        EMClient.getInstance().login(members_id,members_id, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // MessDisPitFraBean(1) is posted only when the first attempt succeeds; a success
                // in loginAgain loads groups and conversations but posts nothing.
                EventBus.getDefault().post(new MessDisPitFraBean(1));
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("mylog", "login: " + progress);
            }

            @Override
            public void onError(final int code, final String message) {
                Log.v("zyl", "登录环信失败");
                // Any first-attempt error leads to exactly one logout-and-retry cycle.
                loginAgain(members_id);
            }
        });
    }

    public void loginAgain(final String members_id) {
        // Logs out first, then waits one second on the callback's thread before logging in again.
        // Errors from the logout or the second login are ignored, so there is no further retry.
        HyphenateHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                EMClient.getInstance().login(members_id,members_id, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.i("zyl", "再次登录环信成功");
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }
}
