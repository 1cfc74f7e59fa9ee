/*
 * Plays a live video stream above a chat fragment for the same room, both set up from intent
 * extras read in onCreate. Playback runs through a KSYTextureView whose prepared, info and error
 * callbacks hide a black cover, toggle a progress bar and reload the stream when it reconnects or
 * fails. Network replies arrive in onExecuteSuccess keyed by request id: 1 fills the member list
 * shown in a popup, 2 acknowledges leaving the room (sent from every finish), and 4 stores a
 * fetched user profile and then refreshes the chat list. EventBus delivers room-close and
 * unknown-user events, so onCreate registers and onDestroy unregisters.
 */
package com.brinelia.convenitenbuy.imlife.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.UserEventBean;
import com.hyphenate.easeui.model.recordBean_hy;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.HXUserBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.httpnet.NetRequest;
import com.brinelia.convenitenbuy.httpnet.ifc.IOnHttpListener;
import com.brinelia.convenitenbuy.hyphenate.EaseChatFragment_Video;
import com.brinelia.convenitenbuy.hyphenate.runtimepermissions.PermissionsManager;
import com.brinelia.convenitenbuy.imlife.adapter.UserAdapter;
import com.brinelia.convenitenbuy.imlife.bean.HxCmdBean;
import com.brinelia.convenitenbuy.imlife.bean.UserUrlBean;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整合视频播放和环信聊天的
 */
