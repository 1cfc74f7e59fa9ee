package com.brinelia.convenitenbuy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.widget.listview.swipemenulistview.MTHMenuListView;
import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenu;
import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenuCreator;
import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenuItem;
import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListTest {

    private static SwipeMenuItem item(Activity a, String title) {
        SwipeMenuItem item = new SwipeMenuItem(a);
        item.setBackground(new ColorDrawable(Color.RED));
        item.setWidth(120);
        item.setTitle(title);
        item.setTitleColor(Color.WHITE);
        return item;
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Each row carries the creator's items; a left swipe opens it, and a click names row and item. */
    @Test
    public void rowsCarryTheCreatorsItems() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MTHMenuListView list = new MTHMenuListView(activity);
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                menu.addMenuItem(item(activity, "置顶"));
                menu.addMenuItem(item(activity, "删除"));
            }
        });
        final List<String> clicks = new ArrayList<String>();
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(position + ":" + index + ":" + menu.getMenuItems().get(index).getTitle());
                return false;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("甲", "乙")));
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        TextView top = find(row, "置顶");
        TextView delete = find(row, "删除");
        assertTrue(top != null && delete != null);
        assertTrue(top.getParent() == delete.getParent());
        assertEquals(0, ((ViewGroup) top.getParent()).indexOfChild(top));

        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 400, y);
        touch(list, MotionEvent.ACTION_MOVE, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 150, y);
        touch(list, MotionEvent.ACTION_UP, 150, y);
        View content = find(row, "乙");
        assertEquals(-240f, content.getTranslationX(), 0.01f);

        delete.performClick();
        assertEquals(Arrays.asList("1:1:删除"), clicks);
        // the listener returned false: the list closes the row
        assertEquals(0f, content.getTranslationX(), 0.01f);
    }
}
