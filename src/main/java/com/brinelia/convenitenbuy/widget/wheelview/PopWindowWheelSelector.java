/*
 * Shows a three-wheel picker popup at the bottom of the screen and reports the confirmed choice to
 * a subclass through onDismiss. The constructor inflates the layout and builds the popup but sets
 * no adapters, so initWheelAdapter, notifyDataSetChanged or a subclass must install them before
 * show. On confirm, onClick copies each wheel's position into the stored indexes, and the three
 * getters look those indexes up in list, cityList and distristList. Either button closes the
 * popup.
 */
package com.brinelia.convenitenbuy.widget.wheelview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.Region;
import com.brinelia.convenitenbuy.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * 三级滚轮弹窗控件<br>
 * 使用说用：<br>
 * 1、实例化对象：继承本类并实现 onDismiss，new 子类(context, list, cityList, distristList)<br>
 * 2、显示弹窗：setShowLineCount 设置滚轮显示的条目数，一般是7条<br>
 * 3、显示弹窗：dialog.show(containView, 3) containView:弹窗所依附的view curSelctIndex:设置滚轮的当前默认条目<br>
 * 4、回掉方法：onDismiss, 会返回当前条目以及它的序列号<br>
 */
public abstract class PopWindowWheelSelector implements WheelAdapter, View.OnClickListener{
    private View contentView;
    public PopupWindow mPopupWindow;
    public List<com.brinelia.convenitenbuy.bean.Region> list;
    public List<com.brinelia.convenitenbuy.bean.Region.Children> cityList;
    public List<Region.Children.ChildClass> distristList;
    private Context mContext;
    public WheelView mWheelView;
    public WheelView mCityWheelView;
    public WheelView mDistrictWheelView;
    private Button cencelBtn;
    private Button confirmBtn;
    /**
     * Stored wheel positions. They change on confirm and in the notify methods, and curItemIndex
     * also changes in show.
     */
    private int curItemIndex;
    private int cityCurItemIndex;
    private int distrcitCurItemIndex;
    public ArrayWheelAdapter mProvinceAdapter;
    public ArrayWheelAdapter mCityAdapter;
    public ArrayWheelAdapter mDistrictAdapter;
    /**
     * Visible row count, 7 unless setShowLineCount changes it; read by initWheelAdapter and
     * getMaximumLength.
     */
    private int defult_item_count = 7;


    public int getItemsCount() {
        return list != null ? list.size() : 0;
    }

    public int getMaximumLength() {
        return defult_item_count;
    }

    public Region getCurrentItem(){
           // Returns null for an empty list; otherwise curItemIndex must be a valid index into
           // list.
           return list.size() != 0 ? list.get(curItemIndex) : null;
    }

    public Region.Children getSCurrentItem(){
        return cityList.size() != 0 ? cityList.get(cityCurItemIndex) : null;
    }

    public Region.Children.ChildClass getOCurrentItem(){
        return distristList.size() != 0 ? distristList.get(distrcitCurItemIndex) : null;
    }

    /**
     * 设置滚轮显示的条目数
     * @param showLineCount 条目数
     */
    public void setShowLineCount(int showLineCount) {
        // Only wheels configured later by initWheelAdapter pick this up; wheels already set up
        // keep their count.
        this.defult_item_count = showLineCount;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if(vId == R.id.btn_confirm){
            // Positions are copied before onDismiss so the getters see the wheels as they stand
            // now; itemIndex is the province position.
            curItemIndex = mWheelView.getCurrentItem();
            cityCurItemIndex = mCityWheelView.getCurrentItem();
            distrcitCurItemIndex = mDistrictWheelView.getCurrentItem();
            onDismiss(getCurrentItem(),getSCurrentItem(),getOCurrentItem(), curItemIndex);
        }
        // Reached for confirm and cancel alike, so the popup closes after the callback returns.
        mPopupWindow.dismiss();
    }

    /**
     * 外部通过该方法通知popwindowselector数据发生了改变
     */
    public void notifyDataSetChanged() {
        curItemIndex = 0;
        // toArray takes a snapshot, so the adapter shows the list as it is now; later edits to
        // list need another call.
        mProvinceAdapter = new ArrayWheelAdapter(mContext, list.toArray(new Object[list.size()]));
        mWheelView.notifyDataChange(mProvinceAdapter);
    }

