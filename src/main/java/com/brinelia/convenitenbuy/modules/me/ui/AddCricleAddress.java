/*
 * Edits one of the member's circle addresses: a region (province, city, district) plus a free-text
 * detail, chosen by the "type" intent extra. findViews reads the passed area id and detail, and
 * turns the id into readable region text through a local database lookup in getSSQ. loadData
 * parses the region tree from a raw resource into regionList. Tapping the region label opens a
 * RegionPopWindow, which writes the chosen text into lyProvince and the id into tvCode; confirming
 * copies that id into s_a_id. Saving sends s_a_id and the detail under keys picked by type, then
 * posts an event and closes.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.MyAddressEvenBean;
import com.brinelia.convenitenbuy.bean.Region;
import com.brinelia.convenitenbuy.dao.DBHelper;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.dao.recordBean;
import com.brinelia.convenitenbuy.utils.JsonPaserUitls;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.wheelview.RegionPopWindow;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.Utils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑成员地址信息
 */
public class AddCricleAddress extends MTHBaseActivity implements View.OnClickListener {


    private Button btnSave;
    private EditText etAddressInfo;//详细信息
    private TextView lyProvince;//点击
    private TextView  tvCode;//地址id
    /**
     * Three levels of the region tree, handed to the popup by reference; the second and third
     * lists are refilled in onClick before each popup opens.
     */
    private List<Region> regionList = new ArrayList<>();
    private List<Region.Children> childList = new ArrayList<>();
    private List<Region.Children.ChildClass> childclassLists = new ArrayList<>();
    private RegionPopWindow regionPopWindow;
    /**
     * s_a_id is the selected area id shared by findViews, the popup confirm callback and the save
     * handler; s_address first holds the passed detail, then is reused for the region label text.
     */
    private String s_address="",s_a_id="",s_addinfo,type="";

    /**
     * Created once in findViews and used only by getSSQ to map an area id to its path.
     */
    private DBHelper db=null;
    private recordBean rb=null;

    @Override
    protected int setView() {
        return R.layout.activity_add_cricle_address;
    }

    @Override
    protected void findViews() {
        // type is both the screen title and the selector for which circle fields the save request
        // fills.
        type= getIntent().getStringExtra("type");
        s_address= getIntent().getStringExtra("add");//地址
        s_a_id= getIntent().getStringExtra("aid");//地址id

        setTitleText(type);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        setRightBtnText("保存", R.color.home_top_color);
        initSystemBar();
        setTitleBarLiner();
        btnSave = (Button) findViewById(R.id.btn_save);//保存
        etAddressInfo = (EditText) findViewById(R.id.et_info);
        lyProvince = (TextView) findViewById(R.id.tv_province);
        tvCode = (TextView) findViewById(R.id.tv_code);


        if (db==null){
            db=new DBHelper(this);
            rb=new recordBean();
        }


        Log.v("zyl","传递进来的id:"+s_a_id);
        Log.v("zyl","传递进来的地址:"+s_address);
        // Region text is only looked up when an id was passed in; otherwise the label keeps its
        // layout text.
        if (!TextUtils.isEmpty(s_a_id)){
            tvCode.setText(s_a_id);
            String s_s_a_id=getSSQ(s_a_id);
            Log.v("zyl","id转换为地址:"+s_s_a_id);
            if (!TextUtils.isEmpty(s_s_a_id)){
                lyProvince.setText(s_s_a_id);
            }
        }
        if (!TextUtils.isEmpty(s_address)){
            etAddressInfo.setText(s_address);
            // Puts the cursor after the prefilled detail text.
            etAddressInfo.setSelection(s_address.length());
        }

    }

