/*
 * Shows a shopping cart for one store and turns the checked items into an order request for
 * PayShopCarActivity. The cart list arrives as an intent extra. Quantity and check changes arrive
 * as ShopCarBean events over EventBus, and each one ends in CalculationAmount. CalculationAmount
 * recomputes the unit count, the total, the rebate and an optional spend-X-save-Y discount. Each
 * figure is written twice: as display text with a "¥" prefix, and as a bare number in the view's
 * tag, which the pay button later reads back. The default shipping address is fetched again on
 * every resume, and on destroy the edited list is posted back over EventBus.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.adapter.ShopCarDemoAdapter;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.GoodsCarReturnBean;
import com.brinelia.convenitenbuy.bean.GoodsDemoBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.Region;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.DBHelper;
import com.brinelia.convenitenbuy.dao.recordBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConsumerAddress;
import com.brinelia.convenitenbuy.modules.home.bean.ShopCarBean;
import com.brinelia.convenitenbuy.net.LoginAction;
import com.brinelia.convenitenbuy.utils.AddressUtil;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarActivity extends MTHBaseActivity {

    private TextView t_name, t_phone, t_address;
    private RelativeLayout rel_address;
    private EditText edit_yijian;

    private List<GoodsDemoBean> list;
    private TextView txt_store_address, allNum, allMoney, all_price, tv_youhui, tv_check, tv_mainjian, tv_reduce;
    /**
     * Total units across checked items only, summed from each item's quantity string.
     */
    private int num;
    private BigDecimal all_value;// 计算总的到底价值
    /**
     * Sum of rebate × quantity over checked items that carry a rebate; it is passed to payment as
     * a string.
     */
    private BigDecimal all_value_return = new BigDecimal("0");// 计算返利金额
    private String storeName, storeLocal;
    private String s_name, s_phone, s_add;
    /**
     * Store id taken from the "sroreId" extra and forwarded unchanged to the payment screen.
     */
    private String sroreId;
    private ListView mlistView;
    private ShopCarDemoAdapter shopCarDemoAdapter;
    private CheckBox c_check;
    public static boolean isCommonCheck = true;
    private LinearLayout btnPay, lin_reduce;
    private int checkNum;

    /**
     * Threshold and reduction for the full-reduction discount, from the "amount" and "promotion"
     * extras; if either is empty, no discount is shown or computed.
     */
    private String s_amount, s_promotion;

    private List<Region> regionList = new ArrayList<>();
    /**
     * Local database and record helper used only by getSSQ to look up an area's path; they are
     * created once in findViews.
     */
    private DBHelper db = null;
    private recordBean rb = null;

    private MTHProgressDialog materialDialog;

    @Override
    protected int setView() {
        return R.layout.activity_shop_car;
    }

    @Override
    protected void findViews() {
        // The store name and the discount values must be read before the views that display them
        // are filled below.
        storeName = getIntent().getStringExtra("storeName");
        storeLocal = getIntent().getStringExtra("storeLocal");

        s_amount = getIntent().getStringExtra("amount");
        s_promotion = getIntent().getStringExtra("promotion");

        mlistView = (ListView) findViewById(R.id.mlistView);
        c_check = (CheckBox) findViewById(R.id.c_check);
        txt_store_address = (TextView) findViewById(R.id.txt_store_address);
        allNum = (TextView) findViewById(R.id.allNum);
        allMoney = (TextView) findViewById(R.id.allMoney);
        all_price = (TextView) findViewById(R.id.all_price);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        rel_address = (RelativeLayout) findViewById(R.id.rel_address);
        txt_store_address.setText(storeName);
        // The name is also kept as the view's tag because the pay button forwards the tag, not the
        // text.
        txt_store_address.setTag(storeName);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_mainjian = (TextView) findViewById(R.id.mainjian);
        btnPay = (LinearLayout) findViewById(R.id.btnPay);
        lin_reduce = (LinearLayout) findViewById(R.id.lin_reduce);
        tv_reduce = (TextView) findViewById(R.id.tv_reduce);
        edit_yijian = (EditText) findViewById(R.id.edit_liuyan);

        // With no complete discount rule, the whole reduction row is hidden; otherwise both labels
        // read "满amount减promotion", meaning spend amount, save promotion.
        if (TextUtils.isEmpty(s_amount) || TextUtils.isEmpty(s_promotion)) {
            lin_reduce.setVisibility(View.GONE);
        } else {
            tv_mainjian.setText("满" + s_amount + "减" + s_promotion);
            tv_reduce.setText("满" + s_amount + "减" + s_promotion);
        }

        t_name = (TextView) findViewById(R.id.t_name);
        t_phone = (TextView) findViewById(R.id.t_phone);
        t_address = (TextView) findViewById(R.id.t_address);

        sroreId = getIntent().getStringExtra("sroreId");

        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);

        if (db == null) {
            db = new DBHelper(ShopCarActivity.this);
            rb = new recordBean();
        }

    }

    @Override
    protected void initEvent() {

        setTitleText(R.string.shoppingcar);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();

        // Registration lets the two onEvent overloads receive cart and payment events; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);

        rel_address.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Opens address selection; the shown address is
                                               // refreshed by getDefalutAddress in onResume once
                                               // this screen returns to the front.
                                               Intent t_address = new Intent(ShopCarActivity.this, SelectAddressActivity.class);
                                               t_address.putExtra("INTENT_FLAG_SOURCE", true);
                                               ShopCarActivity.this.startActivityForResult(t_address, 1000);
                                           }
                                       }
        );

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag holds the bare checked-unit count set by CalculationAmount or the
                // select-all reset, so it must have been set before the button is pressed.
                Integer num = Integer.parseInt(allNum.getTag().toString());
                if (num <= 0) {
                    showToastAlert("请选择商品购买", 3);
                    return;
                }

                s_name = t_name.getText().toString();
                s_phone = t_phone.getText().toString();
                s_add = t_address.getText().toString();

                // Name, phone and address must all be non-empty; each missing field gives the same
                // prompt to add a shipping address.
                if (TextUtils.isEmpty(s_name)) {
                    Toast.makeText(ShopCarActivity.this, "请添加收货地址", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(s_phone)) {
                    Toast.makeText(ShopCarActivity.this, "请添加收货地址", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(s_add)) {
                    Toast.makeText(ShopCarActivity.this, "请添加收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without an app token the order is silently not started.
                if (getAppToken() == null) {
                    return;
                }
                Intent intent = new Intent(ShopCarActivity.this, PayShopCarActivity.class);
                intent.putExtra("INTENT_FLAG_SOURCE", true);
                // The whole list is forwarded, unchecked items included, so the next screen must
                // filter by each item's checked flag.
                intent.putExtra("list", (Serializable) list);
                // Amounts are taken from the tags rather than the text so the receiver gets plain
                // numbers without the "¥" prefix or the "已优惠" wording.
                intent.putExtra("all_price", all_price.getTag().toString());
                intent.putExtra("discount_price", tv_youhui.getTag().toString());
                intent.putExtra("allMoney", "" + allMoney.getTag().toString());
                intent.putExtra("allNum", allNum.getTag().toString());
                intent.putExtra("t_name", t_name.getText().toString());
                intent.putExtra("t_phone", t_phone.getText().toString());
                intent.putExtra("t_address", t_address.getText().toString());
                intent.putExtra("txt_store_address", txt_store_address.getTag().toString());
                intent.putExtra("sroreId", sroreId);
                intent.putExtra("apptoken", getAppToken());
                intent.putExtra("usertoken", getUserToken());
                intent.putExtra("all_value_return", all_value_return.toString());

                // The buyer's note is attached only when something was typed.
                String s_yijian = edit_yijian.getText().toString();
                if (!TextUtils.isEmpty(s_yijian)) {
                    intent.putExtra("yijian", s_yijian);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current list and the displayed unit count are posted before unregistering, so any
        // GoodsCarReturnBean subscriber sees the edited cart.
        EventBus.getDefault().post(new GoodsCarReturnBean(list, allNum.getText().toString()));
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        // Everything below, and every event handler, works on this list, so the "listdemo" extra
        // is expected to be present.
        list = (List<GoodsDemoBean>) getIntent().getSerializableExtra("listdemo");
        shopCarDemoAdapter = new ShopCarDemoAdapter(ShopCarActivity.this, list);
        mlistView.setAdapter(shopCarDemoAdapter);

        // Any failure in adjusting the list view is ignored so the cart still shows.
        try {
            Util.Setlistview(mlistView);
        } catch (Exception e) {

        }

        // Initial totals come from the checked flags the items already carry.
        CalculationAmount();

        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Select-all toggle: when unchecked it checks every item and recomputes; when
                // checked it clears every item and zeroes the fields and tags directly instead of
                // calling CalculationAmount.
                if (!c_check.isChecked()) {
                    c_check.setChecked(true);
                    checkNum = list.size();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIschecek(true);
                    }
                    CalculationAmount();
                } else {
                    c_check.setChecked(false);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIschecek(false);
                    }
                    num = 0;
                    all_value = new BigDecimal("0");
                    all_value_return = new BigDecimal("0");

                    allNum.setText("0");
                    allNum.setTag("0");
                    allMoney.setText("¥" + 0);
                    allMoney.setTag("0");
                    all_price.setText("¥" + 0);
                    all_price.setTag("0");
                    // This reset text uses "¥0.00", which differs from the "已优惠…元" wording
                    // CalculationAmount writes.
                    tv_youhui.setText("¥" + "0.00");
                    tv_youhui.setTag("0");
                }
                // Redraw the rows so their checkboxes match the new flags.
                shopCarDemoAdapter.notifyDataSetChanged();

            }
        });


        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Rebuilds every total from scratch on each call, so it is safe to call after any change to
     * quantities, checks or the list itself.
     */
    public void CalculationAmount() {
        num = 0;
        all_value = new BigDecimal("0");
        all_value_return = new BigDecimal("0");

        checkNum = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ischecek()) {

                // Quantities are stored as strings; a non-numeric quantity makes parseInt throw.
                num += Integer.parseInt(list.get(i).getNum());
                String money = Util.moneyMul(list.get(i).getPrice(), list.get(i).getNum());
                BigDecimal value = new BigDecimal(money);
                all_value = Util.moneyAdd(all_value, value);

                // The rebate is optional per item, and items without one add nothing to the rebate
                // sum.
                if (!TextUtils.isEmpty(list.get(i).getRebate())) {
                    String money_return = Util.moneyMul(list.get(i).getRebate(), list.get(i).getNum());
                    BigDecimal value_return = new BigDecimal(money_return);
                    all_value_return = Util.moneyAdd(all_value_return, value_return);
                }
            }
        }

        // Text fields get the "¥" prefix for display, while tags keep the bare value that the pay
        // button reads.
        allNum.setText("" + num);
        allNum.setTag("" + num);
        allMoney.setText("¥" + all_value.toString());
        allMoney.setTag("" + all_value.toString());
        // The payable total starts equal to the raw total and is overwritten below only when the
        // discount applies.
        all_price.setText("¥" + all_value.toString());
        all_price.setTag("" + all_value.toString());

        // The discount is taken once per full multiple of the threshold. For example, with a total
        // of 250, a threshold of 100 and a reduction of 20, the ratio is 2.5, which truncates to
        // 2, so the saving is 40 and the payable total is 210.
        if (!TextUtils.isEmpty(s_amount) && !TextUtils.isEmpty(s_promotion)) {
            double d_allvalue = Double.parseDouble(all_value.toString());
            double d_amount = Double.parseDouble(s_amount);
            double d_promotion = Double.parseDouble(s_promotion);
            if (d_allvalue >= d_amount) {
                double r_number = d_allvalue / d_amount;
                // Casting to int drops the fraction, which for these non-negative values counts
                // the whole multiples reached.
                double d_r = (double) ((int) r_number);
                tv_youhui.setText("已优惠" + Util.formatMoney(new BigDecimal((d_promotion * d_r)).toString()) + "元 ");
                tv_youhui.setTag("" + Util.formatMoney(new BigDecimal((d_promotion * d_r)).toString()));
                all_price.setText("¥" + Util.formatMoney(new BigDecimal((d_allvalue - d_promotion * d_r)).toString()));
                all_price.setTag("" + Util.formatMoney(new BigDecimal((d_allvalue - d_promotion * d_r)).toString()));
            } else {
                tv_youhui.setText("已优惠0元 ");
                tv_youhui.setTag("0");
            }
        }
    }

    /**
     * Events with check 0 change quantity (type 1 adds one, type 2 removes one). Events with type
     * 0 set the check state (check 1 selects, any other value deselects). Events with a non-zero
     * check and a non-zero type are ignored.
     */
    public void onEvent(ShopCarBean event) {

        if (event.getCheck() == 0) {

            GoodsDemoBean bean = list.get(event.getPosition());

            if (event.getType() == 1) {
                int i_add = Integer.parseInt(bean.getNum()) + 1;
                // An increase is refused when stock is below the new quantity, but totals are
                // still recomputed.
                if (Integer.parseInt(bean.getStock_qty()) < i_add) {
                    Toast.makeText(ShopCarActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                } else {
                    list.get(event.getPosition()).setNum(i_add + "");
                    shopCarDemoAdapter.notifyDataSetChanged();
                }
                CalculationAmount();
            } else if (event.getType() == 2) {
                // Decrementing an item whose quantity is exactly "1" removes it from the list
                // instead of going to zero.
                if (bean.getNum().equals("1")) {
                    list.remove(event.getPosition());
                    shopCarDemoAdapter.notifyDataSetChanged();
                    // After a removal the list view is adjusted again because the row count
                    // changed.
                    Util.Setlistview(mlistView);
                } else {
                    list.get(event.getPosition()).setNum(Integer.parseInt(bean.getNum()) - 1 + "");
                    shopCarDemoAdapter.notifyDataSetChanged();
                }
                CalculationAmount();
            }
        } else if (event.getType() == 0) {
            if (event.getCheck() == 1) {
                list.get(event.getPosition()).setIschecek(true);
                shopCarDemoAdapter.notifyDataSetChanged();

                // Scans for any unchecked item so the select-all box is checked only when every
                // item is checked; an empty list counts as all checked.
                boolean check = true;
                for (int i = 0; i < list.size(); i++) {
                    boolean ischeck = list.get(i).ischecek();
                    if (!ischeck) {
                        check = false;
                        break;
                    }
                }

                if (check) {
                    c_check.setChecked(true);
                    CalculationAmount();
                } else {
                    c_check.setChecked(false);
                    CalculationAmount();
                }
            } else {
                list.get(event.getPosition()).setIschecek(false);
                shopCarDemoAdapter.notifyDataSetChanged();
                // Deselecting any single item always clears select-all.
                c_check.setChecked(false);
                CalculationAmount();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching on each resume keeps the shown address current after returning from address
        // selection or login.
        getDefalutAddress();
    }

    private void getDefalutAddress() {

        UserToken userToken = getUserToken();
        // Without a user token the user is sent to login and this screen closes.
        if (userToken == null) {
            new GoToLogin().setGoToLogin(ShopCarActivity.this, "invalid user_token");
            finish();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("app_token", getAppToken().getApp_token());
            // The service name and the JSON-encoded inner parameters travel together in the
            // "params" map; is_major_addr "Y" asks only for the default address.
            params.put("service", "member.consumerAddressFind");

            Map<String, String> map = new HashMap<>();
            map.put("consumer_id", userToken.getMember_id());
            map.put("is_major_addr", "Y");

            params.put("params", new Gson().toJson(map).toString());
            BrineLiaApplication.getHttpRequest().httpPost(ShopCarActivity.this, MTHParams.getInstances().getParams(params, getAppToken()), LoginAction.CONSUMER_INFO_ACTION, LoginAction.class.getName(), ConsumerAddress.class, new BaseCallBack() {
                @Override
                public void failed(int errCode, String errMsg) {

                }

                @Override
                public void success(Object data) {
                    super.success(data);
                    if (data instanceof ConsumerAddress) {
                        ConsumerAddress bean = (ConsumerAddress) data;
                        List<ConsumerAddress.ConsumerData> list = bean.data;
                        Log.v("zyl", "list:" + list.size());
                        // Only the first returned address is used. An empty result clears the
                        // fields, which makes the pay button refuse to continue.
                        if (list.size() > 0) {
                            t_name.setText(list.get(0).getConsignee());
                            t_phone.setText(list.get(0).getMobile());
                            // The area id is turned into a region prefix that is joined directly
                            // to the street address.
                            String diqu = getSSQ(list.get(0).getArea_id());
                            String dizhi = list.get(0).getAddress();
                            t_address.setText(diqu + dizhi);
                        } else {
                            t_name.setText("");
                            t_phone.setText("");
                            t_address.setText("");
                        }
                    }
                }

                @Override
                public void failed(Object data) {
                    super.failed(data);
                    materialDialog.dismiss();
                    showToastAlert("" + data, 2);
                }

                @Override
                public void failed(String errorCode, String data) {
                    super.failed(errorCode, data);
                    materialDialog.dismiss();
                    showToastAlert(data, 2);
                }
            });
        }
    }

    public void onEvent(PayBean event) {
        // Type 10 closes the cart; type 21 reloads the default address; other types are ignored.
        if (event.type == 10) {
            finish();
        } else if (event.type == 21) {
            getDefalutAddress();
        }
    }

    /**
     * Builds a readable region name from the comma-separated area path stored in the local
     * database, falling back to AddressUtil when the database has none.
     */
    private String getSSQ(String all_id) {

        String address_path = rb.findAREA_PATH(db, all_id);

        if (!TextUtils.isEmpty(address_path)) {
            String[] d_address_path = address_path.split(",");
            // Only a four-part path is rewritten: part 0 is dropped and parts 1 to 3 are joined.
            // If part 2 already contains part 1, part 1 is left out to avoid repeating it; for
            // example "x,A,AB,C" gives "ABC". Paths of any other length are returned unchanged,
            // commas included.
            if (d_address_path.length == 4) {
                String path1 = d_address_path[1];
                String path2 = d_address_path[2];
                String path3 = d_address_path[3];
                if (path2.contains(path1)) {
                    address_path = path2 + path3;
                } else {
                    address_path = path1 + path2 + path3;
                }
            }
        } else {
            address_path = AddressUtil.getRegionData(ShopCarActivity.this, all_id);
        }
        return address_path;
    }
}
