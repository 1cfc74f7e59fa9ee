/*
 * Shows the signed-in user's profile page: account number, nickname, avatar with a blurred header,
 * membership grade badge, default delivery address and linked shop account name. It also routes
 * taps on its rows to other screens, and handles logout and sharing. onResume reads the user and
 * consumer data cached in MainActivity and fetches the user info over the network only when it is
 * missing. loadData requests consumer info, which in turn requests the default address. EventBus
 * events, registered in onCreate and unregistered in onDestroy, refresh individual parts of the
 * page. The avatar path feeds both Glide and a worker thread, which hands a downloaded bitmap to
 * the main-thread handler for blurring.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.HomeFragmentOutBean;
import com.brinelia.convenitenbuy.bean.LoginBean;
import com.brinelia.convenitenbuy.bean.MyAddressEvenBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.DBHelper;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.LoginDao;
import com.brinelia.convenitenbuy.dao.recordBean;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.hyphenate.HyphenateHelper;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.adapter.FunctionAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConsumerAddress;
import com.brinelia.convenitenbuy.modules.home.bean.StoreImageBean;
import com.brinelia.convenitenbuy.modules.home.ui.MySotreCollectedActivity;
import com.brinelia.convenitenbuy.modules.home.ui.SelectAddressActivity;
import com.brinelia.convenitenbuy.modules.me.bean.BingingTaobaoEventBean;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.net.LoginAction;
import com.brinelia.convenitenbuy.push.PushUtils;
import com.brinelia.convenitenbuy.utils.AddressUtil;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.ImageUtil;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.utils.MTHSys;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 描述:首页的我
 */
public class MyFragment extends BaseFragment {
    public static final String Tag = MyFragment.class.getSimpleName();
    private ImageView ivPhoto,img_level,img_titile_bg;
    private TextView tvAccount, tvNickname,tv_img_right,tv_version,tvAddress,tv_taobaoname;

    private int[] meFunctionRes;
    private String[] strName;

    private FunctionAdapter functionAdapter;

