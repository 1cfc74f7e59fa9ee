/*
 * Splash screen built on MTHBaseActivity's hook methods, with the real work done in findViews. It
 * compares the installed versionCode with the one stored in shared preferences. After a new
 * install or upgrade it wipes the login session, jumps straight to the main screen and fetches an
 * app token. Otherwise it re-checks any saved user token in the background through Volley, logs
 * into the Hyphenate chat client if the token is still valid, and moves to the main screen after
 * three seconds. The token fields and the static isLoadingLogHy flag are shared between findViews
 * and the asynchronous callbacks.
 */
package com.brinelia.convenitenbuy;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.adapter.PagerSlidingTabAdapter;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.dao.TokenDao;
import com.brinelia.convenitenbuy.hyphenate.HyphenateHelper;
import com.brinelia.convenitenbuy.jump.HomeJumpUtil;
import com.brinelia.convenitenbuy.push.PushUtils;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.utils.MTHSys;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends MTHBaseActivity {
    // 控件
    private PagerSlidingTabAdapter adapter;
    private Button btnJump;
    private List<View> imageList;
    /**
     * Posts the delayed jump to the main screen; it is set to null once the activity has moved on.
     */
    private Handler handler = new Handler();
    private ImageView ivPager;
    private Integer[] url = {};
    /**
     * Public static flag that starts true and is only set to false when the token-check request
     * fails at the network level.
     */
    public static boolean isLoadingLogHy=true;
    @Override
    protected void preCreate() {
        super.preCreate();
        setSetStateBar(true);
        // A translucent status bar lets the splash layout draw underneath the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void init() {
        super.init();
        this.hideTitleBar();
    }

    @Override
    protected int setView() {
        return R.layout.activity_loading;
    }

    @Override
    protected void findViews() {
        // When other activities sit below this one, a launcher tap (MAIN action plus LAUNCHER
        // category) would otherwise restart the splash over the running app; finishing here
        // returns the user to the existing task.
        if(!isTaskRoot()) { // 判断当前Activity是不是所在栈的第一个Activity
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if(mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if(action.equals(Intent.ACTION_MAIN)) { // 判断当前Activity是不是通过点击桌面图标进入
                    finish();
                    return;
                }
            }
        }
        PackageInfo info = null;
        try {
            // Reads this app's own package info to get its versionCode.
            info = getPackageManager().getPackageInfo("com.brinelia.convenitenbuy", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int currentVersion = info.versionCode;
        // 获取上次启动时保存在本地的版本号
        int lastVersion = MTHSys.getSharedInt("VERSION_CODE_KEY", 0);
        if (currentVersion > lastVersion) {
            // 如果当前版本大于上次版本，该版本属于第一次启动
            // 将当前版本号写入到本地数据
            MTHSys.setSharedInt("VERSION_CODE_KEY", currentVersion);
            // 清空登录的信息
            MTHSys.setSharedString("TOKEN_VIP_KEY", "");
            // Clears user, consumer and token state, so the new version starts logged out.
            setUserInfo(null);
            setConsumerInfo(null);
            setUserToken(null);
            getBrineLiaApplication().setIsLogin(false);
            Log.v("mylog", "是第一次启动,清空数据再进入");
            // Navigates at once instead of using the 3-second delay; nothing is posted to the
            // handler on this path.
            HomeJumpUtil.jumpToMainActivity(this);
            handler = null;
            // Runs asynchronously; the token is stored through setAppToken only if the callback
            // delivers non-null data.
            getTokenDao();
            finish();
        } else {
            // 否则正常启动
            Log.v("zyl", "非第一次启动，直接进入");
            // With a saved token the app is marked logged in first, and isReLoginHY may reverse
            // that later; jump() runs either way, so navigation never waits on the network.
            if(getUserToken()!=null){
                getBrineLiaApplication().setIsLogin(true);
                isReLoginHY();
            }
            jump();
        }

    }
    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
    }


    private void jump() {
        // After 3000 ms it opens the main screen and finishes, so the splash is not left on the
        // back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeJumpUtil.jumpToMainActivity(LoadingActivity.this);
                handler = null;
                finish();
            }
        }, 3000);
    }

    public void getTokenDao() {
        Log.v("zyl","getTokenDao");
        TokenDao.getInstance().getToken(this, "YOUR_APP_ID", "YOUR_APP_SECURITY", new BaseCallBack() {
            @Override
            public void success(Object data) {
                // Null data is ignored, and both failure overloads do nothing, so the previous app
                // token stays in place.
                if (data != null) {
                    AppToken appToken = (AppToken) data;
                    CWLog.i("appToken", "-------------appToken----------");
                    setAppToken(appToken);
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {

            }

            /**
             * 失败
             *
             * @param errorCode
             * @param data
             */
            @Override
            public void failed(String errorCode, String data) {

            }
        });
    }

    /**
     * Filled just before the request, so the response callback and login use the token and IM ID
     * captured at that moment.
     */
    String s_usertoken = "", s_im_user = "";
    /**
     * 重新登入环信
     */
    public void isReLoginHY() {
        // Sends a request only when the chat client has no earlier login or is disconnected.
        if(!EMClient.getInstance().isLoggedInBefore()||!EMClient.getInstance().isConnected()){
            s_usertoken = getUserToken().getUser_token();
            s_im_user = getUserToken().getIm_user_id();
            // Both values must be non-empty; otherwise nothing is sent and the session is left as
            // it is.
            if (!TextUtils.isEmpty(s_usertoken) && !TextUtils.isEmpty(s_im_user)) {
                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                // The user token goes into the URL query string, and getParams returns null, so no
                // form parameters are sent.
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        BaseAction.OPENAPI_HOST + "user/valid_user_token?user_token=" + s_usertoken,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String s_res_code = jsonObject.getString("rsp_code");
                                    Log.i("mylog","判断usertoken¥  "+response);
                                    // "succ" leads to a chat login with the IM user ID. Any other
                                    // code clears push tags and the whole session. A "fail" with
                                    // "invalid user_token" also clears the push alias.
                                    if ("succ".equals(s_res_code)) {// 判断user_token是否有效
                                        //环信登入
                                        login(s_im_user);
                                    }else {
                                        if ("fail".equals(s_res_code)) {// 如果user_token过期
                                            // getString throws JSONException if error_code is
                                            // missing; that skips the clearing below, so the
                                            // session survives.
                                            String error_code =  jsonObject.getString("error_code");
                                            if ("invalid user_token".equals(error_code)){
                                                PushUtils.setAlias(LoadingActivity.this,"",null);
                                            }
                                        }
                                        PushUtils.setTags(LoadingActivity.this,null,null);
                                        setUserInfo(null);
                                        setConsumerInfo(null);
                                        setUserToken(null);
                                        getBrineLiaApplication().setIsLogin(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i("mylog", "判断usertoken error" + error.getMessage());
                                // A network error only lowers the flag; the saved session is kept.
                                isLoadingLogHy=false;
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // POST的参数
                        return null;    //返回给之后调用的getBody()使用，返回null的话也会调getBody()
                    }
                };
                requestQueue.add(stringRequest);
            }
        }
    }
    public void login(final String s_name){
        // The IM user ID is passed as both the user name and the password.
        EMClient.getInstance().login(s_name, s_name, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.v("mylog","登录环信成功");
                // 加载所有群
                EMClient.getInstance().groupManager().loadAllGroups();
                // 加载所有会话到内存
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("mylog", "login: " + progress);
            }

            @Override
            public void onError(final int code, final String message) {
                Log.v("zyl","登录环信失败");
                // Any login error triggers one logout-and-retry cycle.
                loginAgain(s_name);
            }
        });
    }
    public void loginAgain(final String s_name){
        // Logs out first and retries only if the logout succeeds. The retry happens once, and its
        // errors are ignored.
        HyphenateHelper.getInstance().logout(false,new EMCallBack() {

            @Override
            public void onSuccess() {
                try {
                    // Waits one second on whichever thread runs the logout callback before logging
                    // in again.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                EMClient.getInstance().login(s_name, s_name, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.i("zyl","再次登录环信成功");
                        // 加载所有群
                        EMClient.getInstance().groupManager().loadAllGroups();
                        // 加载所有会话到内存
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) {}
            @Override
            public void onError(int code, String error) {
            }
        });

    }

    class CustomTransformer extends BaseTransformer implements
            ViewPager.PageTransformer {

        @Override
        protected void onTransform(View view, float position) {

            // Pages at negative positions stay in place. A page to the right is pulled back by
            // half its width times its position. Example: width 400 at position 1 gives -200, so
            // the incoming page slides in at half speed.
            ViewHelper.setTranslationX(view,
                    position < 0 ? 0f : -view.getWidth() / 2.0f * position);
        }
    }
}
