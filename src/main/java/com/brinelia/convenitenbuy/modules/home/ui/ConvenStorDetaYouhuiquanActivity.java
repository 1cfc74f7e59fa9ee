/*
 * Lists a store's consumer coupons and the store activities passed in through the intent, in one
 * ListView backed by one adapter. init reads storeId, an activity list as a JSON string and an
 * optional URL map. The adapter is then built over dianCardList, activity_listbean and
 * activity_urlMap. getYouHuiQ fetches coupons and replaces dianCardList. On the first success
 * only, it also parses the activity JSON and appends the entries that have a path_id. Tapping a
 * coupon row opens BuyHelpYouDiscountActivity while coupons remain, and a BHYDBean event of type 1
 * fetches the coupons again.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.adapter.DiscountActivityRorConStoDetAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConStoActivityListBean;
import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardBean;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 便利店店铺详情-优惠券
 */
public class ConvenStorDetaYouhuiquanActivity extends MTHBaseActivity{
    private String storeId;
    private String storename;
    private ListView listView;//优惠活动的数据
    private ProgressWheel pw;
    private RelativeLayout txt_nodata;//没有数据时候显示的信息
    /**
     * The click handler treats positions below dianCardList.size() as coupons and ignores taps on
     * any later position.
     */
    private List<MenDianCardBean.MenDianChildCard> dianCardList = new ArrayList<>();
    //活动相关数据
    private List<ConStoActivityListBean> activity_listbean = new ArrayList<>();
    private DiscountActivityRorConStoDetAdapter mDiscountActivityAdapter;
    /**
     * This flag keeps the intent's activities from being appended twice. getYouHuiQ runs again on
     * events and activity_listbean is never cleared, so without it each reload would add another
     * copy.
     */
    private boolean isaddact=false;//是否已经添加活动
    /**
     * Raw JSON taken from the "activity_listbean" extra; it stays empty when absent, which skips
     * parsing.
     */
    private String s_activity_listbean="";
    /**
     * It is replaced by the "map" extra before the adapter is built, so the adapter receives the
     * intent's map rather than this empty default.
     */
    private HashMap<String,String> activity_urlMap = new HashMap<>();
    @Override
    protected int setView() {
        return R.layout.activity_constodetayouhuiquan;
    }

