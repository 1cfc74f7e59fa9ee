/*
 * Lets the user pick hobby labels from eight fixed check boxes plus one free-text entry, and saves
 * them as a single string separated by "、". init splits the incoming "text" extra back into those
 * controls. loadData installs the right title button handler, which rebuilds the string and sends
 * it to the server through MeDao. On success it posts MyAddressEvenBean(1) and closes.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.MyAddressEvenBean;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AddLabelActivity extends MTHBaseActivity {

    /**
     * Label string passed in the intent as "text", in the same "、"-joined form this screen saves.
     */
    private String text;
    private CheckBox tv_check1;
    private CheckBox tv_check2;
    private CheckBox tv_check3;
    private CheckBox tv_check4;
    private CheckBox tv_check5;
    private CheckBox tv_check6;
    private CheckBox tv_check7;
    private CheckBox tv_check8;
    private EditText editText;

    @Override
    protected void init() {
        super.init();
        setTitleText("兴趣圈");
        setRightBtnText("保存",R.color.home_top_color);
        text = getIntent().getStringExtra("text");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        // Uses the check boxes and editText, so findViews must have run before init. A token that
        // equals one of the eight labels checks its box; any other token goes into editText, and
        // with several such tokens the last one wins because setText overwrites.
        if (!TextUtils.isEmpty(text)) {
            String[] d_text = text.split("、");
            if (d_text.length > 0){
                for (int i = 0 ; i < d_text.length; i++){
                    Log.i("mylog",d_text[i]);
                    if ("互联网".equals(d_text[i])){
                        tv_check1.setChecked(true);
                    }else if ("旅游".equals(d_text[i])){
                        tv_check2.setChecked(true);
                    }else if ("运动".equals(d_text[i])){
                        tv_check3.setChecked(true);
                    }else if ("美食".equals(d_text[i])){
                        tv_check4.setChecked(true);
                    }else if ("健身".equals(d_text[i])){
                        tv_check5.setChecked(true);
                    }else if ("政治".equals(d_text[i])){
                        tv_check6.setChecked(true);
                    }else if ("唱歌".equals(d_text[i])){
                        tv_check7.setChecked(true);
                    }else if ("历史".equals(d_text[i])){
                        tv_check8.setChecked(true);
                    }else {
                        editText.setText(d_text[i]);
                    }
                }
            }
        }
    }

    @Override
    protected int setView() {
        return R.layout.activity_addlabel;
    }

    @Override
    protected void findViews() {
        tv_check1 = (CheckBox) findViewById(R.id.addlabel_tv_check1);
        tv_check2 = (CheckBox) findViewById(R.id.addlabel_tv_check2);
        tv_check3 = (CheckBox) findViewById(R.id.addlabel_tv_check3);
        tv_check4 = (CheckBox) findViewById(R.id.addlabel_tv_check4);
        tv_check5 = (CheckBox) findViewById(R.id.addlabel_tv_check5);
        tv_check6 = (CheckBox) findViewById(R.id.addlabel_tv_check6);
        tv_check7 = (CheckBox) findViewById(R.id.addlabel_tv_check7);
        tv_check8 = (CheckBox) findViewById(R.id.addlabel_tv_check8);
        editText = (EditText) findViewById(R.id.addlabel_edit);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        setRightBtnListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Each checked label is appended with a trailing "、" in fixed box order, and then
                // the trimmed free text is appended the same way.
                StringBuffer all_label = new StringBuffer();
                if (tv_check1.isChecked()){
                    all_label.append("互联网、");
                }
                if (tv_check2.isChecked()){
                    all_label.append("旅游、");
                }
                if (tv_check3.isChecked()){
                    all_label.append("运动、");
                }
                if (tv_check4.isChecked()){
                    all_label.append("美食、");
                }
                if (tv_check5.isChecked()){
                    all_label.append("健身、");
                }
                if (tv_check6.isChecked()){
                    all_label.append("政治、");
                }
                if (tv_check7.isChecked()){
                    all_label.append("唱歌、");
                }
                if (tv_check8.isChecked()){
                    all_label.append("历史、");
                }
                String s_edit = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(s_edit)){
                    all_label.append(s_edit + "、");
                }
                String s_all_label = all_label.toString();
                try {
                    // Drops the final separator: with boxes 1 and 3 checked and free text "abc",
                    // "互联网、运动、abc、" becomes "互联网、运动、abc". When nothing was appended the length is
                    // 0, so substring(0, -1) throws, and the catch shows a prompt and returns
                    // without sending.
                    s_all_label = s_all_label.substring(0, s_all_label.length() - 1);
                }catch (StringIndexOutOfBoundsException e){
                    Toast.makeText(AddLabelActivity.this, "请选择或者输入标签!",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(s_all_label)){

                }
                Map<String,String> params = new HashMap<>();
                params.put("app_token",getAppToken().getApp_token());
                params.put("service","member.consumerInfoUpdate");
                // The payload is the member id plus the label string under hobby_circle; Gson
                // serializes it into the "params" entry.
                Map<String,String> map = new HashMap<>();
                map.put("member_id",getUserToken().getMember_id());
                map.put("hobby_circle",s_all_label);
                params.put("params",new Gson().toJson(map).toString());
                // Both failure overloads only show the server message and keep the screen open;
                // success shows update_success, posts the event and finishes.
                MeDao.getInstance().updateUserInfo(AddLabelActivity.this,
                        MTHParams.getInstances().getParams(params, AddLabelActivity.this.getAppToken()), new BaseCallBack() {
                            @Override
                            public void failed(int errCode, String errMsg) {
                                AddLabelActivity.this.showToastAlert(errMsg, 2);
                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                                AddLabelActivity.this.showToastAlert(errMsg, 2);
                            }

                            @Override
                            public void success(Object data) {
                                AddLabelActivity.this.showToastAlert(R.string.update_success, 1);
                                EventBus.getDefault().post(new MyAddressEvenBean(1));
                                AddLabelActivity.this.finish();
                            }
                        });
            }
        });
    }
}