public class ChatAndVideoActivity extends EaseBaseActivity implements IOnHttpListener {
    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy.
     */
    public static ChatAndVideoActivity activityInstance;
    private EaseChatFragment_Video chatFragment;
    String toChatUsername;
    private View top_view;
    private TextView tv_return;
    private TextView tv_switch;
    private TextView tv_person_info;
    private GridView gridView;
    private Context mContext;
    private BrineLiaApplication application;
    private NetRequest netRequest;
    private UserToken userToken;
    private UserAdapter adapter;
    private PopupWindow popupWindow;
    private List<UserUrlBean> list=new ArrayList<>();
    private TextView tvMenu;
    private TextView tvZoom;
    /**
     * true means portrait; the zoom button and the back key flip it and keep top_view visibility
     * and the fragment's orientation flag in step with it.
     */
    public boolean IsPOR=true;//是否竖屏
    /**
     * Created once in onCreate together with rb; onExecuteSuccess uses both to save fetched member
     * profiles.
     */
    private DBHelper_hy db = null;
    private recordBean_hy rb = null;
        private ImageView loading_black_bg;
    private ProgressBar progressBar;
        KSYTextureView mVideoView = null;
        /**
         * Stream address from the intent, reused by every reload after a reconnect or a playback
         * error.
         */
        private String mDataSource;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatandvideo);
        mContext=getApplicationContext();
        activityInstance = this;
        // getExtras() is dereferenced directly, so the activity must be started with extras that
        // include userId.
        toChatUsername = getIntent().getExtras().getString("userId");
        // 获取视频播放地址
        mDataSource =  getIntent().getExtras().getString("mDataSource");
        // A fragment already in the container, as restored by the fragment manager on re-creation,
        // is reused so a second one is not added; a new one receives the same extras as this
        // activity.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof EaseChatFragment_Video) {
            chatFragment = (EaseChatFragment_Video) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            chatFragment = new EaseChatFragment_Video();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
        // initView calls setPlayer, which reads mDataSource, so the extras must be read before it;
        // netRequest and userToken are set afterwards in initData and are used only by later
        // clicks and callbacks.
        initView();
        initData();
        if(db == null)
        {
           db = new DBHelper_hy(this);
           rb = new recordBean_hy();
        }
        // Registration enables the two onEvent methods below; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        netRequest = new NetRequest(this);
        application = (BrineLiaApplication) getApplication();
        userToken = application.userToken;
    }

    private void initView() {
        top_view = findViewById(R.id.top_view);
        tvMenu = (TextView) findViewById(R.id.tv_menu);
        tvZoom= (TextView) findViewById(R.id.tv_zoom);
       loading_black_bg= (ImageView) findViewById(R.id.loading_black_bg);
        progressBar= (ProgressBar) findViewById(R.id.loading_progress);
        // The adapter shares the list field, so refilling list in onExecuteSuccess and notifying
        // the adapter updates an open popup grid.
        adapter =new UserAdapter(list,this);
        mVideoView = (KSYTextureView)findViewById(R.id.texture_view);
        mVideoView.setOnTouchListener(mTouchListener);
        mVideoView.setKeepScreenOn(true);
        // Listeners and the source are set here, so playback starts by itself once asynchronous
        // preparation finishes.
        setPlayer();
        tvZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between landscape without the top bar and portrait with it,
                // telling the chat fragment the new orientation.
                if(IsPOR){
                    IsPOR=false;
                    top_view.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                    chatFragment.setIsportrait(false);
                }else{
                    IsPOR=true;
                    top_view.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                    chatFragment.setIsportrait(true);
                }
            }
        });
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
            }
        });
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment handles back first, then the player is released, and finish sends
                // the leave-room request.
                chatFragment.onBackPressed();
                videoPlayEnd();
                finish();
            }
        });
        tv_switch = (TextView) findViewById(R.id.tv_switch);
        tv_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mVideoView == null) {
                    setPlayer();
                }else {
                    // The pause icon is set only when a stopped but playable stream is restarted;
                    // pausing leaves the on icon in place.
                    tv_switch.setBackgroundResource(R.drawable.pic_icon_on);
                    if(mVideoView.isPlaying()) {
                        mVideoView.pause();
                        Toast.makeText(ChatAndVideoActivity.this,"播放暂停",Toast.LENGTH_SHORT).show();
                    }else if(mVideoView.isPlayable()){
                        tv_switch.setBackgroundResource(R.drawable.pic_icon_pause);
                        mVideoView.start();
                    }
                }
            }
        });
        tv_person_info = (TextView) findViewById(R.id.tv_person_info);
        tv_person_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    @Override
    public void finish()
    {
        // Every exit path goes through here, so the leave-room request (id 2) is sent whenever the
        // activity finishes; its reply is only logged.
        netRequest.requestHXRemoveUserFromLiveRoom(2,userToken,userToken.getIm_user_id(), toChatUsername);
        super.finish();
    }
    // 视频播放
    private void setPlayer(){
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setScreenOnWhilePlaying(true);
        mVideoView.setBufferTimeMax(5.0f);
        try {
            // With an empty source nothing is prepared and none of the playback callbacks fire, so
            // nothing hides the cover or progress bar.
            if (!TextUtils.isEmpty(mDataSource)) {
                mVideoView.setDataSource(mDataSource);
                mVideoView.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mVideoView.setVideoScalingMode(2);//裁剪铺满
    }
    /*
* 点击重启
* */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // Tapping the video toggles pause and resume like the switch button but leaves its icon
        // alone; returning false leaves the touch unconsumed.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mVideoView == null) {
                setPlayer();
            }else{
                if(mVideoView.isPlaying()) {
                    mVideoView.pause();
                    Toast.makeText(ChatAndVideoActivity.this,"播放暂停",Toast.LENGTH_SHORT).show();
                }else if(mVideoView.isPlayable()){
                    mVideoView.start();
                }
            }
            return false;
        }
    };

    /**
     * Only hides the progress bar when the stream ends; the player is neither released nor
     * reloaded here.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            progressBar.setVisibility(View.GONE);
            Log.e("mylog","结束OnCompletionListener, play complete.");
        }
    };

    /**
     * Runs after prepareAsync completes: removes the loading cover and progress bar and starts
     * playback at once.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if(loading_black_bg.getVisibility()== View.VISIBLE){
                loading_black_bg.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
            if(mVideoView != null) {
                mVideoView.start();
            }
        }
    };
    /**
     * Maps player info codes to UI changes: the reconnect code reloads the same source, the two
     * rendering-start codes hide the cover and progress bar, and the buffering start and end codes
     * show and hide the progress bar; false is returned in every case.
     */
    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what)   {
                case 40020:     //视频重连
                    if(mVideoView != null){
                        mVideoView.reload(mDataSource, false);
                    }
                    break;
                case 10002:
                    progressBar.setVisibility(View.GONE);
                    Log.e("mylog","Audio Rendering Start 11111111");
                    if(loading_black_bg.getVisibility()== View.VISIBLE){
                        loading_black_bg.setVisibility(View.GONE);
                    }
                    // audio started, hide the audio cover now;
                    break;
                case 3:
                    progressBar.setVisibility(View.GONE);
                    Log.e("mylog","Audio Rendering Start 2222222");
                    if(loading_black_bg.getVisibility()== View.VISIBLE){
                        loading_black_bg.setVisibility(View.GONE);
                    }
                    // video started, hide the audio cover now;
                    break;
                case 701:
                    if(loading_black_bg.getVisibility()== View.VISIBLE){
                        loading_black_bg.setVisibility(View.GONE);
                    }
                    // While buffering, the cover is removed and only the progress bar shows over
                    // the last frame.
                    progressBar.setVisibility(View.VISIBLE);
                    Log.e("mylog","开始缓冲");
                    break;
                case 702:
                    progressBar.setVisibility(View.GONE);
                    Log.e("mylog","缓冲结束");
                    break;
            }
            return false;
        }
    };

    /**
     * Error code 1 is passed through with no recovery; any other code pauses a playing stream and
     * reloads the same source, so playback is retried on each such error.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener()   {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra)   {
            switch (what)   {
                case 1:
                    return false;
                default:
                    if(mVideoView.isPlaying())
                    {
                        mVideoView.pause();
                    }
                    mVideoView.reload(mDataSource, false);
                    Log.e("mylog","视频播放失败 重连");
                    return false;
            }
        }
    };
    /**
     * Releases the player and nulls the field; the null check turns repeated calls from the exit
     * paths and onDestroy into no-ops, and afterwards onPause, onResume and onPrepared skip the
     * player.
     */
    private void videoPlayEnd(){
        if(mVideoView != null){
            mVideoView.release();
            mVideoView = null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape the first back press only returns to portrait; a back press in portrait
            // releases the player and finishes.
            if(!IsPOR){//横屏时先切回竖屏
                IsPOR=true;
                top_view.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                chatFragment.setIsportrait(true);
            }else{
                videoPlayEnd();
                finish();
            }
        }
        // The key still goes to the default handling, which ends in the empty onBackPressed below.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The player may already be released, so these lifecycle hooks pause or start it only
        // while the field is set.
        if(mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if(mVideoView != null) {
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released here as well, in case no explicit exit path ran.
        videoPlayEnd();
        activityInstance = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty so the default back action does nothing; back is handled in onKeyDown instead.
     */
    @Override
    public void onBackPressed() {

    }
    public String getToChatUsername(){
        return toChatUsername;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes runtime permission results on to the shared PermissionsManager instance.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
    //聊天
    private boolean ishxCmdcolse = false;
    /**
     * A closeRoom command may arrive more than once; the flag makes the toast, player release and
     * finish happen only on the first, and the work is posted to the UI thread because the handler
     * runs on the posting thread.
     */
    public void onEvent(HxCmdBean bean)
    {
        String s_action = bean.action;
        if("closeRoom".equals(s_action)){//关闭直播间
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!ishxCmdcolse) {
                        Log.i("mylog","aaa");
                        ishxCmdcolse = true;
                        Toast.makeText(ChatAndVideoActivity.this, "直播已关闭！",Toast.LENGTH_SHORT).show();
                        videoPlayEnd();
                        finish();
                    }
                }
            });
        }
    }
    /**
     * Builds a new popup on every menu tap around the shared adapter and then requests the member
     * list (id 1); the grid fills when onExecuteSuccess notifies the adapter, so until then it
     * shows whatever list held before.
     */
    protected void initPopupWindow() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.pop_person, null);
        gridView = (GridView)popupWindowView.findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserUrlBean userUrlBean=list.get(position);
                Log.v("zyl","userUrlBean.getUrl():"+userUrlBean.getUrl());
                // Members without an IM id are ignored and tapping one's own entry only logs; any
                // other member opens ChatActivity for that member and closes the popup.
                if(!TextUtils.isEmpty(userUrlBean.getIm_user_id())) {
                    if(userUrlBean.getIm_user_id().equals(userToken.getIm_user_id())){
                        Log.v("zyl","点击了自己");
                    }else{
                        Intent intent = new Intent(ChatAndVideoActivity.this, ChatActivity.class);
                        intent.putExtra("userId",userUrlBean.getIm_user_id());
                        intent.putExtra("groupName",userUrlBean.getNickname());
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                }
            }
        });
        // Focusable popup as wide as its content and as tall as the window; setting a background
        // drawable lets touches outside dismiss it.
        popupWindow = new PopupWindow(popupWindowView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#cc000000"));
        popupWindow.setBackgroundDrawable(dw);
        // The anchor is the window's decor view, used only for its window token; the popup appears
        // 100dp from the top, right-aligned.
        popupWindow.showAtLocation(getWindow().getDecorView(),Gravity.RIGHT, 0, dip2px(this,100));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //加载网络请求获取数据
        Log.v("zyl","initPopupWindow");
        netRequest.requestHXGetLiveRoomUsers(1,userToken, toChatUsername);
    }
    /**
     * Converts dp to pixels by screen density, adding 0.5 before truncation to round: 100dp at
     * density 3.0 gives 300.5, so 300; at 1.5 it gives 150.5, so 150.
     */
    public static int dip2px(Context context, float dpValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float scale = displayMetrics.density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 事件接收 事件的处理在哪个线程，是由post函数所在的线程决定的！！
     * @param bean
     */
    HashMap<String,String> map_noimg = new HashMap<>();
    /**
     * Only type 0 events trigger a profile request (id 4), and map_noimg records each username
     * before the request so one user is requested at most once per activity instance; entries are
     * never removed.
     */
    public void onEvent(UserEventBean bean)
    {
        int type = bean.type;
        if(type == 0 && map_noimg.get(bean.username) == null ) {
            map_noimg.put(bean.username,bean.username);
            netRequest.requestHXIMUserDetail(4,userToken, bean.username);
        }
    }

    @Override
    public void onAfinalFail() {

    }

    @Override
    public void onExecuteSuccess(int requestId, String result, String msg) {
        if(requestId == 4)
        {
            Gson mGson = new Gson();
            HXUserBean hxUserBean = mGson.fromJson(result,HXUserBean.class);
            // 保存会员信息
            try {
                // Errors while saving are caught and dropped, so the chat list refresh below is
                // scheduled even if the profile was not stored.
                rb.saveMember(db,"", hxUserBean.getIm_user_id(),hxUserBean.getNickname(),"",hxUserBean.getHead_pic_path(),"0");
            }
            catch (Exception e)
            {

            }
            // A background thread waits 500 ms and then calls setListViewRefresh on the UI thread.
            Thread thread = new Thread(){
                @Override
                public void run()
                {
                    try{
                        Thread.sleep(500);
                        runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                chatFragment.setListViewRefresh();
                            }

                        });
                    }
                    catch (Exception e)
                    {}

                }
            };
            thread.start();
        }
        else if(requestId==1){
            // The list is cleared before parsing; a missing key or bad element stops the loop and
            // keeps the members parsed so far, and the adapter is notified either way.
            list.clear();
            JSONArray jsonArray;
            try {
                jsonArray=new JSONArray(result);
                for (int i=0;i<jsonArray.length();i++){
                    UserUrlBean bean=new UserUrlBean();
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    bean.setIm_user_id(jsonObject.getString("im_user_id"));
                    bean.setNickname(jsonObject.getString("nickname"));
                    bean.setHead_pic_path(jsonObject.getString("head_pic_path"));
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }else if(requestId==2){
            Log.v("zyl","退出直播室成功");
        }
    }

    @Override
    public void onExecuteFail(int requestId, String msg) {
        // Failures for every request id are only logged; nothing is retried here.
        Log.i("mylog",requestId+" "+msg);
    }
}
