/*
 * Lets the member find stores, either nearby or by name, and apply to bind a store's sales
 * assistant. loadData requests the default address, which sets ishavedefaultaddress, and the
 * nearby store list. After that, every edit of the search box reloads the list: an empty box gives
 * the nearby stores and any text gives a name search. Both loaders clear and refill
 * convientStoreList, the list the adapter reads. Tapping a row's bind control opens a confirm
 * dialog, but only once a default address is known. Confirming sends the bind request for the
 * store at that row, and the title's right icon opens the history screen.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.modules.home.bean.ConsumerAddress;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.me.adapter.ShoppersSearchAdapter;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.net.LoginAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.CustomListView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWSys;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的服务 - 我的售货员 = 查找门店
 *
 */
public class ShoppersSearchActivity extends MTHBaseActivity {

    /**
     * empty is shown when a load returns no stores. lin_search holds the search box and is made
     * visible in initEvent.
     */
    private LinearLayout empty,lin_search;
    private RelativeLayout tv_search;
    private ProgressWheel pw;
    private CustomListView mListView;
    private ShoppersSearchAdapter adapter;


    private EditText edit_search;

    /**
     * The same instance is given to the adapter. Each loader clears it and refills it in place, so
     * reassigning it would leave the adapter showing a stale list.
     */
    private List<ConvientStoreBean.Convient> convientStoreList = new ArrayList<ConvientStoreBean.Convient>();
/**
 * Stays false until getDefalutAddress returns at least one address. A row tapped before that
 * response arrives is treated as having no address.
 */
private boolean ishavedefaultaddress = false;

    @Override
    protected int setView() {
        return R.layout.activity_shoppers;
    }

    @Override
    protected void findViews() {
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        setTitleText("搜索门店");
        setRightImageView(R.drawable.quanyi_title_right);
        initSystemBar();
        setTitleBarLiner();
// The right title icon opens the history of bound sales assistants.
setRightImgListener(new ViewOnClickListener() {
    @Override
    public void avertRepeatOnClick(View v) {
        Intent intent = new Intent(ShoppersSearchActivity.this,ShoppersHistoricalActivity.class);
        startActivity(intent);
    }
});
        mListView = (CustomListView) findViewById(R.id.shoppers_listview);
        pw = (ProgressWheel) findViewById(R.id.pw);

        empty = (LinearLayout) findViewById(R.id.empty);
        tv_search = (RelativeLayout) findViewById(R.id.shoppers_search);
        tv_search.setVisibility(View.GONE);

        lin_search = (LinearLayout) findViewById(R.id.shoppers_search_top_lin);
        edit_search = (EditText) findViewById(R.id.shoppers_search_top_edit);

    }

