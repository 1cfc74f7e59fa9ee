/*
 * Shows the details of a group-buy activity the user is joining, counts down the time left, shows
 * the default delivery address and takes payment. init reads the activity id and a JSON string
 * from the Intent, and loadData fetches the detail; its success callback fills the views, stores
 * the detail in goosdbean and starts a one-second countdown that keeps difftime current. onResume
 * reloads the default address each time. The confirm button checks goosdbean, difftime and the
 * status, then either opens the voucher screen or asks the server for a payment flow and passes it
 * to Alipay or WeChat. A successful payment on any path ends at HptGoShareAndDetailActivity.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.DBHelper;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.dao.recordBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConsumerAddress;
import com.brinelia.convenitenbuy.modules.home.bean.HptGoodsJoinBean;
import com.brinelia.convenitenbuy.modules.home.bean.HptSharedEventBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.AlipayInfo;
import com.brinelia.convenitenbuy.net.LoginAction;
import com.brinelia.convenitenbuy.utils.AddressUtil;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.PayResult;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HPTJoinActivity extends MTHBaseActivity {
    public TextView hptcreat_dpmc;
    public ImageView hptcreat_goodimg;
    public TextView hptcreat_goodname;
    public TextView hptcreat_fqr;
    public TextView hptcreat_shdz;
    public TextView hptcreat_shfs;
    public TextView hptcreat_sysj;
    public TextView hptcreat_ctyq;
    public TextView hptcreat_dqbj;  //当前报价
    public TextView hptcreat_dqbj_qty;
    public TextView hptcreat_sp;
    public TextView hptcreat_shr_tv1;
    public TextView hptcreat_shr_tv2;
    public RelativeLayout hptcreat_shr_relat;
    public TextView hptcreat_gmsl;
    public TextView hptcreat_yfje;
    public RadioButton rad2;
    public RadioButton rad3;
    public RadioButton rad4;
    public RadioGroup radioGroup;
    public TextView hpt_creat_cancle;
    public TextView hpt_creat_check;
    /**
     * A value of 3 opens MiandianquanActivity instead of paying here, and init sets 0 when
     * BaseAction.ISTEST is on; 0 is sent as ZFFS_05 and goes straight to the result page once the
     * flow is created.
     */
    private int i_zffs=1;//1表示支付宝  2表示微信

    private DBHelper db = null;
    private recordBean rb = null;

    /**
     * Null until the detail request succeeds; the confirm button relies on this to refuse to act
     * before loading finishes.
     */
    private HptGoodsJoinBean.Convient goosdbean;
    private String s_activity = "";  //活动id

    private MTHProgressDialog mthProgressDialog;
    /**
     * Passed on unchanged to HptGoShareAndDetailActivity under the same "json" key after payment.
     */
    private String s_json;

    @Override
    protected int setView() {
        return R.layout.activity_hptjoin;
    }
    protected void init() {
        super.init();
        setTitleText("我要参团");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        // The close icon posts HptSharedEventBean(1) on EventBus before finishing, so any
        // subscriber learns that this screen was dismissed.
        setRightImageView(R.drawable.back_x);  setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                EventBus.getDefault().post(new HptSharedEventBean(1));
                finish();
            }
        });
        s_activity = getIntent().getStringExtra("activity_id");
        s_json=getIntent().getStringExtra("json");

        // The database helper and record bean are created once and then reused by getSSQ for every
        // area lookup.
        if (db == null) {
            db = new DBHelper(HPTJoinActivity.this);
            rb = new recordBean();
        }

        // Registered here and unregistered in onDestroy; while registered, onEvent(PayBean)
        // receives payment events.
        EventBus.getDefault().register(this);
        mthProgressDialog = new MTHProgressDialog(HPTJoinActivity.this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        if(BaseAction.ISTEST){
            i_zffs=0;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling countdown so it does not keep posting to the handler after
        // the activity is gone.
        mHandle.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Number of one-second ticks since the countdown started; the remaining time is i_Difftime
     * minus this value.
     */
    private long min_second=0;
    private int i_Difftime=0;  //传过来的时间差(距离活动结束时间差)！
    private long difftime=0;  // 当前的时间差(距离活动结束时间差)！
    Handler mHandle = new Handler() {
        // Runs on the main thread, so updateTime can touch views directly. Each message 0 counts
        // one tick before the display is redrawn.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    min_second++;
                    updateTime(min_second);
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posts one tick and then schedules itself again one second later, which gives a
            // steady one-second loop until removeCallbacks is called.
            mHandle.sendEmptyMessage(0);
            mHandle.postDelayed(this, 1000);
        }
    };
    /**
     * The first tick is counted before this runs, so min_second is at least 1 here and the zero
     * check never skips a real tick.
     */
    private void updateTime(long min_second) {
        if (min_second != 0) {
            // Values below zero are clamped to 0, so the display stops at 00:00:00 and the confirm
            // button sees difftime <= 0 and reports that the activity has ended.
            difftime=  Long.valueOf(i_Difftime)-min_second;
            if(difftime < 0){
                difftime=0;
            }
            long day = 0, hour = 0, min = 0, second = 0;
            // Splits the seconds into days, hours, minutes and seconds by taking away the larger
            // units. For example, 90061 gives day 1, hour 25-24=1, min 1501-1440-60=1 and second
            // 90061-86400-3600-60=1, which shows as "1天 01:01:01".
            day = difftime / (24 * 3600);
            hour = difftime / 3600 - 24 * day;
            min = difftime / 60 - 24 * day * 60 - 60 * hour;
            second = difftime - 24 * day * 60 * 60 - 60 * hour * 60 - 60
                    * min;
            String s_min = min + "";
            // Minutes and seconds are padded to two digits by length, and hours by value. Because
            // hour stays below 24 after removing days, this also gives two digits.
            if (s_min.length() == 1) {
                s_min = "0" + s_min;
            }
            String s_s = second + "";
            if (s_s.length() == 1) {
                s_s = "0" + s_s;
            }
            String s_hour = "";
            if (hour <= 9) {
                s_hour = "0" + hour;
            } else {
                s_hour = hour + "";
            }

            // The day part is left out when less than a full day remains.
            if (day <= 0) {
                hptcreat_sysj.setText(s_hour + ":" + s_min + ":" + s_s);
            } else {
                hptcreat_sysj.setText(day + "天 " + s_hour + ":" + s_min + ":"
                        + s_s);
            }
        }
    }

    @Override
    protected void findViews() {
        hptcreat_dpmc = (TextView) findViewById(R.id.hptcreat_dpmc);
        hptcreat_goodimg = (ImageView) findViewById(R.id.hptcreat_goodimg);
        hptcreat_goodname = (TextView) findViewById(R.id.hptcreat_goodname);
        hptcreat_fqr = (TextView) findViewById(R.id.hptcreat_fqr);
        hptcreat_shdz = (TextView) findViewById(R.id.hptcreat_qhdz);
        hptcreat_shfs = (TextView) findViewById(R.id.hptcreat_shfs);
        hptcreat_sysj = (TextView) findViewById(R.id.hptcreat_sysj);
        hptcreat_ctyq = (TextView) findViewById(R.id.hptcreat_ctyq);
        hptcreat_dqbj = (TextView) findViewById(R.id.hptcreat_dqbj);
        hptcreat_dqbj_qty= (TextView) findViewById(R.id.hptcreat_dqbj_qty);
        hptcreat_sp = (TextView) findViewById(R.id.hptcreat_sp);

        hptcreat_shr_tv1 = (TextView) findViewById(R.id.hptcreat_shr_tv1);
        hptcreat_shr_tv2 = (TextView) findViewById(R.id.hptcreat_shr_tv2);
        hptcreat_shr_relat = (RelativeLayout) findViewById(R.id.hptcreat_shr_relat);

        hptcreat_gmsl = (TextView) findViewById(R.id.hptcreat_gmsl);
        hptcreat_yfje = (TextView) findViewById(R.id.hptcreat_yfje);
        rad2= (RadioButton) findViewById(R.id.rad2);
        rad3= (RadioButton) findViewById(R.id.rad3);
        rad4= (RadioButton) findViewById(R.id.rad4);
        radioGroup= (RadioGroup) findViewById(R.id.radioGroup);
        hpt_creat_cancle = (TextView) findViewById(R.id.hpt_creat_cancle);
        hpt_creat_check = (TextView) findViewById(R.id.hpt_creat_check);
        // Listeners are attached right after the views are found because they use these fields.
        setListeners();
    }
private void setListeners(){
    hptcreat_shr_relat.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the address picker for result with request code 1000. The shown address is
            // refreshed by the query in onResume when this screen comes back.
            Intent t_address=new Intent(HPTJoinActivity.this, SelectAddressActivity.class);
            t_address.putExtra("INTENT_FLAG_SOURCE", true);
            startActivityForResult(t_address, 1000);
        }
    });
    // Each choice stores the payment mode in i_zffs and moves the check icon to the chosen button.
    // The radio buttons use their own drawables for the checked state.
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.rad2:
                    i_zffs=1;
                    rest(rad2);
                    break;
                case R.id.rad3:
                    i_zffs=2;
                    rest(rad3);
                    break;
                case R.id.rad4:
                    i_zffs=3;
                    rest(rad4);
                    break;
            }
        }
    });
    hpt_creat_check.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty goods name means the detail callback has not filled the views yet, so the
            // user is told it is still loading.
            if(goosdbean==null||TextUtils.isEmpty(hptcreat_goodname.getText().toString())){
                showToastAlert("加载中...",3);
                return;
            }

            // Before the detail loads difftime is 0, but the goosdbean check above runs first.
            // After loading, 0 means the countdown has run out.
            if(difftime <= 0){
                difftime=0;
                showToastAlert("活动已结束！",3);
                return ;
            }

            // The server status must be exactly "activing"; any other value, or null, is treated
            // as an ended activity.
            if(!"activing".equals(goosdbean.getStatus())){
                showToastAlert("活动已结束",3);
                return ;
            }
            if(i_zffs==3){  // 限子支付
                // Keeps "0.00" if reading the discount price throws. Both the sale price and this
                // value come from the same getter.
                String xianzimoney="0.00";
                try {
                    xianzimoney = goosdbean.getDiscount_price();
                }catch (Exception e){
                }
                Intent intent = new Intent(HPTJoinActivity.this,MiandianquanActivity.class);
                intent.putExtra("activity",s_activity);
                intent.putExtra("sale_price",goosdbean.getDiscount_price());
                intent.putExtra("xianzi_price",xianzimoney);
                startActivity(intent);
            }else {
                // The dialog stays up until the payment-flow request reports success or failure.
                mthProgressDialog.show();
                payCantuanQianBao(i_zffs);  //走拼团生成订单
            }
        }
    });

    hpt_creat_cancle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
}
    @Override
    protected void initEvent() {

    }
    void rest(RadioButton radioButton){
        // Gives the chosen button the checked drawable on the right and the other two the
        // unchecked drawable. A button other than rad2, rad3 or rad4 changes nothing.
        Drawable draw_pressed= getResources().getDrawable(R.drawable.hptcreat_check);
        Drawable draw_norml= getResources().getDrawable(R.drawable.hptcreat_nocheck);
        if(radioButton==rad2){
            rad2.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_pressed,null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
        }else if(radioButton==rad3){
            rad2.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_pressed,null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
        }else if(radioButton==rad4){
            rad2.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_norml,null);
            rad4.setCompoundDrawablesWithIntrinsicBounds(null,null,draw_pressed,null);
        }
    }

    @Override
    protected void loadData() {
        // Runs with the id read in init, so init must have run first.
        getGoodsData(s_activity);
    }

    private void getGoodsData(String activity_id) {
        // The outer map carries the token and service name, and the request arguments go in as a
        // JSON string under "params".
        Map<String , String> map_params = new HashMap<>();

        map_params.put("user_token", getUserToken().getUser_token());
        map_params.put("service","tsActivity.consumer.tsActivityDetail");

        Map<String, String> json_params = new HashMap<>();

        json_params.put("activity_id", activity_id);

        map_params.put("params", new Gson().toJson(json_params));

        HomeDao.getInstance().getHPTJoinData(HPTJoinActivity.this, MTHParams.getInstances().getUserParams(map_params, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                showToastAlert(errMsg, 2);
            }

            @Override
            public void failed(String errCode, String errMsg) {
                showToastAlert(errMsg, 2);
            }

            @Override
            public void success(Object data) {
                try {
                    if (data != null) {
                        HptGoodsJoinBean goosalldbean = (HptGoodsJoinBean)data;
                        // Maps image path ids to URLs. The goods JSON gives a path_id, and the URL
                        // for it is looked up here.
                        HashMap<String,String> doc_url = goosalldbean.getDoc_url();
                        goosdbean=goosalldbean.getDetail();
                        hptcreat_fqr.setText(goosdbean.getMember_info());
                        hptcreat_goodname.setText(goosdbean.getTitle());
                        hptcreat_sp.setText(goosdbean.getTitle());
                        hptcreat_shdz.setText(goosdbean.getAddress());
                        hptcreat_dpmc.setText(goosdbean.getStores_name());
                        String s_shfs="";
                        // Only "pick_up" shows store pickup; any other mode, including null, shows
                        // home delivery.
                        if("pick_up".equals(goosdbean.getReceived_mode())){
                            s_shfs = "门店自提";
                        }else {
                            s_shfs = "送货上门";
                        }
                        hptcreat_shfs.setText(s_shfs);
                        hptcreat_ctyq.setText(goosdbean.getMin_num()+"人团");
                        hptcreat_dqbj.setText("¥"+ goosdbean.getLadder_price());
                        // The quantity is always 1, so the amount payable is the discount price.
                        hptcreat_gmsl.setText("1");
                        hptcreat_yfje.setText("¥"+ goosdbean.getDiscount_price());

                        String picinfo = goosdbean.getGoods_json_data();
                        if (!TextUtils.isEmpty(picinfo)) {
                            try {
                                // A bad goods JSON or a missing path_id is caught, and the image
                                // view keeps its placeholder.
                                JSONObject d_pic = new JSONObject(picinfo);
                                String img = d_pic.getString("path_id");
                                String img1=doc_url.get(img);
                                Glide.with(HPTJoinActivity.this).load(img1)
                                        .error(R.drawable.default_picture_m)
                                        .placeholder(R.drawable.default_picture_m)
                                        .fitCenter()
                                        .into(hptcreat_goodimg);
                            } catch (Exception e) {

                            }
                        }
                        String Difftime = goosdbean.getDifftime();
                        if(!TextUtils.isEmpty(Difftime)){
                            // Seconds left until the activity ends. A value that is not a number
                            // throws and is caught by the outer handler, so no countdown starts.
                            i_Difftime=Integer.parseInt(Difftime);
                            if(i_Difftime >0){
                                difftime =  Long.valueOf(i_Difftime);
                                // Removing the runnable first prevents two one-second loops if the
                                // detail is loaded more than once. The immediate message draws the
                                // first value without waiting a second.
                                mHandle.removeCallbacks(runnable);
                                mHandle.sendEmptyMessage(0);
                                // The loop is not scheduled if the activity is already finishing,
                                // because onDestroy may already have removed the callbacks.
                                if (!isFinishing()) {
                                    mHandle.postDelayed(runnable, 1000);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    // 拼团走的生成流水接口
    void payCantuanQianBao(int type){
        // Sends the member, the payment way and the discount price as the amount to the tsOrderPay
        // service. The reply decides whether the result page opens directly (mode 0), Alipay
        // starts (mode 1) or a WeChat request is sent (mode 2).
        Map<String, String> map = new HashMap<>();
        map.put("user_token", getUserToken().getUser_token());
        map.put("service", "finance.tsOrderPay");

        Map<String, String> params = new HashMap<>();
        params.put("data_source", "SJLY_01");
        params.put("member_id", getUserToken().getMember_id());
        params.put("member_type_key", "consumer");
        // The payment way is read from the field i_zffs. Mode 3 never reaches here because the
        // confirm button sends it to the voucher screen.
        if(i_zffs==0 ){
            params.put("payment_way_key", "ZFFS_05");
        }else if(i_zffs==1) {
            params.put("payment_way_key", "ZFFS_01");
        }else if(i_zffs==2){
            params.put("payment_way_key", "ZFFS_02");
        }
        // The mobile is sent only when user info exists and holds a non-empty number.
        String mobile = getUserInfo() == null ? null : getUserInfo().getMobile();
        if(!TextUtils.isEmpty(mobile)){
            params.put("member_mobile", getUserInfo().getMobile());
        }
        params.put("activity_type", "ladder");
        params.put("activity_id", s_activity);
        params.put("amount", goosdbean.getDiscount_price());

        map.put("params", new Gson().toJson(params).toString());

        WalletDao.getInstance().getFlowNumber_new(HPTJoinActivity.this, MTHParams.getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {

            @Override
            public void failed(int errCode, String errMsg) {
                mthProgressDialog.dismiss();
                showToastAlert(errMsg, 2);
            }

            @Override
            public void failed(String errCode, String errMsg) {
                mthProgressDialog.dismiss();
                showToastAlert(errMsg, 2);
            }

            @Override
            public void failed(Object data) {
                mthProgressDialog.dismiss();
                showToastAlert(getResources().getString(R.string.create_flow_falid), 2);
            }

            @Override
            public void success(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // Only "succ" counts as success; otherwise the server's error_msg is shown.
                    if (jsonObject.getString("rsp_code").equals("succ")) {

                        mthProgressDialog.dismiss();

                        if (i_zffs == 0) {
                            GoToOrderListActivity();
                        } else if (i_zffs == 1) {

                            //支付宝
                            JSONObject j_data = jsonObject.getJSONObject("data");

                            // getString throws if transaction_no is missing, so a reply without it
                            // ends in the JSONException branch with the flow-failed toast.
                            j_data.getString("transaction_no");
                            mthProgressDialog.dismiss();

                            Gson gson = new Gson();
                            Type responseType = new TypeToken<AlipayInfo>() {
                            }.getType();
                            // The whole data object is mapped to AlipayInfo, and pay reads the
                            // signed order string from it.
                            AlipayInfo alipayInfo = gson.fromJson(j_data.toString(), responseType);

                            pay(alipayInfo);
                        } else if (i_zffs == 2) {
                            //微信支付
                            JSONObject weixinObject = null;
                            try {
                                weixinObject = jsonObject.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Type responseType = new TypeToken<Map<String, String>>() {
                            }.getType();
                            Map<String, String> weiXinInfoMap = new Gson().fromJson(weixinObject.toString(), responseType);
                            // Checks that the WeChat app is installed and supports the app id from
                            // the reply before building the request.
                            boolean ifInstall = Util.isWXAppInstalledAndSupported(HPTJoinActivity.this, weiXinInfoMap.get("appid"));

                            if (ifInstall) {
                                // Every PayReq field is copied from the server reply under
                                // WeChat's lowercase key names; the app only forwards the signed
                                // values.
                                req = new PayReq();
                                req.appId = weiXinInfoMap.get("appid");
                                req.nonceStr = weiXinInfoMap.get("noncestr");
                                req.packageValue = weiXinInfoMap.get("package");
                                req.partnerId = weiXinInfoMap.get("partnerid");
                                req.prepayId = weiXinInfoMap.get("prepayid");
                                req.timeStamp = weiXinInfoMap.get("timestamp");
                                req.sign = weiXinInfoMap.get("sign");

                                mthProgressDialog.dismiss();
                                // Registers with the app id from the server reply just before
                                // sending. The payment result comes back as a PayBean event
                                // handled in onEvent.
                                msgApi.registerApp(weiXinInfoMap.get("appid"));
                                msgApi.sendReq(req);
                            } else {
                                showToastAlert("尚未安装微信,请检查您的手机", 2);
                            }

                        }
                    } else {
                        mthProgressDialog.dismiss();
                        showToastAlert(jsonObject.getString("error_msg").toString(), 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mthProgressDialog.dismiss();
                    showToastAlert(getResources().getString(R.string.create_flow_falid), 2);
                }

            }

        });
    }
    //微信支付
    private PayReq req;
    /**
     * Created when the activity is constructed, with the fixed id string shown; it is reused for
     * every WeChat request from this screen.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(HPTJoinActivity.this, "YOUR_WECHAT_APP_ID", true);


//支付宝方法

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    public void pay(AlipayInfo alipayInfo) {

        // Without a signed order string there is nothing to pay, so the dialog's OK button closes
        // the screen.
        if (TextUtils.isEmpty(alipayInfo.getAlipay_params())) {
            new AlertDialog.Builder(HPTJoinActivity.this).setTitle("警告").setMessage("需要配置Alipay_params")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }
        final String payInfo = alipayInfo.getAlipay_params();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the user leaves the Alipay screen, so it runs on a new
                // thread, and the result is passed back to the main thread through mHandler.
                PayTask alipay = new PayTask(HPTJoinActivity.this);
                CWLog.i("payinfo", payInfo + "---------------------------");
                String result = alipay.pay(payInfo, true);
                try {
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {

                }

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void GoToOrderListActivity() {

        // Used for test-mode payments and WeChat success events. The result page gets type "join"
        // and the JSON this screen was opened with, and this screen finishes so going back does
        // not return to the payment form.
        showToastAlert("支付成功", 1);
        Intent intent = new Intent(HPTJoinActivity.this, HptGoShareAndDetailActivity.class);
        intent.putExtra("type","join");
        intent.putExtra("json",s_json);
        startActivity(intent);
        finish();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The raw Alipay result string is parsed into a status and a result text.
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果
                    String resultInfo = payResult.getResult();
                    CWLog.i("resultInfo", resultInfo + "===================resultInfo======================");
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is posted again to the main looper, so the navigation runs after
                        // this message has finished.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToastAlert("支付成功",1);
                                Intent intent = new Intent(HPTJoinActivity.this, HptGoShareAndDetailActivity.class);
                                // This path opens the result page with type "join", the same as
                                // GoToOrderListActivity.
                                intent.putExtra("type","join");
                                intent.putExtra("json",s_json);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToastAlert("支付结果确认中",2);
                    } else {
                        showToastAlert("支付失败",2);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    showToastAlert("检查结果为", 2);
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };
    public void onEvent(PayBean event) {
        // Only type 2 leads to the result page; every other type is ignored here.
        if(event.type==2){

            GoToOrderListActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the address picker, so the shown address
        // follows the current default.
        getDefalutAddress();
    }


    // 查询默认的收货地址
    private void getDefalutAddress() {
        // A null token sends the user to login and closes this screen. Otherwise the query uses
        // the app token and asks only for the member's main address (is_major_addr "Y").
        UserToken userToken = getUserToken();
        if (userToken == null) {
            new GoToLogin().setGoToLogin(this, "invalid user_token");
            finish();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("app_token", getAppToken().getApp_token());
            params.put("service", "member.consumerAddressFind");

            Map<String, String> map = new HashMap<String, String>();
            map.put("consumer_id", userToken.getMember_id());
            map.put("is_major_addr", "Y");
            params.put("params", new Gson().toJson(map).toString());

            BrineLiaApplication.getHttpRequest().httpPost(this, MTHParams.getInstances().getParams(params, getAppToken()), LoginAction.CONSUMER_INFO_ACTION, LoginAction.class.getName(),
                    ConsumerAddress.class, new BaseCallBack() {
                        @Override
                        public void failed(int errCode, String errMsg) {
                        }

                        @Override
                        public void success(Object data) {
                            super.success(data);
                            if (data instanceof ConsumerAddress) {
                                ConsumerAddress bean = (ConsumerAddress) data;
                                List<ConsumerAddress.ConsumerData> list = bean.data;
                                // Only the first returned address is shown. An empty list clears
                                // both lines, shows the hint and hides the detail line.
                                if (list.size() > 0) {
                                    hptcreat_shr_tv1.setText(list.get(0).getConsignee()+"  "+list.get(0).getMobile());

                                    String diqu = getSSQ(list.get(0).getArea_id());
                                    String dizhi = list.get(0).getAddress();
                                    hptcreat_shr_tv2.setText(diqu
                                            +
                                            dizhi

                                    );
                                    hptcreat_shr_tv2.setVisibility(View.VISIBLE);
                                }else {
                                    hptcreat_shr_tv1.setText("");
                                    hptcreat_shr_tv1.setHint("请选择收货人地址");
                                    hptcreat_shr_tv2.setText("");
                                    hptcreat_shr_tv2.setVisibility(View.GONE);
                                }

                            }
                        }

                        @Override
                        public void failed(Object data) {
                            super.failed(data);
                            showToastAlert("" + data, 2);
                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                            showToastAlert(data, 2);
                        }
                    });
        }
    }

    private String getSSQ(String all_id) {
        // Builds the region text from the area path stored in the local database. A four-part
        // comma path drops part 0 and joins parts 1 to 3. If part 2 already contains part 1, part
        // 1 is dropped as well: "0,Beijing,Beijing,Chaoyang" becomes "BeijingChaoyang". Paths with
        // any other number of parts are returned unchanged.
        String address_path = rb.findAREA_PATH(db, all_id);
        if (!TextUtils.isEmpty(address_path)) {
            String[] d_address_path = address_path.split(",");
            if (d_address_path.length == 4) {
                String path1 = d_address_path[1];
                String path2 = d_address_path[2];
                String path3 = d_address_path[3];
                if (path2.contains(path1)) {
                    address_path = path2 + path3;
                } else {
                    address_path = path1 + path2 + path3;
                }

            }
        } else {
            // When the database has no path for the id, the region text comes from AddressUtil
            // instead.
            address_path = AddressUtil.getRegionData(this, all_id);
        }
        return address_path;
    }
}
