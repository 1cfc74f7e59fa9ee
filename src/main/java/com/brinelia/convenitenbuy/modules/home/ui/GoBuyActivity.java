/*
 * Lets the user pick a quantity of one store card item and either pay money for it or redeem it
 * with vouchers. The item comes from the `dianCard` extra, and its category id chooses the mode.
 * That choice fixes the button text, the tag "1" or "2" that `onClick` branches on, and how totals
 * are computed. A text watcher recomputes the total whenever the quantity changes and keeps the
 * raw amount in the tag of `txt_all_money2`. Money purchases go on to `OrderPayActivity`. Voucher
 * redemptions post a `finance.orderPay` request through `WalletDao` and close on success. The
 * screen also closes when a `PayBean` event of type 1 arrives.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreDetailInfo;
import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardBean;
import com.brinelia.convenitenbuy.utils.DateUtil;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.dialog.BugSuccessDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.AppManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GoBuyActivity extends MTHBaseActivity implements View.OnClickListener {
    private TextView txt_xiangou, txt_ss, txt_gobuy, txt_q, txt_q_detail, txt_all_money, txt_all_money2, txt_phone, txt_all_money3, txt_title,txt_jian,txt_add,txt_tips;
    /**
     * Quantity field. The watcher keeps it at least 1, the minus button will not go below 1, and
     * the plus button is capped by stock and per-person limit.
     */
    private EditText txt_num;//购买份数
    private BugSuccessDialog mSuccessDialog;
    /**
     * Required extra: every mode check, price and limit reads from it, so a missing extra fails as
     * soon as it is used.
     */
    private MenDianCardBean.MenDianChildCard dianCard;
    private ConvientStoreBean.Convient dianBean;
    /**
     * When present, it takes precedence over `dianBean` for the title and the `member_id` extra.
     */
    private ConvientStoreDetailInfo dianBean_oy;
    private MTHProgressDialog mthProgressDialog;
    private LinearLayout layout_pay_font;

    @Override
    protected int setView() {
        return R.layout.activity_go_buy;
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // Turns off the base class's status bar handling so that `initSystemBar` here controls it.
        setSetStateBar(false);
        initSystemBar();
    }

    @Override
    protected void findViews() {
        AppManager.getAppManager().addActivity(this);
        mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        // Extras are read here, before `initEvent` and `loadData` use them.
        dianCard = (MenDianCardBean.MenDianChildCard)getIntent().getSerializableExtra("dianCard");
        dianBean = (ConvientStoreBean.Convient) getIntent().getSerializableExtra("dianBean");
        dianBean_oy = (ConvientStoreDetailInfo) getIntent().getSerializableExtra("dianBean_oy");
        // Registration is what lets `onEvent` receive `PayBean` posts. It is balanced by the
        // unregister in `onDestroy`.
        EventBus.getDefault().register(this);
        layout_pay_font = (LinearLayout) findViewById(R.id.layout_pay_font);
        txt_tips = (TextView) findViewById(R.id.txt_tips);
        layout_pay_font.setBackgroundResource(R.color.white);
        txt_num = (EditText) findViewById(R.id.txt_num);
        // Places the cursor after any text already in the field.
        txt_num.setSelection(txt_num.getText().length());
        txt_xiangou = (TextView) findViewById(R.id.txt_xiangou);
        txt_ss = (TextView) findViewById(R.id.txt_ss);
        txt_all_money3 = (TextView) findViewById(R.id.txt_all_money3);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_q = (TextView) findViewById(R.id.txt_q);
        txt_q_detail = (TextView) findViewById(R.id.txt_q_detail);
        txt_all_money = (TextView) findViewById(R.id.txt_all_money);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_all_money2 = (TextView) findViewById(R.id.txt_all_money2);
        txt_gobuy = (TextView) findViewById(R.id.txt_gobuy);
        txt_jian = (TextView) findViewById(R.id.txt_jian);
        txt_add = (TextView) findViewById(R.id.txt_add);
    }

    @Override
    protected void initEvent() {
        txt_gobuy.setOnClickListener(this);
        txt_jian.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        txt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The first category id means money pricing. Its total is computed with
                // `Util.moneyMul` on the quantity string and `market_price`, shown with a ¥
                // prefix, and the raw value goes into the tag.
                if (dianCard.getCategory_id().equals("a30b4937-0474-11e6-b922-fcaa1490ccaf")) {
                    if ("".equals(editable.toString()) || "0".equals(editable.toString())) {
                        // Setting "1" here fires this watcher again with "1", which takes the else
                        // branch and updates the tag. An empty or zero entry therefore ends with
                        // the tag set for one item.
                        txt_num.setText("1");
                        String a_money = Util.moneyMul("1", dianCard.getMarket_price());
                        txt_all_money.setText("¥" + a_money);
                        txt_all_money2.setText("¥" + a_money);
                    } else {
                        String a_money = Util.moneyMul(editable.toString(), dianCard.getMarket_price());
                        txt_all_money.setText("¥" + a_money);
                        txt_all_money2.setText("¥" + a_money);
                        txt_all_money2.setTag(a_money);
                        //让光标在内容末尾
                        txt_num.setSelection(txt_num.getText().length());
                    }
                } else if (dianCard.getCategory_id().equals("a865d8cf-0474-11e6-b922-fcaa1490ccaf")) {
                    if ("".equals(editable.toString()) || "0".equals(editable.toString())) {
                        txt_num.setText("1");
                        Integer a_money = Integer.parseInt(dianCard.getMarket_price_voucher());
                        txt_all_money.setText(a_money + "礼券");
                        txt_all_money2.setText("" + a_money);
                    } else {
                        Integer a_money = Integer.parseInt(dianCard.getMarket_price_voucher());
                        txt_all_money.setText((Integer.parseInt(editable.toString()) * a_money) + "礼券");
                        txt_all_money2.setText("" + (Integer.parseInt(editable.toString()) * a_money));
                        txt_all_money2.setTag("" + (Integer.parseInt(editable.toString()) * a_money));
                        //让光标在内容末尾
                        txt_num.setSelection(txt_num.getText().length());
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The title prefers the detail-info bean and falls back to `dianBean`, so at least one of
        // the two extras must be present.
        if(dianBean_oy!=null){
            txt_title.setText(dianBean_oy.getStores_name());
        }else {
            txt_title.setText(dianBean.getStores_name());
        }
        try {
            // Without a logged-in user this throws. The exception is swallowed and the phone text
            // keeps its layout value.
            txt_phone.setText(getUserInfo().getMobile());
        }catch (Exception e){
            //未登录
        }
        if (dianCard.getCategory_id().equals("a30b4937-0474-11e6-b922-fcaa1490ccaf")) {
            txt_gobuy.setText("去支付");
            // These tags "1" and "2" are what the buy button's click handler branches on.
            txt_gobuy.setTag("1");
            txt_q.setText(dianCard.getTitle());
            txt_q_detail.setText("");
            txt_all_money.setText("¥" + dianCard.getMarket_price());
            txt_all_money2.setText("¥" + dianCard.getMarket_price());
            // The tag holds the bare amount without the ¥ sign. It is forwarded as `allmoney` when
            // paying.
            txt_all_money2.setTag(dianCard.getMarket_price());
            txt_ss.setVisibility(View.VISIBLE);
            String s_xiangou = dianCard.getPer_limit();
            if (!TextUtils.isEmpty(s_xiangou)) {
                txt_xiangou.setText(s_xiangou);
            }
            txt_tips.setVisibility(View.GONE);
        } else if (dianCard.getCategory_id().equals("a865d8cf-0474-11e6-b922-fcaa1490ccaf")) {//礼券
            txt_gobuy.setText("礼券兑换");
            txt_gobuy.setTag("2");
            txt_q.setText(dianCard.getTitle());
            txt_q_detail.setVisibility(View.GONE);
            txt_all_money.setText(dianCard.getMarket_price_voucher() + "礼券");
            txt_all_money2.setText(dianCard.getMarket_price_voucher());
            txt_all_money2.setTag(dianCard.getMarket_price_voucher());
            txt_all_money3.setVisibility(View.VISIBLE);
            txt_all_money3.setText("礼券");
            txt_ss.setVisibility(View.GONE);
            String voucherPrice = dianCard.getMarket_price_voucher();
            // The reward tip is shown only when the voucher price is non-null, non-empty and not
            // "0".
            if (voucherPrice != null && !voucherPrice.equals("0") && !voucherPrice.equals("")) {
                txt_tips.setVisibility(View.VISIBLE);
                txt_tips.setText("到店消费完成即可获赠" + voucherPrice + "礼券");
            } else {
                txt_tips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_jian:
                String num2 = txt_num.getText().toString();
                if (!"".equals(num2)) {
                    // Decrements only from 2 upward, so the field never drops below 1. An empty
                    // field is left untouched.
                    if (!"0".equals(num2) && !"1".equals(num2)) {
                        txt_num.setText("" + (Integer.parseInt(num2) - 1));
                    }
                }
                break;
            case R.id.txt_add:
                String num3 = txt_num.getText().toString();
                int num_usable = 0;//剩余份数
                // A missing or non-numeric remaining count leaves 0. Then every increment exceeds
                // it, and the plus button does nothing.
                try {
                    num_usable = Integer.parseInt(dianCard.getUsable_num());
                } catch (Exception e) {
                }
                int num_per_lim = 0;//限制多少份
                try {
                    // A missing or non-numeric limit leaves 0, which the check below treats as no
                    // per-person limit.
                    num_per_lim = Integer.parseInt(dianCard.getPer_limit());
                } catch (Exception e) {
                }

                if (num3.equals("")) {
                    num3 = "0";
                }
                int i_num = Integer.parseInt(num3) + 1;
                // Both caps apply. For example, with 5 remaining, a limit of 2 and a current value
                // of 2, the next value of 3 fits the stock but exceeds the limit, so the field
                // stays at 2.
                if (i_num <= num_usable) {//不能超过可使用的份数
                    if (num_per_lim <= 0 || i_num <= num_per_lim) {//不能超过限购份数
                        txt_num.setText("" + i_num);
                    }
                }

                break;
            case R.id.txt_gobuy:
                if (!isLogin()) {
                    MineJumpUtil.jumpToLoginActivity(0, this, 0, "");
                } else {
                    // The tag set in `loadData` picks the flow. Tag "1" goes to money payment and
                    // tag "2" to voucher exchange.
                    if (view.getTag().equals("1")) {
                        String num = txt_num.getText().toString().trim();
                        Integer onSeall = Integer.parseInt(dianCard.getUsable_num());
                        // Stock is checked again at purchase time because the quantity can be
                        // typed directly. Too large a number shows a toast and resets the field to
                        // 1 instead of proceeding.
                        if (Integer.parseInt(num) > onSeall) {
                            showToastAlert("库存不足，请重新输入商品数量", 2);
                            txt_num.setText("1");
                        } else {
                            Intent intent = new Intent(GoBuyActivity.this, OrderPayActivity.class);
                            intent.putExtra("INTENT_FLAG_SOURCE", true);
                            intent.putExtra("apptoken", getAppToken());
                            intent.putExtra("usertoken", getUserToken());
                            intent.putExtra("q_title", dianCard.getTitle());
                            intent.putExtra("q_content", txt_q_detail.getText().toString());
                            intent.putExtra("num", num);
                            if(dianBean_oy!=null){
                                intent.putExtra("member_id", dianBean_oy.getStores_name());
                            }else {
                                intent.putExtra("member_id", dianBean.getStores_id());
                            }
                            intent.putExtra("item_id", dianCard.getItem_id());
                            // Passes the last total the watcher or `loadData` stored in the tag,
                            // not the displayed ¥ text.
                            intent.putExtra("allmoney", txt_all_money2.getTag().toString());
                            intent.putExtra("type", "X_01");
                            startActivity(intent);
                        }

                    } else if (view.getTag().equals("2")) {//礼券兑换
                        if (!isLogin()) {
                            MineJumpUtil.jumpToLoginActivity(0, this, 0, "");

                        } else {
                            // The quantity is parsed to an int and turned back into a string,
                            // which drops any leading zeros before `exchange` uses it.
                            Integer num = Integer.parseInt(txt_num.getText().toString().trim());
                            exchange("" + num);
                            Log.v("zyl", "num:" + num);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts a voucher order for `num` items. The amount is `num` times the voucher price. The
     * order body carries `item_id`, buyer member id and `num` as a nested JSON string. The
     * progress dialog stays up until either callback dismisses it.
     */
    private void exchange(String num) {//礼券兑换
        mthProgressDialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("user_token", getUserToken().getUser_token());
        map.put("service", "finance.orderPay");
        Map<String, String> params = new HashMap<>();
        params.put("data_source", "SJLY_01");
        params.put("payment_way_key", "ZFFS_06");
        params.put("detail", "兑换商品");
        Log.v("zyl", "amount:" + MoneyUtil.moneyMul(num, dianCard.getMarket_price_voucher()));
        // The amount is computed with `MoneyUtil.moneyMul` on the quantity and the per-item
        // voucher price. For example, 3 × "50" gives the total for three items.
        params.put("amount", MoneyUtil.moneyMul(num, dianCard.getMarket_price_voucher()));
        params.put("currency_code", "CNY");
        params.put("buyer_id", getUserToken().getMember_id());
        params.put("seller_id", "10000001");
        params.put("order_type_key", "DDLX_02");
        params.put("transaction_date", DateUtil.getyyyyMMddHHmmss());
        Map<String, String> params2 = new HashMap<>();
        params2.put("item_id", dianCard.getItem_id());
        params2.put("member_id", getUserToken().getMember_id());
        params2.put("member_type_key", "consumer");
        params2.put("num", num);

        // Three levels of nesting: the order body is serialized into `params`, and `params` is
        // serialized into the outer request map.
        params.put("out_trade_body", new Gson().toJson(params2).toString());
        map.put("params", new Gson().toJson(params).toString());

        WalletDao.getInstance().getFlowNumber(this,
                MTHParams.getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {

                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                        mthProgressDialog.dismiss();
                        GoToLogin goToLogin = new GoToLogin();
                        // `GoToLogin` inspects the error code. When it handles the error, this
                        // screen closes. Otherwise the server message is shown in a toast.
                        if (goToLogin.setGoToLogin(GoBuyActivity.this, errCode)) {
                            finish();
                        } else {
                            Toast.makeText(GoBuyActivity.this, "兑换失败：" + errMsg, Toast.LENGTH_SHORT).show();
                        }
                        Log.v("zyl", "兑换失败：" + errMsg);
                    }

                    @Override
                    public void success(Object data) {
                        Log.v("zyl", "兑换成功");
                        mthProgressDialog.dismiss();
                        mSuccessDialog = new BugSuccessDialog(GoBuyActivity.this, R.style.dialog_with_alpha, "恭喜你兑换成功");
                        mSuccessDialog.show();
                        // Reports success to the caller before closing. The success dialog is
                        // created with this activity's context just before `finish`.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here prevents the event bus from delivering `PayBean` events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any `PayBean` posted with type 1 closes this screen. Other types are ignored.
     */
    public void onEvent(PayBean event) {
        if (event.type == 1) {
            finish();
        }
    }

}
