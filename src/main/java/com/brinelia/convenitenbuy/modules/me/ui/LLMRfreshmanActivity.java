/*
 * Offers two choices for the order whose id arrives in the "orderid" intent extra. The chosen
 * option is tracked in type and shown by swapping red and gray images. On confirm, option 1 just
 * closes the screen, while option 2 shows a loading dialog and posts an "order.localFreeGet"
 * request. Success shows a toast, posts EvenBean(999) and closes; failure only dismisses the
 * dialog, and one of the two failure callbacks also shows a failure toast.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LLMRfreshmanActivity extends MTHBaseActivity {
    private RelativeLayout llmrefrsh_lin1,llmrefrsh_lin2;
    private ImageView llmrefrsh_lin1_img1,llmrefrsh_lin1_img2;
    private TextView llmrefrsh_queren;

    private MTHProgressDialog mthProgressDialog;

    private  String s_order_id;

    /**
     * Starts at 1, so confirming without tapping either option closes the screen without a
     * request.
     */
    private int type = 1 ;

    @Override
    protected int setView() {
        return R.layout.activity_llmrefreshman;
    }

    @Override
    protected void findViews() {
        // Created before any click can happen. localFreeGet's callbacks all dismiss it after the
        // confirm button shows it.
        mthProgressDialog = new MTHProgressDialog(this , R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        s_order_id = getIntent().getStringExtra("orderid");
        llmrefrsh_lin1 =(RelativeLayout) findViewById(R.id.llmrefrsh_relat1);
        llmrefrsh_lin1_img1 = (ImageView)findViewById(R.id.llmrefrsh_lin1_img1);

        llmrefrsh_lin2 =(RelativeLayout)findViewById(R.id.llmrefrsh_relat2);
        llmrefrsh_lin1_img2 = (ImageView)findViewById(R.id.llmrefrsh_lin1_img2);

        llmrefrsh_queren =(TextView) findViewById(R.id.llmrefrsh_queren);
    }


    @Override
    protected void init() {
        super.init();
        hideTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initEvent() {
        llmrefrsh_lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1 ;
                llmrefrsh_lin1_img1.setBackgroundResource(R.drawable.llm_refre_red);
                llmrefrsh_lin1_img2.setBackgroundResource(R.drawable.llm_refre_gray);

            }
        });

        llmrefrsh_lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;

                llmrefrsh_lin1_img1.setBackgroundResource(R.drawable.llm_refre_gray);
                llmrefrsh_lin1_img2.setBackgroundResource(R.drawable.llm_refre_red);
            }
        });

        llmrefrsh_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Util.isFastClick returns true, the tap is ignored, which keeps repeated
                // taps from sending the request more than once in quick succession.
                if (!Util.isFastClick()) {
                    if(type == 1){
                        finish();
                    }else{
                        mthProgressDialog.show();
                        localFreeGet();
                    }
                }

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
        super.onDestroy();
    }

    // 提交领取请求
    public void localFreeGet(){
        // The order fields are JSON-encoded into a single string under "params". For example,
        // order_id and data_source "SJLY_01" become {"order_id":…,"data_source":"SJLY_01"}
        // alongside user_token and service.
        Map<String,String > params = new HashMap<String,String >();
        params.put("user_token",getUserToken().getUser_token());
        params.put("service", "order.localFreeGet");
        Map<String,String> map = new HashMap<String,String>();
        map.put("order_id",s_order_id);
        map.put("data_source","SJLY_01");
        params.put("params",new Gson().toJson(map));
        BrineLiaApplication.getHttpRequest().httpPost(this, MTHParams.getInstances().getUserParams(params,mApplication.getUserToken()),
                HomeAction.GET_MY_ORDER,
                HomeAction.class.getName(),
                BaseBean.class,
                new BaseCallBack() {
                    // This integer-code failure only dismisses the dialog, with no toast, unlike
                    // the string-code failure below.
                    @Override
                    public void failed(int errCode, String errMsg) {
                        mthProgressDialog.dismiss();
                    }
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        mthProgressDialog.dismiss();
                        showToastAlert("领取成功", 1);
                        // Posted before finish so that EvenBean subscribers can react to the
                        // successful claim.
                        EventBus.getDefault().post(new EvenBean(999));
                        finish();
                    }
                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        mthProgressDialog.dismiss();
                        showToastAlert("领取失败", 2);
                    }
                });
    }

}
