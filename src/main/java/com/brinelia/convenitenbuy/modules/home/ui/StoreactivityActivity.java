/*
 * Shows the stores near the saved location and their prize-draw activities, and takes a 1.00
 * wallet payment before opening a draw page. On startup, init reads the saved coordinates and asks
 * HomeDao for the stores. StoreactivityAdapter draws the shared list and URL map. Taps inside the
 * list come back as StoreactivityEventBean posts to onEvent. Types 1 and 2 open a confirm dialog,
 * then an optional payment-password dialog, then two WalletDao calls in turn: payQianBao fetches
 * the pay info and payOrder submits the order. On success the matching draw activity starts and
 * the cached cash balance is lowered by 1.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.PayInfoBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.modules.home.adapter.StoreactivityAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.StoreactivityBean;
import com.brinelia.convenitenbuy.modules.home.bean.StoreactivityEventBean;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.utils.RefreshTime;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PaymentPwdDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWSys;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreactivityActivity extends MTHBaseActivity {
    private ListView mListView;
    private View foodview,topview;
    private StoreactivityAdapter mAdapter;
    /**
     * Backing list handed to StoreactivityAdapter by reference, so it is cleared and refilled in
     * place and then notifyDataSetChanged is called; it is never replaced. onEvent and payOrder
     * index into it with positions carried by the event bean.
     */
    private List<StoreactivityBean.StoreactivityListEntity> convientStoreList = new ArrayList<StoreactivityBean.StoreactivityListEntity>();
    private ProgressWheel pw;
    private RelativeLayout txt_nodata;
    /**
     * Shared with the adapter in the same way as the list. It is filled from the response's
     * doc_url map and cleared only when a first page loads.
     */
    private Map<String, String> urlMap = new HashMap<String, String>();
    /**
     * Stays at 1 in this class, so every successful load clears the old stores before adding the
     * new ones.
     */
    private int pageIndex = 1;
    private int pageSize = 100;
    /**
     * Threshold for the small no-password case. With it at 100, the test 1 > amount is false, so a
     * user with both flags "Y" is charged directly without the password dialog.
     */
    private Float amount = (float) 100;
    private UserToken userToken;
    private MTHProgressDialog mthProgressDialog;
    private PaymentPwdDialog paymentPwdDialog;
    /**
     * Formats the time stored through RefreshTime when the store request fails, e.g. "2024-05-01
     * 09:30" style minutes precision in the device locale.
     */
    SimpleDateFormat df = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Selection captured when the user confirms a draw in setDialog. payQianBao and payOrder read
     * these fields later, after their async callbacks, so they must be set before payment starts.
     * A second selection made in between would overwrite them.
     */
    private String s_activity_id,s_check_img;
    private String s_paytype;
    /**
     * Outer index into convientStoreList and inner index into that store's activity list. payOrder
     * uses them to look up the store and activity to pass on.
     */
    private int i_check_big_position,i_check_position;


    @Override
    protected int setView() {
        return R.layout.activity_storeactivity;
    }

    @Override
    protected void findViews() {
        mthProgressDialog = new MTHProgressDialog(this,
                R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        mListView = (ListView) findViewById(R.id.conveninet_store_listview);
        pw = (ProgressWheel) findViewById(R.id.pw);
        txt_nodata = (RelativeLayout) findViewById(R.id.relat_nodata);

    }

    @Override
    protected void init() {
        super.init();

        setRightImageView(R.drawable.quanyi_title_right);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        // If reading either saved coordinate throws, the screen shows a toast and closes. The
        // return skips the adapter, the header, the loading and the EventBus registration.
        try {
            longitude = CWSys.getSharedString("localY");
            latitude = CWSys.getSharedString("localX");
        }catch (Exception e){
            showToastAlert("获取一元抽奖信息失败！", 2);
            this.finish();
            return;
        }
        setTitleText("一元抽奖");
        userToken = getUserToken();

        // The adapter receives the same list and map instances that getStoreData mutates later,
        // which is why only notifyDataSetChanged is needed after a load.
        mAdapter = new StoreactivityAdapter(this, convientStoreList, urlMap);
        mListView.setAdapter(mAdapter);

        // The header row's tappable area opens Storeactivity_RuleActivity. Being a header, it
        // shifts ListView positions by one relative to adapter positions.
        topview = LayoutInflater.from(this).inflate(R.layout.item_constodetactivity_top, null);
        topview.findViewById(R.id.item_constoacti_top_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreactivityActivity.this,Storeactivity_RuleActivity.class);
                startActivity(intent);
            }
        });
        mListView.addHeaderView(topview);

        // Runs before the password dialog and EventBus are set up. It only sends an async request,
        // so its callbacks arrive after init has finished.
        getStoreData();


        // 支付密码弹层
        paymentPwdDialog = new PaymentPwdDialog(this, userToken, new PaymentPwdDialog.VerifyListener() {
            @Override
            public void onSuccess() {
                // Payment is started first and the dialog is dismissed and cleared afterwards. Any
                // exception from dismiss or clearpassword is swallowed, so the payment request
                // already sent is unaffected.
                payQianBao();
                try {
                    paymentPwdDialog.dismiss();
                    paymentPwdDialog.clearpassword();
                }catch (Exception e){

                }
            }
        });
        // Registration makes onEvent receive StoreactivityEventBean posts. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the balance used by payQianBao each time the screen returns. This includes
        // coming back from a draw page after payOrder lowered the stored balance. If there is no
        // asset info, the previous value, initially "0", is kept.
        AssetBean assetBean = getAssetInfo();
        if (assetBean != null){
            s_uablemoney = assetBean.getCash_balance();
            Log.i("mylog", "余额 onresunme " + s_uablemoney);
        }
    }

    @Override
    protected void initEvent() {

        // The title-bar image opens StoreactivityMineActivity with INTENT_FLAG_SOURCE set to true.
        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                Intent it = new Intent(StoreactivityActivity.this,StoreactivityMineActivity.class);
                it.putExtra("INTENT_FLAG_SOURCE", true);
                startActivity(it);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void loadData() {

    }



    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Holds only the latest confirm dialog. Each setDialog call replaces these references, and the
     * click handlers dismiss whatever this field holds at click time.
     */
    Dialog dialog;
    ImageView dialog_img_bg;
    TextView dialog_tv;
    /**
     * Builds and shows a centred confirm dialog for a draw of type "YYY" or "GGL". The type picks
     * the background image and the payment type sent to the server. Any other type gets no
     * background and its confirm click does nothing.
     */
    public void setDialog(final String type, final StoreactivityEventBean eventBean){
        dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        // Transparent window background plus dim-behind makes only the inflated layout visible
        // over a darkened screen.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View dialogView = View.inflate(this, R.layout.dialog_storeactivity, null);
        dialog_img_bg = (ImageView) dialogView.findViewById(R.id.dia_storeacitivity_bg);
        if ("YYY".equals(type)){
            dialog_img_bg.setBackgroundResource(R.drawable.dialog_yyy);
        }else if ("GGL".equals(type)){
            dialog_img_bg.setBackgroundResource(R.drawable.dialog_ggl);
        }
        dialog_tv = (TextView) dialogView.findViewById(R.id.dia_storeacitivity_check);
        dialog_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that Util.isFastClick reports as too quick after the previous one is
                // ignored, which keeps a double tap from starting two payments.
                if (!Util.isFastClick()) {
                    if ("YYY".equals(type)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The selection fields are written before the payment path is chosen,
                        // because both the password dialog's onSuccess and the direct branch end
                        // in payQianBao, which reads them.
                        s_paytype = "YYY";
                        s_activity_id = eventBean.activity_id;
                        s_check_img = eventBean.url;
                        i_check_big_position = eventBean.big_position;
                        i_check_position = eventBean.position;

                        // 如果开启了小额免密支付，则直接付款
                        if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("N") && userToken.getPayment_password_flag().equals("Y")) {
                            // Reached when small direct pay is off ("N") and a payment password is
                            // set ("Y"). The user must enter the password, and only a successful
                            // check calls payQianBao.
                            paymentPwdDialog.show();
                            paymentPwdDialog.setAmount("¥1.00");
                            paymentPwdDialog.setActivityName("零钱支付");
                        } else if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("Y") && (Float.parseFloat("1") > amount) && userToken.getPayment_password_flag().equals("Y")) {
                            // Reached only when small direct pay is on, a password is set, and 1
                            // is above amount. With amount at 100 this branch is not taken, so
                            // flags "Y"/"Y" fall through to direct payment.
                            paymentPwdDialog.show();
                            paymentPwdDialog.setAmount("¥1.00");
                            paymentPwdDialog.setActivityName("零钱支付");
                        } else {
                            // Covers every other flag combination, for example no payment password
                            // set, and pays at once.
                            payQianBao();
                        }
                    } else if ("GGL".equals(type)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        s_paytype = "GGL";
                        s_activity_id = eventBean.activity_id;
                        s_check_img = eventBean.url;
                        i_check_big_position = eventBean.big_position;
                        i_check_position = eventBean.position;

                        // 如果开启了小额免密支付，则直接付款
                        if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("N") && userToken.getPayment_password_flag().equals("Y")) {
                            paymentPwdDialog.show();
                            paymentPwdDialog.setAmount("¥1.00");
                            paymentPwdDialog.setActivityName("零钱支付");
                        } else if (paymentPwdDialog != null && userToken.getSmall_direct_flag().equals("Y") && (Float.parseFloat("1") > amount) && userToken.getPayment_password_flag().equals("Y")) {
                            paymentPwdDialog.show();
                            paymentPwdDialog.setAmount("¥1.00");
                            paymentPwdDialog.setActivityName("零钱支付");
                        } else {
                            payQianBao();
                        }
                    }
                }
            }
        });
        dialog.setContentView(dialogView);
        // A tap anywhere on the dialog's root view closes it without paying. The confirm text has
        // its own listener, so its taps do not reach this one.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Called by EventBus with each posted StoreactivityEventBean. Types 1 and 2 go through the
     * paid confirm dialog. Type 3 opens Storeactivity_DSKActivity straight away with no payment.
     * Any other type is ignored.
     */
    public void onEvent(StoreactivityEventBean eventBean) {
        if (eventBean.type == 1){
            setDialog("YYY",eventBean);
        }else if (eventBean.type == 2){
            setDialog("GGL",eventBean);
        }else if (eventBean.type == 3){
            // big_position and position must be valid indexes into the loaded list and that
            // store's activity list, otherwise get throws.
            StoreactivityBean.StoreactivityListEntity storeactivityListEntity = convientStoreList.get(eventBean.big_position);
            StoreactivityBean.StoreactivityListEntity.ActivityListEntity activityListEntity = storeactivityListEntity.getActivity_list().get(eventBean.position);
            Intent intent = new Intent(this,Storeactivity_DSKActivity.class);
            intent.putExtra("activity_id",eventBean.activity_id);
            intent.putExtra("url",eventBean.url);
            intent.putExtra("stores_id",storeactivityListEntity.getStores_id());
            intent.putExtra("stores_name",storeactivityListEntity.getStores_name());
            intent.putExtra("title",activityListEntity.getTitle());
            intent.putExtra("award_name",activityListEntity.getAward_name());
            startActivity(intent);
        }
    }

    /**
     * Filled in init from the saved "localY" and "localX" strings and read only by getStoreData.
     */
    private String longitude;// 经度
    private String latitude;// 纬度

    /**
     * Sends one request for nearby stores with activities, passing the coordinates as a JSON
     * string inside the "params" entry. When either coordinate is missing nothing is requested,
     * the progress wheel is not hidden, and the list stays empty.
     */
    private void getStoreData() {
        // Prefixing with "" turns a null coordinate into the text "null", which isEmpty does not
        // catch. So the two equality checks handle null, while isEmpty handles "". For example, a
        // longitude of null gives "null", and the request is skipped.
        if (TextUtils.isEmpty("" + longitude)
                || TextUtils.isEmpty("" + latitude)
                || "null".equals("" + longitude) || "null".equals("" + latitude)) {
            // no location available, nothing is loaded
        } else{

            // A fresh token is read here rather than using the field, so this call does not depend
            // on init having assigned userToken first.
            UserToken userToken = getUserToken();
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", userToken.getUser_token());
            params.put("service", "goods.nearbyLdActivityStoreFind");
            Map<String, String> map = new HashMap<>();
            map.put("longitude", "" + longitude);
            map.put("latitude", "" + latitude);
            params.put("params", new Gson().toJson(map).toString());
            HomeDao.getInstance().getOneYueanLuckData(this,
                    MTHParams.getInstances().getUserParams(params, userToken),
                    new BaseCallBack() {

                        @Override
                        public void failed(int errorCode, String message) {

                        }

                        // On a string error code the refresh time is recorded, the wheel is
                        // hidden, the server message is shown, and the whole list is hidden,
                        // including the header.
                        @Override
                        public void failed(String errorCode, String message) {
                            RefreshTime.setRefreshTime(
                                    StoreactivityActivity.this.getApplicationContext(),
                                    df.format(new Date()));
                            pw.setVisibility(View.GONE);
                            showToastAlert(message, 2);
                            mListView.setVisibility(View.GONE);
                        }

                        @Override
                        public void success(Object message) {
                            pw.setVisibility(View.GONE);
                            if (message != null) {
                                StoreactivityBean convientStoreBean = (StoreactivityBean) message;
                                // A first-page load drops earlier stores and URLs before adding
                                // new ones. An empty or null list shows the no-data layout and
                                // hides the ListView.
                                if (pageIndex == 1) {
                                    urlMap.clear();
                                    convientStoreList.clear();
                                    if (convientStoreBean.getList() != null
                                            && convientStoreBean.getList().size() > 0) {
                                        txt_nodata.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    } else {
                                        txt_nodata.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                }
                                // getDoc_url() must be non-null here. putAll throws on null even
                                // after the empty-list check above.
                                urlMap.putAll(convientStoreBean.getDoc_url());
                                // A null list adds nothing, but the URL map from the same response
                                // is still merged above.
                                if (convientStoreBean.getList() != null) {
                                    convientStoreList.addAll(convientStoreBean.getList());
                                }
                                mAdapter.notifyDataSetChanged();

                            }
                        }
                    });
        }

    }

    String s_uablemoney = "0";
    /**
     * Checks the cached balance against 1, shows a spinner and asks the server for this activity's
     * pay info. On success it hands that info to payOrder. An exception from the balance
     * comparison is swallowed, and the request still goes out.
     */
    void payQianBao(){
        try{
            // If moneyComp returns false for the cached balance against "1", a "balance too low"
            // toast is shown and no request is made.
            if (!MoneyUtil.moneyComp(s_uablemoney, "1")) {
                showToastAlert("余额不足", 3);
                return;
            }else{
                Log.i("mylog","验证余额成功");
            }
        }catch (Exception e){

        }

        mthProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_token", userToken.getUser_token());
        map.put("service", "goods.ldActivityPayInfoFind");
        Map<String, String> params = new HashMap<String, String>();

        // activity_type carries "YYY" or "GGL" from the confirm dialog, and consumer_id comes from
        // the member id in the token.
        params.put("activity_id", s_activity_id);
        params.put("consumer_id", userToken.getMember_id());
        params.put("activity_type",s_paytype);
        map.put("params", new Gson().toJson(params).toString());
        WalletDao.getInstance().getDSKInfo(this,
                MTHParams.getInstances().getUserParams(map, userToken),
                new BaseCallBack() {

                    @Override
                    public void failed(int code, String errerMessage) {
                        showToastAlert(errerMessage, 2);

                        mthProgressDialog.dismiss();
                    }

                    @Override
                    public void failed(String errerCode, String errerMessage) {
                        showToastAlert(errerMessage, 2);
                        mthProgressDialog.dismiss();
                    }

                    @Override
                    public void success(Object data) {
                        // The spinner shown above stays up here, because payOrder shows it again
                        // and dismisses it when the order call finishes.
                        PayInfoBean mapbean = (PayInfoBean) data;
                        Map<String, String> map = mapbean.pay_info;
                        Log.i("mylog", "aa" + map.size());
                        // map is the bean's own pay_info instance, so the keys payOrder adds also
                        // appear in the PayInfoBean later put into the draw activity's intent.
                        payOrder(mapbean,map);
                    }
                });
    }

    /**
     * Submits the order using the server's pay info plus two fixed keys. On an "succ" rsp_code it
     * opens the draw page for the stored selection and lowers the cached balance. Any other code
     * shows error_msg, or a generic failure text when error_msg is empty.
     */
    private void payOrder(final PayInfoBean payInfoBean,Map<String, String> payinfomap) {
        mthProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_token", userToken.getUser_token());
        map.put("service", "finance.ldOrderPay");
        Map<String, String> params = new HashMap<String, String>();
        params.put("data_source", "SJLY_01");
        params.put("payment_way_key", "ZFFS_05");
        // putAll runs after the server fields are in the map, so these two keys overwrite any
        // server values with the same names.
        payinfomap.putAll(params);
        map.put("params", new Gson().toJson(payinfomap).toString());
        WalletDao.getInstance().getFlowNumber_new(this,
                MTHParams.getInstances().getUserParams(map, userToken),
                new BaseCallBack() {

                    @Override
                    public void failed(int code, String errerMessage) {
                        showToastAlert(errerMessage, 2);
                        mthProgressDialog.dismiss();
                    }

                    @Override
                    public void failed(String errerCode, String errerMessage) {
                        showToastAlert(errerMessage, 2);
                        mthProgressDialog.dismiss();

                    }

                    @Override
                    public void success(String data) {
                        // The spinner is dismissed before parsing, so a JSONException (for example
                        // a missing rsp_code or error_msg) leaves no spinner up and only prints
                        // the stack trace.
                        mthProgressDialog.dismiss();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(data);
                            if ("succ".equals(jsonObject.getString("rsp_code"))) {
                                Toast.makeText(StoreactivityActivity.this,"支付成功！",Toast.LENGTH_SHORT).show();

                                // Uses the indexes saved when the dialog was confirmed, so the
                                // list must not have been reloaded in a way that moves them in the
                                // meantime.
                                StoreactivityBean.StoreactivityListEntity storeactivityListEntity = convientStoreList.get(i_check_big_position);
                                StoreactivityBean.StoreactivityListEntity.ActivityListEntity activityListEntity = storeactivityListEntity.getActivity_list().get(i_check_position);
                                if ("GGL".equals(s_paytype)) {
                                    Intent intent = new Intent(StoreactivityActivity.this, Storeactivity_GGLActivity.class);
                                    intent.putExtra("activity_id", s_activity_id);
                                    intent.putExtra("url", s_check_img);
                                    intent.putExtra("map", payInfoBean);
                                    intent.putExtra("stores_id", storeactivityListEntity.getStores_id());
                                    intent.putExtra("stores_name", storeactivityListEntity.getStores_name());
                                    intent.putExtra("title", activityListEntity.getTitle());
                                    intent.putExtra("award_name", activityListEntity.getAward_name());
                                    startActivity(intent);
                                } else if ("YYY".equals(s_paytype)) {
                                    Intent intent = new Intent(StoreactivityActivity.this, Storeactivity_YYYActivity.class);
                                    intent.putExtra("activity_id", s_activity_id);
                                    intent.putExtra("url", s_check_img);
                                    intent.putExtra("map", payInfoBean);
                                    intent.putExtra("stores_id", storeactivityListEntity.getStores_id());
                                    intent.putExtra("stores_name", storeactivityListEntity.getStores_name());
                                    intent.putExtra("title", activityListEntity.getTitle());
                                    intent.putExtra("award_name", activityListEntity.getAward_name());
                                    startActivity(intent);
                                }


                                // Skipped when the cached balance is "0" or empty. Otherwise 1 is
                                // subtracted and the formatted result is saved to the stored asset
                                // info, e.g. "25.50" becomes moneySub result then formatted.
                                // s_uablemoney itself changes only on the next onResume.
                                if (!"0".equals(s_uablemoney) && !TextUtils.isEmpty(s_uablemoney)) {
                                    String money = MoneyUtil.moneySub(s_uablemoney, "1");
                                    money = MoneyUtil.formatMoney(money);
                                    AssetBean assetBean = getAssetInfo();
                                    if (assetBean != null) {
                                        assetBean.setCash_balance(money);
                                        setAssetInfo(assetBean);
                                        Log.i("mylog", "余额减后 " + money);
                                    }
                                }


                            } else {
                                // getString throws when error_msg is absent, which goes to the
                                // catch and shows no toast.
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

}
