/*
 * Shows one coupon in detail. The list screen passes the sku id, category id and logo address as
 * extras. init reads the sku id and logo address, findViews reads the category id and picks the
 * header background colour from it, and loadData calls couponDetailFind to ask the
 * goods.couponDetailFind service for the coupon. On success the response is stored in
 * menDianCardBean, and setData fills the text views, draws a QR code from the coupon's sku code
 * and loads a round logo. The phone button reads menDianCardBean, which only a successful load
 * sets.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardBean;
import com.brinelia.convenitenbuy.utils.GlideCircleTransform;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.ElasticScrollView;
import com.brinelia.convenitenbuy.widget.WordWrapView;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.convenitenbuy.widget.dialog.ApplyRefundDialog;
import com.brinelia.convenitenbuy.zxing.encoding.EncodingHandler;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠劵详情
 *
 */
public class CouponCardDetailActivity extends MTHBaseActivity implements View.OnClickListener {

    private String skuId;
    /**
     * Logo address taken from INTENT_VALUE_DATA and handed to Glide in setData.
     */
    private String imageUrl;

    private TextView txt_code;
    private TextView txt_des;
    private TextView txt_use_condition;
    private TextView tvCoupon;
    private TextView tvCouponTitle;
    private ImageView img_erweima;
    private TextView tvAddress;
    private TextView tvStoreName;
    private TextView tvEffectTime;
    private TextView tvTime;
    private Button btn_tuikuan;
    private ImageView h_phone;
    private ProgressWheel pw;
    private WordWrapView view_wordwrap;

    /**
     * Coupon data from the last successful detail load. It stays null until then, and both onClick
     * and setData read it.
     */
    private MenDianCardBean.MenDianChildCard menDianCardBean;
    /**
     * Screen metrics, cached so that setData can scale the QR code by density.
     */
    private DisplayMetrics dm;
    private ElasticScrollView elasticScrollView;
    private ImageView ivLogo;
    private ApplyRefundDialog refundDialog;
    private AlertTipsDialog mAlertTipsDialog;
   private LinearLayout lay_bg;
    /**
     * Category id from the list screen; it selects the header colour.
     */
    private String cataid;//判断优惠券

