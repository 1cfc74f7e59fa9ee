/*
 * Drives PopWindowWheelSelector as a linked province, city and district picker and writes the
 * confirmed choice into two TextViews. Moving the province wheel refills the city list and wheel,
 * which in turn refills the districts; moving the city wheel refills only the districts. The city
 * and district lists passed in are cleared and refilled in place, so their contents follow the
 * wheels. On confirm it sets the region text and code, then calls the listener.
 */
package com.brinelia.convenitenbuy.widget.wheelview;

import android.content.Context;
import android.widget.TextView;

import com.brinelia.convenitenbuy.bean.Region;
import com.brinelia.convenitenbuy.widget.wheelview.adapter.ArrayWheelAdapter;
import com.brinelia.mobilelib.utils.CWLog;

import java.util.List;

public class RegionPopWindow extends PopWindowWheelSelector
 implements OnWheelChangedListener{
 private String result;
 private TextView tvRegion;
 private TextView tvCode;
 private OnViewClickListener mListener;


 public interface OnViewClickListener {
  void ConfirmClick();
 }

 public RegionPopWindow(Context context, List list, List cityList,
                        List distristList, TextView tvRegion,TextView tvCode, OnViewClickListener mListener) {
  super(context,list,cityList,distristList);
  this.list = list;
  this.cityList = cityList;
  this.distristList = distristList;
  // context is set before init because the adapter builders below read it; this init is private
  // here and separate from the superclass one.
  this.context = context;
  this.tvRegion = tvRegion;
  this.tvCode = tvCode;
  this.mListener = mListener;
  init();
 }

 private Context context;

 @Override
 public void onDismiss(Region item,Region.Children sitem,Region.Children.ChildClass oitem, int itemIndex) {

  String district = oitem == null ? "" : ","+oitem.getValue();
  // Equal province and city values appear once: province A, city A, district D gives "A,D";
  // province P, city C, district D gives "P,C,D".
  if(item.getValue().equals(sitem.getValue())){
   result=sitem.getValue()+district;
  }else
  result = item.getValue()+","+sitem.getValue()+district;
  // oitem is null if the district list is empty; the city's id is then the code.
  tvCode.setText(oitem != null ? oitem.getId() : sitem.getId());
  tvRegion.setText(result);
  CWLog.i("regions", result + "---------result-----------------");
  mListener.ConfirmClick();
 }

 private void init() {
  mWheelView.setVisibleItems(7);
  mCityWheelView.setVisibleItems(7);
  mDistrictWheelView.setVisibleItems(7);
  setProvinceData();
  updateCities();
  updateAreas();
  // Listeners are added after the wheels are filled, so the initial fills do not pass through
  // onChanged.
  mWheelView.addChangingListener(this);
  mCityWheelView.addChangingListener(this);
  mDistrictWheelView.addChangingListener(this);
 }

 @Override
 public String getItem(int index) {
  return null;
 }


 @Override
 public void onChanged(WheelView wheel, int oldValue, int newValue) {
  if (wheel == mWheelView) {
   // updateCities ends by calling updateAreas, so a province change refreshes both lower wheels.
   updateCities();
  } else if (wheel == mCityWheelView) {
   updateAreas();
  }
 }

 private void setProvinceData() {

  mProvinceAdapter = new ArrayWheelAdapter(context, list.toArray(new Object[list.size()]));
  mWheelView.setViewAdapter(mProvinceAdapter);
  mWheelView.setCurrentItem(0);
 }

 /**
  * 根据城市更新区县
  */
 private void updateAreas() {
  int current = mCityWheelView.getCurrentItem();
  // Expects cityList to hold an entry at the city wheel's position.
  List<Region.Children.ChildClass> childclassList = cityList.get(current).getChildren();
  // If the city has no districts, the district wheel is emptied. The unused city adapter is also
  // rebuilt.
  if (childclassList!=null&&childclassList.size()!=0) {
   distristList.clear();
   distristList.addAll(childclassList);
   mDistrictAdapter = new ArrayWheelAdapter(context, distristList.toArray(new Object[distristList.size()]));
  }else {
   distristList.clear();
   mDistrictAdapter = new ArrayWheelAdapter(context, distristList.toArray(new Object[distristList.size()]));
   mCityAdapter = new ArrayWheelAdapter(context, cityList.toArray(new Object[cityList.size()]));
  }
  mDistrictWheelView.setViewAdapter(mDistrictAdapter);
  mDistrictWheelView.setCurrentItem(0);
 }

 /**
  * 更新市
  */
 private void updateCities() {
  int current = mWheelView.getCurrentItem();
  List<Region.Children> childrenList = list.get(current).getChildren();
  // The province's children replace cityList's contents, and the city wheel restarts at 0 before
  // the districts are rebuilt for that first city.
  cityList.clear();
  cityList.addAll(childrenList);
  mCityAdapter = new ArrayWheelAdapter(context, cityList.toArray(new Object[cityList.size()]));
  mCityWheelView.setViewAdapter(mCityAdapter);
  mCityWheelView.setCurrentItem(0);
  updateAreas();

 }
}
