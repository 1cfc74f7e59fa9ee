/*
 * Turns a region id into a display string by joining the names found at three levels of a region
 * tree. The tree is loaded once from raw resource R.raw.duihuan into a static list shared by all
 * calls.
 */
package com.brinelia.convenitenbuy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.Region;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddressUtil {
    private static List<Region> regionList = new ArrayList<Region>();

	public static String getRegionData(Context context,String s_a_id){
    	String s_sheng = "";
    	String s_shi = "";
    	String s_qu = "";
		try{
			// Loads only while the list is empty. parserRegionJson calls success before it
			// returns, so the list is filled before the lookup below.
			if(regionList == null || regionList.size() == 0){
				Type responseType = new TypeToken<List<Region>>() {}.getType();
	
		        JsonPaserUitls.getInstance().parserRegionJson(context, R.raw.duihuan,responseType, new BaseCallBack(){
					@Override
					public void failed(int errCode, String errMsg) {
					}
					@SuppressWarnings("unchecked")
					@Override
					public void success(Object obj) {
						List<Region> regions = (List<Region>)obj;
						regionList.addAll(regions);
					}
				});
			}
			
		
			if(!TextUtils.isEmpty(s_a_id)){
				// Levels match by prefix: the first two characters for the top level, the first
				// four for the next, and the full id for the last. Example: "110105" matches a top
				// id starting "11", a child starting "1101" and a grandchild equal to "110105".
				String s_id = s_a_id.substring(0, 2);
				for (int i = 0; i < regionList.size(); i++) {
					Region rg = regionList.get(i);
					if(rg.getId().startsWith(s_id)){
						s_sheng = rg.getValue();
						List<Region.Children> list_c = rg.getChildren();
						String s_id2 = s_a_id.substring(0, 4);
						
						for (int j = 0; j < list_c.size(); j++) {
							Region.Children r_c = list_c.get(j);
							if(r_c.getId().startsWith(s_id2)){
								s_shi = r_c.getValue();
								List<Region.Children.ChildClass> list_s = r_c.getChildren();
								for (int k = 0; k < list_s.size(); k++) {
									Region.Children.ChildClass r_c_c = list_s.get(k);
									if(r_c_c.getId().equals(s_a_id)){
										s_qu = r_c_c.getValue();
										break;
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
		}
    	// Levels not found add empty strings. An id shorter than four characters throws in
    	// substring; the catch swallows it, and only the names found so far are returned.
    	return s_sheng + s_shi + s_qu;
    }
}