    @Override
    protected int setView() {
        return R.layout.activity_youhuicard_detail;
    }
    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.discount_coupon_detail);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        dm = getResources().getDisplayMetrics();
        Intent it = getIntent();
        skuId = it.getStringExtra("INTENT_VALUE");
        imageUrl = it.getStringExtra("INTENT_VALUE_DATA");

    }

    @Override
    protected void findViews() {
        cataid = getIntent().getStringExtra("cataid");
        lay_bg = (LinearLayout)findViewById(R.id.lay_bg);
        img_erweima = (ImageView) findViewById(R.id.img_erweima);
        h_phone = (ImageView) findViewById(R.id.h_phone);
        btn_tuikuan = (Button) findViewById(R.id.btn_tuikuan);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvStoreName = (TextView) findViewById(R.id.tv_storename);
        tvEffectTime = (TextView) findViewById(R.id.tv_effecttime);
        tvTime = (TextView) findViewById(R.id.tv_time);
        pw = (ProgressWheel) findViewById(R.id.pw);
        elasticScrollView = (ElasticScrollView) findViewById(R.id.scrollview);
        tvCoupon = (TextView) findViewById(R.id.tv_count);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvCouponTitle = (TextView) findViewById(R.id.coupon_title);
        txt_des = (TextView) findViewById(R.id.txt_des);
        txt_use_condition = (TextView) findViewById(R.id.txt_use_condition);
        txt_code = (TextView) findViewById(R.id.txt_code);
        view_wordwrap = (WordWrapView) findViewById(R.id.view_wordwrap);
        //判断优惠券类型更换颜色
        if(cataid.equals("a30b4937-0474-11e6-b922-fcaa1490ccaf")){
            lay_bg.setBackgroundResource(R.color.buy_money_color);
        }else if(cataid.equals("a865d8cf-0474-11e6-b922-fcaa1490ccaf")){
            lay_bg.setBackgroundResource(R.color.liquan_huan);
        }else if(cataid.equals("ac3446f0-0474-11e6-b922-fcaa1490ccaf")){
            lay_bg.setBackgroundResource(R.color.free_linqu);
        }

    }

    @Override
    protected void initEvent() {
        h_phone.setOnClickListener(this);
        btn_tuikuan.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A single detail request. Its success callback makes the scroll view visible and hides
        // the progress wheel.
        couponDetailFind();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h_phone:
                // The dialog shows the number first, and only its confirm button starts the call.
                // An ACTION_CALL intent dials straight away instead of opening the dialer.
                mAlertTipsDialog = new AlertTipsDialog(this, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
                    @Override
                    public void onConfirmClick() {
                        mAlertTipsDialog.dismiss();
                        Intent phoneIntent = new Intent("android.intent.action.CALL",
                                Uri.parse("tel:" + menDianCardBean.getContact_tel()));
                        phoneIntent.putExtra("INTENT_FLAG_SOURCE", true);
                        startActivity(phoneIntent);
                    }

                    @Override
                    public void onCancelClick() {
                        mAlertTipsDialog.dismiss();

                    }
                });

                mAlertTipsDialog.show();
                mAlertTipsDialog.setDialogTitle("提示");
                mAlertTipsDialog.setDialogContent("确定拨打电话:"+menDianCardBean.getContact_tel());
                break;
            case R.id.btn_tuikuan://退款申请
                // A new refund dialog is built on every tap, and its cancel button closes it.
                refundDialog = new ApplyRefundDialog(this, new ApplyRefundDialog.OnClickBtnClick() {
                    @Override
                    public void btnApplyFound(String str) {
                    }
                    @Override
                    public void btnCancle() {
                        refundDialog.dismiss();
                    }
                });
                refundDialog.show();

                break;
        }

    }
    /**
     * Sends only sku_id inside the JSON params field, next to the user token and the service name,
     * all wrapped by getUserParams.
     */
    private void couponDetailFind() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "goods.couponDetailFind");

        Map<String, String> map = new HashMap<String, String>();
        map.put("sku_id", skuId);
        params.put("params", new Gson().toJson(map));
        HomeDao.getInstance().getYouHuiQDetai_Mine(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {

            }

            @Override
            public void failed(String errorCode, String data) {
                pw.setVisibility(View.GONE);
                GoToLogin goToLogin = new GoToLogin();

                // When setGoToLogin returns true for this error code, the screen finishes.
                // Otherwise the server's message is shown as a toast.
                if (goToLogin.setGoToLogin(CouponCardDetailActivity.this, errorCode)) {
                    finish();
                } else {
                    showToastAlert(data, 2);
                }
            }

            @Override
            public void success(Object data) {
                elasticScrollView.setVisibility(View.VISIBLE);
                pw.setVisibility(View.GONE);
                // Stored before setData so that setData and later phone taps can both read it.
                menDianCardBean = (MenDianCardBean.MenDianChildCard) data;
                setData();

            }
        });
    }

    private void setData() {

        Bitmap qrCodeBitmap = null;
        try {
            // The QR content is "YHQ" followed by the sku code. The side length is 260 dp in
            // pixels, so a density of 3.0 gives 780 px, and the int cast drops any fraction.
            qrCodeBitmap = EncodingHandler.createQRCode("YHQ" + menDianCardBean.getSku_code(), (int) (260 * dm.density));
        } catch (WriterException e) {
            // If encoding fails the bitmap stays null, so the image view is cleared and a toast
            // reports the failure.
            e.printStackTrace();
            showToastAlert(R.string.create_code_failed, 2);
        }
        img_erweima.setImageBitmap(qrCodeBitmap);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        img_erweima.setAnimation(a);
        tvAddress.setText(menDianCardBean.getAddress());
        tvStoreName.setText(menDianCardBean.getStores_name());
        // Keeps the first ten characters of the expiry value, which is the yyyy-MM-dd part of a
        // longer timestamp. The value must be at least ten characters long, or substring throws.
        tvTime.setText(menDianCardBean.getExpired_date().substring(0, 10));
        tvCouponTitle.setText(menDianCardBean.getTitle());
        // limit_amount is the spending threshold inserted into the "需消费…元可用" text.
        txt_use_condition.setText("需消费" + menDianCardBean.getLimit_amount() + "元可用");
        txt_des.setText(menDianCardBean.getCoupon_desc());
        txt_code.setText("验证码 " + menDianCardBean.getSku_code());
        String label = menDianCardBean.getLabel();
        // Labels come as one string separated by '|'. The pipe is escaped because split takes a
        // regex, in which a bare | matches the empty string. For example, "a|b|c" gives three tag
        // views.
        if (label != null && !label.equals("")) {
            String[] attr = label.split("\\|");
            // Clearing first stops repeated setData calls from stacking duplicate tags.
            view_wordwrap.removeAllViews();
            for (int i = 0; i < attr.length; i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.helpyoudiscount_tv, null);
                TextView textview = (TextView) v.findViewById(R.id.tv);
                textview.setText(attr[i]);
                view_wordwrap.addView(v);
            }
        }
        // The same default image covers loading and errors, and GlideCircleTransform crops the
        // logo to a circle.
        Glide.with(this)
                .load(imageUrl)
                .error(R.drawable.img_company_normal)//错误显示图片
                .placeholder(R.drawable.img_company_normal)//占位符显示图片
                .transform(new GlideCircleTransform(this))//圆形图片显示
                .into(ivLogo);

    }

}
