/*
 * Lets a user start a ladder-type group purchase for one goods item and pay for it. loadData reads
 * goods_id and json from the starting Intent, shows the masked initiator and loads goods detail
 * into goosdbean. onResume reloads the default consignee address, and a result for request code 0
 * fills the pickup store fields. The confirm button checks these, then payQianBao sends an order
 * using the method code in i_zffs. Its reply leads to the share screen directly (wallet), to an
 * Alipay PayTask on a worker thread reported through mHandler, or to a WeChat PayReq, while an
 * EventBus PayBean of type 2 also opens the share screen.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.DBHelper;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.dao.recordBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConsumerAddress;
import com.brinelia.convenitenbuy.modules.home.bean.HptGoodsBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPTCreatActivity extends MTHBaseActivity {
    private TextView tv_pt_price;
    private TextView hptcreat_dpmc_tv;
    private ImageView hptcreat_goodimg;
    private TextView hptcreat_goodname;
    private TextView hptcreat_fqr;
    private TextView hptcreat_qhdz;
    private TextView hptcreat_jssj_tv;
    private TextView hptcreat_ctyq_tv;
    private TextView hptcreat_sp;
    private TextView hptcreat_shr_tv1;
    private TextView hptcreat_shr_tv2;
    private RelativeLayout hptcreat_shr_relat;
    private TextView hptcreat_yfje;
    private RadioButton rad2;
    private RadioButton rad3;
    /**
     * First entry of the goods detail list. It stays null until getGoodsData succeeds. payQianBao
     * reads its minimum size, hours and discount price, so the confirm button refuses to pay while
     * it is null.
     */
    private HptGoodsBean.Convient goosdbean;
    /**
     * Goods id from the Intent extra goods_id. When it is empty, loadData returns before any
     * request, and goosdbean is never filled.
     */
    private String s_goodid = "";
    private PayReq req;
    /**
     * WeChat API handle created along with the activity. Before each PayReq it is registered again
     * with the appid taken from the server reply.
     */
    final IWXAPI msgApi = WXAPIFactory
            .createWXAPI(this, "YOUR_WX_APP_ID", true);// 微信
    /**
     * Passed through unchanged as the json extra to HptGoShareAndDetailActivity on every success
     * path.
     */
    private String s_json;
    /**
     * Pickup store address from the store picker. While it is empty the confirm button only shows
     * a toast. s_storeid, set at the same time, is sent as stores_id.
     */
    private String s_store_add;
    private String s_storeid;
    private RelativeLayout hptcreat_qhdz_relat;// 选取收货方式
    private RadioGroup radioGroup;// 支付方式
    private TextView hpt_creat_cancle;
    private TextView hpt_creat_check;
    /**
     * Starts at 1, matching rad2. It changes only through the radio group, or is forced to 0 in
     * init when BaseAction.ISTEST is set. payQianBao turns it into payment_way_key.
     */
    private int i_zffs = 1;//0->钱包，1->支付宝，2->微信
    @Override
    protected int setView() {
        return R.layout.activity_hptcreat_new;
    }

    private MTHProgressDialog mthProgressDialog;

    @Override
    protected void init() {
        super.init();
        setTitleText("我要开团");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal,18);
        initSystemBar();
        setRightImageView(R.drawable.back_x);
        // The close icon posts HptSharedEventBean(1) before finishing, while the cancel button at
        // the bottom finishes without posting anything.
        setRightImgListener(new ViewOnClickListener() {// 关闭
            @Override
            public void avertRepeatOnClick(View v) {
                EventBus.getDefault().post(new HptSharedEventBean(1));
                finish();
            }
        });
        // db and rb are created once here, and getSSQ needs both to resolve an area id into an
        // address path.
        if (db == null) {
            db = new DBHelper(this);
            rb = new recordBean();
        }

        // Registration lets onEvent(PayBean) receive events. onDestroy unregisters it so the
        // finished activity is no longer called.
        EventBus.getDefault().register(this);
        // Shown when the confirm button starts a payment, and dismissed by the callbacks in
        // payQianBao.
        mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        // Preselects the wallet code 0. The radio group can only switch to 1 or 2, so this default
        // is the one way code 0 is set.
        if (BaseAction.ISTEST){
            i_zffs = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findViews() {
        tv_pt_price = (TextView) findViewById(R.id.tv_pt_price);
        hptcreat_dpmc_tv = (TextView) findViewById(R.id.hptcreat_dpmc);
        hptcreat_goodimg = (ImageView) findViewById(R.id.hptcreat_goodimg);
        hptcreat_goodname = (TextView) findViewById(R.id.hptcreat_goodname);
        hptcreat_fqr = (TextView) findViewById(R.id.hptcreat_fqr);
        hptcreat_qhdz = (TextView) findViewById(R.id.hptcreat_qhdz);
        hptcreat_jssj_tv = (TextView) findViewById(R.id.hptcreat_jssj_tv);
        hptcreat_ctyq_tv = (TextView) findViewById(R.id.hptcreat_ctyq_tv);
        hptcreat_sp = (TextView) findViewById(R.id.hptcreat_sp);
        hptcreat_shr_tv1 = (TextView) findViewById(R.id.hptcreat_shr_tv1);
        hptcreat_shr_tv2 = (TextView) findViewById(R.id.hptcreat_shr_tv2);
        hptcreat_shr_relat = (RelativeLayout) findViewById(R.id.hptcreat_shr_relat);
        hptcreat_yfje = (TextView) findViewById(R.id.hptcreat_yfje);
        rad2 = (RadioButton) findViewById(R.id.rad2);
        rad3 = (RadioButton) findViewById(R.id.rad3);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        hpt_creat_cancle = (TextView) findViewById(R.id.hpt_creat_cancle);
        hpt_creat_check = (TextView) findViewById(R.id.hpt_creat_check);
        hptcreat_qhdz_relat = (RelativeLayout) findViewById(R.id.hptcreat_qhdz_relat);
        setListeners();
    }

    private void setListeners() {
    }

    @Override
    protected void initEvent() {
        // Each selection stores its method code and swaps the check icons through rest. Ids other
        // than rad2 and rad3 leave i_zffs unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rad2:
                        i_zffs = 1;
                        rest(rad2);
                        break;
                    case R.id.rad3:
                        i_zffs = 2;
                        rest(rad3);
                        break;

                    default:
                        break;
                }
            }
        });

        // Opens SelectAddressActivity without waiting for a result. The consignee shown here is
        // refreshed by getDefalutAddress in onResume when the user returns.
        hptcreat_shr_relat.setOnClickListener(new View.OnClickListener() {//地址
            @Override
            public void onClick(View view) {
                Intent t_address = new Intent(HPTCreatActivity.this, SelectAddressActivity.class);
                HPTCreatActivity.this.startActivity(t_address);
            }
        });

        // Request code 0 is the one onActivityResult checks before reading the extras add, id and
        // storeaname.
        hptcreat_qhdz_relat.setOnClickListener(new View.OnClickListener() {//选取取货地址,
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HPTCreatActivity.this, Shoppers_HptActivity.class);
                intent.putExtra("title", "收货地址");
                HPTCreatActivity.this.startActivityForResult(intent, 0);
            }
        });
        hpt_creat_cancle.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hpt_creat_check.setOnClickListener(new View.OnClickListener() {//确定并支付
            @Override
            public void onClick(View v) {
                // Taps for which Util.isFastClick returns true are ignored, so a quick second tap
                // does not start a second order.
                if (!Util.isFastClick()) {
                    // The checks run in order: goods loaded with a title shown, pickup store
                    // chosen, consignee line filled. The first one that fails shows its toast, and
                    // nothing is sent.
                    if (goosdbean == null || TextUtils.isEmpty(hptcreat_goodname.getText().toString())) {
                        showToastAlert("加载中...", 3);
                    } else if (TextUtils.isEmpty(s_store_add)) {
                        showToastAlert("请选择收货地址！", 3);
                    } else if (TextUtils.isEmpty(hptcreat_shr_tv1.getText().toString())) {
                        showToastAlert("请选择收货人地址！", 3);
                    } else {
                        //默认开团
                        mthProgressDialog.show();
                        payQianBao(i_zffs);
                    }
                }
            }
        });

    }

    /**
     * Uses the right compound drawable as the check mark: the given button gets the checked image
     * and the other gets the unchecked one. Any button other than rad2 or rad3 changes nothing.
     * Both drawables are loaded anew on each call.
     */
    void rest(RadioButton radioButton) {
        Drawable draw_pressed, draw_norml;
        draw_pressed = getResources().getDrawable(R.drawable.hptcreat_check);
        draw_norml = getResources().getDrawable(R.drawable.hptcreat_nocheck);
        if (radioButton == rad2) {
            rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_pressed, null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
        } else if (radioButton == rad3) {
            rad2.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_norml, null);
            rad3.setCompoundDrawablesWithIntrinsicBounds(null, null, draw_pressed, null);
        }
    }

    @Override
    protected void loadData() {

        s_goodid = getIntent().getStringExtra("goods_id");
        s_json = getIntent().getStringExtra("json");
        if (TextUtils.isEmpty(s_goodid)) {
            return;
        }
        try {//发起人信息
            // Any exception while reading consumer or user info, such as a null result, is
            // swallowed here so that the goods request below still runs.
            String s_nickname = getConsumerInfo().getNick_name();//昵称

            String s_mobile = getUserInfo().getMobile();

            // Only an 11-character number is masked, keeping the first three and the last four
            // characters: 13812345678 becomes 138****5678. Numbers of other lengths are shown as
            // they are.
            if (!TextUtils.isEmpty(s_mobile) && s_mobile.length() == 11) {


                s_mobile = s_mobile.substring(0, 3) + "****" + s_mobile.substring(7, s_mobile.length());
            }
            // Joins nickname and mobile with two spaces when both exist, and otherwise shows
            // whichever one exists. When both are empty, the initiator text is left unchanged.
            if (!TextUtils.isEmpty(s_nickname) && !TextUtils.isEmpty(s_mobile)) {

                hptcreat_fqr.setText(s_nickname + "  " + s_mobile);
            } else if (TextUtils.isEmpty(s_nickname) && !TextUtils.isEmpty(s_mobile)) {

                hptcreat_fqr.setText(s_mobile);
            } else if (!TextUtils.isEmpty(s_nickname) && TextUtils.isEmpty(s_mobile)) {

                hptcreat_fqr.setText(s_nickname);
            }

        } catch (Exception e) {
        }

        getGoodsData(s_goodid);
    }

    /**
     * Asks goods.psGoodsDetailFind for the ladder activity of one goods id. The inner map is
     * encoded as JSON into a single params field, and MTHParams completes the request with the
     * user token before HomeDao sends it.
     */
    private void getGoodsData(String goodsid) {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "goods.psGoodsDetailFind");
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsid);
        map.put("activity_type", "ladder");

        params.put("params", new Gson().toJson(map));
        HomeDao.getInstance().getHPTData(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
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
                if (data != null) {
                    try {
                        // A failed cast, an empty list or a bad pic_info is caught by the outer
                        // catch. In that case goosdbean may stay null, which keeps the confirm
                        // button in its loading state.
                        HptGoodsBean goosalldbean = (HptGoodsBean) data;

                        HashMap<String, String> doc_url = goosalldbean.getDoc_url();//图片集合

                        // Only the first goods entry is used. Its title fills both the goods name
                        // and the item line.
                        goosdbean = goosalldbean.getList().get(0);
                        hptcreat_goodname.setText(goosdbean.getTitle());
                        hptcreat_sp.setText(goosdbean.getTitle());
                        // The same duration and minimum size shown here are sent later as
                        // expiried_hour and min_num.
                        hptcreat_jssj_tv.setText(goosdbean.getTs_date() + "小时");
                        hptcreat_ctyq_tv.setText(goosdbean.getTs_min_num() + "人团");
                        tv_pt_price.setText("¥" + goosdbean.getTs_price());

                        try {
                            // Kept in its own try, so a failure on the discount price line does
                            // not stop the image from loading.
                            hptcreat_yfje.setText("¥" + goosdbean.getDiscount_price());
                        } catch (Exception e) {

                        }

                        String picinfo = goosdbean.getPic_info();
                        if (!TextUtils.isEmpty(picinfo)) {
                            // pic_info is a JSON array. The path_id of its first element is a key
                            // into doc_url: with [{"path_id":"a1"}] and doc_url holding a1, Glide
                            // loads the URL stored under a1, and shows the default picture while
                            // loading and on error.
                            String img = new JSONArray(picinfo).getJSONObject(0).getString("path_id");
                            String img1 = doc_url.get(img);
                            Glide.with(HPTCreatActivity.this)
                                    .load(img1)
                                    .error(R.drawable.default_picture_m)
                                    .placeholder(R.drawable.default_picture_m)
                                    .fitCenter()
                                    .into(hptcreat_goodimg);

                        }
                    } catch (Exception e) {
                    }
                }


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so an address changed in SelectAddressActivity appears when
        // the user comes back.
        getDefalutAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a non-null Intent for request 0 is read. s_store_add and s_storeid are overwritten
        // from it whatever resultCode is, while the labels change only when add is non-empty.
        if (data != null) {
            if (requestCode == 0) {
                s_store_add = data.getStringExtra("add");
                s_storeid = data.getStringExtra("id");
                String s_storeaname = data.getStringExtra("storeaname");
                if (!TextUtils.isEmpty(s_store_add)) {
                    hptcreat_qhdz.setText(s_store_add);
                    hptcreat_dpmc_tv.setVisibility(View.VISIBLE);
                    hptcreat_dpmc_tv.setText(s_storeaname);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the payment order through finance.tsActivityCreatePay. The method code is read from
     * i_zffs. Goods id, store id and goosdbean's minimum size, hours and discount price come from
     * fields, so goosdbean must already be set.
     */
    void payQianBao(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("user_token", getUserToken().getUser_token());
        map.put("service", "finance.tsActivityCreatePay");

        Map<String, String> params = new HashMap<>();
        params.put("data_source", "SJLY_01");
        params.put("member_id", getUserToken().getMember_id());
        params.put("member_type_key", "consumer");
        params.put("goods_id", s_goodid);
        params.put("min_num", goosdbean.getTs_min_num());

        params.put("expiried_hour", goosdbean.getTs_date());
        params.put("stores_id", s_storeid);

        // member_mobile is added only when user info exists and its mobile is non-empty.
        String mobile = getUserInfo() == null ? null : getUserInfo().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("member_mobile", getUserInfo().getMobile());
        }
        params.put("activity_type", "ladder");
        params.put("received_mode", "pick_up");

        // A code outside 0 to 2 leaves payment_way_key out of the request.
        if (i_zffs == 0) {
            params.put("payment_way_key", "ZFFS_05");
        } else if (i_zffs == 1) {
            params.put("payment_way_key", "ZFFS_01");
        } else if (i_zffs == 2) {
            params.put("payment_way_key", "ZFFS_02");
        }
        params.put("amount", goosdbean.getDiscount_price());

        // The order fields travel as one JSON string under params, alongside user_token and
        // service.
        map.put("params", new Gson().toJson(params).toString());
        WalletDao.getInstance().
                getFlowNumber_new(this, MTHParams
                        .getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {

                    }

                    @Override
                    public void failed(String errCode, String errMsg) {

                        mthProgressDialog.dismiss();
                        showToastAlert(errMsg, 2);
                    }

                    @Override
                    public void success(String data) {
                        Log.i("mylog",data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only rsp_code succ goes on. Any other code shows the server's
                            // error_msg. Invalid JSON or a missing key falls into the catch, which
                            // shows the generic creation-failure message.
                            if (jsonObject.getString("rsp_code").equals("succ")) {//发起拼团
                                mthProgressDialog.dismiss();
                                // For the wallet code the successful reply already counts as paid,
                                // so the flow goes straight to the share screen.
                                if (i_zffs == 0) {
                                    GoToOrderListActivity();
                                } else if (i_zffs == 1) {
                                    // The data object is mapped by Gson onto AlipayInfo, and pay
                                    // uses its alipay_params.
                                    JSONObject j_data = jsonObject.getJSONObject("data");
                                    j_data.getString("transaction_no");
                                    //支付宝支付
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<AlipayInfo>() {
                                    }.getType();
                                    AlipayInfo alipayInfo = gson.fromJson(j_data.toString(), type);
                                    pay(alipayInfo);
                                } else if (i_zffs == 2) {
                                    JSONObject weixinObject = null;
                                    try {
                                        weixinObject = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Type responseType = new TypeToken<Map<String, String>>() {
                                    }.getType();
                                    // The keys appid, noncestr, package, partnerid, prepayid,
                                    // timestamp and sign from data are copied one by one into the
                                    // PayReq fields.
                                    Map<String, String> weiXinInfoMap = new Gson().fromJson(weixinObject.toString(), responseType);
                                    //微信支付
                                    boolean ifInstall = Util.isWXAppInstalledAndSupported(HPTCreatActivity.this, weiXinInfoMap.get("appid"));
                                    if (ifInstall) {
                                        req = new PayReq();
                                        req.appId = weiXinInfoMap.get("appid");
                                        req.nonceStr = weiXinInfoMap.get("noncestr");
                                        req.packageValue = weiXinInfoMap.get("package");
                                        req.partnerId = weiXinInfoMap.get("partnerid");
                                        req.prepayId = weiXinInfoMap.get("prepayid");
                                        req.timeStamp = weiXinInfoMap.get("timestamp");
                                        req.sign = weiXinInfoMap.get("sign");
                                        mthProgressDialog.dismiss();
                                        msgApi.registerApp(weiXinInfoMap.get("appid"));
                                        // This method does not wait for the WeChat outcome. The
                                        // only other route to the share screen here is onEvent
                                        // receiving a PayBean of type 2.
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
                            showToastAlert(getString(R.string.create_flow_falid), 2);
                        }
                    }
                });
    }


    /**
     * Message codes for mHandler. pay sends SDK_PAY_FLAG with the raw Alipay result string as obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;


    /**
     * When alipay_params is empty, a warning dialog appears whose button finishes the activity,
     * and no payment starts.
     */
    public void pay(AlipayInfo alipayInfo) {
        // 订单
        if (TextUtils.isEmpty(alipayInfo.getAlipay_params())) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置Alipay_params")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }

        final String payInfo = alipayInfo.getAlipay_params();

        // 必须异步调用
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(HPTCreatActivity.this);
                CWLog.i("payinfo",payInfo+"---------------------------");
                // PayTask.pay blocks until the Alipay flow returns. That is why it runs on
                // payThread and passes its result to the main thread through mHandler.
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

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * update views and start activities.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string. Only resultStatus decides the branch, and
                    // resultInfo is only logged.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    CWLog.i("resultInfo",resultInfo+"===================resultInfo======================");
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToastAlert("支付成功", 1);
                                Intent intent = new Intent(HPTCreatActivity.this, HptGoShareAndDetailActivity.class);
                                intent.putExtra("type", "creat");
                                intent.putExtra("json", s_json);
                                startActivity(intent);
                                finish();
                            }
                        });

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToastAlert("支付结果确认中", 3);

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            showToastAlert("支付失败", 2);

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    showToastAlert("检查结果为", 3);
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * Both are set together in init and read only by getSSQ.
     */
    private DBHelper db = null;
    private recordBean rb = null;

    /**
     * Shared success exit for the wallet path and for onEvent. It opens the share screen with type
     * creat and the stored json, then closes this screen.
     */
    private void GoToOrderListActivity() {
        showToastAlert("支付成功！", 1);
        Intent intent = new Intent(HPTCreatActivity.this, HptGoShareAndDetailActivity.class);
        intent.putExtra("type", "creat");
        intent.putExtra("json", s_json);
        startActivity(intent);
        finish();
    }

    /**
     * EventBus calls this for each posted PayBean while the activity is registered. Only type 2
     * counts as success, and other types are ignored.
     */
    public void onEvent(PayBean event) {
        if (event.type == 2) {
            GoToOrderListActivity();
        }
    }

    /**
     * Without a user token, sends the user to login and closes this screen. Otherwise it asks
     * member.consumerAddressFind for addresses flagged is_major_addr Y, signing the request with
     * the app token instead of the user token.
     */
    private void getDefalutAddress() {
        UserToken userToken = getUserToken();
        if (userToken == null) {
            new GoToLogin().setGoToLogin(HPTCreatActivity.this, "invalid user_token");
            finish();
        } else {
            Log.i("mylog","查询收货地址");
            Map<String, String> params = new HashMap<>();
            params.put("app_token", getAppToken().getApp_token());
            params.put("service", "member.consumerAddressFind");

            Map<String, String> map = new HashMap<>();
            map.put("consumer_id", userToken.getMember_id());
            map.put("is_major_addr", "Y");

            params.put("params", new Gson().toJson(map).toString());

            mApplication.getHttpRequest().httpPost(this, MTHParams
                    .getInstances().getParams(params, getAppToken()), LoginAction.CONSUMER_INFO_ACTION, LoginAction.class.getName(),
                    ConsumerAddress.class, new BaseCallBack() {

                        @Override
                        public void failed(int errCode, String errMsg) {
                        }

                        @Override
                        public void success(Object data) {
                            super.success(data);
                            if (data instanceof ConsumerAddress) {
                                ConsumerAddress bean = ((ConsumerAddress) data);
                                List<ConsumerAddress.ConsumerData> list = bean.data;
                                // Only the first returned address is shown. An empty list clears
                                // both lines and restores the hint, which makes the confirm button
                                // report a missing consignee.
                                if (list.size() > 0) {
                                    hptcreat_shr_tv1.setText(list.get(0).getConsignee() + "  " + list.get(0).getMobile());
                                    // The area id becomes readable region text through getSSQ, and
                                    // the street address is appended directly after it.
                                    String diqu = getSSQ(list.get(0).getArea_id());//地区
                                    String dizhi = list.get(0).getAddress();          //地址
                                    hptcreat_shr_tv2.setText(diqu + dizhi);
                                    hptcreat_shr_tv2.setVisibility(View.VISIBLE);
                                } else {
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
                            showToastAlert(""+data, 2);
                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                            showToastAlert(data, 2);
                        }
                    });
        }
    }

    /**
     * Turns an area id into region text. A four-part path drops part 0 and joins parts 1 to 3,
     * skipping part 1 when part 2 already contains it: "X,North,North City,East" gives "North
     * CityEast", while "X,North,Lake,East" gives "NorthLakeEast". A path with any other number of
     * parts is returned unchanged.
     */
    private String getSSQ(String all_id) {
        //选取四级地址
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
            // When the local database has no path, the text comes from AddressUtil.getRegionData
            // instead.
            address_path = AddressUtil.getRegionData(this, all_id);
        }

        return address_path;
    }

    /**
     * 直接开团（无需支付）
     */
    void PayShopperOpen() {
        // Sends the same member, goods, store and receive-mode fields as payQianBao, but no
        // amount, payment method, size or hours, to
        // tsActivity.consumer.ladderTsActivityForConsumerCreate.
        Map<String, String> map = new HashMap<>();
        map.put("user_token", getUserToken().getUser_token());
        map.put("service", "tsActivity.consumer.ladderTsActivityForConsumerCreate");
        Map<String, String> params = new HashMap<>();
        params.put("member_id", getUserToken().getMember_id());
        params.put("member_type_key", "consumer");
        params.put("goods_id", s_goodid);
        params.put("stores_id", s_storeid);

        String mobile = getUserInfo() == null ? null : getUserInfo().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("member_mobile", getUserInfo().getMobile());
        }
        params.put("activity_type", "ladder");
        params.put("received_mode", "pick_up");
        map.put("params", new Gson().toJson(params).toString());
        WalletDao.getInstance().
                getHptShopperOpen(this, MTHParams
                        .getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {

                    }

                    @Override
                    public void failed(String errCode, String errMsg) {

                        mthProgressDialog.dismiss();
                        showToastAlert(errMsg, 2);
                    }

                    @Override
                    public void success(String data) {

                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Same reply handling as payQianBao. On success the share screen opens
                            // with type creat_shopper instead of creat, so it can tell this start
                            // from a paid one.
                            if (jsonObject.getString("rsp_code").equals("succ")) {
                                mthProgressDialog.dismiss();
                                showToastAlert("开团成功", 1);
                                Intent intent = new Intent(HPTCreatActivity.this, HptGoShareAndDetailActivity.class);
                                intent.putExtra("type", "creat_shopper");
                                intent.putExtra("json", s_json);
                                startActivity(intent);
                                finish();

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
}
