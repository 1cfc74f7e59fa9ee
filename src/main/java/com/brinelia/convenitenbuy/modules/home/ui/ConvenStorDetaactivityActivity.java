/*
 * Shows one store's activity list and starts taking part in an entry that the user taps. init
 * reads the store id and name from the launching Intent and binds an adapter that shares this
 * activity's list and URL map. loadData asks HomeDao for the store's activities and refills that
 * shared data in place. Item taps arrive as EventBus events in onEvent, which branches on the
 * event type: types 1 and 2 open a payment dialog, and type 3 starts another activity. findViews
 * must run before init because init uses the ListView that findViews looks up.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.adapter.ConStoDetActivityAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConStorDetOneyuanBuyEventBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConStorDetaActivityBean;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 两个活动
 * 便民 店铺活动
 */
public class ConvenStorDetaactivityActivity extends MTHBaseActivity {
    //一元夺宝部分
    private ListView oneyuebuylistView;
    /**
     * The adapter holds this same list instance, so refreshes must clear and refill it rather than
     * replace the reference; onEvent also indexes it by the tapped position.
     */
    private List<ConStorDetaActivityBean.ActivityListEntity> oneyuebuylist = new ArrayList<>();
    private ConStoDetActivityAdapter oneyuebuyAdapter;
    /**
     * Shared with the adapter in the same way as the list; it is refilled from the response's
     * doc_url map on each successful load.
     */
    private HashMap<String, String> oneyuebuy_urlMap = new HashMap<>();
    /**
     * Taken from the "storeId" extra; it is sent as stores_id in the request and passed on to the
     * dialog and the next activity.
     */
    private String storeId;
    private String storename;
    private ProgressWheel pw;
    /**
     * Created once here and handed to every ShowConStorDetaDialog opened from onEvent.
     */
    private MTHProgressDialog materialDialog;

    @Override
    protected int setView() {
        return R.layout.activity_convenstordetaactivity;
    }

