/*
 * Shows one prepaid card as a QR code of its card number and lets the user bind it with a remark,
 * edit that remark, unbind it, share a link to it, or open its trade records. The intent's mode
 * value decides the layout: mode 1 reads a bare card number and shows only the add button, while
 * modes 2 and 3 read a card object and show the button row, and mode 3 also shows share and
 * relabels the unbind button. Each server call builds a params map with the user token, a service
 * name and a JSON string of card fields. It wraps the map through MTHParams and hands it to
 * WalletDao with a callback that closes the progress dialog. In modes 2 and 3, remark edits are
 * saved by a delayed runnable once typing pauses.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.jump.WalletJump;
import com.brinelia.convenitenbuy.modules.wallet.bean.CardBeanData;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.JsonPaserUitls;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.convenitenbuy.zxing.encoding.EncodingHandler;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.utils.Utils;
import com.brinelia.mobilelib.widget.CWDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddCardActivity extends MTHBaseActivity {

    private View btnAdd;
    private EditText etName;
    private ImageView ivCode;
    private View layoutButton;
    private TextView btnUnbind;
    private View btn_share;
    private View btn_detail;
    private EditText card_name;
    private String cardNumber;
    /**
     * Screen mode read from the intent: 1 adds a new card, 2 and 3 show an existing card; any
     * other value leaves cardNumber and cardBean null.
     */
    private int type;
    private MTHProgressDialog mthProgressDialog;
    /**
     * Set only in modes 2 and 3. The autosave runnable compares against its remark, which is why
     * that runnable is wired up only when the mode is not 1.
     */
    private CardBeanData.CardBean cardBean;
    /**
     * Created with the activity and bound to that thread's looper, so the autosave runnable runs
     * on the UI thread and may touch views directly.
     */
    Handler handler = new Handler();
    private ShareDialog mShareDialog;

    @Override
    protected void init() {
        super.init();
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        setTitleBarLiner();
        mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        // getData writes into the views, so findViews must already have assigned them before init
        // reaches this call.
        getData();

    }

    private void getData() {
        Intent it = getIntent();
        type = it.getIntExtra("INTENT_VALUE_DATA", 0);
        if (type == 1) {
            cardNumber = it.getStringExtra("INTENT_VALUE");
            setTitleText(R.string.add_new_card);
            layoutButton.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            btn_share.setVisibility(View.GONE);
        } else if (type == 2) {
            cardBean = (CardBeanData.CardBean) it.getSerializableExtra("android.intent.action.AIRPLANE_MODE");
            cardNumber = cardBean.card_no + "";
            setTitleText("亲情卡");
            card_name.setText(cardBean.remark);
            // Puts the cursor after the prefilled remark. Mode 3 skips this step, so the click
            // listener below moves it there on first tap.
            card_name.setSelection(card_name.getText().length());
            layoutButton.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
        }else if(type==3){
            cardBean = (CardBeanData.CardBean) it.getSerializableExtra("android.intent.action.AIRPLANE_MODE");
            cardNumber=cardBean.card_no+"";
            setTitleText("亲情卡");
            card_name.setText(cardBean.remark);
            layoutButton.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
            btnUnbind.setText("销毁此卡");
            btn_share.setVisibility(View.VISIBLE);
        }
        Utils.hidKeyBoard(this);
        // Built for every mode from cardNumber. A mode outside 1 to 3 passes null here.
        createQRImage(cardNumber);
        Log.i("mylog",type+"aaaa");
        if(type !=1){
            // The watcher is attached only after the remark was prefilled above, so the initial
            // setText does not trigger a save.
            card_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    card_name.setCursorVisible(true);
                    card_name.setSelection(card_name.getText().toString().length());
                }
            });
            card_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every keystroke restarts the save timer through handlePost.
                    handlePost();
                }
            });
        }
    }

    public void createQRImage(String url) {
        try {
            // The second argument is the requested bitmap size passed to the encoder. If encoding
            // throws, the stack trace is printed and the image view keeps whatever it showed
            // before.
            ivCode.setImageBitmap(EncodingHandler.createQRCode(url, 450));

        } catch (WriterException e) {
            e.printStackTrace();

        }

    }

    @Override
    protected int setView() {
        return R.layout.activity_add_new_card;
    }

    @Override
    protected void findViews() {



        btnAdd = findViewById(R.id.btn_add);
        etName = (EditText) findViewById(R.id.et_name);
        ivCode = (ImageView) findViewById(R.id.iv_code);
        layoutButton = findViewById(R.id.layout_button);
        btnUnbind = (TextView) findViewById(R.id.btn_unbind);
        btn_share = findViewById(R.id.btn_share);
        btn_detail = findViewById(R.id.btn_detail);
        card_name = (EditText) findViewById(R.id.card_name);
        // The remark field starts without a visible cursor. Tapping it shows one in modes 2 and 3,
        // and a successful update hides it again.
        card_name.setCursorVisible(false);

        image = new UMImage(this, R.drawable.logo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts event code 1000 on the default bus whenever this screen is destroyed, whether it
        // closed after add, unbind, back or anything else, so subscribers can refresh.
        EventBus.getDefault().post(new EvenBean(1000));
    }

    @Override
    protected void initEvent() {
        MyListener clickListener = new MyListener();
        btnAdd.setOnClickListener(clickListener);
        btnUnbind.setOnClickListener(clickListener);
        btn_share.setOnClickListener(clickListener);
        btn_share.setOnClickListener(clickListener);
        btn_detail.setOnClickListener(clickListener);

    }

    /**
     * All buttons share this listener. It dispatches on the view id inside avertRepeatOnClick,
     * which the base listener class calls.
     */
    class MyListener extends ViewOnClickListener {

        @Override
        public void avertRepeatOnClick(View v) {

            switch (v.getId()) {
                case R.id.btn_add:
                    // An empty remark makes the add button do nothing, with no message to the
                    // user.
                    if (!card_name.getText().toString().isEmpty()) {
                        mthProgressDialog.show();
                        // The outer map carries token and service name. The inner map holds
                        // member_id, card_no and remark and is sent as one JSON string under the
                        // key "params".
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("user_token", getUserToken().getUser_token());
                        params.put("service", "finance.consumerPrepayCardEdit");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("member_id", getUserToken().getMember_id());
                        map.put("card_no", cardNumber);
                        map.put("remark", card_name.getText().toString());
                        params.put("params", new Gson().toJson(map).toString());
                        // Both failed overloads handle errors the same way: close the spinner and
                        // show the server message. On success the screen closes, which also fires
                        // the bus event from onDestroy.
                        WalletDao.getInstance().AddnewCard(AddCardActivity.this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
                            @Override
                            public void failed(int errCode, String errMsg) {
                                CWLog.i("addcard", errCode + errMsg + "--------addcard------");
                                mthProgressDialog.dismiss();
                                showToastAlert(errMsg, 2);
                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                                CWLog.i("addcard", errCode + errMsg + "--------addcard------");
                                mthProgressDialog.dismiss();
                                showToastAlert(errMsg, 2);
                            }

                            @Override
                            public void success(Object data) {
                                CWLog.i("addcard", data + "--------addcard------");
                                mthProgressDialog.dismiss();
                                showToastAlert(R.string.bind_success, 1);
                                finish();

                            }
                        });
                    }

                    break;
                case R.id.btn_unbind:
                    final CWDialog dialog = new CWDialog(AddCardActivity.this);
                    // The dialog texts depend on the mode: mode 2 uses the unbind texts and mode 3
                    // the texts that match the relabeled destroy button.
                    if(type==2){
                        dialog.setMessage(getResources().getString(R.string.dialog_tips));
                        dialog.setTitle(getResources().getString(R.string.dialog_con_tips));
                    }else if(type==3){
                        dialog.setMessage(getResources().getString(R.string.dialog_tips2));
                        dialog.setTitle(getResources().getString(R.string.dialog_con_tips2));
                    }

                    // Because the dialog can't be cancelled, the user has to pick one of the two
                    // buttons to close it.
                    dialog.setCancelable(false);
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }


                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button sends the unbind request. The negative one
                            // just closes the dialog.
                            unBindCard();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.btn_share:
                    // A new share dialog is built on each tap and kept in mShareDialog so the
                    // share callbacks below can close it.
                    mShareDialog = new ShareDialog(AddCardActivity.this, listener, true);
                    mShareDialog.show();
                    break;
                case R.id.btn_detail:
                    // The card record mode is passed on together with this card number.
                    WalletJump.jumpToTradeRecordActivity(AddCardActivity.this, TradeRecordActivity.DATA_TYPE_CARD, cardNumber);

                    break;
            }
        }

    }

    private UMImage image;

    /**
     * Every platform handler builds the same target URL from the API host and the card number. For
     * example, card 123 gives the host followed by "h5/c/share/prepaycard?card_no=123", and the
     * handler then closes the share dialog.
     */
    ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {
        @Override
        public void FriendCircle(View v) {
            new ShareAction(AddCardActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                    .withTitle("")
                    .withMedia(image)
                    .withText("亲情卡")
                    .withTargetUrl(BaseAction.OPENAPI_HOST+"h5/c/share/prepaycard?card_no="+cardNumber).share();
            mShareDialog.dismiss();
        }

        @Override
        public void WeChatFriends(View v) {
            new ShareAction(AddCardActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                    .withTitle("")
                    .withMedia(image)
                    .withText("亲情卡")
                    .withTargetUrl(BaseAction.OPENAPI_HOST+"h5/c/share/prepaycard?card_no="+cardNumber).share();
            mShareDialog.dismiss();
        }

        @Override
        public void QQFriends(View v) {
            new ShareAction(AddCardActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                    .withTitle("")
                    .withMedia(image)
                    .withText("亲情卡")
                    .withTargetUrl(BaseAction.OPENAPI_HOST+"h5/c/share/prepaycard?card_no="+cardNumber).share();
            mShareDialog.dismiss();
        }

        @Override
        public void QQZone(View v) {
            new ShareAction(AddCardActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                    .withTitle("")
                    .withMedia(image)
                    .withText("亲情卡")
                    .withTargetUrl(BaseAction.OPENAPI_HOST+"h5/c/share/prepaycard?card_no="+cardNumber).share();
            mShareDialog.dismiss();
        }

        @Override
        public void Copy(View v) {
            Log.i("copy", "执行了copy----------");
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies a fixed app download link, not the card's share URL, to the clipboard.
            cm.setText("http://a.app.qq.com/o/simple.jsp?pkgname=com.brinelia.convenitenbuy");
            Toast.makeText(AddCardActivity.this, "已复制剪切板", Toast.LENGTH_LONG).show();
            mShareDialog.dismiss();
        }

        @Override
        public void SMS(View v) {

        }

        @Override
        public void Email(View v) {

        }
    };
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {


            Toast.makeText(AddCardActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(AddCardActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling on QQ or QZONE shows no toast, while a cancel on any other platform does.
            if ("QQ".equals(platform.toString()) || "QZONE".equals(platform.toString())) {
            } else {
                Toast.makeText(AddCardActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
            }


        }
    };

    // Saves the remark 3 seconds after the last edit
    private void handlePost() {
        // Clearing the pending post before re-posting keeps at most one save queued. Edits at 0 s
        // and 2 s therefore give a single check at 5 s.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The trimmed text is compared with the stored remark, so adding only spaces is not
            // saved. A blank remark triggers a warning instead of a request.
            if (!card_name.getText().toString().trim().equals(cardBean.remark)) {
                if (TextUtils.isEmpty(card_name.getText().toString().trim())) {
                    Toast.makeText(AddCardActivity.this, "备注不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    upDateCard();
                }
            }
        }
    };

    @Override
    protected void loadData() {
    }

    private void getJsonObject(String strJson) {
        JSONObject jsonObject = JsonPaserUitls.getInstance().getJsonObject(AddCardActivity.this, strJson);
        try {
            setmKey(jsonObject.getString("mkey"));
            showToastAlert(getResources().getString(R.string.update_success), 1);
            Intent it = new Intent();
            setResult(5, it);
            finish();
        } catch (Exception e) {
        }
    }

    private void upDateCard() {
        // The runnable fires late and may run after the user has left, so no dialog or request is
        // started on a finishing activity.
        if (!isFinishing()) {
            mthProgressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", getUserToken().getUser_token());
            params.put("service", "finance.consumerPrepayCardEdit");
            Map<String, String> map = new HashMap<String, String>();
            // Unlike the add request, this payload sends only card_no and remark, and the remark
            // goes out untrimmed.
            map.put("card_no", cardNumber);
            map.put("remark", card_name.getText().toString());
            params.put("params", new Gson().toJson(map).toString());
            WalletDao.getInstance().updateCard(AddCardActivity.this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
                @Override
                public void failed(int errCode, String errMsg) {
                    mthProgressDialog.dismiss();
                    showToastAlert(errMsg, 2);
                }

                @Override
                public void failed(String errCode, String errMsg) {
                    mthProgressDialog.dismiss();

                    showToastAlert(errMsg, 2);
                }

                @Override
                public void success(Object data) {
                    mthProgressDialog.dismiss();
                    // On success the screen stays open and the cursor is hidden again.
                    // cardBean.remark keeps its old value.
                    card_name.setCursorVisible(false);
                    showToastAlert(R.string.update_succes, 1);
                }
            });


        }
    }

    /**
     * Sends member_id and card_no under the unbind service and closes the screen on success.
     * Failures keep the screen open and show the server message.
     */
    private void unBindCard() {
        mthProgressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "finance.consumerPrepayCardUnBind");
        Map<String, String> map = new HashMap<String, String>();
        map.put("member_id", getUserToken().getMember_id());
        map.put("card_no", cardNumber);
        params.put("params", new Gson().toJson(map).toString());
        WalletDao.getInstance().unBindCard(AddCardActivity.this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                mthProgressDialog.dismiss();
                showToastAlert(errMsg, 2);
            }

            @Override
            public void failed(String errCode, String errMsg) {
                mthProgressDialog.dismiss();

                showToastAlert(errMsg,2);
            }

            @Override
            public void success(Object data) {
                showToastAlert("解绑成功", 1);
                mthProgressDialog.dismiss();
                finish();
            }
        });
    }
}
