/*
 * Lists system notifications for the signed-in member, fetched from the member.appMsgNotifyQuery
 * service and cached as a serialized list. On load it compares the mobile number stored in the
 * config preferences with the current user's. If they differ or none is stored, the cache file is
 * deleted and only a fresh request is made; otherwise the cached list is shown first and a request
 * follows. A successful non-empty response is placed ahead of the items already listed, the
 * current mobile is saved, and the whole list is written back to the cache.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.adapter.MessageAdapter;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.MTHSys;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends MTHBaseActivity {
    
    private ListView lvMessage;
    private ProgressWheel pw;
    private List<String> listMessage = new ArrayList<>();
    private MessageAdapter arrayAdapter;
    private SharedPreferences sp;
    private View noData;
    private String s_old_phone="";
    private String s_new_phone="";
    
    @Override
    protected void init() {
        super.init();
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        setTitleText("系统通知");
        
        arrayAdapter = new MessageAdapter(listMessage, this);
        // lvMessage is assigned in findViews, so this line needs findViews to have run before
        // init.
        lvMessage.setAdapter(arrayAdapter);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        s_old_phone = sp.getString("phone", "");
        // These two numbers decide in loadMessage whether the cached notifications belong to this
        // account.
        s_new_phone = getUserToken().getMobile();
    }
    @Override
    protected int setView() {
        return R.layout.activity_msg;
    }

    @Override
    protected void findViews() {
        lvMessage = (ListView) findViewById(R.id.lv_card);
        pw = (ProgressWheel) findViewById(R.id.pw);
        noData = findViewById(R.id.empty);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData() {
        loadMessage();
    }
    
    private void getMessageData() {
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", getAppToken().getApp_token());
        params.put("service", "member.appMsgNotifyQuery");
        Map<String, String> map = new HashMap<String, String>();
        map.put("member_id", getUserToken().getMember_id());
        // The member filter is sent as a JSON object string under the key "params", nested inside
        // the outer request map.
        params.put("params", new Gson().toJson(map).toString());
        HomeDao.getInstance().getMessageData(this, MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
            }
            @Override
            public void failed(String errCode, String errMsg) {
                pw.setVisibility(View.GONE);
                lvMessage.setVisibility(View.VISIBLE);
                showToastAlert(errMsg, 2);
            }
            @Override
            public void success(Object data) {
                pw.setVisibility(View.GONE);
                lvMessage.setVisibility(View.VISIBLE);
                // An empty list keeps whatever is already listed, leaves the stored phone and the
                // cache unchanged, and only refreshes the adapter.
                List<String> messageList = (List<String>) data;
                if(messageList.size()!=0){
                    noData.setVisibility(View.GONE);
                    // New items go in front of any cached ones already in listMessage.
                    listMessage.addAll(0, messageList);
                    arrayAdapter.setLIst(listMessage);
                    if(!TextUtils.isEmpty(s_new_phone)){
                        SharedPreferences.Editor editor = sp.edit();
                        // The phone is saved only after a non-empty fetch, so on the next load the
                        // cache counts as this number's only once it has been written for it.
                        editor.putString("phone", s_new_phone).commit();

                    }
                    try {
                        MTHSys.setSharedSerializable("MESSAGE_NOTIFY_KEY", (Serializable) listMessage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                arrayAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * 账号手机号变更时删除缓存的通知并重新请求，否则先显示缓存再请求
     */
    private void loadMessage() {
        if (TextUtils.isEmpty(s_old_phone)||!s_old_phone.equals(s_new_phone)) {
            try {
                File f = new File(MTHSys.getAppCacheFile(), "MESSAGE_NOTIFY_KEY");
                if (f.isFile() && f.exists()) {
                    f.delete();
                }
                getMessageData();
                // If an exception is thrown before this return, control falls through to the
                // cached path below, which shows what it can read and then requests again.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        List<String> messageList = null;
        try {
            messageList = (List<String>) MTHSys.getSharedSerializable("MESSAGE_NOTIFY_KEY");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Cleared before the cached list is added. If the cache is absent or unreadable, the list
        // stays empty and the progress wheel stays visible until the request returns.
        listMessage.clear();
        if (messageList != null) {
            pw.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);
            listMessage.addAll(0, messageList);
        }
        arrayAdapter.notifyDataSetChanged();
        getMessageData();
    }
    /**
     * 将字符串转为时间戳
     * @param date_str
     * @param format
     * @return
     */
    public static int date2TimeStamp(String date_str,String format){
        // Returns 0 when the string or pattern is null or can't be parsed; otherwise it returns
        // seconds since the epoch. For example, a parsed time of 1,500,000,000,000 ms yields
        // 1,500,000,000. The pattern is read in the default locale and time zone.
        int timestamp=0 ;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            timestamp=(int)(sdf.parse(date_str).getTime()/1000);
        }catch(Exception e){
            e.printStackTrace();
        }
        return timestamp;
    }
}
