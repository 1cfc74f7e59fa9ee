/*
 * Shows and edits the logged-in consumer's profile (nickname, real name, sex, birthday, region,
 * street address and avatar) and saves every change to a remote member service. Cached consumer
 * info fills the screen first, then getConsummer fetches fresh data and updateUi copies it into
 * the TextViews. The TextViews are the shared state: each edit dialog writes its new value into
 * one, then calls updateUserinfo, which reads all of them back, posts the whole profile and
 * refetches on success. Region data is parsed from a raw resource in loadData, and a handler
 * message then builds the region picker. An avatar goes from camera or album through a crop step
 * into UploadTask; the returned doc_id is saved to the profile, resolved to an image URL and
 * recorded in a local database.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.Region;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.LoginDao;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.bean.StoreImageBean;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.utils.GlideCircleTransform;
import com.brinelia.convenitenbuy.utils.JsonPaserUitls;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.PictureUtil;
import com.brinelia.convenitenbuy.utils.multiparkrequest.MultipartEntity;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.convenitenbuy.widget.wheelview.RegionPopWindow;
import com.brinelia.convenitenbuy.widget.wheelview.TimeSelectorPopWindow;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.widget.BottomMenuDialog;
import com.brinelia.mobilelib.widget.CWDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.drakeet.materialdialog.MaterialDialog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Activity whose layout and lifecycle hooks (setView, findViews, initEvent, init, loadData) are
 * driven by MTHBaseActivity; updateUi and the dialogs assume findViews has already assigned the
 * views they touch.
 */
public class AccountActivity extends MTHBaseActivity {
    protected static final String sdcardDir = Environment
            .getExternalStorageDirectory() + "/Android/data/com.brinelia.convenitenbuy/";
    /**
     * Fixed file name the camera writes its full-size shot into, at the root of external storage;
     * each capture overwrites it.
     */
    protected static final String IMAGE_FILE_NAME_TEMP = "temp_faceImage.jpg";
    private RegionPopWindow regionPopWindow;
    private TimeSelectorPopWindow timeSelectorPopWindow;
    private RelativeLayout lyAddress, lyAddressInfo;
    private TextView tvCode, tvAddress, tvAddressInfo;
    /**
     * Filled by loadData from the raw region JSON and handed to RegionPopWindow with the two child
     * lists below.
     */
    private List<Region> regionList = new ArrayList<Region>();
    private List<Region.Children> childList = new ArrayList<Region.Children>();
    private List<Region.Children.ChildClass> childclassLists = new ArrayList<Region.Children.ChildClass>();
    /**
     * Created in initData on the thread that runs it; message 0 means region data is ready and the
     * picker can be built.
     */
    private Handler handler;
    private UserToken userToken;
    private TextView tvNickname, tvName, tvSex, tvBrithday;

    private RelativeLayout lyNickName, lyName, lyBrithday, lySex, lyPhoto;
    private CWDialog sexDialog;

    private ImageView ivPhoto;
    private RelativeLayout layout_erwweima;

    private BottomMenuDialog bottomMenuDialog;
    private File tempFile;

    /**
     * Scratch holder for the text last confirmed in one of the three input dialogs.
     */
    private String strValue;
    private EditText etNickName, etName, etAddressInfo;
    private MTHProgressDialog mthProgressDialog;

    private MaterialDialog etNickNameMaterialDialog, etNameMaterialDialog, etAddressInfoMaterialDialog;
    private View view1, view2, view3;
    /**
     * tvSexCode holds the sex code that updateUserinfo sends as sex_key, while tvSex only shows
     * the chosen label.
     */
    private TextView tvUsername, tvMoblie, tvSexCode, tvBrithdayCode;

    /**
     * Created once in init and used only when a freshly uploaded avatar is recorded in
     * getUserPhoto.
     */
    private DBHelper_hy db = null;
    private recordBean_hy rb = null;

