package com.brinelia.convenitenbuy.widget.password;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinelia.convenitenbuy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridPasswordViewTest {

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

    /** The payment-password box hands over the digits only once all six are typed, and takes no seventh. */
    @Test
    public void handsOverTheSixDigitsOnlyWhenAllAreTyped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_payment_pwd, null);
        activity.setContentView(dialog);
        GridPasswordView password = (GridPasswordView) dialog.findViewById(R.id.gpv_normal);
        final List<String> finished = new ArrayList<String>();
        password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                finished.add(psw);
            }
        });
        EditText input = input(password);
        input.requestFocus();
        int[] keys = {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
                KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7};
        for (int i = 0; i < 5; i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keys[i]));
        }
        assertEquals(0, finished.size());
        assertEquals("12345", password.getPassWord());

        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keys[5]));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keys[6]));
        assertEquals("[123456]", finished.toString());
        assertEquals("123456", password.getPassWord());

        password.clearPassword();
        assertEquals("", password.getPassWord());
    }
}