    @Override
    protected void initEvent() {
        lin_search.setVisibility(View.VISIBLE);
        adapter = new ShoppersSearchAdapter(this, convientStoreList);
        mListView.setAdapter(adapter);
        mListView.setVisibility(View.VISIBLE);
        // The adapter reports the tapped row's position, which is used later to pick the store.
        adapter.setOnCheckBDListenr(new ShoppersSearchAdapter.OnCheckBDListenr() {
            @Override
            public void oncheckwhat(int position) {
                // Binding needs a default delivery address, so without one only a prompt is shown.
                if (!ishavedefaultaddress){
                    showToastAlert("请设置默认收货地址",3);
                }else {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(ShoppersSearchActivity.this)
                            .inflate(R.layout.pop_shopperssearch, null);

                    TextView tvCancel = (TextView) linearLayout.findViewById(R.id.cancel);//取消
                    TextView tvSubimt = (TextView) linearLayout.findViewById(R.id.submit);//提交

                    AlertDialog.Builder builder = new AlertDialog.Builder(ShoppersSearchActivity.this);
                    builder.setView(linearLayout);
                    // builder.show() returns the dialog, and storing it in the field lets both
                    // buttons dismiss it.
                    dialog = builder.show();


                    tvCancel.setOnClickListener(new View.OnClickListener() {//取消
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

                    tvSubimt.setOnClickListener(new View.OnClickListener() {//提交
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The store is read when Submit is pressed, by the position saved at
                            // tap time, from whatever convientStoreList holds at that moment.
                            ConvientStoreBean.Convient convients = convientStoreList.get(position);
                            // stores_id
                            String Store_Id = convients.getStores_id();
                            // Stores_Name
                            String Store_Name = convients.getStores_name();
                            // Only the store's id and name are passed on; the member's id and
                            // mobile are added inside the bind request.
                            getBandingStoreSoppers(Store_Id,Store_Name);

                        }
                    });

                }

            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change in the text sends a request with the whole current text, e.g. typing
                // "ab" searches for "a" and then "ab". Clearing the box goes back to the nearby
                // stores.
                if (TextUtils.isEmpty(s.toString())){
                    getTopNearByStoreData();
                }else {
                    getShop(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void loadData() {
        // The two requests run independently. A bind attempt made before the address answer comes
        // back sees ishavedefaultaddress as false.
        getDefalutAddress();
        getTopNearByStoreData();

    }





    private Dialog dialog;


    /**
     * 按名称搜索门店
     */
    private void getShop(String name) {


        // 参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", getAppToken().getApp_token());
        params.put("service", "member.storeListPageFind");

        // 分页参数
        Map<String, String> maps = new HashMap<String, String>();
        // A single fixed page of 20 results; name search never loads further pages.
        maps.put("page_no", "1");
        maps.put("page_size", "20");
        params.put("page", new Gson().toJson(maps));

        // 本地数据
        Map<String, String> map = new HashMap<String, String>();


        // stores_like carries the typed text as the name filter.
        map.put("stores_like",name);


        params.put("params", new Gson().toJson(map).toString());


        // This callback uses the raw-JSON success overload. The store list is parsed here from the
        // response's "data" field rather than by the request layer.
        mApplication.getHttpRequest().httpPost(this, MTHParams.getInstances().getParams(params, getAppToken()), HomeAction.GET_TYPE, HomeAction.class.getName(), FeatureGood.class, new BaseCallBack() {

            @Override
            public void success(String json) {
                if (json == null)
                    return;

                List<ConvientStoreBean.Convient> list;

                try {
                    JSONObject jo = new JSONObject(json);
                    // A response without a "data" field changes nothing on screen.
                    if (jo.has("data")) {

                        String data = jo.getString("data");


                        TypeToken<ConvientStoreBean> token = new TypeToken<ConvientStoreBean>() {
                        };
                        ConvientStoreBean convientStoreBean = GsonParser.getInstance().fromJson(data, token);
                        list = convientStoreBean.getList();
                        // Results replace the list, since each keystroke starts a new search
                        // rather than loading another page.
                        convientStoreList.clear();
                        if (list != null && list.size() > 0) {
                            convientStoreList.addAll(list);
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }
                        // The adapter is invalidated rather than just notified, so the rows are
                        // rebuilt.
                        adapter.notifyDataSetInvalidated();


                    }
                } catch (AppException ae) {
                    // A parse error hides the empty view. Since clearing happens only after a
                    // successful parse, the previous rows stay.
                    empty.setVisibility(View.GONE);
                    ae.printStackTrace();
                } catch (JSONException e) {
                    empty.setVisibility(View.GONE);
                    e.printStackTrace();
                } // end try

            }

            // A failed name search shows nothing and leaves the current list as it is.
            @Override
            public void failed(int errCode, String errMsg) {


            }

            @Override
            public void failed(String errCode, String errMsg) {
            }


        });
    }


    /**
     * 获取周边门店
     */
    private void getTopNearByStoreData() {

        String longitude = "";// 本地经度
        String latitude = "";// 本地纬度
        try {
            // Longitude is read from the shared key "localY" and latitude from "localX". A read
            // that throws leaves them empty.
            longitude = CWSys.getSharedString("localY");// 本地经度
            latitude = CWSys.getSharedString("localX");// 本地纬度
        } catch (Exception e1) {

        }
        // Without both stored coordinates no request is sent and the list stays as it is.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            return;
        }

        // 参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", getAppToken().getApp_token());

        // 本地数据
        Map<String, String> map = new HashMap<String, String>();
        params.put("service", "member.nearbyAllStoreFindForHomePage");
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        params.put("params", new Gson().toJson(map));
        // 请求

        HomeDao.getInstance().getStoreData(ShoppersSearchActivity.this, MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {

                    @Override
                    public void failed(int errCode, String errMsg) {
                        pw.setVisibility(View.GONE);
                        showToastAlert(errMsg, 2);

                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                        pw.setVisibility(View.GONE);
                        showToastAlert(errMsg, 2);

                    }

                    @Override
                    public void success(Object data) {
                        // Any exception here, such as a failed cast, is swallowed, and whatever
                        // state was reached before it stays.
                        try {
                            ConvientStoreBean convientStoreBean = (ConvientStoreBean) data;
                            List<ConvientStoreBean.Convient> convientStoreList_one = convientStoreBean.getList();

                            pw.setVisibility(View.GONE);
                            convientStoreList.clear();

                            // A null or empty list shows the empty view over the now-cleared list.
                            if (convientStoreList_one != null && convientStoreList_one.size() != 0) {
                                if (convientStoreList_one != null) {
                                    empty.setVisibility(View.GONE);
                                    convientStoreList.addAll(convientStoreList_one);
                                }
                            } else {
                                empty.setVisibility(View.VISIBLE);

                            }
                            adapter.notifyDataSetInvalidated();

                        } catch (Exception e) {
                        }

                    }
                }

        );


    }


    /**
     * 门店绑定
     */
    private void getBandingStoreSoppers(String Store_id, String Store_name) {
        // 参数
        Map<String, String> params = new HashMap<String, String>();
        // The bind request is authorised with the user token, not the app token that the store
        // searches use.
        params.put("user_token", getUserToken().getUser_token());
        Map<String, String> map = new HashMap<String, String>();
        params.put("service", "saleAssistant.consumer.saleAssistantApply");
//stores_id：店铺ID
        //stores_name：店铺名称
        //consumer_id：会员ID
        // consumer_mobile：会员手机号

        map.put("stores_id", Store_id);
        map.put("stores_name", Store_name);
        // The consumer's id comes from the token's member id, and the mobile comes from the stored
        // user info.
        map.put("consumer_id", getUserToken().getMember_id());
        map.put("consumer_mobile", getUserInfo().getMobile());
        params.put("params", new Gson().toJson(map));


        MeDao.getInstance().getBandingSoppers(ShoppersSearchActivity.this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {

            @Override
            public void failed(int errCode, String errMsg) {

                Toast.makeText(ShoppersSearchActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failed(String errCode, String errMsg) {

                Toast.makeText(ShoppersSearchActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(Object data) {
                // Success only means the application was accepted. The message tells the member
                // that the bind still awaits review.
                showToastAlert("绑定成功，请等待审核", 1);

            }


        });
    }

    /**
     * 获取默认地址
     */
    private void getDefalutAddress() {
        // 参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", getAppToken().getApp_token());
        params.put("service", "member.consumerAddressFind");
        Map<String, String> map = new HashMap<String, String>();
        map.put("consumer_id", getUserToken().getMember_id());
        // is_major_addr "Y" restricts the lookup to the member's default address.
        map.put("is_major_addr", "Y");
        params.put("params", new Gson().toJson(map).toString());


        // The request layer parses the response into ConsumerAddress before calling success.
        mApplication.getHttpRequest().httpPost(this, MTHParams.getInstances().getParams(params, getAppToken()), LoginAction.CONSUMER_INFO_ACTION, LoginAction.class.getName(), ConsumerAddress.class, new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
            }

            @Override
            public void success(Object data) {
                super.success(data);
                // Only a ConsumerAddress result changes the flag. Any other result leaves its
                // current value.
                if (data instanceof ConsumerAddress) {
                    ConsumerAddress bean = (ConsumerAddress) data;
                    List<ConsumerAddress.ConsumerData> list = bean.data;
                    // Any returned address counts as having a default, and an empty list sets the
                    // flag back to false.
                    if (list.size() > 0) {
                        ishavedefaultaddress = true;
                    }else {
                ishavedefaultaddress = false;

                    }
                }
            }

            @Override
            public void failed(Object data) {
                super.failed(data);
            }

            @Override
            public void failed(String errorCode, String data) {
                super.failed(errorCode, data);

            }


        });

    }
}
