/*
 * Base activity that keeps login state, user data, tokens and keys in the shared
 * BrineLiaApplication object, so subclasses read and write the same session through these getters
 * and setters. It also offers status-bar tinting for subclasses that call initSystemBar. The app
 * token is fetched through TokenDao: getAppToken starts a fetch when none is stored, while
 * getAppToken_onnet fetches unconditionally and reports the outcome to an AppTokenListener. Both
 * fetch callbacks store the token on the application singleton rather than on this activity.
 */
package com.brinelia.convenitenbuy.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.TokenDao;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.mobilelib.activity.BaseActionBarActivity;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Activity基类
 */
public abstract class MTHBaseActivity extends BaseActionBarActivity{

    /**
     * Set in init; the session accessors below do not use it and cast getApplication() on each
     * call instead.
     */
    public BrineLiaApplication mApplication;
    @Override
    protected void init() {
        // The cast assumes the manifest declares BrineLiaApplication as the application class.
        // Otherwise this throws ClassCastException.
        mApplication = (BrineLiaApplication) getApplicationContext();
    }



    /**
     * 设置系统状态栏背景颜色
     */
    public void initSystemBar() {

        // The translucent status flag is set only on KitKat and later, where it exists; the tint
        // manager then colours the area behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);

        tintManager.setStatusBarTintResource(R.color.text_color_normal);//通知栏所需颜色
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Bitwise OR sets only the translucent-status bit and AND with its complement clears only
        // that bit, leaving other window flags as they were; setAttributes is needed for the
        // change to apply.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public boolean isLogin(){
        return getBrineLiaApplication().isLogin();
    }
    public void setIsLogin(boolean isLogin){
        getBrineLiaApplication().setIsLogin(isLogin);
    }
    public BrineLiaApplication getBrineLiaApplication(){
        return (BrineLiaApplication) getApplication();
    }
    public ConsumerBean getConsumerInfo(){
        return getBrineLiaApplication().getConsumer();
    }
    public void setConsumerInfo(ConsumerBean consumer){
        getBrineLiaApplication().setConsumer(consumer);
    }
    /**
     * If no token or an empty token string is stored, a fetch is started, but the return reads the
     * application's value at once, so it can still be null or empty until the fetch's success
     * callback stores a token.
     */
    public AppToken getAppToken(){
        if(getBrineLiaApplication().getAppToken()==null || TextUtils.isEmpty(getBrineLiaApplication().getAppToken().getApp_token())){
            getAppTokens();

        }

        return getBrineLiaApplication().getAppToken();
    }

    /**
     * Always fetches a new token, even when one is stored; use this when the caller needs to wait
     * for the result through the listener.
     */
    public void getAppToken_onnet(AppTokenListener onnetapptokenListener) {

        getAppTokens_Onnet(onnetapptokenListener);


    }

    public void setAppToken(AppToken appToken){
        getBrineLiaApplication().setAppToken(appToken);

    }

    public void setUserInfo(UserInfoBean userInfo){
        getBrineLiaApplication().setUserInfo(userInfo);
    }

    public void setUserToken(UserToken userToken){
        getBrineLiaApplication().setUserToken(userToken);
    }
    public UserToken getUserToken(){
        return getBrineLiaApplication().getUserToken();
    }
    public UserInfoBean getUserInfo(){
        return getBrineLiaApplication().getUserInfo();
    }
    public void setmKey(String mKey) {
        getBrineLiaApplication().setmKey(mKey);

    }

    public String getmKey(){
        return getBrineLiaApplication().getmKey();
    }
    public String getmId(){
        return getBrineLiaApplication().getmId();
    }
    public void setmId(String mId){
        getBrineLiaApplication().setmId(mId);
    }

    public void setAssetInfo(AssetBean assetBean){
        getBrineLiaApplication().setAssetBean(assetBean);
    }

    public AssetBean getAssetInfo(){
        return getBrineLiaApplication().getAssetBean();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Both failure overloads are empty, so a failed fetch leaves the stored token unchanged and
     * the caller of getAppToken is not told.
     */
    private void getAppTokens() {
        TokenDao.getInstance().getToken(this,
                "YOUR_APP_ID", "YOUR_APP_SECRET",new BaseCallBack() {

                    @Override
                    public void success(Object data ) {
                        // Null data is ignored; non-null data must be an AppToken or the cast
                        // throws ClassCastException.
                        if(data!=null){
                            AppToken appToken=(AppToken)data;
                            CWLog.i("BaseActitity中的appToken", "-------------appToken----------");

                            BrineLiaApplication.getInstance().setAppToken(appToken);
                        }
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {

                    }

                    @Override
                    public void failed(String errorCode, String errMsg){

                    }

                });
    }

    public  void getAppTokens_Onnet(final AppTokenListener onnetapptokenListener){


        TokenDao.getInstance().getToken(this,
                "YOUR_APP_ID", "YOUR_APP_SECRET",new BaseCallBack() {

                    @Override
                    public void success(Object data ) {
                        // With null data neither succ nor fail is called, so a waiting caller gets
                        // no callback.
                        if(data!=null){
                            AppToken appToken=(AppToken)data;
                            CWLog.i("BaseActitity中的appToken", "-------------appToken----------");

                            BrineLiaApplication.getInstance().setAppToken(appToken);
                            if(onnetapptokenListener!=null){
                                onnetapptokenListener.succ();
                            }
                        }
                    }

                    // Either failure overload reports fail; the listener may be null.
                    @Override
                    public void failed(int errCode, String errMsg) {
                        if(onnetapptokenListener!=null){
                            onnetapptokenListener.fail();
                        }

                    }

                    @Override
                    public void failed(String errorCode, String errMsg){
                        if(onnetapptokenListener!=null){
                            onnetapptokenListener.fail();
                        }
                    }

                });

    }

    public AppTokenListener apptokenListener ;
    public void setonAppTokenListener(AppTokenListener apptokenListener){

        this.apptokenListener = apptokenListener;

    }

    /**
     * Callback for getAppTokens_Onnet: succ follows storing the new token, fail follows either
     * failure path.
     */
    public interface AppTokenListener {
        public void succ();
        public void fail();

    }

}