    @Override
    protected void findViews() {
        oneyuebuylistView=(ListView)findViewById(R.id.oneyuanbuy_listView);
        materialDialog=new MTHProgressDialog(ConvenStorDetaactivityActivity.this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        pw=(ProgressWheel)findViewById(R.id.pw);
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("一元抽奖");
        setRightImageView(R.drawable.quanyi_title_right);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();

        // Either extra may be absent and come back null; storename is replaced with "" before each
        // use in onEvent.
        storeId=getIntent().getStringExtra("storeId");
        storename=getIntent().getStringExtra("storename");
        oneyuebuyAdapter=new ConStoDetActivityAdapter(ConvenStorDetaactivityActivity.this,oneyuebuylist,oneyuebuy_urlMap);
        oneyuebuylistView.setAdapter(oneyuebuyAdapter);

        // Registration is what lets onEvent receive the adapter's click events; without it, taps
        // on list items do nothing here.
        EventBus.getDefault().register(this);//事件注册
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity and lets the bus release its
        // reference to it.
        EventBus.getDefault().unregister(this);//事件解绑
    }
    @Override
    protected void initEvent() {
        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The title bar's right image opens the user's own activity page only when logged
                // in with a token; otherwise it goes to login.
                if(isLogin()&&getUserToken()!=null){
                    Intent it=new Intent(ConvenStorDetaactivityActivity.this,StoreactivityMineActivity.class);
                    it.putExtra("INTENT_FLAG_SOURCE", true);
                    startActivity(it);
                }else{
                    MineJumpUtil.jumpToLoginActivity(0,ConvenStorDetaactivityActivity.this,0,
                            "CURRENT_FRAGMENT_TAG_ME");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Runs the single network load for the store id read in init.
        getStoresActivity(storeId);
    }
    //读取当前活动
    private void getStoresActivity(String storeId) {
        // The request is built in two layers: an outer map with app_token and the service name,
        // and an inner map serialized to JSON under "params". The result is then passed through
        // MTHParams.getParams with the app token.
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", BrineLiaApplication.getInstance().getAppToken().getApp_token());
        params.put("service", "goods.ldActivityListByStoresForConsumerPageFind");//活动
        Map<String, String> data = new HashMap<>();
        data.put("stores_id", storeId);
        // For example, a store id "12" gives params = {"stores_id":"12"}.
        params.put("params", new Gson().toJson(data));
        HomeDao.getInstance().getConStorDetaActivity(ConvenStorDetaactivityActivity.this,MTHParams.getInstances().getParams(params, BrineLiaApplication.getInstance().getAppToken()),new BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                // The progress wheel is hidden in every callback, so the loading indicator ends
                // whether the call succeeds or fails.
                pw.setVisibility(View.GONE);
                if(data!=null){
                    ConStorDetaActivityBean conStorDetaActivityBean=(ConStorDetaActivityBean)data;
                    if(conStorDetaActivityBean!=null){
                        List<ConStorDetaActivityBean.ActivityListEntity> list= conStorDetaActivityBean.getActivity_list();
                        // Only a non-empty list replaces the shown entries. A null or empty list
                        // leaves the previous entries, the URL map and the list visibility as they
                        // were.
                        if(list!=null&&list.size()!=0){
                            oneyuebuylistView.setVisibility(View.VISIBLE);
                            oneyuebuylist.clear();
                            oneyuebuylist.addAll(list);
                            oneyuebuy_urlMap.clear();
                            oneyuebuy_urlMap.putAll(conStorDetaActivityBean.getDoc_url());
                            // Called after both the list and the URL map are refilled, so the
                            // adapter redraws with matching data.
                            oneyuebuyAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
            @Override
            public void failed(String errorCode, String errorMsg) {
                super.failed(errorCode, errorMsg);
                pw.setVisibility(View.GONE);
                // On failure the list is hidden completely rather than left showing older entries.
                oneyuebuylistView.setVisibility(View.GONE);
            }
            @Override
            public void failed(int errCode, String errMsg) {
                // The int-code failure variant does the same view updates without calling the
                // superclass.
                pw.setVisibility(View.GONE);
                oneyuebuylistView.setVisibility(View.GONE);
            }
        });
    }

    //接收列表项点击事件
    public void onEvent(ConStorDetOneyuanBuyEventBean eventBean) {
        // Every branch needs a logged-in user with a token; otherwise the user is sent to login.
        if (isLogin()&&getUserToken()!=null) {
            // Types 1 and 2 run the same steps and differ only in the tag passed to the dialog
            // ("YYY" or "GGL"); type 3 opens another screen, and any other type does nothing.
            if (eventBean.type==1) {
                UserToken uToken=getUserToken();
                if(uToken==null){
                    showToastAlert("提交失败！",2);
                }else {
                    // The balance defaults to "0" when no asset info is cached, and that value is
                    // what the dialog receives.
                    String s_uablemoney="0";
                    AssetBean assetBean=getAssetInfo();
                    if(assetBean!=null){
                        s_uablemoney=assetBean.getCash_balance();//账户金额
                        Log.i("mylog", "余额 onresunme " + s_uablemoney);
                    }
                    String Stores_name=storename;
                    if(TextUtils.isEmpty(Stores_name)){
                        Stores_name="";
                    }
                    // eventBean.position must be a valid index into oneyuebuylist. A tap that
                    // arrives after the list changed size would make get throw.
                    ConStorDetaActivityBean.ActivityListEntity bean=oneyuebuylist.get(eventBean.position);
                    // The dialog gets the activity id, title and award name from the tapped entry,
                    // the URL from the event, and the store data read in init.
                    ShowConStorDetaDialog showConStorDetaDialog=new ShowConStorDetaDialog(this,"YYY", uToken,bean.getActivity_id(), eventBean.url,s_uablemoney,materialDialog,storeId,Stores_name,bean.getTitle(),bean.getAward_name());
                    showConStorDetaDialog.showDialog();
                    // The listener is attached after showDialog, and its callbacks update local
                    // state only.
                    showConStorDetaDialog.setShowConStorDetaDiaListener(new ShowConStorDetaDialog.ShowConStorDetaDiaListener() {
                        @Override
                        public void succ() {
                            Toast.makeText(ConvenStorDetaactivityActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                            AssetBean assetBean = getAssetInfo();
                            if (assetBean != null) {
                                String s_uablemoney = assetBean.getCash_balance();//账户金额
                                Log.i("mylog", "余额 onresunme " + s_uablemoney);
                                // After a successful payment, the cached balance is reduced by 1
                                // locally when it is neither "0" nor empty. For example, "5.00"
                                // becomes moneySub("5.00","1") and is then formatted by
                                // formatMoney and stored through setAssetInfo.
                                if (!"0".equals(s_uablemoney) && !TextUtils.isEmpty(s_uablemoney)) {
                                    String money = MoneyUtil.moneySub(s_uablemoney, "1");
                                    money = MoneyUtil.formatMoney(money);
                                    if (assetBean != null) {
                                        assetBean.setCash_balance(money);
                                        setAssetInfo(assetBean);
                                        Log.i("mylog", "余额减后 " + money);
                                    }
                                }
                            }
                        }

                        @Override
                        public void fail(String mes) {
                            // Dialog failures are shown as a toast with the message the dialog
                            // supplied.
                            showToastAlert(mes, 2);
                        }
                    });
                }
            }else if (eventBean.type==2) {
                UserToken uToken=getUserToken();
                if(uToken==null){
                    showToastAlert("提交失败！",2);
                }else {
                    String s_uablemoney="0";
                    AssetBean assetBean=getAssetInfo();
                    if(assetBean!=null){
                        s_uablemoney=assetBean.getCash_balance();//账户金额
                        Log.i("mylog", "余额 onresunme " + s_uablemoney);
                    }
                    String Stores_name=storename;
                    if(TextUtils.isEmpty(Stores_name)){
                        Stores_name="";
                    }
                    ConStorDetaActivityBean.ActivityListEntity bean=oneyuebuylist.get(eventBean.position);
                    // Same flow as type 1, with the "GGL" tag passed to the dialog instead.
                    ShowConStorDetaDialog showConStorDetaDialog=new ShowConStorDetaDialog(this,"GGL", uToken,bean.getActivity_id(), eventBean.url,s_uablemoney,materialDialog,storeId,Stores_name,bean.getTitle(),bean.getAward_name());
                    showConStorDetaDialog.showDialog();
                    showConStorDetaDialog.setShowConStorDetaDiaListener(new ShowConStorDetaDialog.ShowConStorDetaDiaListener() {
                        @Override
                        public void succ() {
                            Toast.makeText(ConvenStorDetaactivityActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                            AssetBean assetBean = getAssetInfo();
                            if (assetBean != null) {
                                String s_uablemoney = assetBean.getCash_balance();//账户金额
                                Log.i("mylog", "余额 onresunme " + s_uablemoney);
                                // Same local deduction of 1 as in the type 1 branch; a "0" or
                                // empty balance is left unchanged.
                                if (!"0".equals(s_uablemoney) && !TextUtils.isEmpty(s_uablemoney)) {
                                    String money = MoneyUtil.moneySub(s_uablemoney, "1");
                                    money = MoneyUtil.formatMoney(money);
                                    if (assetBean != null) {
                                        assetBean.setCash_balance(money);
                                        setAssetInfo(assetBean);
                                        Log.i("mylog", "余额减后 " + money);
                                    }
                                }
                            }
                        }

                        @Override
                        public void fail(String mes) {
                            showToastAlert(mes, 2);
                        }
                    });
                }
            } else if (eventBean.type==3) {//跳转到大手快页面参与抽奖
                // Type 3 skips the balance and dialog steps and forwards the tapped entry's data
                // as extras.
                ConStorDetaActivityBean.ActivityListEntity bean=oneyuebuylist.get(eventBean.position);
                Intent intent = new Intent(this, Storeactivity_DSKActivity.class);
                // The iscondet flag set to true tells Storeactivity_DSKActivity that the launch
                // comes from this store screen.
                intent.putExtra("iscondet",true);//便民的
                intent.putExtra("activity_id",bean.getActivity_id());
                intent.putExtra("url",eventBean.url);
                intent.putExtra("stores_id",storeId);
                String Stores_name=storename;
                if(TextUtils.isEmpty(Stores_name)){
                    Stores_name="";
                }
                // Sent as "" rather than null when no store name was passed in.
                intent.putExtra("stores_name",Stores_name);
                intent.putExtra("title",bean.getTitle());
                intent.putExtra("award_name",bean.getAward_name());
                startActivity(intent);
            }
        } else {
            // Uses the same login jump as the title bar's right image.
            MineJumpUtil.jumpToLoginActivity(0, ConvenStorDetaactivityActivity.this, 0,
                    "CURRENT_FRAGMENT_TAG_ME");
        }
    }
}