    public void cityNotifyDataSetChange(){
        cityCurItemIndex = 0;
        // Reuses the existing mCityAdapter, whose array was taken when it was built, so after
        // cityList changes mCityAdapter must be replaced first for new items to show.
        mCityWheelView.notifyDataChange(mCityAdapter);
    }

    public void districtNotifyDataSetChange(){
        distrcitCurItemIndex = 0;
        mDistrictWheelView.notifyDataChange(mDistrictAdapter);
    }
    /**
     * 通知滚轮数据改变并设置当前条目
     * @param curIndex
     */
    public void notifyDataSetChanged(int curIndex) {
        // An index above the item count falls back to 0: with 5 items, 7 gives 0 and 3 stays 3.
        // The province adapter is not rebuilt here.
        if(curIndex > getItemsCount()){
            curItemIndex = 0;
        }else{
            curItemIndex = curIndex;
        }
        mWheelView.notifyDataChange(mProvinceAdapter);
    }

    public void show(View containerView){
        // Reopens at the last stored province position.
        show(containerView, curItemIndex);
    }

    /**
     * 显示滚轮控件
     * @param containerView 需要依附的View
     * @param showIndex 显示时设置滚轮当前的条目
     */
    public void show(View containerView, int showIndex){
        // Same fallback as notifyDataSetChanged(int): with 5 provinces, show(v, 9) opens at
        // position 0.
        if(showIndex > getItemsCount()){
            showIndex = 0;
        }
        curItemIndex = showIndex;
        mWheelView.setCurrentItem(showIndex);
        mPopupWindow.showAtLocation(containerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 点击弹窗确认按钮回调该方法
     * @param item 被选中的条目
     */
    public abstract void onDismiss(Region item,Region.Children sitem,Region.Children.ChildClass oitem, int itemIndex);

    public PopWindowWheelSelector(Context mContext, List<Region> list,List<Region.Children> sList, List<Region.Children.ChildClass> oList) {
        this.mContext = mContext;
        this.list = list;
        this.cityList = sList;
        this.distristList = oList;
        // init only inflates views and builds the popup; no adapters exist yet.
        init();
    }

    private void init(){
        contentView = LayoutInflater.from(mContext).inflate(R.layout.wheels_layout, null);
        mWheelView = (WheelView) contentView.findViewById(R.id.date_wheelView);
        mCityWheelView = (WheelView)contentView.findViewById(R.id.periodTime_wheelView);
        mDistrictWheelView = (WheelView)contentView.findViewById(R.id.time_wheelView);
        cencelBtn = (Button)contentView.findViewById(R.id.btn_cancle);
        confirmBtn = (Button)contentView.findViewById(R.id.btn_confirm);
        // The final true makes the popup focusable; together with the background drawable and
        // outside touch below, a tap outside closes it.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.BottomDialogMenuAnim);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        cencelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * The adapters are built from these arguments, while confirmation looks items up in the
     * fields, so the wheels' positions index the field lists.
     */
    public void initWheelAdapter(Context mContext, List<Region> list,  List<Region.Children> cityList,
           List<Region.Children.ChildClass> distristList) {
        mProvinceAdapter = null;
        mProvinceAdapter = new ArrayWheelAdapter(mContext, list.toArray(new Object[list.size()]));
        mCityAdapter = new ArrayWheelAdapter(mContext, cityList.toArray(new Object[cityList.size()]));
        mDistrictAdapter = new ArrayWheelAdapter(mContext, distristList.toArray(new Object[distristList.size()]));
        mWheelView.setCyclic(false);
        mWheelView.setVisibleItems(defult_item_count);
        // The province wheel keeps the stored position; the city and district wheels restart at 0.
        mWheelView.setCurrentItem(curItemIndex);
        mWheelView.setViewAdapter(mProvinceAdapter);

        mCityWheelView.setCyclic(false);
        mCityWheelView.setVisibleItems(defult_item_count);
        mCityWheelView.setCurrentItem(0);
        mCityWheelView.setViewAdapter(mCityAdapter);

        mDistrictWheelView.setCyclic(false);
        mDistrictWheelView.setVisibleItems(defult_item_count);
        mDistrictWheelView.setCurrentItem(0);
        mDistrictWheelView.setViewAdapter(mDistrictAdapter);
    }

}
