/*
 * Abstract base for a picker of three wheels fed by date, hour and minute string lists. The
 * constructor inflates the layout, finds the wheels and buttons, fills the lists, wraps array
 * copies of them in adapters, then registers itself as change listener on all three wheels.
 * onChanged is left to the subclass, and confirm and cancel taps are routed to the two abstract
 * methods. Subclasses read and replace the lists and wheels directly through the protected and
 * public fields.
 */
package com.brinelia.convenitenbuy.widget.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.widget.wheelview.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class MultiseriateWheelView implements View.OnClickListener,
		OnWheelChangedListener {

	/**
	 * Number of rows shown on each wheel at once.
	 */
	private static int WHELLVIEW_VISIBLE_ITEM = 7;

	private int defaultMaximumLength = 13;

	private int textSize = 15;

	private View containerView;

	protected Context mContext;

	protected WheelView mFirstWheelView;

	protected WheelView mSecondWheelView;
	
	protected WheelView mThirdWheelView;

	/**
	 * Index-aligned with the first, second and third wheel. The adapters hold array copies, so a
	 * changed list only appears on screen once a new adapter is set.
	 */
	public List<String> mDatetList;
	public List<String> mHourdList;
	public List<String> mMinuteList;

	protected ArrayWheelAdapter<String> mFirstWheelViewAdapter;

	protected ArrayWheelAdapter<String> mSecondWheelViewAdapter;

	private Button mConfirmBtn;

	private Button mCancleBtn;

	public MultiseriateWheelView(Context context) {
		mContext = context;
		initView();
	}

	public View getContainerView() {
		return containerView;
	}

	public void notifyDataSetChanged() {

	}

	public void setFirstCurrentItem(int index) {
		mFirstWheelView.setCurrentItem(index);
	}

	public void setSecondCurrentItem(int index) {
		mSecondWheelView.setCurrentItem(index);
	}
	
	public void setThirdCurrentItem(int index) {
		mThirdWheelView.setCurrentItem(index);
	}

	private void initView() {

		containerView = LayoutInflater.from(mContext).inflate(
				R.layout.wheels_layout, null);

		mFirstWheelView=(WheelView)containerView.findViewById(R.id.date_wheelView);
		mSecondWheelView=(WheelView)containerView.findViewById(R.id.periodTime_wheelView);
		mThirdWheelView=(WheelView)containerView.findViewById(R.id.time_wheelView);
		mConfirmBtn=(Button)containerView.findViewById(R.id.btn_confirm);
		mCancleBtn=(Button)containerView.findViewById(R.id.btn_cancle);

		mFirstWheelView.setCyclic(true);

		mSecondWheelView.setCyclic(true);

		mThirdWheelView.setCyclic(true);
		
		mConfirmBtn.setOnClickListener(this);
		mCancleBtn.setOnClickListener(this);

		// Order matters: init creates the lists, loadData fills them, and initAdapter copies them
		// into adapters. The change listeners are added only after all of that.
		init();

		loadData();

		initAdapter();

		mFirstWheelView.addChangingListener(this);
		mSecondWheelView.addChangingListener(this);
		mThirdWheelView.addChangingListener(this);
	}

	private void init() {
		mFirstWheelView.setVisibleItems(WHELLVIEW_VISIBLE_ITEM);
		mSecondWheelView.setVisibleItems(WHELLVIEW_VISIBLE_ITEM);
		mThirdWheelView.setVisibleItems(WHELLVIEW_VISIBLE_ITEM);

		mDatetList = new ArrayList<String>();
		mHourdList = new ArrayList<String>();
		mMinuteList = new ArrayList<String>();
	}

	@SuppressLint("SimpleDateFormat")
	public List<String> getDateList(int count) {
    	List<String> dates=new ArrayList<String>();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日  E");   
        Calendar mCalendar = Calendar.getInstance(); 
        mCalendar.setTime(new Date());    
        for (int i = 1; i < count; i++) { 
           	String ss=sdf.format(mCalendar.getTime());
           	dates.add(ss);
           	mCalendar.add(Calendar.DATE, 1);
        }
		return dates;
	}

	/**
	 * Hours run from 1 to 24, with 24 shown as "00" (the midnight that ends the day). With
	 * isLimit, only hours after the current one are kept and "00" is dropped: at 09:40 the list is
	 * "10" to "23", 14 entries, and during hour 23 it is empty.
	 */
	public List<String> getHourList(boolean isLimit) {

		List<String> list = new ArrayList<String>();
		
		Calendar mCalendar ;  
		int curHour=0; 
		mCalendar= Calendar.getInstance();                         
		curHour = mCalendar.get(Calendar.HOUR_OF_DAY); 
		for (int i = 1; i <= 24; i++) {
			if(i>curHour ||isLimit==false){
				if (i < 10) {
					list.add("0" + i);
				} else {
					if (i == 24) {
						if(isLimit==false)
							list.add("00");
					} else {
						list.add("" +i);
					}
				}
			}
		}

		return list;
	}
	

	/**
	 * Steps from 0 by num, zero-padded. With isLimit, only minutes at or after the current minute
	 * are kept; num 5 at 12:37 gives "40" to "55".
	 */
	public List<String> getminuteList(int num, boolean isLimit) {

		List<String> list = new ArrayList<String>();


		Calendar mCalendar ; 
		int curMinute=0; 
		mCalendar= Calendar.getInstance();                         
		curMinute = mCalendar.get(Calendar.MINUTE); 
		for (int i = 0; i <60; i+=num) {
			if(i>=curMinute || isLimit==false){
				if (i < 10) {
					list.add("0" + i);
				} else {
					list.add("" + i);
				}
			}
		}

		return list;
	}
	
	/**
	 * Full day: "01" to "23" then "00", 24 entries, the same as getHourList(false).
	 */
	private List<String> getHourList() {

		List<String> list = new ArrayList<String>();

		for (int i = 1; i <= 24; i++) {
			if (i < 10) {
				list.add("0" + i);
			} else {
				if (i == 24) {
					list.add("00");
				} else {
					list.add("" +i);
				}
			}
		}

		return list;
	}
	/**
	 * Unfiltered minutes in steps of num; num 5 gives 12 entries, "00" to "55".
	 */
	private List<String> getminuteList(int num) {

		List<String> list = new ArrayList<String>();

		for (int i = 0; i <60; i+=num) {
			if (i < 10) {
				list.add("0" + i);
			} else {			
				list.add("" + i);
			}
		}

		return list;
	}

	
	private void loadData() {
        mDatetList.addAll(getDateList(100));
        mHourdList.addAll(getHourList());
        mMinuteList.addAll(getminuteList(5));
	}

	/**
	 * Each adapter gets an array copy of its list. The third adapter is held only in a local
	 * variable.
	 */
	public void initAdapter() {

		if (mDatetList != null && mHourdList != null && mMinuteList != null) {

			mFirstWheelViewAdapter = new ArrayWheelAdapter<String>(mContext,
					mDatetList.toArray(new String[mDatetList.size()]));

			mSecondWheelViewAdapter = new ArrayWheelAdapter<String>(mContext,
					mHourdList.toArray(new String[mHourdList.size()]));
			
			ArrayWheelAdapter<String>  mThirdWheelViewAdapter = new ArrayWheelAdapter<String>(mContext,
					mMinuteList.toArray(new String[mMinuteList.size()]));

			mFirstWheelView.setViewAdapter(mFirstWheelViewAdapter);
			mSecondWheelView.setViewAdapter(mSecondWheelViewAdapter);
			mThirdWheelView.setViewAdapter(mThirdWheelViewAdapter);
	    }
	}

	@Override
	public void onClick(View v) {
		// Both ids come from the inflated layout; clicks from any other view are ignored.
		if (v.getId() == R.id.btn_confirm) {
            onClickConfirmBtn();
		} else if (v.getId() == R.id.btn_cancle) {
			onClickCancleBtn();
		}
	}

	public abstract void onClickConfirmBtn();

	public abstract void onClickCancleBtn();

}
