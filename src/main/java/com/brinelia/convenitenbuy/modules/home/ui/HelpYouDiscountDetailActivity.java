/*
 * Shows one store's discount detail page. onCreate reads the store bean, user token, carousel URL
 * list and user location from the launching Intent, then runs findViews, initEvent and loadData in
 * that order, because the last two use views the first one looks up. Each onResume requests the
 * store's on-shelf coupons again. The success callback refills dianCardList, which the list
 * adapter shares, and keeps a picture-id-to-URL map. A row click later uses that map to build the
 * carousel list handed to BuyHelpYouDiscountActivity. The share icon opens a ShareDialog whose
 * platform callbacks build ShareAction requests, and umShareListener reports each outcome as a
 * toast.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.adapter.DiscountActivityAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardBean;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.AutoScrollViewPager;
import com.brinelia.convenitenbuy.widget.WordWrapView;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮你抢优惠 到店详情
 *
 */
public class HelpYouDiscountDetailActivity extends AppCompatActivity
        implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener{

    private TextView h_name,h_address;
    private ListView listView;
    private ImageView h_phone,iv_share,iv_microphone;
    /**
     * The store being shown. findViews, loadData and getYouHuiQ all dereference it without a null
     * check, so the launcher must supply the "listbean" extra.
     */
    private ConvientStoreBean.Convient listbean;
    private RelativeLayout home_bottom_focus;
    private UserToken userToken;
    private ProgressWheel pw;
    private TextView    txt_chan_num;
    private TextView     txt_all_num;
    // 轮播图
    private AutoScrollViewPager picViewPager;
    /**
     * Carousel image URLs from the Intent; may be null, in which case no carousel is built and the
     * counter bar is hidden.
     */
    private ArrayList<String> listurl;
    private LinearLayout lay_address;
    /**
     * The same list object is handed to the adapter, so the coupon callback refills it in place
     * rather than replacing it. Row clicks index into it by list position.
     */
    private List<MenDianCardBean.MenDianChildCard> dianCardList = new ArrayList<MenDianCardBean.MenDianChildCard>();
    private DiscountActivityAdapter mDiscountActivityAdapter;
    private AlertTipsDialog mAlertTipsDialog;
    private WordWrapView view_wordwrap;
    /**
     * The user's location, passed unchanged to StoreMapActivity when the address row is tapped.
     */
    private LatLng p;
    /**
     * Maps the picture ids listed in a card's pic_path to image URLs. It is null until the first
     * coupon request succeeds and is replaced on each later success.
     */
    private HashMap<String, String> url_map;

    private UMusic music;
    private UMShareAPI mShareAPI;
    private ShareDialog mShareDialog;
    private UMImage image;
    private UMVideo video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpyou_discount_detail);
        // These extra keys must match the ones the launching screen puts.
        listbean= (ConvientStoreBean.Convient) getIntent().getSerializableExtra("listbean");
        userToken = (UserToken) getIntent().getSerializableExtra("usertoken");
        listurl = (ArrayList<String>) getIntent().getSerializableExtra("listurl");
        p= getIntent().getParcelableExtra("myLocal");
        findViews();
        initEvent();
        loadData();
    }

    void findViews(){
        // The share media objects are built once here and reused by every share callback below.
        mShareAPI = UMShareAPI.get(this);
        image = new UMImage(this, R.drawable.logo);
        music = new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
        music.setTitle("This is music title");
        music.setThumb(new UMImage(this,"http://www.umeng.com/images/pic/social/chart_1.png"));
        video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");
        //找到控件
        h_name = (TextView) findViewById(R.id.h_name);
        h_phone = (ImageView) findViewById(R.id.h_phone);
        view_wordwrap = (WordWrapView) findViewById(R.id.view_wordwrap);
        listView = (ListView) findViewById(R.id.listView);
        h_address = (TextView) findViewById(R.id.h_address);
        lay_address = (LinearLayout) findViewById(R.id.lay_address);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        home_bottom_focus = (RelativeLayout) findViewById(R.id.home_bottom_focus);
        txt_chan_num = (TextView) findViewById(R.id.txt_chan_num);
        txt_all_num = (TextView) findViewById(R.id.txt_all_num);
        pw = (ProgressWheel) findViewById(R.id.pw);
        iv_microphone = (ImageView) findViewById(R.id.iv_microphone);
        picViewPager = (AutoScrollViewPager) findViewById(R.id.picViewPager);
        // The adapter is created over the still-empty list; rows appear only after getYouHuiQ
        // fills it.
        mDiscountActivityAdapter = new DiscountActivityAdapter(this, dianCardList);
        listView.setAdapter(mDiscountActivityAdapter);
        // 为控件赋值
        h_name.setText(listbean.getStores_name());
        // The phone number is kept as the view's tag so the confirm dialog and the call Intent can
        // read it later.
        h_phone.setTag(listbean.getContact_tel());
        h_address.setText(listbean.getAddress());
        // A null list skips the carousel. An empty list still reaches initPic and yields a pager
        // with no pages, while the next check hides the counter.
        if (listurl != null ) {
            initPic(listurl);
        }
        // With three URLs the total reads "3" and initPic has already set the current index to
        // "1", so the bar shows page 1 of 3.
        if(listurl !=null && listurl.size()>0){
            txt_all_num.setText(listurl.size()+"");
        }else {
            home_bottom_focus.setVisibility(View.GONE);
        }
    }

    /**
     * Listener attached to every carousel image; its onClick has an empty body, so taps on images
     * have no effect.
     */
    View.OnClickListener click = new View.OnClickListener(){
        public void onClick(View arg0) {

        }
    };
    /**
     * 图片轮播
     * @param listPic
     */
    private void initPic(final ArrayList<String> listPic){
        // The pager's width is set to the screen width in pixels (for example 1080 on a
        // 1080-pixel-wide display), and its height fills the parent.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(screenWidth , ViewGroup.LayoutParams.MATCH_PARENT);
        picViewPager.setLayoutParams(rl);
        // 显示内容
        List<ImageView> imageviews = new ArrayList<ImageView>();
        // One ImageView is created per URL up front; the pager adapter reuses these same views
        // instead of creating pages on demand.
        for (int i = 0; i < listPic.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            // Glide loads each URL asynchronously and shows the default picture while loading and
            // if the load fails.
            Glide.with(this).load(listPic.get(i)).error(R.drawable.default_picture_l).placeholder(R.drawable.default_picture_l).into(image);
            image.setOnClickListener(click);
            imageviews.add(image);
        }
        // The page listener keeps the counter in step with the visible page, and the pager
        // auto-scrolls with a 5000 ms interval.
        picViewPager.setAdapter(new MyAdapter(imageviews));
        picViewPager.addOnPageChangeListener(new MyPageChangeListener());
        picViewPager.startAutoScroll();
        picViewPager.setCurrentItem(0);
        picViewPager.setInterval(5000);
        //显示轮播图个数
        txt_chan_num.setText("1");
    }

    /**
     * Only page selection matters here: the pager's 0-based position becomes the 1-based counter,
     * so position 2 shows "3".
     */
    private class MyPageChangeListener implements  ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            txt_chan_num.setText(""+(position+1));
        }
    }

    /**
     * 轮播图的适配器
     */
    private class MyAdapter extends PagerAdapter {
        /**
         * The prebuilt views, one per carousel URL, indexed by page position.
         */
        private List<ImageView> mList ;

        public MyAdapter(List<ImageView> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so a plain identity
            // comparison is enough.
            return arg0 == arg1;
        }

        /**
         * Adds the cached view for this position to the pager and returns that view as the page
         * key; destroyItem removes the same view. Each view is attached and detached but never
         * rebuilt.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mList.get(position));
            Log.i("数量------", ""+position);
            return mList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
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

  void initEvent(){
      h_phone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Confirming dismisses the dialog and starts ACTION_CALL with "tel:" plus the tag,
              // so a tag of "123" dials "tel:123". Cancelling only dismisses.
              mAlertTipsDialog = new AlertTipsDialog(HelpYouDiscountDetailActivity.this, R.style.dialog_with_alpha,new AlertTipsDialog.AlertDialogListener() {
                  @Override
                  public void onConfirmClick() {
                      mAlertTipsDialog.dismiss();
                      Intent phoneIntent = new Intent("android.intent.action.CALL",
                              Uri.parse("tel:" + h_phone.getTag()));
                      //启动
                      phoneIntent.putExtra("INTENT_FLAG_SOURCE",true);
                      startActivity(phoneIntent);
                  }

                  @Override
                  public void onCancelClick() {
                      mAlertTipsDialog.dismiss();
                  }
              });
              mAlertTipsDialog.show();
              mAlertTipsDialog.showTitle(true);
              mAlertTipsDialog.setDialogTitle("提示");
              // The prompt repeats the number read from the tag, so it always matches the number
              // that will be dialled.
              mAlertTipsDialog.setDialogContent("确定拨打电话:" + h_phone.getTag());
          }
      });

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              Intent intent = new Intent(HelpYouDiscountDetailActivity.this, BuyHelpYouDiscountActivity.class);
              // A row's remaining count decides the action. A null or empty count does nothing,
              // zero or less shows the "已领光" toast, and anything positive opens the purchase page
              // with this card and store.
              MenDianCardBean.MenDianChildCard dianCard = dianCardList.get(position);
              String sNum=dianCard.getUsable_num();//剩余数量
              if(sNum!=null && !sNum.equals("")){
                  Integer num=Integer.parseInt(sNum);
                  if(num<=0){
                      Toast.makeText(HelpYouDiscountDetailActivity.this,"已领光",Toast.LENGTH_LONG).show();
                  }else {
                      intent.putExtra("INTENT_FLAG_SOURCE",true);
                      intent.putExtra("dianCard",dianCard);//卡实体类对象
                      intent.putExtra("listbean",listbean);//列表点击实体类对象
                      //轮播图
                      List<String> urlList = new ArrayList<String>();
                      // pic_path is a comma-separated list of picture ids, each resolved through
                      // url_map in order. For "12,15" the list holds the URL mapped for "12" and
                      // then the one for "15". If url_map has not been set yet, each lookup
                      // throws, is caught, and the list stays empty.
                      String ItemId = dianCardList.get(position).getPic_path();
                      if(!TextUtils.isEmpty(ItemId)){
                          String[] urlStr = ItemId.split(",");
                          for(int i=0;i<urlStr.length;i++){
                              try{
                                  String url = url_map.get(urlStr[i]);
                                  urlList.add(url);
                              }catch(java.lang.NullPointerException e){
                              }
                          }
                      }
                      // The list is an ArrayList, so the cast to Serializable lets it travel as a
                      // single extra.
                      intent.putExtra("listurl", (Serializable) urlList);//轮播图url集合
                      startActivity(intent);
                  }
              }
          }
      });

      // The microphone icon simply closes this page.
      iv_microphone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              HelpYouDiscountDetailActivity.this.finish();
          }
      });
      // Opens the store map with the store bean and the user's location, under the same keys
      // StoreMapActivity reads.
      lay_address.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Intent intent = new Intent(HelpYouDiscountDetailActivity.this,StoreMapActivity.class);
              intent.putExtra("INTENT_FLAG_SOURCE",true);
              intent.putExtra("dianbean",listbean);
              intent.putExtra("myLocal",p);
              startActivity(intent);
          }
      });

      iv_share.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // A new dialog is built on every tap, all using the same platform listener.
              mShareDialog = new ShareDialog(HelpYouDiscountDetailActivity.this, listener);
              mShareDialog.show();
          }
      });
  }

    //---------------------------分享----------------------------------
    ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {
        // Each platform callback builds a one-off ShareAction that reports to umShareListener.
        // Copy, SMS and Email have empty bodies and do nothing.
        @Override
        public void WeChatFriends(View view) {
            new ShareAction(HelpYouDiscountDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .withMedia(image)
                    .withText("hello umeng")
                    .withTargetUrl("http://dev.umeng.com")
                    .share();
        }

        @Override
        public void FriendCircle(View view) {
            new ShareAction(HelpYouDiscountDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .withMedia(image)
                    .share();
        }

        @Override
        public void QQFriends(View view) {
            new ShareAction(HelpYouDiscountDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .withText("hello umeng")
                    .withMedia(music)
                    .withTitle("qqshare")
                    .withTargetUrl("http://dev.umeng.com")
                    .share();
        }

        @Override
        public void QQZone(View view) {
            // Two media are attached here; the second withMedia call supplies the launcher icon
            // image after the logo image.
            new ShareAction(HelpYouDiscountDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(umShareListener)
                    .withMedia(image)
                    .withText("hello umeng")
                    .withMedia(new UMImage(HelpYouDiscountDetailActivity.this, R.drawable.ic_launcher))
                    .share();
        }

        @Override
        public void Copy(View view) {

        }

        @Override
        public void SMS(View view) {

        }

        @Override
        public void Email(View view) {

        }
    };
    /**
     * Turns the share result into a toast that names the platform followed by a success, failure
     * or cancel message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(HelpYouDiscountDetailActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HelpYouDiscountDetailActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HelpYouDiscountDetailActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the activity result so the platform's returned result can
        // complete the share and trigger umShareListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The store label is split into tag views. split takes a regex, so the pipe is escaped;
     * "服务|收银系统" becomes two tags. A null or empty label adds none.
     */
    void loadData(){
        String label = listbean.getLabel();//店铺标签:服务|收银系统
            if(label!=null && !label.equals("")) {
                String[] attr = label.split("\\|");
                for (int i = 0; i < attr.length; i++) {
                    // Each tag is inflated without a parent and then added to the word-wrap
                    // container, which lays the tags out.
                    View v= LayoutInflater.from(HelpYouDiscountDetailActivity.this).inflate(R.layout.helpyoudiscount_tv, null);
                    TextView textview = (TextView) v.findViewById(R.id.tv);
                    textview.setText(attr[i]);
                    view_wordwrap.addView(v);
                }
        }
    }


    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the purchase page, so remaining counts
        // are fetched fresh.
        getYouHuiQ();//获取优惠券相关
        Log.i("getYouHuiQ","getYouHuiQ-----------------------");
        super.onResume();
    }


    /**
     * 获取优惠券信息相关
     */
    private void getYouHuiQ(){
        // The outer map carries app_token, the service name, and a JSON string of the inner map,
        // for example {"member_id":"<store id>","status":"on_shelf"}. The store id is sent as
        // member_id.
        Map<String,String> params = new HashMap<String,String>();
        //得到AppToken
        params.put("app_token", BrineLiaApplication.getInstance().getAppToken().getApp_token());
        params.put("service", "goods.couponFindForConsumer");
        Map<String,String> params2 = new HashMap<String,String>();
        params2.put("member_id",listbean.getStores_id());
        params2.put("status","on_shelf");
        params.put("params", new Gson().toJson(params2));
        // MTHParams builds the final request parameters from these values and the app token, and
        // the result arrives in the callback.
        HomeDao.getInstance().getYouHuiQ(this,
                MTHParams.getInstances().getParams(params, BrineLiaApplication.getInstance().getAppToken()),
                new BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        // The progress wheel is hidden only on success; neither failure callback
                        // hides it.
                        pw.setVisibility(View.GONE);
                        if(data!=null){
                            MenDianCardBean cardBean = (MenDianCardBean) data;
                            if (cardBean!=null)
                            {
                                // The shared list is cleared and refilled, so the adapter keeps
                                // its reference and sees the new rows after notifyDataSetChanged.
                                // Util.setListViewHeight then runs on the refreshed list.
                                dianCardList.clear();
                                dianCardList.addAll(cardBean.getList());
                                mDiscountActivityAdapter.notifyDataSetChanged();
                                Util.setListViewHeight(listView);
                                // Saving the map here is what lets later row clicks resolve their
                                // pic_path ids into URLs.
                                url_map = cardBean.getDoc_url();

                            }
                        }
                    }
                    @Override
                    public void failed(String errorCode, String data) {
                        // Failures change nothing on screen beyond what the base callback does;
                        // the list keeps its previous rows.
                        super.failed(errorCode, data);
                    }
                    @Override
                    public void failed(int errCode, String errMsg) {
                    }
                });
    }

}
