/*
 * Shows one store's active group-buy presale goods in a grid and opens each item's H5 detail page
 * in Browser_pershopActivity. init reads storeId and storename from the intent, binds the adapter
 * to the shared groupbuyList and groupbuyurlMap, and registers with EventBus. loadData then posts
 * the list request. Its success callback refills those two collections in place and refreshes the
 * adapter. A PerGroupPayEventBean of type 1 repeats the same request, so the grid reloads after a
 * presale payment event.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.Browser_pershopActivity;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.adapter.ConStoDetGroupbuyAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConStoDetGroupbuyBean;
import com.brinelia.convenitenbuy.modules.home.bean.PerGroupPayEventBean;
import com.brinelia.convenitenbuy.modules.me.ui.OrderActivity;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 便利店店铺活动详情--预售
 */
public class ConvenStorDetaPerShopActivity extends MTHBaseActivity {
    private String storeId;
    private String storename;
    private GridView myGroupbuyGridciew;//预售列表
    private ConStoDetGroupbuyAdapter groupbuyAdapter;

    /**
     * Both collections are handed to the adapter in init, and the success callback clears and
     * refills them rather than assigning new objects, so the instances the adapter was built with
     * are the ones that change.
     */
    private List<ConStoDetGroupbuyBean.DataBean.ListBean> groupbuyList = new ArrayList<>();
    private HashMap<String, String> groupbuyurlMap = new HashMap<>();

    private ProgressWheel pw;
    private RelativeLayout txt_nodata;//没有数据时候显示的信息
    @Override
    protected int setView() {
        return R.layout.activity_constodetapershop;
    }

    @Override
    protected void findViews() {
        myGroupbuyGridciew= (GridView) findViewById(R.id.gd_groupbuy);
        pw= (ProgressWheel) findViewById(R.id.pw);
        txt_nodata= (RelativeLayout) findViewById(R.id.relat_nodata);
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("团购预售");
        setRightImageView(R.drawable.order_webviewtitle);
        // A logged-out tap goes to the login screen with the me-tab tag; a logged-in tap opens
        // OrderActivity with type 1 and the source flag set.
        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if(!isLogin()) {
                    MineJumpUtil.jumpToLoginActivity(0, ConvenStorDetaPerShopActivity.this, 0, "CURRENT_FRAGMENT_TAG_ME");
                }else {
                    Intent torder = new Intent(ConvenStorDetaPerShopActivity.this, OrderActivity.class);
                    torder.putExtra("INTENT_FLAG_SOURCE", true);
                    torder.putExtra("type",1);
                    startActivity(torder);
                }
            }
        });
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();

        // storeId is null if the extra is absent and is sent as member_id unchanged.
        storeId=getIntent().getStringExtra("storeId");
        storename=getIntent().getStringExtra("storename");



        //获取预售
        groupbuyAdapter=new ConStoDetGroupbuyAdapter(this,groupbuyList,groupbuyurlMap);
        myGroupbuyGridciew.setAdapter(groupbuyAdapter);
        myGroupbuyGridciew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ConvenStorDetaPerShopActivity.this, Browser_pershopActivity.class);
                // position indexes groupbuyList directly, so the grid's rows must match the list's
                // order. The detail URL is OPENAPI_HOST plus the presell detail path and the
                // tapped item's invitation code.
                intent.putExtra("url", BaseAction.OPENAPI_HOST+"h5/c/presell/detail?invitation_code="+groupbuyList.get(position).getInvitation_code());
                intent.putExtra("title","团购预售");
                intent.putExtra("type","group-purchase");
                startActivity(intent);
            }
        });
        // Registration lets onEvent receive payment events; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

        // A second right-image listener: it opens StoreactivityMineActivity only when logged in
        // with a non-null user token, and otherwise goes to login.
        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if(isLogin()&&getUserToken()!=null){
                    Intent it=new Intent(ConvenStorDetaPerShopActivity.this,StoreactivityMineActivity.class);
                    it.putExtra("INTENT_FLAG_SOURCE",true);
                    startActivity(it);
                }else{
                    MineJumpUtil.jumpToLoginActivity(0,ConvenStorDetaPerShopActivity.this,0,"CURRENT_FRAGMENT_TAG_ME");
                }

            }
        });
    }

    @Override
    protected void loadData() {
        getGroupBuyFeatureGood(storeId);
    }


    /**
     * 团购预售
     */
    private void getGroupBuyFeatureGood(String storeId){
        // The result of getAppToken() is dereferenced directly, so a token object must already
        // exist.
        String app_token = getAppToken().getApp_token();
        Map<String,String> params = new HashMap<String,String>();
        params.put("app_token",app_token);
        params.put("service", "order.psGroupGoodsListFind");
        // The inner filter is serialized to a JSON string under "params": member_id is the store
        // id and status is fixed to "activing".
        Map<String, String> hashmap= new HashMap<>();
        hashmap.put("member_id",storeId);
        hashmap.put("status","activing");
        params.put("params",new Gson().toJson(hashmap).toString());
        // MTHParams wraps the map with the app token, and the response is parsed into
        // ConStoDetGroupbuyBean before success runs.
        BrineLiaApplication.getHttpRequest().httpPost(this,MTHParams.getInstances().getParams(params, this.getAppToken()),
                HomeAction.GET_MY_ORDER, HomeAction.class.getName(), ConStoDetGroupbuyBean.class,new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {
                        // Failure only hides the progress wheel; the current grid and no-data view
                        // stay as they were.
                        pw.setVisibility(View.GONE);
                    }
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        pw.setVisibility(View.GONE);
                        if(data!=null) {
                            ConStoDetGroupbuyBean bean = (ConStoDetGroupbuyBean)data;
                            // Clearing before addAll stops a reload triggered by an event from
                            // duplicating items.
                            groupbuyList.clear();
                            groupbuyurlMap.clear();
                            groupbuyList.addAll(bean.getData().getList());
                            groupbuyurlMap.putAll(bean.getData().getDoc_url());
                            // groupbuyList is never null here, so the check reduces to size > 0;
                            // an empty result shows the no-data layout.
                            if (groupbuyList != null && groupbuyList.size() > 0) {
                                groupbuyAdapter.setlinlong();
                                txt_nodata.setVisibility(View.GONE);
                            }else {
                                txt_nodata.setVisibility(View.VISIBLE);
                            }
                            groupbuyAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        pw.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * greenrobot EventBus delivers PerGroupPayEventBean here by the onEvent method name; only type
     * 1 reloads, and other types are ignored.
     */
    public void onEvent(PerGroupPayEventBean eventBean){
        if(eventBean.type==1){
            getGroupBuyFeatureGood(storeId);
        }
    }
}
