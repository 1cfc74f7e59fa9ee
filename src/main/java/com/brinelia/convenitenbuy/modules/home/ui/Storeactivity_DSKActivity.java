/*
 * Shows one store's timed-draw activity. It fetches the activity details, runs a one-second
 * countdown, lists participation records with pull-to-refresh paging, and lets the user buy
 * participations paid from the wallet balance. init reads the activity and store from the Intent,
 * then calls getDSKMES to fill the header and start the timer, and getStoreData to page records
 * into convientStoreList for the adapter. A purchase runs from the join button through
 * creatDialog, an optional PaymentPwdDialog check, payQianBao and payOrder. On success it lowers
 * the cached balance and closes the screen. The countdown shares getDifftime and min_second; the
 * purchase shares all_money, s_uablemoney and userToken.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.OneyuanBuyDetailBean;
import com.brinelia.convenitenbuy.bean.PayInfoBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.modules.home.adapter.DSK_storactAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.DSKBean;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.utils.RefreshTime;
import com.brinelia.convenitenbuy.widget.PaymentPwdDialog;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Storeactivity_DSKActivity extends MTHBaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {


    private ImageView img_goods, img_shopcar, img_collect, dsk_img_add, dsk_img_min;

    private TextView tv_storename, tv_join, tv_good_name, tv_good_type, tv_porson, tv_time, dsk_min_person;

    /**
     * Threshold for the small-amount no-password path in creatDialog: with that feature on,
     * amounts above 100 still ask for the payment password.
     */
    private Float amount = 100f;
    private EditText edit_num;
    /**
     * Set in creatDialog from the participation count and later read by payQianBao for the balance
     * check, so a purchase must pass through creatDialog first.
     */
    private String all_money;

    private ProgressBar progressBar;

    private PaymentPwdDialog paymentPwdDialog;
    private MTHProgressDialog mthProgressDialog;

    private UserToken userToken;

    /**
     * s_uablemoney holds the wallet cash balance as a string; it starts at "0" and is replaced in
     * onResume from the cached asset info.
     */
    private String s_activity_id, s_stores_id, s_stores_name, s_url, s_title, s_award_name, s_uablemoney = "0";

    /**
     * Filled from the activity response's doc_url map in getDSKMES; nothing else in this class
     * reads it.
     */
    private Map<String, String> urlMap = new HashMap<>();
    private DSKBean.ListEntity bean;
    /**
     * Seconds remaining at the moment getDSKMES received the activity; the countdown subtracts
     * min_second from it rather than re-querying the server.
     */
    private int getDifftime;
    /**
     * Counts one-second ticks since the timer started, so the displayed remainder is getDifftime
     * minus this value.
     */
    private int min_second = 0;

    private Dialog alterDialog;
    private List<OneyuanBuyDetailBean.OneyuanBuyDtatilbean> convientStoreList = new ArrayList<>();

    private PullToRefreshSwipeMenuListView mListView;
    private DSK_storactAdapter mAdapter;
    /**
     * Paging state for getStoreData: pageIndex is 1-based and reset by onRefresh, advanced by
     * onLoadMore; each request asks for up to 100 records.
     */
    private int pageIndex = 1, pageSize = 100;
    /**
     * Formats the last-refresh time stored through RefreshTime, for example 2 digits each for
     * month, day, hour and minute after a 4-digit year.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private boolean iscondet = false;

    @Override
    protected int setView() {
        return R.layout.activity_storeactivity_dsk;
    }

    @Override
    protected void init() {
        super.init();
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        setTitleText("定时开");
        s_activity_id = getIntent().getStringExtra("activity_id");
        iscondet = getIntent().getBooleanExtra("iscondet", false);    // 为真时隐藏进店和收藏入口


        userToken = getUserToken();

        // The dialog calls back only after the password is verified, and then runs the same wallet
        // payment that creatDialog runs directly when no password is needed.
        paymentPwdDialog = new PaymentPwdDialog(this, userToken, new PaymentPwdDialog.VerifyListener() {
            @Override
            public void onSuccess() {
                //支付密码验证成功后，执行钱包支付接口
                payQianBao();
            }
        });

        s_url = getIntent().getStringExtra("url");
        s_stores_id = getIntent().getStringExtra("stores_id");
        s_stores_name = getIntent().getStringExtra("stores_name");
        s_title = getIntent().getStringExtra("title");
        s_award_name = getIntent().getStringExtra("award_name");
        // The cart and favourite views are looked up in findViews, so they must exist before this
        // point for the hiding to work.
        if (iscondet) {

            img_shopcar.setVisibility(View.GONE);
            img_collect.setVisibility(View.GONE);
        }
        // Both requests start together: the activity header and countdown, and the first page of
        // participation records.
        getDSKMES();
        getStoreData(false);
        setListeners();
        
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so the balance check in payQianBao uses the latest cached value;
        // if no asset info is cached, the previous value (initially "0") stays.
        AssetBean assetBean = getAssetInfo();
        if (assetBean != null) {
            s_uablemoney = assetBean.getCash_balance();
            Log.i("mylog", "dsk余额 onresunme " + s_uablemoney);
        }
    }

    /**
     * Besides wiring clicks, this fills the store name and loads the goods image from the Intent
     * URL, using the default picture both while loading and on error.
     */
    private void setListeners() {
        tv_storename.setText(s_stores_name);
        img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernRequest();
            }
        });
        img_shopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 跳转到便利店界面
                Intent intent = new Intent(Storeactivity_DSKActivity.this, ConvenientStoreDetailActivity.class);
                intent.putExtra("INTENT_FLAG_SOURCE", true);
                intent.putExtra("storeId", s_stores_id);
                startActivity(intent);
            }
        });
        Glide.with(this).load(s_url).fitCenter().error(R.drawable.default_picture_s).placeholder(R.drawable.default_picture_s).into(img_goods);
        dsk_img_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Decrements the count but never below 1; a non-numeric entry makes parseInt
                // throw, and the empty catch leaves the text unchanged.
                String num = edit_num.getText().toString().trim();
                try {
                    if (!TextUtils.isEmpty(num)) {
                        if (Integer.parseInt(num) > 1) {
                            edit_num.setText((Integer.parseInt(num) - 1) + "");
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        dsk_img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field becomes "1", otherwise the number goes up by one; non-numeric
                // text is left as is through the empty catch.
                String num = edit_num.getText().toString().trim();
                try {
                    if (!TextUtils.isEmpty(num)) {
                        edit_num.setText((Integer.parseInt(num) + 1) + "");
                    } else {
                        edit_num.setText("1");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success branch in getStoreData clear the list before
        // adding the new page, instead of appending.
        pageIndex = 1;
        RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
        getStoreData(true);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so getStoreData's success branch sees it
        // as a later page and appends.
        pageIndex++;
        getStoreData(false);
    }

    @Override
    protected void findViews() {
        mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        dsk_min_person = (TextView) findViewById(R.id.dsk_min_person);
        img_goods = (ImageView) findViewById(R.id.dsk_goodimg);
        img_shopcar = (ImageView) findViewById(R.id.dsk_shopcar);
        img_collect = (ImageView) findViewById(R.id.dsk_collect);
        tv_storename = (TextView) findViewById(R.id.dsk_storename);
        edit_num = (EditText) findViewById(R.id.dsk_img_num);
        dsk_img_min = (ImageView) findViewById(R.id.dsk_img_min);
        dsk_img_add = (ImageView) findViewById(R.id.dsk_img_add);

        tv_join = (TextView) findViewById(R.id.dsk_tv_add);

        tv_good_name = (TextView) findViewById(R.id.dsk_title);
        tv_good_type = (TextView) findViewById(R.id.dsk_goodtype);
        progressBar = (ProgressBar) findViewById(R.id.dsk_progress);
        tv_porson = (TextView) findViewById(R.id.dsk_person);
        tv_time = (TextView) findViewById(R.id.dsk_time);

        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.oneyuanbuy_detail_listview);
        mListView.setPullRefreshEnable(true);
        // Loading more stays off until the first response reports more than one page in total.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mAdapter = new DSK_storactAdapter(this, convientStoreList);
        mListView.setAdapter(mAdapter);
        mListView.setRefreshTime(RefreshTime.getRefreshTime(this));

    }

    @Override
    protected void loadData() {

        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hidKeyBoard(Storeactivity_DSKActivity.this);
                // Joining is blocked once goToRefreshView has written the ended label into
                // tv_time, so the countdown text doubles as the open/closed state.
                if (!"已结束".equals(tv_time.getText().toString())) {
                    String s_edit_num = edit_num.getText().toString().trim();
                    if (TextUtils.isEmpty(s_edit_num)){
                        showToastAlert("请输入参与人次",3) ;
                    }else {
                        creatDialog(s_edit_num);
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh confirmation dialog on each call and keeps it in alterDialog so payOrder can
     * dismiss it after a successful payment.
     */
    private void creatDialog(final String s_edit_num) {
        alterDialog = new Dialog(this);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_storeactivity, null);

        TextView tv_join = (TextView) linearLayout.findViewById(R.id.dia_storeacitivity_check);
        TextView tv_close = (TextView) linearLayout.findViewById(R.id.dia_storeacitivity_close);


        alterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = alterDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        alterDialog.setCancelable(true);
        alterDialog.setCanceledOnTouchOutside(true);//点击界面其它地方关闭，True表示关闭，false表示不关闭
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alterDialog.setContentView(linearLayout);


        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is the participation count passed through formatMoney, so each
                // participation costs one unit; for example, a count of 3 is charged as the
                // formatted value of 3.
                all_money = MoneyUtil.formatMoney(s_edit_num);

                // Password is required when small-amount no-password is off and a payment password
                // is set, or when it is on but the amount exceeds 100. For example, with both
                // flags Y, 150 asks for the password and 50 pays directly. Any other combination,
                // including no payment password, pays at once.
                if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("N") && userToken.getPayment_password_flag().equals("Y")) {//没有小额免密功能
                    paymentPwdDialog.show();
                    paymentPwdDialog.setAmount("¥" + all_money);
                    paymentPwdDialog.setActivityName("零钱支付");
                } else if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("Y") && Float.parseFloat(all_money) > amount && userToken.getPayment_password_flag().equals("Y")) {
                    paymentPwdDialog.show();
                    paymentPwdDialog.setAmount("¥" + all_money);
                    paymentPwdDialog.setActivityName("零钱支付");
                } else {
                    payQianBao();
                }
            }
        });


        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭
                alterDialog.dismiss();
            }
        });
        alterDialog.show();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling countdown so it no longer ticks after the screen is gone.
        handler.removeCallbacks(runnable);

    }


    /**
     * 支付
     */
    void payQianBao() {
        try {
            // moneyComp is expected to return false when the balance is lower than the amount,
            // which stops the payment with a toast before any request is sent.
            if (!MoneyUtil.moneyComp(s_uablemoney, all_money)) {
                showToastAlert("余额不足", 3);
                return;
            } else {
                Log.i("mylog", "验证余额成功");
            }
        } catch (Exception e) {

        }

        // The progress dialog stays up through both requests; only the failure callbacks here and
        // payOrder's callbacks dismiss it.
        mthProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_token", userToken.getUser_token());
        map.put("service", "goods.ldActivityPayInfoFind");
        Map<String, String> params = new HashMap<>();
        params.put("activity_id", s_activity_id);
        params.put("consumer_id", userToken.getMember_id());
        // The quantity is read again from the field at this moment, not from the count captured
        // when the dialog opened, so editing in between changes what is ordered.
        params.put("qty", edit_num.getText().toString().trim());

        params.put("activity_type", "DSK");
        map.put("params", new Gson().toJson(params).toString());

        WalletDao.getInstance().getDSKInfo(this, MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                showToastAlert(errMsg, 2);
                mthProgressDialog.dismiss();
            }


            @Override
            public void failed(String errCode, String errMsg) {
                showToastAlert(errMsg, 2);
                mthProgressDialog.dismiss();
            }

            @Override
            public void success(Object data) {
                PayInfoBean payInfoBean = (PayInfoBean) data;

                // The server's pay_info map is handed on as the base for the order request;
                // payOrder adds its fixed keys into this same map.
                final Map<String, String> map = payInfoBean.pay_info;
                payOrder(map);// 直接支付
            }
        });

    }

    /**
     * Second step of the purchase: it submits the pay info from payQianBao plus a data source and
     * payment-way key, and handles the raw JSON reply itself.
     */
    private void payOrder(final Map<String, String> payinfomap) {
        mthProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();

        map.put("user_token", userToken.getUser_token());
        map.put("service", "finance.ldOrderPay");
        Map<String, String> params = new HashMap<>();
        params.put("data_source", "SJLY_01");
        params.put("payment_way_key", "ZFFS_05");// 零钱支付
        // putAll overwrites any same-named keys the server returned, so the data source and
        // payment way sent are always the fixed values.
        payinfomap.putAll(params);
        map.put("params", new Gson().toJson(payinfomap).toString());
        WalletDao.getInstance().getFlowNumber_new(this, MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                showToastAlert(errMsg, 2);
                mthProgressDialog.dismiss();

            }

            @Override
            public void failed(String errCode, String errMsg) {
                showToastAlert(errMsg, 2);
                mthProgressDialog.dismiss();

            }

            @Override
            public void success(String data) {
                mthProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String rsp_code = jsonObject.getString("rsp_code");

                    // Only rsp_code "succ" counts as paid; any other code shows the server's
                    // error_msg or a generic failure toast and keeps the screen open.
                    if ("succ".equals(rsp_code)) {
                        showToastAlert("支付成功！", 1);
                        if (alterDialog != null) {

                            alterDialog.dismiss();
                        }
                        try {
                            // Wrapped in a try because the password dialog may never have been
                            // shown on the direct-payment path.
                            paymentPwdDialog.dismiss();
                            paymentPwdDialog.clearpassword();
                        } catch (Exception e) {

                        }
                        try {
                            // The local cached balance is lowered by the count, the same number
                            // charged. For example, a balance of 10 and a count of 3 store the
                            // formatted value of 7. This is skipped when the balance is "0" or
                            // empty, so no negative value is written.
                            if (!"0".equals(s_uablemoney) && !TextUtils.isEmpty(s_uablemoney)) {
                                String money = MoneyUtil.moneySub(s_uablemoney, edit_num.getText().toString().trim());
                                money = MoneyUtil.formatMoney(money);
                                AssetBean assetBean = getAssetInfo();

                                if (assetBean != null) {
                                    assetBean.setCash_balance(money);   // 当前零钱余额减去花费的零钱

                                    setAssetInfo(assetBean);

                                    Log.i("mylog", "dsk 余额减后 " + money);
                                }
                            }
                        } catch (Exception e) {

                        }
                        // The screen closes after a successful payment, and the countdown is
                        // stopped in onDestroy.
                        Storeactivity_DSKActivity.this.finish();
                    } else {
                        String error_msg = jsonObject.getString("error_msg");
                        if (!TextUtils.isEmpty(error_msg)) {
                            showToastAlert(error_msg, 2);
                        } else {
                            showToastAlert("支付失败！", 2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs on the thread that created the activity, so tick handling and view updates in
     * goToRefreshView happen there; message 0 is the only case handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    min_second++;
                    goToRefreshView();
                    break;
            }
        }
    };

    /**
     * Each run sends one tick and schedules itself again a second later, forming a repeating timer
     * that only removeCallbacks stops.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 获取定时开信息
     */
    private void getDSKMES() {

        // Requests the activity by id; only the first entry of the returned list is used for the
        // header.
        Map<String, String> params = new HashMap<>();
        params.put("user_token", userToken.getUser_token());
        params.put("service", "goods.ldActivitiesPageFind");
        Map<String, String> map = new HashMap<>();
        map.put("activity_id", s_activity_id);
        params.put("params", new Gson().toJson(map).toString());

        HomeDao.getInstance().getDSKData(this, MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                showToastAlert(errMsg, 2);
            }

            @Override
            public void failed(String errorCode, String errMsg) {
                showToastAlert(errMsg, 2);
            }

            @Override
            public void success(Object data) {
                if (data != null) {
                    DSKBean convientStoreBean = (DSKBean) data;
                    List<DSKBean.ListEntity> list = convientStoreBean.getList();
                    int size = list.size();
                    try {
                        if (size > 0) {
                            bean = list.get(0);
                            getDifftime = bean.getDifftime();
                            urlMap.putAll(convientStoreBean.getDoc_url());
                            tv_good_name.setText(bean.getTitle());
                            tv_good_type.setText(bean.getAward_name());
                            // Progress is a percentage by integer division. For example, 30 joined
                            // of 120 needed gives 3000 / 120 = 25. A non-numeric count or a zero
                            // needed count throws, and the catch then leaves the later views and
                            // the timer unset.
                            progressBar.setProgress((Integer.parseInt(bean.getTotal_person()) * 100) / Integer.parseInt(bean.getPerson_num()));
                            tv_porson.setText("已参与" + bean.getTotal_person() + "人");
                            // The remaining shortfall shows as a count, or as reached once joined
                            // meets or exceeds the needed number; for example, 120 needed and 30
                            // joined shows 90 still missing.
                            int p_imt = Integer.parseInt(bean.getPerson_num()) - Integer.parseInt(bean.getTotal_person());
                            if (p_imt <= 0) {
                                dsk_min_person.setText("已达成");
                            } else {
                                dsk_min_person.setText("还差" + p_imt + "人");
                            }
                            goToRefreshView();
                            // Any running timer is removed before a new one is posted, so repeated
                            // responses never stack two timers that would advance min_second twice
                            // per second.
                            handler.removeCallbacks(runnable);
                            if (!isFinishing()) {
                                handler.postDelayed(runnable, 1000);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }


    /**
     * 刷新倒计时
     */
    private void goToRefreshView() {
        // Turns the remaining seconds into days and a clock time for tv_time, and switches to the
        // ended state once nothing is left.
        int difftime = 0;
        difftime = getDifftime - min_second;
        // At zero or below, the ended text is shown and the join button is greyed; the timer keeps
        // ticking but each tick just rewrites the same state.
        if (difftime <= 0) {
            tv_time.setText("已结束");
            tv_join.setBackgroundColor(getResources().getColor(R.color.text_color_weak));
        } else {
            int day = 0;
            int hour = 0;
            int min = 0;
            int s = 0;
            // Each unit subtracts the larger units already taken. For example, 90061 seconds gives
            // day 1, hour 25 − 24 = 1, minute 1501 − 1440 − 60 = 1, and second 90061 − 86400 −
            // 3600 − 60 = 1.
            day = difftime / (60 * 60 * 24);
            hour = (difftime / (60 * 60)) - day * 24;
            min = (difftime / (60)) - day * 24 * 60 - hour * 60;
            s = (difftime) - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;

            // Minutes and seconds are padded to two digits but hours are not, so 90061 seconds
            // shows as 1天1:01:01.
            String s_min = "" + min;
            if (s_min.length() == 1) {
                s_min = "0" + s_min;
            }
            String s_s = "" + s;
            if (s_s.length() == 1) {
                s_s = "0" + s_s;
            }
            tv_time.setText(day + "天" + hour + ":" + s_min + ":" + s_s);
        }
    }

    /**
     * 请求收藏
     */
    private void concernRequest() {
        // Favouriting authenticates with the app token and getParams, unlike the other requests
        // here, which use the user token and getUserParams.
        String app_token = getAppToken().getApp_token();
        Map<String, String> params = new HashMap<>();
        params.put("app_token", app_token);
        params.put("service", "member.favoriteStore");
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("stores_id", s_stores_id);
        hashmap.put("consumer_id", getUserToken().getMember_id());
        params.put("params", new Gson().toJson(hashmap).toString());

        // Only a non-null success result shows a confirmation; both failure callbacks show nothing
        // to the user.
        BrineLiaApplication.getHttpRequest().httpPost(this, MTHParams.getInstances().getParams(params, getAppToken()), HomeAction.GET_STORE_NAME, HomeAction.class.getName(), FeatureGood.class, new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {

            }

            @Override
            public void success(Object data) {
                super.success(data);
                if (data != null) {
                    showToastAlert("收藏成功!", 1);
                }
            }

            @Override
            public void failed(String errorCode, String data) {
                super.failed(errorCode, data);
            }
        });

    }

    /**
     * 查询参与人信息
     */
    private void getStoreData(final boolean isrefresh) {

        // The user token defaults to an empty string if getUserToken or its getter throws, so the
        // record list is still requested without a logged-in token.
        String ut = "";
        try {
            UserToken userToken = getUserToken();
            ut = userToken.getUser_token();
        } catch (Exception e) {
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_token", ut);
        params.put("service", "goods.ldActivityProcessForStorePageFind");
        Map<String, String> maps = new HashMap<>();
        maps.put("page_no", "" + pageIndex);
        maps.put("page_size", "" + pageSize);
        // Paging goes in a separate page entry as JSON, next to the activity id sent in params.
        params.put("page", new Gson().toJson(maps).toString());
        Map<String, String> map = new HashMap<>();
        map.put("activity_id", s_activity_id);
        params.put("params", new Gson().toJson(map).toString());

        HomeDao.getInstance().getOneYueanBuyDetailData(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {

            }

            @Override
            public void failed(String errCode, String errMsg) {
                // On a string-coded failure the refresh time is updated and the pull-refresh
                // header is closed, but a load-more spinner is not stopped here.
                RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
                mListView.stopRefresh();
            }

            @Override
            public void success(Object data) {
                if (data != null) {
                    OneyuanBuyDetailBean convientStoreBean = (OneyuanBuyDetailBean) data;
                    int total_page = convientStoreBean.getPage().getTotal_page();
                    // A first page clears the list and turns loading more on only if more pages
                    // exist. For example, total_page 3 enables it, and it is turned off again when
                    // pageIndex reaches 3.
                    if (pageIndex == 1) {
                        mListView.stopRefresh();
                        convientStoreList.clear();
                        if (pageIndex >= total_page) {
                            mListView.setPullLoadEnable(false);
                        } else {
                            mListView.setPullLoadEnable(true);
                        }
                    } else {
                        mListView.stopLoadMore();
                        if (pageIndex >= total_page) {
                            mListView.setPullLoadEnable(false);
                        }
                    }
                    // New records are appended after any clearing above, so a refresh replaces the
                    // list and a load-more extends it.
                    convientStoreList.addAll(convientStoreBean.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
