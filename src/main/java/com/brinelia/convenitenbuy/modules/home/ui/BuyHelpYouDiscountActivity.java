/*
 * Shows the detail page for one store coupon and lets the signed-in user claim it free, exchange
 * gift vouchers for it, or buy it with cash. The coupon first arrives as an intent extra. It is
 * then replaced by the detail fetched in initEvent, whose reply fills the texts through initData,
 * loads the banner images through initPic, and attaches the click listeners. Until that reply
 * arrives, the phone icon and the action button do nothing. Store name, address and phone come
 * from an extra or from a store lookup started in loadData. EventBus links the page to others: it
 * finishes on a PayBean of type 1 and posts a BHYDBean when destroyed.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.HomeFragmentOutBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreDetailInfo;
import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardBean;
import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardDetailBean;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.AutoScrollViewPager;
import com.brinelia.convenitenbuy.widget.WordWrapView;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.convenitenbuy.widget.dialog.BugSuccessDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领取 便利店优惠卷 界面
 */
public class BuyHelpYouDiscountActivity extends MTHBaseActivity implements View.OnClickListener,
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private LinearLayout lay_fee_linqu, lay_left;
    private TextView btn_free_qinqu, txt_men_title, txt_men_title2, txt_men_address, txt_date, txt_use_condition, txt_selled,
            txt_q, txt_q_contnet, txt_left1, txt_left2;
    private MTHProgressDialog mthProgressDialog;
    /**
     * Coupon being shown: first the copy from the "dianCard" extra, then the fuller copy from the
     * detail request. Its item id, category, stock and prices feed every later request and label.
     */
    private MenDianCardBean.MenDianChildCard dianCard;
    /**
     * Store info, taken either from the "listbean_oy" extra or filled by getStoreDetail. While it
     * is null, the phone dialog shows no number and confirming it places no call.
     */
    private ConvientStoreDetailInfo dianBean_oy;
    private WordWrapView view_wordwrap;
    private AlertTipsDialog mAlertTipsDialog;
    /**
     * Copied from dianCard in initData. onClick compares it with three fixed ids to choose cash
     * purchase, voucher exchange or free claim. It stays null until the detail reply arrives.
     */
    private String category_id;
    private BugSuccessDialog mDialog;
    private View view_bg;
    private ImageView h_phone;
    private AutoScrollViewPager picViewPager;
    /**
     * Taken from the "isHome" extra; when true, a sold-out coupon also posts a HomeFragmentOutBean
     * before the page closes.
     */
    private boolean ishome = false;

    @Override
    protected int setView() {
        return R.layout.activity_buy_helpyou_discount;  //活动优惠券详情页面
    }

    @Override
    protected void findViews() {
        // Registering here lets onEvent(PayBean) receive posts; it pairs with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);
        mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        setTitleText(R.string.txt_youhuidetail);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        // The extra must be present: initEvent reads its item id, and loadData may read its member
        // id before the detail reply replaces it.
        dianCard = (MenDianCardBean.MenDianChildCard) getIntent().getSerializableExtra("dianCard");
        dianBean_oy = (ConvientStoreDetailInfo) getIntent().getSerializableExtra("listbean_oy"); //从其他入口进入的数据
        ishome = getIntent().getBooleanExtra("isHome", false);
        view_wordwrap = (WordWrapView) findViewById(R.id.view_wordwrap);
        h_phone = (ImageView) findViewById(R.id.h_phone);
        lay_fee_linqu = (LinearLayout) findViewById(R.id.lay_fee_linqu);
        btn_free_qinqu = (TextView) findViewById(R.id.btn_free_qinqu);
        txt_men_title = (TextView) findViewById(R.id.txt_men_title);
        txt_men_title2 = (TextView) findViewById(R.id.txt_men_title2);
        txt_q = (TextView) findViewById(R.id.txt_q);
        txt_men_address = (TextView) findViewById(R.id.txt_men_address);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_use_condition = (TextView) findViewById(R.id.txt_use_condition);
        txt_q_contnet = (TextView) findViewById(R.id.txt_q_contnet);
        lay_left = (LinearLayout) findViewById(R.id.lay_left);
        txt_left1 = (TextView) findViewById(R.id.txt_left1);
        txt_left2 = (TextView) findViewById(R.id.txt_left2);
        view_bg = findViewById(R.id.view_bg);
        // Drawable alpha runs from 0 to 255, so 80 leaves this overlay about 31 percent opaque.
        view_bg.getBackground().setAlpha(80);
        picViewPager = (AutoScrollViewPager) findViewById(R.id.picViewPager);
        txt_selled = (TextView) findViewById(R.id.txt_selled);
    }

    /**
     * Builds one ImageView per URL, sizes the pager to the full screen width, and starts automatic
     * paging. An empty list gives an adapter with zero pages.
     */
    private void initPic(List<String> listPic) {

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        // The width comes in pixels from the default display, so the pager spans the screen
        // whatever width the layout gives it.
        android.widget.FrameLayout.LayoutParams rl = new android.widget.FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        picViewPager.setLayoutParams(rl);
        // 显示的图片
        List<ImageView> imageviews = new ArrayList<ImageView>();
        for (int i = 0; i < listPic.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide shows the same coupon background while loading and when a URL fails to load,
            // so every page still shows an image.
            Glide.with(this).load(listPic.get(i)).error(R.drawable.youhuiquan_bg).placeholder(R.drawable.youhuiquan_bg).into
                    (image);
            imageviews.add(image);
        }
        // All views are built up front and owned by the adapter, which only adds and removes them
        // and never creates new ones.
        picViewPager.setAdapter(new MyAdapter(imageviews));
        picViewPager.addOnPageChangeListener(new MyPageChangeListener());
        picViewPager.startAutoScroll();
        picViewPager.setCurrentItem(0);
        picViewPager.setInterval(5000);

    }

    /**
     * Requests the full coupon detail for the item id. From then on the reply, not the intent
     * extra, drives everything below the store header.
     */
    @Override
    protected void initEvent() {
        // 获取优惠券详情
        mthProgressDialog.show();
        Map<String, String> params = new HashMap<String, String>();

        // Unlike the claim and asset requests, this one is signed with the app token.
        params.put("app_token", getAppToken().getApp_token());
        params.put("service", "goods.couponDetailForConsumerFind");
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("item_id", dianCard.getItem_id());
        // The inner parameters travel as one JSON string: item id X becomes {"item_id":"X"} under
        // the "params" key.
        params.put("params", new Gson().toJson(params2));
        HomeDao.getInstance().getYouHuiQDetail_firstpage(
                this,
                MTHParams.getInstances().getParams(params,
                        getAppToken()), new BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        mthProgressDialog.dismiss();
                        if (data != null) {
                            MenDianCardDetailBean cardBean = (MenDianCardDetailBean) data;
                            MenDianCardBean.MenDianChildCard menDianChildCard = cardBean.getMenDianCardDetailBean();
                            if (menDianChildCard != null) {
                                // Replacing the field matters because initData, onClick,
                                // onActivityResult and getcouponFree all read dianCard from here
                                // on.
                                dianCard = menDianChildCard; //取优惠券详情
                                initData();
                                List<String> urlList = new ArrayList<>();
                                // pic_path holds comma-separated keys into the doc_url lookup. For
                                // "k1,k2", the two URLs found become two banner pages in that
                                // order.
                                String[] urlStr = dianCard.getPic_path().split(",");
                                for (int i = 0; i < urlStr.length; i++) {
                                    String url = cardBean.getDoc_url().get(urlStr[i]);//取优惠券专属图片
                                    urlList.add(url); //兼容多张图
                                }
                                if (urlList != null) {
                                    initPic(urlList);
                                }
                            }
                        }
                    }

                    // All three failure overloads end the same way: a toast and the spinner
                    // dismissed. The page is left without details and with inactive buttons.
                    @Override
                    public void failed(int errCode, String errMsg) {
                        showToastAlert("获取优惠券详情失败！", 2);
                        mthProgressDialog.dismiss();
                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        showToastAlert("获取优惠券详情失败！", 2);
                        mthProgressDialog.dismiss();
                    }

                    @Override
                    public void failed(Object data) {
                        showToastAlert("获取优惠券详情失败！", 2);
                        mthProgressDialog.dismiss();
                    }
                });

    }

    /**
     * Fills the coupon texts and wires the clicks. It runs only after dianCard holds the detail,
     * because the stock, prices and expiry are read from it.
     */
    private void initData() {
        h_phone.setOnClickListener(this);
        btn_free_qinqu.setOnClickListener(this);
        category_id = dianCard.getCategory_id();
        txt_q_contnet.setText("需消费" + dianCard.getLimit_amount() + "元可用"); //活动券的描述
        txt_use_condition.setText(dianCard.getCoupon_desc()); //活动券使用说明
        // Stock arrives as a string. A value like "5" becomes 5, and below it decides whether the
        // page stays open.
        Integer num = Integer.parseInt(dianCard.getUsable_num()); //活动券的库存
        // Each fixed category id sets the button text and whether the price row shows. A category
        // matching none of the three leaves the button text and the row as the layout defines
        // them.
        if ("a30b4937-0474-11e6-b922-fcaa1490ccaf".equals(category_id)) {
            btn_free_qinqu.setText("现金购买");
            lay_left.setVisibility(View.VISIBLE);
            txt_q.setText(dianCard.getTitle()); //活动券的券名称
            txt_left2.setText(dianCard.getMarket_price()); //现金购买的价格


        } else if ("a865d8cf-0474-11e6-b922-fcaa1490ccaf".equals(category_id)) {
            btn_free_qinqu.setText("礼券兑换");
            lay_left.setVisibility(View.VISIBLE);
            // For voucher exchange, the row reads as the voucher count in txt_left1 followed by
            // the word 礼券 in txt_left2.
            txt_left1.setText(dianCard.getMarket_price_voucher()); //礼卷兑换的数量设置
            txt_left2.setText("礼券");
        } else if ("ac3446f0-0474-11e6-b922-fcaa1490ccaf".equals(category_id)) {
            btn_free_qinqu.setText("免费领取");
            lay_left.setVisibility(View.GONE);

        }
        // A stock of zero or less shows a toast and closes the page at once. When the page was
        // opened from home, it first posts HomeFragmentOutBean(1) for the home list.
        if (num <= 0) {
            showToastAlert("该优惠券已领光", 3);
            if (ishome) {
                EventBus.getDefault().post(new HomeFragmentOutBean(1));  //发送刷新首页列表 数据
            }
            finish();
        } else {
            txt_selled.setText("剩" + num + "份"); //还剩多少份
            // The tag keeps the count as a string, such as "5". onClick parses it before allowing
            // a voucher exchange or a free claim.
            txt_selled.setTag(num + "");
            String datestr = dianCard.getExpired_date(); //取活动券到期时间
            // Only the first ten characters of the expiry string are shown.
            String dateend = datestr.substring(0, 10);
            txt_date.setText(dateend);
        }
    }

    /**
     * Fills the store header from dianBean_oy or, when no store came with the intent, starts a
     * lookup by the coupon's member id. A successful lookup calls loadData again, which then takes
     * the first branch, so the lookup is not repeated.
     */
    @Override
    protected void loadData() {
        if (dianBean_oy != null) {
            txt_men_title.setText(dianBean_oy.getStores_name()); //取店铺名称
            txt_men_title2.setText(dianBean_oy.getStores_name());
            txt_men_address.setText(dianBean_oy.getAddress());
            // The word-wrap view is hidden whenever store info is present.
            view_wordwrap.setVisibility(View.GONE);
        } else {
            // Uses the member id of dianCard as it is when loadData runs, which may still be the
            // intent copy.
            String store_id = dianCard.getMember_id();
            if (!TextUtils.isEmpty(store_id)) {
                getStoreDetail(store_id);
            }
        }
    }

    /**
     * Looks up a store by member id with the app token. Both failure callbacks are empty, so a
     * failed lookup leaves the header blank with no message.
     */
    private void getStoreDetail(String storeId) {

        String app_token = getAppToken().getApp_token();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", app_token);
        params.put("service", "member.storeFind");

        Map<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("member_id", storeId);

        params.put("params", new Gson().toJson(hashmap).toString());

        HomeDao.getInstance().getStoreDetail(this,
                MTHParams.getInstances().getParams(params, getAppToken()),
                new BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        if (data != null) {
                            dianBean_oy = (ConvientStoreDetailInfo) data;
                            if (dianBean_oy != null) {
                                loadData();
                            }
                        }
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {
                    }

                    @Override
                    public void failed(String errorCode, String data) {

                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h_phone: //拨打电话
                // A new dialog is built on every tap. Confirming dismisses it and, when store info
                // exists, dials service_tel with the CALL action through a tel: URI.
                mAlertTipsDialog = new AlertTipsDialog(this, R.style.dialog_with_alpha,
                        new AlertTipsDialog.AlertDialogListener() {
                            @Override
                            public void onConfirmClick() {
                                mAlertTipsDialog.dismiss();
                                if (dianBean_oy != null) {
                                    Intent phoneIntent = new Intent(
                                            "android.intent.action.CALL", Uri.parse("tel:"
                                            + dianBean_oy.getService_tel()));
                                    phoneIntent.putExtra("INTENT_FLAG_SOURCE", true);
                                    startActivity(phoneIntent);
                                }

                            }

                            @Override
                            public void onCancelClick() {
                                mAlertTipsDialog.dismiss();
                            }
                        });
                mAlertTipsDialog.show();
                mAlertTipsDialog.showTitle(true);
                mAlertTipsDialog.setDialogTitle("提示");
                // Without store info, the dialog shows its title but no number.
                if (dianBean_oy != null) {
                    mAlertTipsDialog.setDialogContent("确定拨打电话:"
                            + dianBean_oy.getService_tel());
                }
                break;
            case R.id.btn_free_qinqu: //免费领取、礼券兑换、现金购买
                // Signed-out users are sent to login before any category logic runs.
                if (!isLogin()) {
                    MineJumpUtil.jumpToLoginActivity(0, this, 0, "");
                    return;
                }
                // A tap for which Util.isFastClick returns true is ignored.
                if (!Util.isFastClick()) {
                    // Cash purchase opens GoBuyActivity without checking the stock tag and without
                    // asking for a result.
                    if ("a30b4937-0474-11e6-b922-fcaa1490ccaf".equals(category_id)) { //现金购买优惠券
                        Intent intent = new Intent(this, GoBuyActivity.class);
                        intent.putExtra("INTENT_FLAG_SOURCE", true);
                        intent.putExtra("dianCard", dianCard);
                        if (dianBean_oy != null) {
                            intent.putExtra("dianBean_oy", dianBean_oy);
                        }
                        startActivity(intent);
                    } else if ("a865d8cf-0474-11e6-b922-fcaa1490ccaf".equals(category_id)) { //礼券兑换优惠券
                        // Voucher exchange checks the stock tag first and opens GoBuyActivity for
                        // result 1001, which onActivityResult uses to lower the shown count.
                        Integer num = Integer.parseInt(txt_selled.getTag().toString());
                        if (num <= 0) {
                            showToastAlert("礼券已领光", 3);
                            return;
                        }
                        Intent intent = new Intent(this, GoBuyActivity.class);
                        intent.putExtra("INTENT_FLAG_SOURCE", true);
                        intent.putExtra("dianCard", dianCard);
                        if (dianBean_oy != null) {
                            intent.putExtra("dianBean_oy", dianBean_oy);
                        }
                        startActivityForResult(intent, 1001);
                    } else if ("ac3446f0-0474-11e6-b922-fcaa1490ccaf".equals(category_id)) { //免费领取优惠券

                        // Free claim checks the same tag, then claims here directly instead of
                        // opening another screen.
                        Integer num = Integer.parseInt(txt_selled.getTag().toString());
                        if (num <= 0) {
                            showToastAlert("礼券已领光", 3);
                            return;
                        }
                        getcouponFree();//免费领取
                    }
                }
                break;
        }
    }

    /**
     * After a RESULT_OK return from voucher exchange, the label and tag are set from dianCard's
     * usable_num minus one. With "5" they become 剩4份 and "4"; the value is computed from dianCard,
     * not from the current tag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001: //购买优惠券返回，开始刷新界面
                if (resultCode == RESULT_OK) {

                    txt_selled.setText("剩" + (Integer.parseInt(dianCard.getUsable_num()) - 1) + "份");
                    txt_selled.setTag(Integer.parseInt(dianCard.getUsable_num()) - 1 + "");
                }
                break;
        }
    }

    // 免费领取
    private void getcouponFree() {

        // Claims the coupon for the signed-in consumer, signed with the user token. Member id,
        // member type "consumer" and item id travel as JSON under "params".
        mthProgressDialog.show();
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_token", getUserToken().getUser_token());
        param.put("service", "goods.couponFree");

        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", getUserToken().getMember_id()); //memberID
        params.put("member_type_key", "consumer"); //会员类型
        params.put("item_id", dianCard.getItem_id()); //券ID

        param.put("params", new Gson().toJson(params).toString());
        HomeDao.getInstance().getcouponFree(this, MTHParams.getInstances().getUserParams(param, getUserToken()),
                new BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        mthProgressDialog.dismiss();
                        // The stock label changes only when the success dialog is dismissed, and
                        // the page finishes right after.
                        mDialog = new BugSuccessDialog(BuyHelpYouDiscountActivity.this, R.style.dialog_with_alpha, "恭喜你领取成功");
                        mDialog.show();
                        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                txt_selled.setText("剩" + (Integer.parseInt(dianCard.getUsable_num()) - 1) + "份");
                                txt_selled.setTag((Integer.parseInt(dianCard.getUsable_num()) - 1) + "");
                                finish();
                            }
                        });
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {
                        mthProgressDialog.dismiss();
                        showToastAlert("领取失败" + errMsg, 2);
                    }

                    // A failure with a string code goes to GoToLogin first. When GoToLogin returns
                    // true, the page finishes; otherwise the returned text is added to the failure
                    // toast.
                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        mthProgressDialog.dismiss();
                        GoToLogin goToLogin = new GoToLogin();
                        if (goToLogin.setGoToLogin(BuyHelpYouDiscountActivity.this, errorCode)) {
                            finish();
                        } else {
                            showToastAlert("领取失败" + data, 2);
                        }
                    }
                });
    }

    //查询钱包
    @Override
    protected void onResume() {
        // Runs before super.onResume, so the asset request goes out each time the page returns to
        // the front, including after GoBuyActivity or login.
        queryAsset();
        super.onResume();
    }

    /**
     * Fetches the signed-in member's assets and passes them to setAssetInfo. Nothing is requested
     * when there is no user token.
     */
    private void queryAsset() {
        UserToken token = getUserToken();
        if (token != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", token.getUser_token());
            params.put("service", "finance.memberAssetFind");
            // This JSON is built by hand rather than through Gson: member id M1 gives
            // {"member_id":"M1"}.
            params.put(
                    "params",
                    "{\"member_id\":\"" + token.getMember_id() + "\"}");
            WalletDao.getInstance().queryAsset(this,
                    MTHParams.getInstances().getUserParams(params, token),
                    new BaseCallBack() {
                        @Override
                        public void success(Object data) {
                            AssetBean assetBean = (AssetBean) data;
                            if (assetBean != null) {
                                setAssetInfo(assetBean);
                                Integer pig_num = Integer.parseInt(dianCard.getOnsell_num()) - Integer.parseInt(dianCard.getUsed_num());
                                assetBean.getVoucher_balance(); //礼券数量
                            }
                        }

                        // Failures here produce no message.
                        @Override
                        public void failed(int errCode, String errMsg) {
                        }

                        @Override
                        public void failed(String errCode, String errMsg) {
                        }
                    });
        }
    }

    /**
     * The slider and pager callbacks this activity implements are empty; paging relies on
     * MyAdapter and AutoScrollViewPager.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Added to the pager in initPic, but every callback is empty.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

    }

    /**
     * Pages over a fixed list of prebuilt views, where each view serves as its own page key.
     */
    private class MyAdapter extends PagerAdapter {
        private List<ImageView> mList;

        public MyAdapter(List<ImageView> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Adds the prebuilt view for the position and returns that view as the key, so
         * isViewFromObject can compare by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mList.get(position));
            return mList.get(position);
        }

        /**
         * Removes the view from the pager but keeps it in mList, so the same view is added again
         * when the page returns.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Every close, whatever happened on the page, posts BHYDBean(1) before unregistering from
     * EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new BHYDBean(1)); //通知刷新数据
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers PayBean posts to this method by its onEvent name. A type of 1 closes the
     * page; other types are ignored.
     */
    public void onEvent(PayBean event) {
        int type = event.type;
        if (type == 1) {
            finish();
        }
    }

    /**
     * Event posted from onDestroy carrying an int type. Because it is a non-static inner class,
     * each instance also holds a reference to the activity that created it.
     */
    public class BHYDBean {
        int type;

        public BHYDBean(int type) {
            this.type = type;
        }
    }
}
