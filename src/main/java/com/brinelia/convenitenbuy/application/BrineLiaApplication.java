/*
 * Application subclass that starts shared services at launch and keeps the logged-in session
 * state. onCreate builds the image loader, the request object, the location service and the
 * vibrator, and starts the map SDK, HyphenateHelper, the share platform keys and push. It then
 * registers HomeAction and LoginAction with MyHttpRequest and loads the default store id and name
 * from the "data" preferences. Consumer, user info, asset and token objects are cached in fields
 * and read back lazily through AppConfig under fixed keys. isLogin derives the login state from
 * whether a user token can be found.
 */
package com.brinelia.convenitenbuy.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.hyphenate.HyphenateHelper;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.net.BaseRequest;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.net.LoginAction;
import com.brinelia.convenitenbuy.utils.AppConfig;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MyHttpRequest;
import com.brinelia.mobilelib.application.BaseApplication;
import com.brinelia.mobilelib.utils.MTHSys;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.PlatformConfig;

public class BrineLiaApplication extends BaseApplication {

	public static BrineLiaApplication app;
	public static BrineLiaApplication application;

	/**
	 * Empty until onCreate loads them; both stay empty when the preferences hold no saved store.
	 */
	public static String defaultStoresId="";
	public static String defaultStoresName="";

	public Vibrator mVibrator;
	public LocationService locationService;
	/**
	 * Static so that getHttpRequest works without an instance; it is null until onCreate runs.
	 */
	private static BaseRequest mBaseRequest;

	public ConsumerBean consumer;
	public UserInfoBean userInfo;
	public AssetBean assetBean;
	public AppToken appToken;
	public UserToken userToken;

	public String mId;
	public String mKey;
	public boolean  isLogin;
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mBaseRequest = new BaseRequest();
		locationService = new LocationService(getApplicationContext());
		mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		SDKInitializer.initialize(getApplicationContext());
		// app is set before initNetAction and application after it; both end up pointing to this
		// instance.
		app = this;
		initNetAction();
		application = this;

		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		
		HyphenateHelper.getInstance().init(this);


		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);


		// Store defaults come from the private "data" preferences file, and missing keys give
		// empty strings.
		SharedPreferences preferences=getSharedPreferences("data", MODE_PRIVATE);
		defaultStoresId=preferences.getString("defaultStoresId", "");
		defaultStoresName=preferences.getString("defaultStoresName", "");

	}

	public static BrineLiaApplication getInstance() {
		// Returns the instance that onCreate stored; if none is stored yet, it constructs and
		// keeps a new one.
		if (app == null) {
			app = new BrineLiaApplication();
		}
		return app;
	}

	public static BaseRequest getHttpRequest() {
		return mBaseRequest;
	}
	
	public ConsumerBean getConsumer() {
		// Lazy load: the stored object is read only while the field is null. Any read or cast
		// exception is ignored and null is returned, so callers must handle null; the same pattern
		// holds for the token, asset and user-info getters.
		if (consumer == null) {
			try {
				consumer = (ConsumerBean) AppConfig.readObject(this, "CONSUME_INFO_KEY");
			} catch (Exception e) {
			}
		}
		return consumer;
	}

	public void setConsumer(ConsumerBean consume) {
		// Storage is written before the field, so the stored copy and the cache match after the
		// call; the other setters keep this order too.
		AppConfig.saveObject(this, "CONSUME_INFO_KEY", consume);
		this.consumer = consume;
	}

	public AppToken getAppToken() {
		if (appToken == null) {
			try {
				appToken = (AppToken) AppConfig.readObject(this, "APP_TOKEN_KEY");
			} catch (Exception e) {
			}
		}
		return appToken;
	}

	public void setAppToken(AppToken appToken) {
		AppConfig.saveObject(this, "APP_TOKEN_KEY", appToken);
		this.appToken = appToken;
	}

	public UserToken getUserToken() {
		if (userToken == null) {
			try {
				userToken = (UserToken) AppConfig.readObject(this, "USER_TOKEN_SHARED_KEY");
			} catch (Exception e) {
			}
		}
		return userToken;
	}

	public void setUserToken(UserToken userToken) {
		AppConfig.saveObject(this, "USER_TOKEN_SHARED_KEY", userToken);
		this.userToken = userToken;
	}
	
	public AssetBean getAssetBean() {
		if (assetBean == null) {
			try {
				assetBean = (AssetBean) AppConfig.readObject(this, "ASSET_INFO_KEY");
			} catch (Exception e) {
			}
		}
		return assetBean;
	}

	public void setAssetBean(AssetBean bean) {
		AppConfig.saveObject(this, "ASSET_INFO_KEY", bean);
		this.assetBean = bean;
	}
	
	public String getmId() {
		// An empty id counts as missing and triggers a reload from the shared strings; getmKey
		// works the same way.
		if(mId==null || mId.isEmpty()){
			mId = MTHSys.getSharedString("SHOP_MID_KEY");
		}
		return mId;
	}

	public void setmId(String mId) {
		MTHSys.setSharedString("SHOP_MID_KEY",mId);
		this.mId = mId;
	}
	
	public String getmKey() {
		if(mKey==null || mKey.isEmpty()){
			mKey= MTHSys.getSharedString("SHOP_MKEY_KEY");
		}
		return mKey;
	}

	public void setmKey(String mKey) {
		MTHSys.setSharedString("SHOP_MKEY_KEY",mKey);
		this.mKey = mKey;
	}

	public boolean isLogin() {
		// Once true, the flag stays true until setIsLogin(false). While it is false, finding a
		// user token in the cache or in storage flips it to true, so setIsLogin(false) alone is
		// undone by the next call if a token is still stored.
		if(isLogin){
			return isLogin;
		}else{
			if(getUserToken() == null){
				return isLogin;
			} else {
				isLogin = true;
				return isLogin;
			}
		}
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	
	private void initNetAction(){
		// Actions are keyed by their class name.
		MyHttpRequest.registAction(HomeAction.class.getName(), new HomeAction());
		MyHttpRequest.registAction(LoginAction.class.getName(), new LoginAction());
	}

	public UserInfoBean getUserInfo() {
		if (userInfo == null) {
			try {
				userInfo = (UserInfoBean) AppConfig.readObject(this, "USER_INFO_BEAN");
			} catch (Exception e) {
			}
		}
		return userInfo;
	}

	public void setUserInfo(UserInfoBean bean) {
		AppConfig.saveObject(this, "USER_INFO_BEAN", bean);
		this.userInfo = bean;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed here, after super, so that classes in the extra dex files can load
		// before onCreate runs.
		MultiDex.install(this);
	}
}
