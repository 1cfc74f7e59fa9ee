package com.brinelia.convenitenbuy.widget.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TimeSelectorPopWindowTest {

    private static void touch(View v, long time, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, time, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Year, month and day on the wheels (the month turned by a drag) come back as that date. */
    @Test
    public void confirmGivesTheChosenDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView tvTime = new TextView(activity);
        final String[] chosen = new String[1];
        final long[] millis = new long[1];
        TimeSelectorPopWindow picker = new TimeSelectorPopWindow(tvTime, new TextView(activity), activity,
                new TimeSelectorPopWindow.DateSelectorPopWindowListener() {
                    @Override
                    public void onSelectDate(String dateStr, long dateMillis) {
                        chosen[0] = dateStr;
                        millis[0] = dateMillis;
                    }
                });
        // one year back, January, the 10th
        picker.initDate(1, 0, 9);

        // drag the month wheel up by one row: January -> February
        WheelView month = picker.mSecondWheelView;
        month.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        month.layout(0, 0, 200, month.getMeasuredHeight());
        int row = month.getMeasuredHeight() / 7;
        long t = SystemClock.uptimeMillis();
        touch(month, t, MotionEvent.ACTION_DOWN, 300);
        touch(month, t + 1000, MotionEvent.ACTION_MOVE, 300 - row / 2);
        touch(month, t + 2000, MotionEvent.ACTION_MOVE, 300 - row);
        touch(month, t + 3000, MotionEvent.ACTION_UP, 300 - row);
        assertEquals(1, month.getCurrentItem());

        picker.getContainerView().findViewById(R.id.btn_confirm).performClick();

        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        assertEquals(year + "年02月10日", chosen[0]);
        assertEquals(new GregorianCalendar(year, Calendar.FEBRUARY, 10).getTimeInMillis(), millis[0]);
        assertEquals(year + "-02-10", tvTime.getText().toString());
    }
}
