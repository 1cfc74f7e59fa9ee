/*
 * Shows the member id as a QR code and closes when a push event of type "2" arrives. init
 * registers with the default EventBus and onDestroy unregisters, so onEventMainThread only
 * receives events while the activity exists. loadData encodes the QR code, turns the bitmap into
 * PNG bytes and hands them to Glide for display.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.push.PushEvent;
import com.brinelia.convenitenbuy.zxing.encoding.EncodingHandler;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;

public class FrozeCodeActivity extends MTHBaseActivity {


    private ImageView img_erweima;
    DisplayMetrics dm2;

    @Override
    protected int setView() {
        return R.layout.activity_erwei_code_froze;
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("申请解冻");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal,18);
        initSystemBar();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findViews() {
    img_erweima = (ImageView) findViewById(R.id.img_erweima);
    }

    @Override
    protected void initEvent() {

    }

    //推送
    public void onEventMainThread(PushEvent event) {

        // Only type "2" is handled: its message is shown if non-empty, EvenBean(1000) is broadcast
        // and the screen closes; other types are ignored.
        if ("2".equals(event.getType())) {
            if (!TextUtils.isEmpty(event.getMessage())) {
                showToastAlert(event.getMessage(), 1);
            }
            EventBus.getDefault().post(new EvenBean(1000));
            finish();
        }

    }


    @Override
    protected void loadData() {
        UserToken userToken = getUserToken();
        dm2 = getResources().getDisplayMetrics();
        if(userToken!=null)
        {
            Bitmap qrcodeBitmap = null;
            try {
                // The side length is 260 density-independent pixels, e.g. 780 pixels on a screen
                // with density 3.0.
                qrcodeBitmap = EncodingHandler.createQRCode(userToken.getMember_id(), (int) (260 * dm2.density));
            } catch (WriterException e) {
                e.printStackTrace();
            }
            // If encoding threw, nothing is loaded into the image view.
            if (qrcodeBitmap != null) {
                Glide.with(this).load(Bitmap2Bytes(qrcodeBitmap)).error(R.drawable.default_picture_m)
                        .placeholder(R.drawable.default_picture_m)
                        .into(img_erweima);
            }
        }
    }
    /*** bitmap2Bytes*/
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