    @Override
    protected void findViews() {
        listView= (ListView) findViewById(R.id.listView);
        pw= (ProgressWheel) findViewById(R.id.pw);
        txt_nodata= (RelativeLayout) findViewById(R.id.relat_nodata);
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("优惠活动");
        setRightImageView(R.drawable.home_jrth);
        // A logged-out tap goes to login with an empty tag; a logged-in tap opens
        // CouponCardActivity.
        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (!isLogin()) {
                    MineJumpUtil.jumpToLoginActivity(0, ConvenStorDetaYouhuiquanActivity.this, 0, "");
                }else{
                    Intent intent=new Intent(ConvenStorDetaYouhuiquanActivity.this,CouponCardActivity.class);
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    startActivity(intent);

                }
            }
        });
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();

        storeId=getIntent().getStringExtra("storeId");
        storename=getIntent().getStringExtra("storename");

        s_activity_listbean=getIntent().getStringExtra("activity_listbean");
        // Unchecked cast of the serializable extra; it is null when the extra is missing, and the
        // default map is then kept.
        HashMap<String,String> map= (HashMap<String, String>) getIntent().getSerializableExtra("map");
        if(map!=null){
            activity_urlMap=map;
        }

        //优惠卡片数据
        mDiscountActivityAdapter = new DiscountActivityRorConStoDetAdapter(this, dianCardList,activity_listbean,activity_urlMap);
        listView.setAdapter(mDiscountActivityAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Util.isFastClick drops rapid repeat taps before any checks run.
                if ( Util.isFastClick())
                    return;
                if(position<dianCardList.size()){
                    Intent intent=new Intent(ConvenStorDetaYouhuiquanActivity.this,BuyHelpYouDiscountActivity.class);
                    MenDianCardBean.MenDianChildCard dianCard=dianCardList.get(position);
                    // usable_num is a string. If it is empty, nothing happens. "0" or a negative
                    // value shows the 已领光 toast, and "3" opens the coupon screen with dianCard. A
                    // non-numeric value makes Integer.parseInt throw NumberFormatException.
                    String sNum=dianCard.getUsable_num();
                    if(!TextUtils.isEmpty(sNum)){
                        Integer num=Integer.parseInt(sNum);
                        if(num<=0){
                            Toast.makeText(ConvenStorDetaYouhuiquanActivity.this,"已领光",Toast.LENGTH_LONG).show();
                        }else{
                            intent.putExtra("INTENT_FLAG_SOURCE", true);
                            intent.putExtra("dianCard",dianCard);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Registration lets onEvent receive BHYDBean events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void initEvent() {
        // A second right-image listener: it opens StoreactivityMineActivity for a logged-in user
        // with a token, and otherwise goes to login with the me-tab tag.
        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if(isLogin()&&getUserToken()!=null){
                    Intent it=new Intent(ConvenStorDetaYouhuiquanActivity.this,StoreactivityMineActivity.class);
                    it.putExtra("INTENT_FLAG_SOURCE",true);
                    startActivity(it);
                }else{
                    MineJumpUtil.jumpToLoginActivity(0,ConvenStorDetaYouhuiquanActivity.this,0,"CURRENT_FRAGMENT_TAG_ME");
                }

            }
        });
    }

    @Override
    protected void loadData() {
        getYouHuiQ(storeId);
    }


    private void getYouHuiQ(String storeId) {
        Map<String, String> params = new HashMap<>();
        // The app token comes from the application instance, both here and when MTHParams wraps
        // the request.
        params.put("app_token", BrineLiaApplication.getInstance().getAppToken().getApp_token());
        params.put("service", "goods.couponListFindForConsumer");

        Map<String, String> params2 = new HashMap<>();
        // The store id is sent under stores_id inside the JSON string stored at "params".
        params2.put("stores_id", storeId);
        params.put("params", new Gson().toJson(params2));

        // HomeDao performs the request, and success receives the response cast to MenDianCardBean.
        HomeDao.getInstance().getYouHuiQ(this, MTHParams.getInstances().getParams(params, BrineLiaApplication.getInstance().getAppToken()),
                new BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        pw.setVisibility(View.GONE);
                        if (data != null) {
                            MenDianCardBean cardBean = (MenDianCardBean) data;
                            if (cardBean != null) {
                                dianCardList.clear();
                                dianCardList.addAll(cardBean.getList());
                                // The flag is set before parsing, so a parse failure is not
                                // retried on later reloads.
                                if(!isaddact&&!TextUtils.isEmpty(s_activity_listbean)) {
                                    isaddact=true;
                                    TypeToken<List<ConStoActivityListBean>> token = new TypeToken<List<ConStoActivityListBean>>() {
                                    };
                                    try {
                                        List<ConStoActivityListBean> listbean = GsonParser.getInstance().fromJson(s_activity_listbean, token);
                                        // Iterating from the end means removing index i does not
                                        // shift entries still to be checked. With three entries
                                        // where index 1 has an empty path_id: i=2 is kept, i=1 is
                                        // removed, and i=0 is kept.
                                        for (int i=listbean.size()-1;i>=0;i--){
                                            if(TextUtils.isEmpty(listbean.get(i).getPath_id())){
                                                listbean.remove(i);
                                            }
                                        }
                                        activity_listbean.addAll(listbean);
                                    } catch (AppException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The no-data layout shows only when both coupons and activities
                                // are empty.
                                if(dianCardList.size()==0&&activity_listbean.size()==0){
                                    txt_nodata.setVisibility(View.VISIBLE);
                                }else{
                                    txt_nodata.setVisibility(View.GONE);
                                }
                                mDiscountActivityAdapter.notifyDataSetChanged();
                                // The list height is recalculated after notifyDataSetChanged, so
                                // it reflects the refreshed rows.
                                Util.setListViewHeight(listView);
                            }
                        }

                    }

                    // Both of these failure forms forward to failed(int, String). The string form
                    // passes its data as the message; the object form passes an empty string, so
                    // no toast appears.
                    @Override
                    public void failed(String errorCode, String data) {
                        failed(0, data);
                    }

                    @Override
                    public void failed(Object data) {
                        failed(0, "");
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {
                        pw.setVisibility(View.GONE);
                        // On failure, no-data appears only if nothing has loaded so far; rows
                        // already shown are left in place.
                        if(dianCardList.size()==0&&activity_listbean.size()==0){
                            txt_nodata.setVisibility(View.VISIBLE);
                        }
                        if(!TextUtils.isEmpty(errMsg)){
                            Toast.makeText(ConvenStorDetaYouhuiquanActivity.this,errMsg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Only type 1 events reload, and only when a store id was received; otherwise the list is left
     * unchanged.
     */
    public void onEvent(BuyHelpYouDiscountActivity.BHYDBean event){
        if(event.type==1){
            if(!TextUtils.isEmpty(storeId)){
                getYouHuiQ(storeId);
            }
        }

    }
}
