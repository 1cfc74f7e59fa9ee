package com.brinelia.convenitenbuy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.utils.MD5;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentPwdDialogTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        String data = "{\"users\":[{\"user_token\":\"user-token-2b8e40\",\"payment_password\":\""
                + MD5.getMessageDigest("123456".getBytes()) + "\"}]}";
        backend = new BackendServer(JsonParser.parseString(data).getAsJsonObject())
                .start(Integer.getInteger("backend.port", 18080));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static EditText input(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = input(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void type(EditText input, String digits) {
        for (char c : digits.toCharArray()) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
    }

    private static void awaitReply(boolean[] verified, int toasts) throws InterruptedException {
        for (int i = 0; i < 200 && !verified[0] && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The dialog checks the password only once all six digits are typed; a wrong one is refused. */
    @Test
    public void checksTheSixDigitsOnlyWhenAllAreTyped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserToken user = new UserToken();
        user.setUser_token("user-token-2b8e40");
        user.setSecurity_code("sc-51c2");
        final boolean[] verified = new boolean[1];
        PaymentPwdDialog dialog = new PaymentPwdDialog(activity, user, new PaymentPwdDialog.VerifyListener() {
            @Override
            public void onSuccess() {
                verified[0] = true;
            }
        });
        dialog.show();
        EditText input = input(ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal));
        input.requestFocus();

        type(input, "65432");
        Thread.sleep(200);
        assertEquals(0, backend.requestCount());
        type(input, "1");
        awaitReply(verified, 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(verified[0] || dialog.isVerify());

        dialog.clearpassword();
        type(input, "12345");
        Thread.sleep(200);
        assertEquals(1, backend.requestCount());
        type(input, "67");
        awaitReply(verified, 1);
        assertTrue(verified[0] && dialog.isVerify());
        assertEquals(2, backend.requestCount());
    }
}
