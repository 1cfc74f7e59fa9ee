/*
 * Shows the signed-in consumer's saved addresses, lets the user remove one by swiping, open one or
 * a blank form in AddCustomerAddress, and mark one as the default. findViews binds the views and
 * registers on the default EventBus. initEvent and loadData depend on those views, so findViews
 * has to run first. getAddress posts member.consumerAddressFind and copies the reply into
 * addressInfoList, which the adapter, the click handlers and onEvent all share. AddressEvenBean
 * events trigger a reload, close the screen, or switch the default through
 * member.consumerAddressEdit. Each successful write broadcasts PayBean events.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AddressEvenBean;
import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.modules.home.adapter.CustomerAddressAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConsumerAddress;
import com.brinelia.convenitenbuy.net.LoginAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenu;
import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenuCreator;
import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenuItem;
import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenuListView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressActivity extends MTHBaseActivity
{
    private Button btnAddress;
    private SwipeMenuListView lvAddress;
    private RelativeLayout lyManager;
    private CustomerAddressAdapter addressAdapter;
    /**
     * The code always mutates this list in place and never reassigns it, then calls
     * notifyDataSetChanged on the adapter built from it, so the rows and the data stay in step.
     */
    private  List<ConsumerAddress.ConsumerData> addressInfoList = new ArrayList<>();
    private ProgressWheel pw;
    private LinearLayout lin_nodata;

    @Override
    protected int setView()
    {
        return R.layout.activity_select_address;
    }

    @Override
    protected void findViews()
    {
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        setTitleText("收货地址");
        initSystemBar();
        setTitleBarLiner();
        lvAddress= (SwipeMenuListView) findViewById(R.id.lv_address);
        pw = (ProgressWheel)findViewById(R.id.pw);
        // The wheel keeps spinning until a getAddress callback hides it, whether that call
        // succeeds or fails.
        pw.spin();
        btnAddress= (Button) findViewById(R.id.btn_add_address);
        lyManager= (RelativeLayout) findViewById(R.id.ly_manager);
        lin_nodata = (LinearLayout)findViewById(R.id.lin_nodata);
        // Without this registration onEvent would never receive AddressEvenBean posts. The
        // matching unregister in onDestroy keeps the bus from holding a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initEvent()
    {
        addressAdapter = new CustomerAddressAdapter(this, addressInfoList);
        lvAddress.setAdapter(addressAdapter);
        // Every row's swipe menu gets exactly one item, so the index passed to onMenuItemClick is
        // always 0 and the handler ignores it.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));

                // getDimension returns the resource in pixels as a float, and the cast truncates
                // it, for example 240.75 becomes 240.
                deleteItem.setWidth(
                        (int) (getResources().getDimension(R.dimen.dp_120)));

                deleteItem.setTitle("删除地址");
                deleteItem.setTitleSize(18);

                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        lvAddress.setMenuCreator(creator);
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent t = new Intent(SelectAddressActivity.this,AddCustomerAddress.class);
                t.putExtra("INTENT_FLAG_SOURCE",true);
                // The cast requires ConsumerData to implement Serializable, otherwise it throws
                // ClassCastException before the activity starts.
                t.putExtra("bean",(Serializable) addressInfoList.get(position));
                startActivity(t);
            }
        });
        lvAddress.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // The id is captured before the remove on the next line, because removing a row
                // shifts every later row down one position.
                final String add_id = addressInfoList.get(position).getAddress_id();
                // The row is removed locally before the server answers, and neither failure
                // callback puts it back.
                addressInfoList.remove(position);
                // Only the empty-state view is shown here; lvAddress keeps its visibility, now
                // with no rows.
                if (addressInfoList.size() == 0) {
                    lin_nodata.setVisibility(View.VISIBLE);
                }
                addressAdapter.notifyDataSetChanged();

                Map<String, String> params = new HashMap<String, String>();
                params.put("app_token", getAppToken().getApp_token());
                params.put("service", "member.consumerAddressRemove");
                Map<String, String> map = new HashMap<String, String>();
                map.put("address_id", add_id);
                map.put("consumer_id",getUserToken().getMember_id());
                // The server receives the inner map as one JSON string under "params", such as
                // {"address_id":"7","consumer_id":"42"}, with key order left to HashMap.
                params.put("params", new Gson().toJson(map).toString());
                // MTHParams turns the outer map plus the app token into the final request
                // parameters. The reply is parsed as BaseBean.
                mApplication.getHttpRequest().httpPost(SelectAddressActivity.this,
                        MTHParams.getInstances().getParams(params, getAppToken()),
                        LoginAction.CONSUMER_INFO_ACTION,
                        LoginAction.class.getName(), BaseBean.class,
                        new BaseCallBack() {

                            @Override
                            public void failed(int errCode, String errMsg) {
                            }

                            @Override
                            public void success(Object data) {
                                super.success(data);
                                if (data instanceof BaseBean) {
                                // Subscribers elsewhere receive PayBean codes 21 and 99, only when
                                // the reply parses as a BaseBean.
                                EventBus.getDefault().post(new PayBean(21));
                                EventBus.getDefault().post(new PayBean(99));
                                }
                            }

                            @Override
                            public void failed(Object data) {
                                super.failed(data);
                            }
                        });
                return false;
            }
        });
        btnAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent(SelectAddressActivity.this, AddCustomerAddress.class);
                // Unlike a row click, no "bean" extra is attached here.
                t.putExtra("INTENT_FLAG_SOURCE", true);
                startActivity(t);
            }
        });
    }

    @Override
    protected void loadData()
    {
        getAddress();
    }
    /**
     * Requests the current consumer's address list and shows either the list or the empty-state
     * view.
     */
    private void getAddress(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", getAppToken().getApp_token());
        params.put("service", "member.consumerAddressFind");
        Map<String, String> map = new HashMap<String, String>();
        // If reading the member id throws, for example because no user token is held, the user is
        // sent to login and this screen closes without sending any request.
        try {
            map.put("consumer_id", getUserToken().getMember_id());
        }catch (Exception e){
            new GoToLogin().setGoToLogin(this,"invalid user_token");
            finish();
           return;
        }
        params.put("params", new Gson().toJson(map).toString());
        mApplication
                .getHttpRequest().httpPost(
                SelectAddressActivity.this,
                MTHParams.getInstances().getParams(params, getAppToken()),
                LoginAction.CONSUMER_INFO_ACTION, LoginAction.class.getName(),
                ConsumerAddress.class, new BaseCallBack()

                {

                    @Override
                    public void failed(int errCode, String errMsg) {
                        // Every callback hides the wheel, so it stops on success and on both kinds
                        // of failure.
                        pw.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        pw.setVisibility(View.GONE);
                        if (data instanceof ConsumerAddress) {
                            ConsumerAddress bean = (ConsumerAddress) data;
                            List<ConsumerAddress.ConsumerData> list = bean.data;
                            // An empty reply shows the empty-state view but leaves addressInfoList
                            // and the list view as they were, so rows loaded earlier stay on
                            // screen underneath.
                            if (list.size() > 0) {
                                lin_nodata.setVisibility(View.GONE);
                                // The list view is made visible again in case an earlier empty
                                // reply or a delete had left the no-data view showing.
                                lvAddress.setVisibility(View.VISIBLE);
                                addressInfoList.clear();
                                addressInfoList.addAll(list);
                                addressAdapter.notifyDataSetChanged();
                            } else {
                                lin_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void failed(Object data) {
                        pw.setVisibility(View.GONE);
                        super.failed(data);
                    }
                });
    }
    /**
     * type -2 reloads the list and -1 closes the screen. Any other value is treated as a row index
     * whose address becomes the default. If that row is already "Y", nothing changes and no
     * request is sent.
     */
    public void onEvent(AddressEvenBean evenBean) {
        if (evenBean.type == -2) {// 加载最新的地址
            getAddress();
            // This is posted right after the reload request is sent, not after its reply arrives.
            EventBus.getDefault().post(new PayBean(99));

        } else if (evenBean.type == -1) {// 成功选择地址
            finish();
        } else if (addressInfoList.get(evenBean.type).getIs_major_addr().equals("N")) {
            // The loop leaves exactly one "Y". For example, with type 2 and four rows, row 2
            // becomes "Y" and rows 0, 1 and 3 become "N".
            for (int i = 0; i < addressInfoList.size(); i++) {
                if (i==evenBean.type)
                addressInfoList.get(i).setIs_major_addr("Y");//设置默认地址
                else
                    addressInfoList.get(i).setIs_major_addr("N");
            }
            // The flags are redrawn before the server confirms, and the failure callbacks only
            // show a toast without restoring the previous default.
            addressAdapter.notifyDataSetChanged();
            // 提交默认地址;
            Map<String, String> params = new HashMap<String, String>();
            params.put("app_token", getAppToken().getApp_token());
            params.put("service", "member.consumerAddressEdit");
            Map<String, String> map = new HashMap<String, String>();
            map.put("address_id", addressInfoList.get(evenBean.type).getAddress_id());
            // Only the chosen address is sent. The other rows are switched to "N" on the device
            // alone.
            map.put("is_major_addr","Y");
            map.put("consumer_id",getUserToken().getMember_id());
            params.put("params", new Gson().toJson(map).toString());
            mApplication.getHttpRequest().httpPost(SelectAddressActivity.this,
                    MTHParams.getInstances().getParams(params, getAppToken()),
                    LoginAction.CONSUMER_INFO_ACTION,
                    LoginAction.class.getName(), BaseBean.class,
                    new BaseCallBack() {

                        @Override
                        public void failed(int errCode, String errMsg) {
                            // The text reports that changing the default address failed, and the
                            // same toast is used for both failure callbacks.
                            showToastAlert("修改默认地址失败", 2);
                        }

                        @Override
                        public void success(Object data) {
                            super.success(data);
                            if (data instanceof BaseBean) {
                                // The same two PayBean codes as after a delete are posted,
                                // followed by a success toast.
                                EventBus.getDefault().post(new PayBean(21));
                                EventBus.getDefault().post(new PayBean(99));
                                showToastAlert("修改默认地址成功", 1);
                            }
                        }

                        @Override
                        public void failed(Object data) {
                            showToastAlert("修改默认地址失败", 2);
                            super.failed(data);
                        }
                    });

        }
    }
}
