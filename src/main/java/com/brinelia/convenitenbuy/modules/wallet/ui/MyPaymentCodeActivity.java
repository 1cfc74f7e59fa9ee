/*
 * Shows a QR payment code for an amount passed in by the launching screen. init reads and displays
 * the amount, and loadData asks WalletDao to verify a payment using the app token. The returned
 * CodeFlow goes to createBitmap, which packs type P, the security code, flow number, member fields
 * and amount into a JSON string and encodes it as the QR image. A runnable and handler pair
 * reloads the code every 60 seconds. A type 1 push whose security code matches an issued entry
 * closes this screen and, by posting MyPaymentCodeBean(1), the bar code screen too.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.CodeFlow;
import com.brinelia.convenitenbuy.modules.wallet.bean.MyPaymentCodeBean;
import com.brinelia.convenitenbuy.push.PushEvent;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.zxing.encoding.EncodingHandler;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付款二维码界面
 */
public class MyPaymentCodeActivity extends MTHBaseActivity {
    private UserInfoBean userInfoBean;
    private AssetBean shopBean;
    /**
     * Written into every QR payload as the type field; the bar code screen's request sends T
     * instead.
     */
    private String type = "P";
    private ImageView ivCode;// 二维码图片控件
    private ImageView ivBarcode;// 条形码图片控件
    private TextView tvAmount;// 金额显示控件
    private Button btn_wancheng;
    /**
     * Amount string from the launching intent; it goes both to tvAmount and to the amount field of
     * the QR JSON.
     */
    private String sum;
    /**
     * Security codes and flow numbers issued since the screen opened, two entries per drawn code;
     * push matching checks the push's security code against all of them.
     */
    private List<String> stringList = new ArrayList<>();
    //设置定时任务
    private Runnable runnable = new Runnable() {
        // Reloads through message 0 and reschedules itself, so a new code is requested every
        // 60,000 ms until onDestroy removes it.
        public void run() {
            mHandle.sendEmptyMessage(0);
            mHandle.postDelayed(this, 1000 * 60);
        }
    };

    Handler mHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.i("mylog", "刷新数据");
                    loadData();
                    break;
            }
        }
    };

    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.payment_code);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        setRightBtnText("清除金额");
        setRightBtnListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Clearing the amount just closes this screen, returning to the one that launched
                // it.
                finish();
            }
        });
        setTitleBarLiner();
        // These two lookups are used only by the guard at the top of loadData.
        shopBean = getAssetInfo();
        userInfoBean = getUserInfo();
        // getData writes to tvAmount, so the views must already be bound when init runs.
        getData();
        mHandle.postDelayed(runnable, 1000 * 60);
        EventBus.getDefault().register(this);


    }
    private void getData() {
        sum = getIntent().getStringExtra("INTENT_VALUE");
        // A missing INTENT_VALUE extra leaves sum null, which shows as the currency sign followed
        // by null.
        tvAmount.setText("\u00A5" + sum);

    }
    @Override
    protected int setView() {
        return R.layout.activity_mypaymentcode;
    }

    @Override
    protected void findViews() {
        ivCode = (ImageView) findViewById(R.id.iv_code);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        btn_wancheng = (Button) findViewById(R.id.btn_wancheng);
    }

    @Override
    protected void initEvent() {
        btn_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void loadData() {
        // The request is skipped only when both the asset and the user info are missing; either
        // one alone lets it proceed.
        if (shopBean == null && userInfoBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Unlike the bar code screen, this request uses the app token and getParams rather than
        // the user token.
        params.put("app_token", getAppToken().getApp_token());
        WalletDao.getInstance().paymentVerify(this, MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {

            }


            @Override
            public void failed(String errorCode, String errMsg) {
                // Failures only log, so the last QR stays visible until the next minute's retry.
                CWLog.i("errorCode", errMsg + "=================str===================");
            }

            @Override
            public void success(Object data) {
                CodeFlow codeFlow = (CodeFlow) data;
                createBitmap(codeFlow);
            }
        });

    }

    /**
     * 生成二维码图片
     */
    private void createBitmap(CodeFlow codeFlow) {
        // A null CodeFlow shows the failure toast and keeps the old image.
        if (codeFlow == null) {
            showToastAlert(R.string.create_code_failed, 2);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("security_code", codeFlow.getSecurity_code());
        map.put("flow_no", codeFlow.getFlow_no());
        // Both identifiers are stored before encoding, so a push can match even if drawing fails.
        stringList.add(codeFlow.getSecurity_code());
        stringList.add(codeFlow.getFlow_no());
        map.put("member_id", getUserToken().getMember_id());
        map.put("member_type_key",  "consumer");
        // With a null sum, Gson leaves out the amount key, because by default it skips null
        // values.
        map.put("amount", sum);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayMetrics dm2;
        dm2 = getResources().getDisplayMetrics();

        // The QR content is this JSON text, with the six keys in no fixed order since they come
        // from a HashMap.
        String str = new Gson().toJson(map);

        Bitmap codeBitmap = null;
        try {
            // The QR side is 360 dp in pixels; a WriterException leaves codeBitmap null, so the
            // image is cleared.
            codeBitmap = EncodingHandler.createQRCode(str, (int) (360 * dm2.density));
        } catch (WriterException e) {
            e.printStackTrace();
            showToastAlert(R.string.create_code_failed, 2);
        }
        ivCode.setImageBitmap(codeBitmap);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        ivCode.setAnimation(animation);
    }


    @Override
    public void onDestroy() {
        // Ends the refresh chain and stops event delivery before the activity is torn down.
        mHandle.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(PushEvent event) {
        if ("1".equals(event.getType())) {
            // A match posts EvenBean 1000, then MyPaymentCodeBean(1) so MyPaymentBarCodeActivity
            // closes too, and then closes this screen; unmatched pushes and other types do
            // nothing.
            if ("1".equals(event.getType())&&stringList.contains(event.getSecurity_code())){
                showToastAlert(event.getMessage(),3);
                EventBus.getDefault().post(new EvenBean(1000));
                EventBus.getDefault().post(new MyPaymentCodeBean(1));
                finish();
            }
        } else {
            return;
        }

    }
}