    @Override
    protected void initEvent() {
        lyProvince.setOnClickListener(this);
        setRightBtnListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Reads the label rather than a field because the popup writes the chosen region
                // straight into lyProvince.
                s_address=lyProvince.getText().toString();
                // A missing id or a label still showing the placeholder 选择地区 both count as no
                // region chosen.
                if (TextUtils.isEmpty(s_a_id)||TextUtils.isEmpty(s_address)||s_address.equals("选择地区")) {
                    Toast.makeText(AddCricleAddress.this,"请选择省市区",Toast.LENGTH_SHORT).show();
                    return;
                }
                s_addinfo = etAddressInfo.getText().toString().trim();
                //修改信息
                Map<String, String> params = new HashMap<>();
                params.put("app_token", getAppToken().getApp_token());
                params.put("service", "member.consumerInfoUpdate");

                Map<String, String> map = new HashMap<String, String>();
                map.put("member_id",getUserToken().getMember_id());  //会员编号
                // If type matches none of the three circle names, only member_id is sent.
                if (type.equals("生活圈")){
                    map.put("life_circle",s_a_id);//生活圈id
                    map.put("life_circle_address",s_addinfo);//地址信息
                }else if (type.equals("工作圈")){
                    map.put("work_circle",s_a_id);//工作圈id
                    map.put("work_circle_address",s_addinfo);//地址信息
                }else if (type.equals("家乡圈")){
                    map.put("home_circle",s_a_id);//家乡圈id
                    map.put("home_circle_address",s_addinfo);//地址信息
                }

                // The update fields travel as one JSON string nested inside the "params" entry.
                params.put("params",new Gson().toJson(map).toString());
                MeDao.getInstance().updateUserInfo(AddCricleAddress.this, MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {
                        showToastAlert(errMsg, 2);
                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                        showToastAlert(errMsg, 2);
                    }

                    @Override
                    public void success(Object data) {
                        showToastAlert(R.string.update_success, 1);
                        // The event is posted before finish so subscribers learn of the change as
                        // this screen closes.
                        EventBus.getDefault().post(new MyAddressEvenBean(1));
                        finish();
                    }

                });

            }
        });
    }

    @Override
    protected void loadData() {
        getRegionData();
    }

    /**
     * 判断字符串是否完全匹配正则规则
     */
    public static boolean validate(String rule, String str) {
        boolean isExist = false;
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(str);
        boolean b = matcher.matches();

        if (b)
            isExist = true;
        return isExist;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_province://点击选择地址
                Utils.hidKeyBoard(this);
                //初始化 选项
                if(regionList.size() != 0){
                    List<Region.Children> childrenList = regionList.get(0).getChildren();
                    childList.clear();
                    childList.addAll(childrenList);
                    if (childList.size()!=0){
                        List<Region.Children.ChildClass> childclassList= childList.get(0).getChildren();
                        if (childclassList != null){
                            childclassLists.clear();
                            childclassLists.addAll(childclassList);
                        }
                    }
                }
                // A new popup is built on every tap, bound to the current lists and the two labels
                // it updates.
                regionPopWindow = new RegionPopWindow(AddCricleAddress.this,regionList,childList,childclassLists,lyProvince,tvCode,new RegionPopWindow.OnViewClickListener(){

                    @Override
                    public void ConfirmClick() { //点击确定时取选中的地址id
                        // The popup stores the chosen id in tvCode, so it is copied here for the
                        // save handler.
                        s_a_id=tvCode.getText().toString();
                    }
                });
                regionPopWindow.show(lyProvince);
                break;
        }

    }

    private void getRegionData() {
        // The anonymous TypeToken subclass keeps the generic List<Region> type for the parser.
        Type responseType = new TypeToken<List<Region>>() {
        }.getType();
        JsonPaserUitls.getInstance().parserRegionJson(this, R.raw.duihuan, responseType, new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                showToastAlert(errMsg, 2);
            }

            @Override
            public void success(Object data) {
                List<Region> regions = (List<Region>) data;
                // Appends rather than replacing, so regionList grows with each successful parse.
                regionList.addAll(regions);
            }
        });
    }


    /**
     * Turns an area id into display text from its comma-separated path in the local database,
     * ignoring element 0. A four-part path "X,P,PC,D" where PC contains P gives "PCD", while
     * "X,P,C,D" gives "PCD" with all three joined. Any other part count returns the path
     * unchanged, and an empty lookup returns "".
     */
    private String getSSQ(String all_id){
        String address_path=rb.findAREA_PATH(db,all_id);

        if (!TextUtils.isEmpty(address_path)){
            String[] d_address_path=address_path.split(",");
            if (d_address_path.length==4){
                String path1=d_address_path[1];
                String path2=d_address_path[2];
                String path3=d_address_path[3];
                if (path2.contains(path1)){
                    address_path=path2+path3;
                }else {
                    address_path=path1+path2+path3;
                }
            }
        }else {
            address_path="";
        }
        return address_path;
    }


}