    private MainActivity mainActivity;
    private ShareDialog mShareDialog;
    /**
     * Created together with rb in onCreate; getSSQ uses both to look up an area id's region path
     * in the local database.
     */
    private DBHelper db = null;  
    private recordBean rb = null; 
    private UserInfoBean userInfoBean;
    private ConsumerBean consumerBean;
    /**
     * Written by the get_url worker thread and read by the handler on the main thread once message
     * 1 arrives; each new avatar load replaces it.
     */
    private Bitmap bitmap;
    /**
     * Share thumbnail, built from the app logo on the first share tap and reused by every share
     * platform afterwards.
     */
    private UMImage image;
    /**
     * Set by getConsummer to the last non-empty member id it sent.
     */
    private String s_member_id="";
    private AlertTipsDialog mAlertTipsDialog;
    /**
     * Built during fragment construction on the main thread, so handleMessage runs there and may
     * touch views. Message 1 comes from get_url after a download. A null bitmap, such as from a
     * failed download, leaves the header as it was.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (bitmap != null) {
                        // The blurred copy is set as the image, drawing over the default
                        // background that onResume or onEvent may have set with
                        // setBackgroundResource.
                        Bitmap d = ImageUtil.BoxBlurFilter(bitmap);
                        img_titile_bg.setImageBitmap(d);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the onEvent overloads below receive posts. It must be matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        mainActivity = (MainActivity) getActivity();
        // Guards against building the database helper and record lookup a second time for this
        // instance.
        if(db==null){
            db = new DBHelper(mainActivity);
            rb = new recordBean();
        }
    }
    /**
     * A null userInfo leaves both labels unchanged. The nickname comes from the consumer record
     * rather than the user record, so it stays blank until consumer info has been cached.
     */
    private void setUserData(UserInfoBean userInfo){
        if(userInfo != null){
            tvAccount.setText(userInfo.getMobile());
            if(consumerBean == null){
            	tvNickname.setText("");
            }else{
            	tvNickname.setText(consumerBean.getNick_name());
            }
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Re-reads the cached beans on every resume so changes made on other screens appear. The
        // network fetch runs only when user info is absent; on success it caches the result in
        // MainActivity, so later resumes skip the request.
        userInfoBean = mainActivity.getUserInfo();
        consumerBean = mainActivity.getConsumerInfo();
        if(consumerBean!=null){
            getUserPhoto(consumerBean.getHead_pic_path());	
        }else{
        	img_titile_bg.setBackgroundResource(R.drawable.my_top_bg);
        }
        if(userInfoBean != null){
            setUserData(userInfoBean);
        }else{
            getUserInformation();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Type 1 refreshes only the account and nickname text. Type 2 reloads the avatar, but only
     * when user info is also cached. It then re-requests consumer info, which also reloads the
     * default address.
     */
    public void onEvent(LoginBean event) {
        if(event.type==1){
            userInfoBean = mainActivity.getUserInfo();
            setUserData(userInfoBean);
        }else if(event.type==2){
            consumerBean = mainActivity.getConsumerInfo();
            if(consumerBean!=null && userInfoBean!=null){
                getUserPhoto(consumerBean.getHead_pic_path());	
            }else{
            	img_titile_bg.setBackgroundResource(R.drawable.my_top_bg);
            }
            getConsummer(false);
        }
    }
    /**
     * Type 1 goes through getConsummer rather than getDefalutAddress, so the grade badge is
     * refreshed along with the address.
     */
    public void onEvent(MyAddressEvenBean event) {
    	if(event.type==1){
            getConsummer(false);
    	}
    }
    /**
     * Type 99 reloads only the default address line, without touching consumer info.
     */
    public void onEvent(PayBean event) {
        if(event.type==99){
        	getDefalutAddress();
        }
    }
    /**
     * An empty or null name clears the label instead of leaving the previous one.
     */
    public void onEvent(BingingTaobaoEventBean eventBean){
    	String s_taobao = eventBean.getTaobaoname();
    	 if(!TextUtils.isEmpty(s_taobao)){
    		 tv_taobaoname.setText(s_taobao);
         }else{
        	 tv_taobaoname.setText("");
         }
    	
    }
    /**
     * docId is a document id, not a URL; the request resolves it to a path. An empty or null id
     * skips the request and passes an empty path to setuserPhoto. When the list comes back empty
     * or the call fails, the current avatar is kept.
     */
    private void getUserPhoto(String docId){
        if (docId==null || docId.isEmpty()){
        	setuserPhoto("");
            return;
        }
        AppToken appToken = mainActivity.getAppToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", appToken.getApp_token());
        params.put("doc_ids", docId);
        HomeDao.getInstance().getImagePic(mainActivity, params,
                new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {
                    }

                    @Override
                    public void success(Object data) {
                        if (data != null) {
                            List<StoreImageBean> imageBeans = (List<StoreImageBean>) data;
                            if (imageBeans.size() != 0) {
                                // Only the first returned document is used, because a single doc
                                // id was requested.
                                String userPhoto = imageBeans.get(0).getDoc_path();
                                setuserPhoto(userPhoto);
                            }
                        }
                    }
                });
    }

    
    @Override
    public int setView() {
        return R.layout.fragment_me;
    }
    
    @Override
    protected void findViews(View view) {
        tv_img_right = (TextView) view.findViewById(R.id.me_tv_right);
        img_titile_bg = (ImageView) view.findViewById(R.id.me_title_bg);
        tvAccount = (TextView) view.findViewById(R.id.tv_account);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        img_level   = (ImageView) view.findViewById(R.id.img_level);
        tv_version   = (TextView) view.findViewById(R.id.tv_version);
        // A version name of "2.1" shows as "v2.1".
        tv_version.setText("v"+Util.getVersionName(getActivity()));
        // One listener instance serves every tappable view; it tells them apart by view id in
        // avertRepeatOnClick.
        Listener l = new Listener();

        // 头像
        ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
        ivPhoto.setOnClickListener(l);
        
        // 地址
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        
        //我的订单
        view.findViewById(R.id.me_order_lin1).setOnClickListener(l);
        view.findViewById(R.id.me_order_lin2).setOnClickListener(l);
        view.findViewById(R.id.me_order_lin3).setOnClickListener(l);
        view.findViewById(R.id.me_order_lin4).setOnClickListener(l);

        // 意见反馈
        view.findViewById(R.id.ly_feedback).setOnClickListener(l);
        // 账号安全
        view.findViewById(R.id.ly_accountsecurity).setOnClickListener(l);
        // 收货地址
        view.findViewById(R.id.ly_address).setOnClickListener(l);
        // 邀请朋友
        view.findViewById(R.id.ly_share).setOnClickListener(l);
        // 二维码
        view.findViewById(R.id.iv_code).setOnClickListener(l);
        // 退出登录
        view.findViewById(R.id.btn_login).setOnClickListener(l);
        // 关于
        view.findViewById(R.id.ly_about).setOnClickListener(l);
        //购物车
        view.findViewById(R.id.ly_shoppers).setOnClickListener(l);
        //消息
        view.findViewById(R.id.ly_message).setOnClickListener(l);
        //绑定淘宝账户
        view.findViewById(R.id.ly_bindingtaobao).setOnClickListener(l);
        tv_taobaoname = (TextView)view.findViewById(R.id.tv_bindingtaobao);
        
        //我的收藏
        view.findViewById(R.id.ly_collect).setOnClickListener(l);
        tvAccount.setOnClickListener(l);
        tv_img_right.setOnClickListener(l);
    }
    // 查询默认地址
    private void getDefalutAddress() {
      Map<String, String> params = new HashMap<String, String>();
      params.put("app_token", mainActivity.getAppToken().getApp_token());
      params.put("service", "member.consumerAddressFind");
      Map<String, String> map = new HashMap<String, String>();
      map.put("consumer_id", mainActivity.getUserToken().getMember_id());
      map.put("is_major_addr", "Y");//表示为默认
      params.put("params", new Gson().toJson(map).toString());
      BrineLiaApplication applicationContext = (BrineLiaApplication) mainActivity
              .getApplicationContext();
      applicationContext.getHttpRequest().httpPost(
              mainActivity,
              MTHParams.getInstances().getParams(params,
            		  mainActivity.getAppToken()),
              LoginAction.CONSUMER_INFO_ACTION, LoginAction.class.getName(),
              ConsumerAddress.class, new BaseCallBack() {
                  @Override
                  public void success(Object data) {
                      super.success(data);
                      if (data instanceof ConsumerAddress) {
                          ConsumerAddress bean = (ConsumerAddress) data;
                          List<ConsumerAddress.ConsumerData> list = bean.data;
                          Log.v("app","list:"+list.size());
                          if(list.size()>0){
                        	  // Only the first address is shown, as the resolved region followed
                        	  // by the street text. For example, a region of
                        	  // "GuangdongShenzhenNanshan" and a street of "Road 1" display as
                        	  // "GuangdongShenzhenNanshanRoad 1".
                        	  String diqu = getSSQ(list.get(0).getArea_id());
                        	  String dizhi = list.get(0).getAddress();
                        	  tvAddress.setText(diqu+dizhi);
                          }else{
                        	  // An empty result clears any address shown earlier, for example
                        	  // after the default was removed.
                        	  tvAddress.setText("");
                          }
                      }
                  }
                  @Override
                  public void failed(int errCode, String errMsg) {
                	  
                  }

                  @Override
                  public void failed(Object data) {
                      super.failed(data);
                      tvAddress.setText("");
                  }

                  @Override
                  public void failed(String errorCode, String data) {
                      super.failed(errorCode, data);
                      tvAddress.setText("");
                  }
              });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // getConsummer runs first; if it throws, getTaobaoname is skipped and the exception is
        // only printed, so the fragment keeps running.
        try{
            getConsummer(false); 
            getTaobaoname();
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    /**
     * Reads the linked name from the cached user token's account_no. Without a token the label
     * keeps whatever it showed.
     */
    private void getTaobaoname(){
    	UserToken userToken = mainActivity.getUserToken();
    	if(userToken != null){
    		String taobaoname = userToken.getAccount_no();
    		if(!TextUtils.isEmpty(taobaoname)){
      		   tv_taobaoname.setText(taobaoname);
    	        }else{
    	        	tv_taobaoname.setText("");
    	        }
    	}
    }
    
    
    /**
     * With no user token, it sends the user to login unless the login screen is already showing,
     * marks the app logged out and posts HomeFragmentOutBean(1). An empty member id sends nothing.
     * The default-address request is queued right after the consumer request and does not wait for
     * its reply.
     */
    private void getConsummer(boolean ischeck) {
        Map<String, String> params = new HashMap<String, String>();
        AppToken appToken = mainActivity.getAppToken();
        // A null app token is tolerated here so that the null check further down can route to
        // login instead of failing at this point.
        params.put("app_token", appToken == null ? null : appToken.getApp_token());
        params.put("service", "member.consumerFind");
        UserToken userToken = mainActivity.getUserToken();
        if (userToken == null) {
            if(!LoginAdminActivity.isshow)
                new GoToLogin().setGoToLogin(mainActivity, "invalid user_token");
            mainActivity.setIsLogin(false);
            EventBus.getDefault().post(new HomeFragmentOutBean(1));
        }else{
        	String member_id = userToken.getMember_id();
        	Log.i("mylog", "更新地址资料");
        	if(!TextUtils.isEmpty(member_id)){
        		s_member_id = member_id;
                // Built by concatenation: a member id of 1001 gives {"member_id":"1001"}.
                params.put("params", "{\"member_id\":\"" + userToken.getMember_id()+ "\"}");
                CWLog.i("info", "{\"member_id\":\"" + userToken.getMember_id()+ "\"}");
            // Without an app token the user is sent to login instead of requesting consumer info.
            if (appToken == null) {
                new GoToLogin().setGoToLogin(mainActivity, "invalid user_token");
                mainActivity.setIsLogin(false);
                EventBus.getDefault().post(new HomeFragmentOutBean(1));
            } else {
                LoginDao.getInstance().getConsumerinfo(mainActivity,MTHParams.getInstances().getParams(params, appToken),
                                new BaseCallBack() {
                                    @Override
                                    public void failed(String errorCode,String data){

                                    }
                                    @Override
                                    public void failed(int errCode, String errMsg) {
                                       
                                    }

                                    @Override
                                    public void success(Object data) {

                                        if (data != null) {
                                            // The local variable shadows the field, so this
                                            // response changes only the badge; the cached consumer
                                            // info and nickname stay as they were.
                                            ConsumerBean consumerBean = (ConsumerBean) data;
                                            if(!TextUtils.isEmpty(consumerBean.getGrade())){
                                            	String  grade = consumerBean.getGrade();
                                            	// Grades "0" to "5" map to badges v1 to v6; for
                                            	// example, grade "2" shows mylevel_v3. Any other
                                            	// value leaves the previous badge in place.
                                            	if("0".equals(grade)){
                                            		img_level.setBackgroundResource(R.drawable.mylevel_v1);
                                            	}else if("1".equals(grade)){
                                            		img_level.setBackgroundResource(R.drawable.mylevel_v2);
                                            	}else if("2".equals(grade)){
                                            		img_level.setBackgroundResource(R.drawable.mylevel_v3);
                                            	}else if("3".equals(grade)){
                                            		img_level.setBackgroundResource(R.drawable.mylevel_v4);
                                            	}else if("4".equals(grade)){
                                            		img_level.setBackgroundResource(R.drawable.mylevel_v5);
                                            	}else if("5".equals(grade)){
                                            		img_level.setBackgroundResource(R.drawable.mylevel_v6);
                                            	}
                                            }
                                           
                                        }

                                    }
                                });   
            	getDefalutAddress();
            }
        	}
        }
    }
    
    
    /**
     * Glide shows the same placeholder and error drawable while loading and on failure, and caches
     * with DiskCacheStrategy.ALL. Each call also starts a new get_url thread for the same path to
     * produce the blurred header.
     */
    private void setuserPhoto(String imageUrl){
        Glide.with(mainActivity).load(imageUrl)
        .centerCrop()
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.user_person)
        .placeholder(R.drawable.user_person)
        .into(ivPhoto);
        

        new get_url(imageUrl).start();
    }

    @Override
    protected FragmentActivity getFragmentActivity() {
        return getActivity();
    }

/**
 * Signs out of the Hyphenate chat client. Both callbacks only log, so a failure does not stop the
 * rest of the logout steps.
 */
public void logout(){
    HyphenateHelper.getInstance().logout(false,new EMCallBack() {

        @Override
        public void onSuccess() {
            Log.v("app", "退出环信成功");
        }
        @Override
        public void onProgress(int progress, String status) {
        }
        @Override
        public void onError(int code, String message) {
            Log.v("app", "退出环信失败："+message);
        }
    });
}
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == mainActivity.RESULT_OK) {
            String result = data.getExtras().getString("result");
        }
    }

    /**
     * The stored path is comma separated. When it has exactly four parts, part 0 is dropped and
     * parts 1 to 3 are joined without separators. Part 1 is also dropped when part 2 contains it:
     * "x,Shanghai,Shanghai City,Pudong" gives "Shanghai CityPudong", while
     * "x,Guangdong,Shenzhen,Nanshan" gives "GuangdongShenzhenNanshan". Paths of any other length
     * are returned as stored, commas included. An empty lookup falls back to AddressUtil.
     */
    private String getSSQ(String all_id){
        String address_path = rb.findAREA_PATH(db,all_id);
        if(!TextUtils.isEmpty(address_path)){
            String[] d_address_path = address_path.split(",");
            if(d_address_path.length==4){
    			String path1 = d_address_path[1];
    			String path2 = d_address_path[2];
    			String path3 = d_address_path[3];
    			if(path2.contains(path1)){
    				address_path = path2+path3;
    			}else{
    				address_path = path1+path2+path3;
    			}
    		}
        }else{
        	address_path = AddressUtil.getRegionData(mainActivity,all_id);
        }
        return address_path;
    }

    //获取个人资料
    private void getUserInformation(){

        UserToken userToken = mainActivity.getUserToken();
        if(userToken!=null){
            try{
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_token", userToken.getUser_token());
                LoginDao.getInstance().getUserInfo(mainActivity,
                        MTHParams.getInstances().getUserParams(params, userToken),new BaseCallBack() {
                            @Override
                            public void success(Object data){
                                UserInfoBean userInfoBean=(UserInfoBean)data;
                                mainActivity.setUserInfo(userInfoBean);
                                setUserData(userInfoBean);
                            }
                            @Override
                            public void failed(int errCode, String errMsg) {
                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                            }
                        });
            }catch(Exception e){}
        }
    }

    /**
     * Dispatches taps by view id. The avatar and the right-hand title text open login when logged
     * out and the account screen otherwise. The account number always opens the account screen.
     * The first, second and fourth order rows open the same order screen with types 1, 2 and 4,
     * while the third row opens a separate group-order list.
     */
    class Listener extends ViewOnClickListener {
        @Override
        public void avertRepeatOnClick(View v) {

            switch (v.getId()) {
                case  R.id.ivPhoto:
                    if(!mainActivity.isLogin()){
                        MineJumpUtil.jumpToLoginActivity(0,
                                mainActivity, 0, "");
                    }else{
                        MineJumpUtil.jumpToAccountActivity(0, mainActivity);
                    }
                    break;
                case R.id.me_tv_right:
                    if(!mainActivity.isLogin()){
                        MineJumpUtil.jumpToLoginActivity(0,
                                mainActivity, 0, "");
                    }else{
                        MineJumpUtil.jumpToAccountActivity(0, mainActivity);
                    }
                    break;
                case R.id.ly_payment_code:
                	 break;
                case R.id.ly_shoppers://购物车
                	Intent intent = new Intent(mainActivity,ShoppersActivity.class);
                	startActivity(intent);
                	break;
                case R.id.ly_accountsecurity://安全中心
                	MineJumpUtil.jumpToSafeAccountActivity(mainActivity);
                	  break;
                case R.id.ly_address:  //地址管理
					Intent intent2 = new Intent(mainActivity,SelectAddressActivity.class);
					startActivity(intent2);
                     break;
                case R.id.tv_account:
                     MineJumpUtil.jumpToAccountActivity(0, mainActivity);
                  break; 
                case R.id.me_order_lin1:// 待付款
                      Intent torder = new Intent(mainActivity, OrderActivity.class);
                      torder.putExtra("INTENT_FLAG_SOURCE", true);
                      torder.putExtra("type", 1);
                      startActivity(torder);
                      break;  
                case R.id.me_order_lin2:// 待分享
                      Intent torder2 = new Intent(mainActivity, OrderActivity.class);
                      torder2.putExtra("INTENT_FLAG_SOURCE", true);
                      torder2.putExtra("type", 2);
                      startActivity(torder2);
                      break;   
                case R.id.me_order_lin3:// 拼团列表
              	      Intent intent6 = new Intent(mainActivity, LLMOrderActivity.class);
                      startActivity(intent6);
                      break;  
                 case R.id.me_order_lin4:// 已完成
	                      Intent torder3 = new Intent(mainActivity, OrderActivity.class);
	                      torder3.putExtra("INTENT_FLAG_SOURCE", true);
	                      torder3.putExtra("type", 4);
	                      startActivity(torder3);
	                      break;     
                // Confirming the dialog goes through Util.isFastClick so that a double tap does
                // not log out twice. Without a user token it takes the same login path as
                // getConsummer. Otherwise it performs the chat logout, the server logout, push and
                // cache cleanup, and posts HomeFragmentOutBean(1).
                case R.id.btn_login://退出登录                
                     	mAlertTipsDialog = new AlertTipsDialog(getActivity(), R.style.dialog_with_alpha,
            					new AlertTipsDialog.AlertDialogListener() {
            						@Override
            						public void onConfirmClick() {
            							if (!Util.isFastClick()) {
            								mAlertTipsDialog.dismiss();
            								// 登出操作
            					            UserToken userToken = mainActivity.getUserToken();
            					            if (userToken == null) {
            					                new GoToLogin().setGoToLogin(mainActivity, "invalid user_token");
            					                mainActivity.setIsLogin(false);
            					                EventBus.getDefault().post(new HomeFragmentOutBean(1));
            					            } else {
            					            	//环信退出
            					            	logout();
            					                Map<String, String> params = new HashMap<String, String>();
            					                params.put("user_token",
            					                		userToken.getUser_token());
            					                // This request must be built before
            					                // setUserToken(null) further down, because its
            					                // parameters read the token from mainActivity at
            					                // this point.
            					                LoginDao.getInstance().getLogout(mainActivity,
            					                        MTHParams.getInstances().getUserParams(params,
            					                                mainActivity.getUserToken()),
            					                        new BaseCallBack() {
            					                            @Override
            					                            public void failed(int errCode, String errMsg) {
            					                            }
            					                            @Override
            					                            public void success(Object data) {
                    					                        // Runs only when the server confirms the logout: it
                    					                        // blanks the saved default store id and name, then
                    					                        // posts EvenBean(2000).
                    					                        SharedPreferences pref = getActivity().getSharedPreferences("data",getActivity().MODE_PRIVATE);
                    					                        SharedPreferences.Editor editor = pref.edit();
                    					                        editor.putString("defaultStoresId", "");
            					    					        editor.putString("defaultStoresName","");
            					    					        editor.commit();
            					                                EventBus.getDefault().post(new EvenBean(2000));
            					                            }
            					                            @Override
            					                            public void failed(String errorCode, String data) {
            					                                super.failed(errorCode, data);
            					                            }
            					                        });
            					               
            					                // 云推送清空别名和标签
            					                  PushUtils.setAlias(mainActivity, "", null);
            					                  PushUtils.setTags(mainActivity, null, null);
            					                  MTHSys.setSharedString("TOKEN_VIP_KEY", "");
            					                // 清空本地用户信息缓存
            					                mainActivity.setUserInfo(null);
            					                mainActivity.setConsumerInfo(null);
            					                mainActivity.setUserToken(null);
            					                // The login flag is cleared on the application
            					                // object, which also backs mainActivity.isLogin()
            					                // checks such as those in this listener.
            					                mainActivity.getBrineLiaApplication().setIsLogin(false);
            					                mainActivity.showToastAlert(R.string.logout_success, 1);
            					                EventBus.getDefault().post(new HomeFragmentOutBean(1));
            					            }
            								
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
                    	     mAlertTipsDialog.setDialogContent("您确定要退出登录吗？");
                     break;
                case R.id.ly_feedback: // 意见反馈
                	 MineJumpUtil.jumpToFeedBackActivity(mainActivity);
                     break;

                case R.id.ly_share: // 邀请朋友
                	// Built once from the logo before the dialog opens, because every share
                	// callback below attaches this image.
                	if(image == null){
    	 	    		image = new UMImage(getActivity(), R.drawable.logo);
    	 	    	}
                	mShareDialog=new ShareDialog(getActivity(), listener);
                	mShareDialog.show();
                     break;
              case R.id.ly_info:
                     if(!mainActivity.isLogin()){
                         MineJumpUtil.jumpToLoginActivity(0,
                                 mainActivity, 0, "");
                     }else{
                         MineJumpUtil.jumpToAccountActivity(0, mainActivity);
                     }
                     break;
              case R.id.iv_code:// 二维码
                  MineJumpUtil.jumpToRQCodeActivity(mainActivity);
                  break;
              case R.id.ly_about:// 关于我们
                	   MineJumpUtil.jumpToAboutActivity(0, getActivity());
                     break;
              case R.id.ly_message:// 消息中心
          		       Intent intent3 = new Intent(mainActivity,MessageDispitchActivity.class);
                	   startActivity(intent3);
                     break;
              case R.id.ly_bindingtaobao:// 绑定淘宝
            	    Intent intent4 = new Intent(mainActivity,BingingTaobaoActivity.class);
              		startActivity(intent4);
                     break;
              case R.id.ly_collect:// 店铺收藏关注
    	        	  Intent intent_collected = new Intent(getActivity(),MySotreCollectedActivity.class);
    	        	  startActivity(intent_collected);
                     break;
            } 
        }

    }

    /**
     * Each of the four platform callbacks shares the same app-name title, promotional text, link
     * and logo, then closes the dialog. Copy, SMS and Email do nothing when tapped.
     */
    ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {
   		@Override
   		public void WeChatFriends(View view) {
   			new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
   			.setCallback(umShareListener)
   			.withMedia(image)
   			.withTitle(getResources().getString(R.string.app_name))
   			.withTargetUrl("http://static.shop.example/application/bdsh.html")
   			.withText("百万优品，免费领回家").share();
   			mShareDialog.dismiss();
   		}

   		@Override
   		public void FriendCircle(View view) {
   			new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
   			.setCallback(umShareListener)
   			.withMedia(image)
   			.withText("百万优品，免费领回家")
   			.withTitle(getResources().getString(R.string.app_name))
   			.withTargetUrl("http://static.shop.example/application/bdsh.html")
   			.share();
   			mShareDialog.dismiss();
   		}

   		@Override
   		public void QQFriends(View view) {
   			new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
            .setCallback(umShareListener)
   			.withText("百万优品，免费领回家")
   			.withMedia(image)
   			.withTitle(getResources().getString(R.string.app_name))
   			.withTargetUrl("http://static.shop.example/application/bdsh.html")
   			.share();
   			mShareDialog.dismiss();
   		}

   		@Override
   		public void QQZone(View view) {
   			new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
   			.setCallback(umShareListener)
   			.withMedia(image)
   			.withTitle(getResources().getString(R.string.app_name))
   			.withText("百万优品，免费领回家")
   			.withTargetUrl("http://static.shop.example/application/bdsh.html")
   			.share();
   			mShareDialog.dismiss();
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
   	 * Shows a toast for success and for failure. Cancel toasts are suppressed for QQ and QZONE by
   	 * comparing the enum's toString value.
   	 */
   	private UMShareListener umShareListener = new UMShareListener() {
   		@Override
   		public void onResult(SHARE_MEDIA platform) {

   			Toast.makeText(getActivity().getApplicationContext(), " 分享成功啦", Toast.LENGTH_SHORT)
   			.show();
   		}

   		@Override
   		public void onError(SHARE_MEDIA platform, Throwable t) {
   			Toast.makeText(getActivity().getApplicationContext(), " 分享失败啦", Toast.LENGTH_SHORT)
   			.show();
   		}

   		@Override
   		public void onCancel(SHARE_MEDIA platform) {
   			// Returning early means no toast appears when the user cancels on these two platforms.
   			if (platform.toString().equals("QQ")
   					|| platform.toString().equals("QZONE")) {
   				return;
   			}
   			Toast.makeText(getActivity().getApplicationContext(), " 分享取消了",
   					Toast.LENGTH_SHORT).show();
   		}
    };
   	
	/**
	 * Downloads the image off the main thread with ImageUtil.returnBitmap and stores it in the
	 * fragment's bitmap field. It then sends message 1 so that the handler blurs and displays it
	 * on the main thread. The constructor argument is the image path passed in by setuserPhoto.
	 */
	public class get_url extends Thread{
        private String docIdsStr;
        public get_url(String docIdsStr) {
            this.docIdsStr = docIdsStr;
        }

        public void run(){
            bitmap = ImageUtil.returnBitmap(docIdsStr);
            handler.sendEmptyMessage(1);
        }
	}
}