    /**
     * Cached consumer info is shown before the network reply arrives; the dialogs are built
     * afterwards, so the sex dialog sees the sexIndex set from the cache.
     */
    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.userinfo);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        userToken = getUserToken();
        // Skipped when nothing is cached, leaving the views empty until getConsummer returns.
        if (getConsumerInfo() != null) {
            updateUi(getConsumerInfo(), userToken);
        }
        if (db == null) {
            db = new DBHelper_hy(this);
            rb = new recordBean_hy();
        }
        // Refreshes the profile from the server; its reply calls updateUi again and overwrites the
        // cached values on screen.
        getConsummer();
        initData();
        initSex();
        initBottomDialog();
    }

    /**
     * Preselected choice in the sex dialog: 0, 1 or 2, set by updateUi from the stored sex key.
     */
    private int sexIndex = 0;

    /**
     * The single-choice dialog reads sexIndex only here, at build time, so later changes to
     * sexIndex do not move its preselection.
     */
    private void initSex() {
        sexDialog = new CWDialog(this);
        sexDialog.setTitle("请选择性别");
        final String[] sex = {"男", "女", "保密"};
        sexDialog.setSingleChoiceItems(sex, sexIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvSex.setText(sex[which]);
                // Maps the chosen index to a server code: 0 gives XBDM_01, 1 gives XBDM_02, and
                // anything else gives XBDM_03.
                if (which == 0) {
                    tvSexCode.setText("XBDM_01");
                } else if (which == 1) {
                    tvSexCode.setText("XBDM_02");
                } else {
                    tvSexCode.setText("XBDM_03");
                }
                dialog.dismiss();
                // An empty userPhoto means head_pic_path is left out of the update request, so the
                // stored avatar is kept.
                updateUserinfo(tvNickname, tvName, tvSexCode, tvBrithday, tvCode, tvAddressInfo, "");

            }
        });
    }

    /**
     * Builds the three text-input dialogs, the birthday picker, the region handler and the loading
     * dialog; all confirm actions end in updateUserinfo.
     */
    private void initData() {
        etNameMaterialDialog = new MaterialDialog(this);
        etNameMaterialDialog.setTitle(getResources().getString(R.string.input_you_name));
        etNameMaterialDialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNameMaterialDialog.dismiss();
                // The name is filtered through StringFilter, so punctuation and all spaces are
                // removed before it is shown and sent.
                strValue = etName.getText().toString();
                strValue = StringFilter(strValue);
                tvName.setText(strValue);
                updateUserinfo(tvNickname, tvName, tvSexCode, tvBrithday, tvCode, tvAddressInfo, "");
            }
        });
        etNameMaterialDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNameMaterialDialog.dismiss();
            }
        });

        etNickNameMaterialDialog = new MaterialDialog(this);
        etNickNameMaterialDialog.setTitle(getResources().getString(R.string.input_you_nickname));
        etNickNameMaterialDialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNickNameMaterialDialog.dismiss();
                strValue = etNickName.getText().toString();
                strValue = StringFilter(strValue);
                tvNickname.setText(strValue);
                updateUserinfo(tvNickname, tvName, tvSex, tvBrithday, tvCode, tvAddressInfo, "");
            }
        });
        etNickNameMaterialDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNickNameMaterialDialog.dismiss();
            }
        });


        etAddressInfoMaterialDialog = new MaterialDialog(this);
        etAddressInfoMaterialDialog.setTitle(getResources().getString(R.string.input_you_address));
        etAddressInfoMaterialDialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAddressInfoMaterialDialog.dismiss();
                // Unlike the name fields, the street address is taken as typed, with no filtering.
                strValue = etAddressInfo.getText().toString();
                tvAddressInfo.setText(strValue);
                updateUserinfo(tvNickname, tvName, tvSex, tvBrithday, tvCode, tvAddressInfo, "");
            }
        });
        etAddressInfoMaterialDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAddressInfoMaterialDialog.dismiss();
            }
        });

        // Each dialog needs its own inflated view, since one View cannot sit in two parents; all
        // three layouts share the id et_name.
        view1 = LayoutInflater.from(this).inflate(R.layout.layout_nickname_name_update, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.layout_nickname_name_update, null);
        view3 = LayoutInflater.from(this).inflate(R.layout.layout_nickname_name_update, null);
        etNameMaterialDialog.setContentView(view1);
        etNickNameMaterialDialog.setContentView(view2);
        etAddressInfoMaterialDialog.setContentView(view3);

        // Looked up inside each inflated view rather than the activity, so the shared id et_name
        // resolves to a different EditText for each dialog.
        etName = (EditText) view1.findViewById(R.id.et_name);
        etNickName = (EditText) view2.findViewById(R.id.et_name);
        etAddressInfo = (EditText) view3.findViewById(R.id.et_name);


        // On a picked date the request is sent with the birthday view as it stands after the
        // picker; the dateStr and date arguments are not used here.
        timeSelectorPopWindow = new TimeSelectorPopWindow(tvBrithday, tvCode, this, new TimeSelectorPopWindow.DateSelectorPopWindowListener() {
            @Override
            public void onSelectDate(String dateStr, long date) {
                updateUserinfo(tvNickname, tvName, tvSex, tvBrithday, tvCode, tvAddressInfo, "");
            }
        });

        // The handler is created on the thread running initData, so handleMessage runs there;
        // loadData's callback triggers it with message 0.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // The region picker exists only after region data has loaded; until then a
                        // tap on the address row does nothing because regionPopWindow is null.
                        regionPopWindow = new RegionPopWindow(AccountActivity.this, regionList, childList, childclassLists, tvAddress, tvCode, new RegionPopWindow.OnViewClickListener() {
                            @Override
                            public void ConfirmClick() {
                                // Passes null for the address view, so updateUserinfo leaves the
                                // street address field out of this request.
                                updateUserinfo(tvNickname, tvName, tvSex, tvBrithday, tvCode, null, "");
                            }
                        });
                        break;
                }

            }

            ;
        };

        // Shared loading dialog, shown by UploadTask and dismissed when a fetch fails or an upload
        // ends.
        mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
    }

    /**
     * Copies a consumer record into the views; getSex_key must not be null, since equals is called
     * on it directly.
     */
    private void updateUi(ConsumerBean consumerBean, UserToken userToken) {
        tvAddressInfo.setText(consumerBean.getAddress());
        tvNickname.setText(consumerBean.getNick_name());
        tvBrithday.setText(consumerBean.getBirthday());
        tvName.setText(consumerBean.getFull_name());
        // Key XBDM_02 selects index 1, XBDM_01 selects index 0, and any other key, empty included,
        // falls to index 2.
        if (consumerBean.getSex_key().equals("XBDM_02")) {
            tvSex.setText("女");
            sexIndex = 1;
        } else if (consumerBean.getSex_key().equals("XBDM_01")) {
            tvSex.setText("男");
            sexIndex = 0;
        } else {
            tvSex.setText("保密");
            sexIndex = 2;
        }
        tvSexCode.setText(consumerBean.getSex_key());

        // Both the user-name row and the mobile row show the token's mobile number.
        tvUsername.setText(userToken.getMobile());
        tvMoblie.setText(userToken.getMobile());
        // tvCode is overwritten only when the record carries an area id; an empty id keeps the
        // previous code, which later updates resend.
        if (consumerBean.getArea_id() != null && !consumerBean.getArea_id().isEmpty()) {
            String areaCode = consumerBean.getArea_id();
            tvCode.setText(areaCode);
        }
        // A null area description becomes an empty string, so the address row is cleared rather
        // than left showing old text.
        tvAddress.setText(consumerBean.getArea_desc() == null ? "" : consumerBean.getArea_desc());
        // false: the avatar is only displayed, with no write to the local database.
        getUserPhoto(consumerBean.getHead_pic_path(), false);
    }


    /**
     * Layout inflated by the base activity for this screen.
     */
    @Override
    protected int setView() {
        return R.layout.activity_account;
    }

    /**
     * Binds every row and value view; later calls to updateUi, initData and initEvent dereference
     * these fields.
     */
    @Override
    protected void findViews() {
        lyAddress = (RelativeLayout) findViewById(R.id.ly_address);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvAddress = (TextView) findViewById(R.id.tv_user_address);
        lyAddressInfo = (RelativeLayout) findViewById(R.id.ly_address_info);
        lyNickName = (RelativeLayout) findViewById(R.id.ly_nick_name);
        lyName = (RelativeLayout) findViewById(R.id.ly_permission);

        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvAddressInfo = (TextView) findViewById(R.id.tv_user_address_info);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvName = (TextView) findViewById(R.id.tv_permission);
        tvSex = (TextView) findViewById(R.id.tv_usersex);
        tvBrithday = (TextView) findViewById(R.id.tv_brithday);
        tvUsername = (TextView) findViewById(R.id.tv_name);
        tvMoblie = (TextView) findViewById(R.id.tv_mobile);
        // The birthday row carries the id ly_code, which MyLister maps to the date picker.
        lyBrithday = (RelativeLayout) findViewById(R.id.ly_code);
        tvSexCode = (TextView) findViewById(R.id.tv_sex);
        lySex = (RelativeLayout) findViewById(R.id.ly_sex);
        tvBrithdayCode = (TextView) findViewById(R.id.tv_bircode);
        lyPhoto = (RelativeLayout) findViewById(R.id.ly_user_photo);
        ivPhoto = (ImageView) findViewById(R.id.tv_icon);
        layout_erwweima = (RelativeLayout) findViewById(R.id.layout_erwweima);
    }

    /**
     * One listener instance serves every row and dispatches on the clicked view's id.
     */
    @Override
    protected void initEvent() {
        MyLister l = new MyLister();
        lyAddress.setOnClickListener(l);
        lyAddressInfo.setOnClickListener(l);
        lyNickName.setOnClickListener(l);
        lyName.setOnClickListener(l);
        lyBrithday.setOnClickListener(l);

        lySex.setOnClickListener(l);
        lyPhoto.setOnClickListener(l);

        layout_erwweima.setOnClickListener(l);
    }

    /**
     * Region parsing reports through a callback; the picker is built only after success, via the
     * handler.
     */
    @Override
    protected void loadData() {
        // 省市区数据(与 AddCricleAddress 同一份), 读好后由 handler 建地区选择框
        JsonPaserUitls.getInstance().parserRegionJson(this, R.raw.duihuan, new TypeToken<List<Region>>() {
        }.getType(), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
            }

            @Override
            public void success(Object data) {
                // A failed or empty parse leaves regionList empty and never sends message 0, so
                // the address row stays inactive.
                if (data != null) {
                    regionList.addAll((List<Region>) data);
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clearing handler drops the reference held by the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    /**
     * Routes each profile row's click to its editor: region picker, text dialogs, date picker, sex
     * dialog, photo menu or QR code screen.
     */
    class MyLister extends ViewOnClickListener {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.ly_address:

                    if (regionPopWindow != null) {
                        regionPopWindow.show(lyAddress);
                    }
                    break;
                case R.id.ly_nick_name:
                    // The dialog is filled with the current value first, so confirming without
                    // typing resends the same text.
                    etNickName.setText(tvNickname.getText().toString());
                    etNickNameMaterialDialog.show();
                    break;
                case R.id.ly_permission:
                    etName.setText(tvName.getText().toString());
                    etNameMaterialDialog.show();
                    break;

                case R.id.ly_address_info:
                    etAddressInfo.setText(tvAddressInfo.getText().toString());
                    etAddressInfoMaterialDialog.show();
                    break;

                case R.id.ly_code:
                    timeSelectorPopWindow.show(tvBrithday);
                    break;
                case R.id.ly_sex:
                    sexDialog.show();
                    break;
                case R.id.ly_user_photo:
                    bottomMenuDialog.show();
                    break;
                case R.id.layout_erwweima:
                    MineJumpUtil.jumpToRQCodeActivity(AccountActivity.this);
                    break;
            }
        }
    }

    /**
     * Fetches the consumer record for the logged-in member from the member.consumerFind service,
     * then caches it and refreshes the views.
     */
    private void getConsummer() {
        Map<String, String> params = new HashMap<>();
        params.put("app_token", getAppToken().getApp_token());
        params.put("service", "member.consumerFind");
        // With no member id the request is not sent and the screen keeps whatever is already
        // shown.
        if (userToken.getMember_id() != null) {
            // The params value is a JSON object built by string concatenation, e.g. member id 42
            // gives {"member_id":"42"}.
            params.put("params", "{\"member_id\":\"" + userToken.getMember_id() + "\"}");
            CWLog.i("info", "{\"member_id\":\"" + userToken.getMember_id() + "\"}");
            if (getAppToken() == null) {
                showToastAlert(R.string.illegal_token, 2);
            } else {
                LoginDao.getInstance().getConsumerinfo(AccountActivity.this, MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {
                        showToastAlert(errMsg, 2);
                        // Both failure overloads show the server message and close the loading
                        // dialog.
                        mthProgressDialog.dismiss();

                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        showToastAlert(data, 2);
                        mthProgressDialog.dismiss();
                    }

                    @Override
                    public void success(Object data) {
                        if (data != null) {
                            ConsumerBean consumerBean = (ConsumerBean) data;
                            // The fresh record is cached before display, so later reads of
                            // getConsumerInfo see it.
                            setConsumerInfo(consumerBean);
                            updateUi(consumerBean, getUserToken());
                        }
                    }
                });
            }
        }
    }


    /**
     * Builds a full profile update from the current view texts and posts it to the
     * member.consumerInfoUpdate service; tvAddressInfo may be null to omit the address and
     * userPhoto may be empty to omit the avatar.
     */
    private void updateUserinfo(TextView tvNickname, TextView tvName, TextView tvSex, TextView tvbrithday, TextView tvCode, TextView tvAddressInfo, String userPhoto) {
        String strName = "";
        if (!tvName.getText().toString().isEmpty()) {
            strName = tvName.getText().toString();
        }

        String strNickName = "";
        if (!tvNickname.getText().toString().isEmpty()) {
            strNickName = tvNickname.getText().toString();
        }

        String strSex = "";
        if (!tvSex.getText().toString().isEmpty()) {

        }

        String strBrithday = "";
        if (!tvbrithday.getText().toString().isEmpty()) {
            strBrithday = tvbrithday.getText().toString();
        }

        String strArea = "";
        if (!tvCode.getText().toString().isEmpty()) {
            strArea = tvCode.getText().toString();
        }

        String strAddress = "";
        if (tvAddressInfo != null) {
            strAddress = tvAddressInfo.getText().toString();
        }

        // The outer map carries the app token and service name, while profile fields go into a
        // separate map serialized as JSON under params.
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", getAppToken().getApp_token());
        params.put("service", "member.consumerInfoUpdate");
        Map<String, String> map = new HashMap<String, String>();
        // The member id comes from the user token, not from the view arguments.
        map.put("member_id", getUserToken().getMember_id());
        map.put("nick_name", tvNickname.getText().toString());
        // The sex code is read from the tvSexCode field whatever view was passed as tvSex; an
        // empty code falls back to the literal label string shown here.
        map.put("sex_key", !tvSexCode.getText().toString().isEmpty() ? tvSexCode.getText().toString() : "男");
        map.put("birthday", tvbrithday.getText().toString());
        map.put("full_name", tvName.getText().toString());
        // head_pic_path is sent only when a new doc_id is supplied; otherwise the server keeps the
        // stored one.
        if(userPhoto != null && !userPhoto.isEmpty()) {
            map.put("head_pic_path", userPhoto);
        }
        map.put("area_id", tvCode.getText().toString());

        if (tvAddressInfo != null) {
            map.put("address", tvAddressInfo.getText().toString());
        }
        // Gson turns the field map into a JSON object string, e.g.
        // {"member_id":"42","nick_name":"Tom",...}, which is sent as one parameter.
        params.put("params", new Gson().toJson(map).toString());
        MeDao.getInstance().updateUserInfo(AccountActivity.this, MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {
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
                // On success the profile is fetched again so the views show what the server
                // stored.
                showToastAlert(R.string.update_success, 1);
                getConsummer();
            }
        });
    }

    /**
     * Builds the avatar menu: item 0 is a title with no action, 1 opens the camera, 2 the photo
     * album and 3 cancels; the title and cancel rows are grey.
     */
    private void initBottomDialog() {
        bottomMenuDialog = new BottomMenuDialog(this);
        bottomMenuDialog.addItem(0, getResources().getString(R.string.select_photo_resource), null);// 此处为标题
        bottomMenuDialog.addItem(1, getResources().getString(R.string.camera), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // tempFile must be set before the camera starts, because onActivityResult reads it
                // back to find the captured image.
                tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP);
                Uri uri = Uri.fromFile(tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra("INTENT_FLAG_SOURCE", true);
                // The result returns to onActivityResult under CAMER_CODE.
                startActivityForResult(intent, BottomMenuDialog.CAMER_CODE);
                bottomMenuDialog.dismiss();
            }
        });

        bottomMenuDialog.addItem(2, getResources().getString(R.string.photo_album), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.putExtra("INTENT_FLAG_SOURCE", true);
                startActivityForResult(intent, BottomMenuDialog.LOCAL_CODE);
                bottomMenuDialog.dismiss();

            }
        });

        bottomMenuDialog.addItem(3, getResources().getString(R.string.cancel), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                bottomMenuDialog.dismiss();
            }
        });

        bottomMenuDialog.setTextColor(0, getResources().getColor(R.color.gray));
        bottomMenuDialog.setTextColor(3, getResources().getColor(R.color.gray));
    }

    /**
     * Chains the avatar steps: camera or album result goes to cropping, and the crop result starts
     * UploadTask.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled; a cancel at any step ends the chain.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case BottomMenuDialog.CAMER_CODE:
                    // The camera saved into tempFile through EXTRA_OUTPUT, so its Uri is cropped
                    // rather than the returned intent data.
                    PictureUtil.startPhotoZoom(AccountActivity.this, Uri.fromFile(tempFile));
                    break;
                case BottomMenuDialog.LOCAL_CODE:
                    // The album returns the picked image's Uri in the intent data.
                    PictureUtil.startPhotoZoom(AccountActivity.this, data.getData());
                    break;
                // The cropped image comes back as a Bitmap in the extras under the key data;
                // without it nothing is uploaded.
                case PictureUtil.PHOTO_ZOOM:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            new UploadTask().execute(photo);

                        }
                    }
                    bottomMenuDialog.dismiss();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Uploads one Bitmap as a multipart POST off the main thread and returns the response body, or
     * null when there is no bitmap or the request throws.
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the upload starts, so the loading dialog is visible
            // during the request.
            mthProgressDialog.show();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            String strResult = null;
            // A null bitmap skips the request and yields a null result.
            if (params[0] == null) {
                strResult = null;
            } else {
                AccountActivity.this.setProgress(0);
                Bitmap bitmap = params[0];
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value 10 and the image is
                // encoded at full quality.
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, bs);
                InputStream in = new ByteArrayInputStream(bs.toByteArray());
                HttpClient httpclient = new DefaultHttpClient();
                try {

                    // The upload address comes from the system property upload.action when it is
                    // set, otherwise from the built-in default.
                    HttpPost httppost = new HttpPost(System.getProperty("upload.action", "https://upload.example/ops-storage/storage/upload"));
                    MultipartEntity reqEntity = new MultipartEntity();
                    // The form carries the app token, a storage category, the file suffix and the
                    // image bytes under the file name appheadImg.png.
                    reqEntity.addPart("app_token", getAppToken().getApp_token());
                    reqEntity.addPart("category", "oss_community");
                    reqEntity.addPart("subffix", "png");
                    reqEntity.addPart("up_load_file", "appheadImg.png", in);
                    httppost.setEntity(reqEntity);
                    HttpResponse response = null;
                    response = httpclient.execute(httppost);
                    @SuppressWarnings("unused")
                    String temp = response.getStatusLine().toString();
                    // The whole response body is returned as text for onPostExecute to parse.
                    strResult = EntityUtils.toString(response.getEntity());
                    Log.i("strResult", strResult + "=============strResult===========");
                    in.close();
                    bs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return strResult;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            mthProgressDialog.show();
        }

        /**
         * Runs on the main thread; a null or non-JSON result throws inside the try and is only
         * printed, so the profile is left unchanged.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mthProgressDialog.dismiss();
            try {
                JSONObject obj = new JSONObject(result);
                // Expects a reply shaped like {"rsp_code":"succ","data":{"doc_id":"..."}}; any
                // other code is just logged.
                if (obj.getString("rsp_code").equals("succ")) {
                    JSONObject data = obj.getJSONObject("data");
                    String doc_id = data.getString("doc_id");
                    // The new doc_id is saved as head_pic_path together with the current field
                    // values.
                    updateUserinfo(tvNickname, tvName, tvSex, tvBrithday, tvCode, tvAddressInfo, doc_id);
                    // true: the resolved image path is also recorded in the local database.
                    getUserPhoto(doc_id, true);
                    Log.i("zyl", "doc_id:" + doc_id);
                } else {
                    Log.i("zyl", "doc_id:" + "fail");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Resolves a document id to an image path through HomeDao.getImagePic, shows it, and when
     * isupdate is true stores the new avatar in the local database.
     */
    private void getUserPhoto(String docId, final boolean isupdate) {
        AppToken appToken = getAppToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", appToken.getApp_token());
        params.put("doc_ids", docId);
        HomeDao.getInstance().getImagePic(this, params, new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {

            }

            @Override
            public void success(Object data) {
                if (data != null) {
                    List<StoreImageBean> imageBeans = (List<StoreImageBean>) data;
                    // An empty list leaves the current avatar unchanged; with several entries only
                    // the first path is used.
                    if (imageBeans.size() != 0) {
                        String userPhoto = imageBeans.get(0).getDoc_path();
                        setuserPhoto(userPhoto);

                        // Only a freshly uploaded avatar is recorded; avatars loaded for display
                        // from updateUi skip this.
                        if (isupdate) {
                          try {
                                UserToken userToken = getUserToken();
                                ConsumerBean consumerBean = getConsumerInfo();
                                Log.i("mylog", "更新头像 "+getUserToken().getMember_id()+" "+userToken.getIm_user_id()+" "+ consumerBean.getNick_name()+" "+consumerBean.getHead_pic_path()+" "+ userPhoto );

                                // Saves member id, chat user id, nickname, the cached
                                // head_pic_path and the new image path, with a trailing flag of 1.
                                rb.saveMember(db, getUserToken().getMember_id(),userToken.getIm_user_id(),
                                        consumerBean.getNick_name(),consumerBean.getHead_pic_path(),userPhoto,"1");

                            } catch (Exception e) {
                                // Any failure, such as missing cached consumer info, is only
                                // logged and the avatar is still shown.
                                Log.i("mylog","数据库存储失败"+e.getMessage());
                            }

                        }
                    }
                }
            }
        });
    }
    /***
     * 显示用户头像（圆形）
     *
     * @param userPhoto 头像地址
     */
    private void setuserPhoto(String userPhoto) {
        //设置头像
        Glide.with(this).load(userPhoto).error(R.drawable.user_person).placeholder(R.drawable.user_person).transform(
                new GlideCircleTransform(this)
        ).into(ivPhoto);
    }
    /**
     * Removes every character in the ASCII and full-width punctuation class, then trims and strips
     * all remaining spaces; for example " Tom!@ Lee " becomes " Tom Lee ", then "Tom Lee", then
     * "TomLee".
     */
    public  String StringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim().replaceAll(" ", "");
    }
}
