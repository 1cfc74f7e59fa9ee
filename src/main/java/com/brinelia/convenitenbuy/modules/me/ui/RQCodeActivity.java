/*
 * Shows the signed-in user's QR card: avatar, name, address and nickname from the cached consumer
 * info, plus a QR code that encodes the user's mobile number. When user info is cached, the QR
 * code is drawn at once. Otherwise the user info is fetched through LoginDao, cached with
 * setUserInfo and announced on EventBus, and then the QR code is drawn. The avatar takes two
 * steps: getUserPhoto turns a document id into a path through HomeDao, and setuserPhoto loads that
 * path with GlideCircleTransform. QR bitmaps are turned into PNG bytes so that Glide loads them
 * with the same placeholder and error handling as other images.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.LoginBean;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.LoginDao;
import com.brinelia.convenitenbuy.modules.home.bean.StoreImageBean;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.utils.GlideCircleTransform;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.zxing.encoding.EncodingHandler;
import com.brinelia.mobilelib.i.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:二维码信息界面
 */

public class RQCodeActivity extends MTHBaseActivity {

    private ImageView img_head;//头像
    private TextView txt_name;
    private TextView txt_address;
    private ImageView img_erweima;//二维码
    private TextView txt_naee;
    /**
     * Display metrics are read in loadData and kept in a field so the asynchronous callback can
     * size its QR code the same way.
     */
    DisplayMetrics dm2;

    @Override
    protected int setView() {
        return R.layout.activity_erwei_code;
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("二维码");
        setTitleBarColor(R.color.white);
        this.setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
    }

    @Override
    protected void findViews() {
        img_head = (ImageView) findViewById(R.id.img_head);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_address = (TextView) findViewById(R.id.txt_address);
        img_erweima = (ImageView) findViewById(R.id.img_erweima);
        txt_naee = (TextView) findViewById(R.id.txt_naee);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // A null consumer leaves the avatar and the texts as the layout sets them.
        ConsumerBean bean = getConsumerInfo();
        //头像
        if (bean != null) {
            getUserPhoto(bean.getHead_pic_path());
            // 名称
            txt_name.setText(bean.getNick_name());
            // 地址
            txt_address.setText(bean.getAddress());
            // 昵称
            txt_naee.setText(bean.getNick_name());
        }
        UserInfoBean userBean = getUserInfo();
        // Must be set before the request below, because its callback reads dm2.
        dm2 = getResources().getDisplayMetrics();
        if (userBean != null) {
            Bitmap qrcodeBitmap = null;
            try {
                // The QR side is 260 dp in pixels: at density 3.0 that is 780 px. Any encoding
                // failure leaves the bitmap null and the image view unchanged.
                qrcodeBitmap = EncodingHandler.createQRCode(userBean.getMobile(), (int) (260 * dm2.density));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(qrcodeBitmap!=null){
                // Glide loads the bitmap's encoded bytes, showing the default picture while
                // loading and if decoding fails.
                Glide.with(this).load(Bitmap2Bytes(qrcodeBitmap)).error(R.drawable.default_picture_m)
                        .placeholder(R.drawable.default_picture_m)
                        .into(img_erweima);
            }
        } else {
            Map<String, String> params = new HashMap<>();
            // With no cached user info, the profile is requested with the user token, passed
            // through MTHParams.getUserParams together with the token.
            params.put("user_token", getUserToken().getUser_token());
            LoginDao.getInstance().getUserInfo(this,
                    MTHParams.getInstances().getUserParams(params,getUserToken()),
                    new BaseCallBack() {
                        @Override
                        public void success(Object data) {
                            Log.i("mylog", "请求二维码用户");
                            UserInfoBean userInfoBean = (UserInfoBean) data;
                            // Caches the fetched profile so the next visit takes the local branch,
                            // and posts LoginBean(1) to EventBus subscribers.
                            setUserInfo(userInfoBean);
                            EventBus.getDefault().post(new LoginBean(1));
                            if (userInfoBean != null) {
                                Bitmap qrcodeBitmap = null;
                                try {
                                    // Only WriterException is caught here, unlike the broader
                                    // catch in the cached branch.
                                    qrcodeBitmap = EncodingHandler.createQRCode(userInfoBean.getMobile(), (int) (260 * dm2.density));
                                } catch (WriterException e) {
                                    e.printStackTrace();
                                }
                                if(qrcodeBitmap!=null){
                                    Glide.with(RQCodeActivity.this).load(Bitmap2Bytes(qrcodeBitmap))
                                            .error(R.drawable.default_picture_m)
                                            .placeholder(R.drawable.default_picture_m)
                                            .into(img_erweima);
                                }
                            }
                        }

                        @Override
                        public void failed(String errCode, String errMsg) {
                            // Only the string-code failure tells the user; the int-code failure
                            // does nothing.
                            showToastAlert(R.string.login_fail, 2);
                        }

                        @Override
                        public void failed(int errCode, String errMsg) {

                        }
                    });
        }
    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 设置用户头像
     */
    private void setuserPhoto(String imageUrl) {
        // The same user_person drawable serves as placeholder and error image, so a bad or empty
        // path still shows the default avatar.
        Glide.with(this)
                .load(imageUrl)
                .error(R.drawable.user_person)
                .placeholder(R.drawable.user_person)
                .transform(new GlideCircleTransform(this))
                .into(img_head);
    }

    /**
     * 获取用户图片
     */
    private void getUserPhoto(String docId) {
        // A null or empty document id skips the request and loads an empty path, which shows the
        // default avatar.
        if(docId!=null&&!docId.isEmpty()){
            AppToken appToken = getAppToken();
            Map<String, String> params = new HashMap<>();
            params.put("app_token", appToken.getApp_token());
            params.put("doc_ids", docId);
            // The request uses the app token rather than the user token and asks for the given
            // document id.
            HomeDao.getInstance().getImagePic(this, params, new BaseCallBack() {
                @Override
                public void failed(int errCode, String errMsg) {
                }

                @Override
                public void success(Object data) {
                    if(data!=null){
                        List<StoreImageBean> imageBeans = (List<StoreImageBean>)data;
                        // Only the first returned image is used; an empty list or null data leaves
                        // the avatar as it is.
                        if(imageBeans.size()!=0){
                            String userPhoto = imageBeans.get(0).getDoc_path();
                            setuserPhoto(userPhoto);
                        }
                    }
                }
            });
        }else{
            setuserPhoto("");
        }
    }
}
