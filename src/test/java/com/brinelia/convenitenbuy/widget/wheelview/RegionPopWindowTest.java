package com.brinelia.convenitenbuy.widget.wheelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.Region;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegionPopWindowTest {

    private static final String REGIONS = "["
            + "{\"value\":\"广东省\",\"children\":["
            + "  {\"value\":\"广州市\",\"children\":[{\"id\":\"440103\",\"value\":\"荔湾区\"},{\"id\":\"440104\",\"value\":\"越秀区\"}]},"
            + "  {\"value\":\"深圳市\",\"children\":[{\"id\":\"440303\",\"value\":\"罗湖区\"}]}]},"
            + "{\"value\":\"浙江省\",\"children\":["
            + "  {\"value\":\"杭州市\",\"children\":[{\"id\":\"330102\",\"value\":\"上城区\"}]},"
            + "  {\"value\":\"宁波市\",\"children\":[{\"id\":\"330203\",\"value\":\"海曙区\"},{\"id\":\"330205\",\"value\":\"江北区\"}]}]}]";

    /** Turning the province and city wheels refills the wheels to their right; confirm writes the path. */
    @Test
    public void provinceTurnsIntoItsCitiesAndDistricts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Region> provinces = new Gson().fromJson(REGIONS, new TypeToken<List<Region>>() {
        }.getType());
        List<Region.Children> cities = new ArrayList<Region.Children>();
        List<Region.Children.ChildClass> districts = new ArrayList<Region.Children.ChildClass>();
        TextView tvRegion = new TextView(activity);
        TextView tvCode = new TextView(activity);
        final boolean[] confirmed = new boolean[1];
        RegionPopWindow picker = new RegionPopWindow(activity, provinces, cities, districts, tvRegion, tvCode,
                new RegionPopWindow.OnViewClickListener() {
                    @Override
                    public void ConfirmClick() {
                        confirmed[0] = true;
                    }
                });
        assertEquals("深圳市", cities.get(1).getValue());
        assertEquals(2, districts.size());

        picker.mWheelView.setCurrentItem(1);
        assertEquals("宁波市", cities.get(1).getValue());
        assertEquals("上城区", districts.get(0).getValue());
        picker.mCityWheelView.setCurrentItem(1);
        assertEquals(2, districts.size());
        picker.mDistrictWheelView.setCurrentItem(1);

        picker.mPopupWindow.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertTrue(confirmed[0]);
        assertEquals("浙江省,宁波市,江北区", tvRegion.getText().toString());
        assertEquals("330205", tvCode.getText().toString());
    }
}
