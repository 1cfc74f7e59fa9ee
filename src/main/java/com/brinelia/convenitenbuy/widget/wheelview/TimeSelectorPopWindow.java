/*
 * Shows a bottom popup with year, month and day wheels and reports the confirmed date as text and
 * epoch milliseconds. The constructor must run initView, loadData and init in that order: the
 * wheels must exist before data fills them, and the popup wraps the inflated view. The year and
 * month wheels notify onChanged, which rebuilds the day list for the chosen month; the day wheel
 * has no listener. On confirm, callBackDate stores the three positions, writes a hyphenated date
 * to tvTime and passes a string and its millis to the listener; show later reopens at those stored
 * positions.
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
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.widget.wheelview.adapter.ArrayWheelAdapter;
import com.brinelia.convenitenbuy.widget.wheelview.bean.TimeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Year/month/day picker. The wheels hold the last 119 years counting back from now, the 12 months,
 * and the days of the selected month.
 */
public class TimeSelectorPopWindow implements View.OnClickListener, OnWheelChangedListener {
	private PopupWindow mPopupWindow;
	private View containerView;
	protected Context mContext;
	/**
	 * Rows shown per wheel, applied in loadData.
	 */
	private static int WHELLVIEW_VISIBLE_ITEM = 7;
	private Button mCancleBtn, mConfirmBtn;
	protected WheelView mFirstWheelView;
	private TextView tvTime,tvInfo;
	protected WheelView mSecondWheelView;
	protected WheelView mThirdWheelView;
	protected ArrayWheelAdapter mFirstWheelViewAdapter;
	protected ArrayWheelAdapter mSecondWheelViewAdapter;
	private ArrayWheelAdapter mThridWheelViewAdapter;
	/**
	 * mDatetList holds the years, mHourdList the months 01 to 12, and mMinuteList the days of the
	 * selected month, cleared and refilled in place by refreshDate.
	 */
	public List<TimeInfo> mDatetList;
	public List<TimeInfo> mHourdList;
	public List<TimeInfo> mMinuteList;
	/**
	 * Positions stored by initDate and by confirm; show reapplies them.
	 */
	private int curDatetIndex;
	private int curHourdIndex;
	private int curMinuteIndex;
	private int defaultMaximumLength = 13;
	private int textSize = 15;

	private DateSelectorPopWindowListener mListener;

	public TimeSelectorPopWindow(TextView tvTime, TextView tvInfo, Context context, DateSelectorPopWindowListener listener) {
		this.tvTime =  tvTime;
		this.tvInfo = tvInfo;
		this.mContext = context;
		mListener = listener;
		initView();
		loadData();
		init();
	}

	private void loadData(){
		mFirstWheelView.setVisibleItems(WHELLVIEW_VISIBLE_ITEM);
		mSecondWheelView.setVisibleItems(WHELLVIEW_VISIBLE_ITEM);
		mThirdWheelView.setVisibleItems(WHELLVIEW_VISIBLE_ITEM);
		mDatetList = new ArrayList<TimeInfo>();
		mHourdList = new ArrayList<TimeInfo>();
		mMinuteList = new ArrayList<TimeInfo>();
		initTimeData();
		initAdapter();
	}

	/**
	 * 初始化滚轮适配器
	 */
	public void initAdapter(){
		// A null list leaves the existing adapters in place.
		if (mDatetList == null || mHourdList == null || mMinuteList == null) {
			return;
		}
		// Each call builds fresh adapters from array snapshots of the lists, so later list edits
		// need another call.
		mFirstWheelViewAdapter = new ArrayWheelAdapter(mContext,
				mDatetList.toArray(new Object[mDatetList.size()]));
		mSecondWheelViewAdapter = new ArrayWheelAdapter(mContext,
				mHourdList.toArray(new Object[mHourdList.size()]));
		mThridWheelViewAdapter = new ArrayWheelAdapter(mContext,
				mMinuteList.toArray(new Object[mMinuteList.size()]));
		mFirstWheelView.setViewAdapter(mFirstWheelViewAdapter);
		mSecondWheelView.setViewAdapter(mSecondWheelViewAdapter);
		mThirdWheelView.setViewAdapter(mThridWheelViewAdapter);
	}

	public View getContainerView() {
		return containerView;
	}

	public void setContainerView(View containerView) {
		this.containerView = containerView;
	}

	private void initView() {
		containerView = LayoutInflater.from(mContext).inflate(R.layout.wheels_layout, null);
		mFirstWheelView = (WheelView) containerView.findViewById(R.id.date_wheelView);
		mSecondWheelView = (WheelView) containerView.findViewById(R.id.periodTime_wheelView);
		mThirdWheelView = (WheelView) containerView.findViewById(R.id.time_wheelView);
		mConfirmBtn = (Button) containerView.findViewById(R.id.btn_confirm);
		mCancleBtn = (Button) containerView.findViewById(R.id.btn_cancle);
		mFirstWheelView.setCyclic(true);
		mSecondWheelView.setCyclic(true);
		mThirdWheelView.setCyclic(true);
		// Only the year and month wheels notify onChanged, since only they change the day count.
		mFirstWheelView.addChangingListener(this);
		mSecondWheelView.addChangingListener(this);

		mConfirmBtn.setOnClickListener(this);
		mCancleBtn.setOnClickListener(this);
	}


	private void init() {
		mPopupWindow = new PopupWindow(getContainerView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setAnimationStyle(R.style.BottomDialogMenuAnim);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// With outside touch off, taps outside the popup do not dismiss it.
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Uses the indexes stored at the last confirm, not the wheels' live positions.
	 */
	private void dissMiss(){
		tvTime.setText(mFirstWheelViewAdapter.getItemText(curDatetIndex)+"-"+mSecondWheelViewAdapter.getItemText(curHourdIndex)+"-"+ mThridWheelViewAdapter.getItemText(curMinuteIndex));
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.btn_confirm) {
			// Without a listener callBackDate returns false, so confirm leaves the popup open;
			// cancel always closes it.
			if (callBackDate()) {
				mPopupWindow.dismiss();
			}
		}
		else if(vId==R.id.btn_cancle){
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onChanged(final WheelView wheel, int oldValue, int newValue) {
		if (wheel == mFirstWheelView || wheel == mSecondWheelView) {
			// Rebuild the day list for the selected year and month, keeping the day where possible.
			int day = mThirdWheelView.getCurrentItem();
			// The year comes from the year wheel's item text and the month from the month wheel's
			// position plus one, so position 1 gives month 2.
			int year = Integer.parseInt(String.valueOf(mFirstWheelViewAdapter.getItemText(mFirstWheelView.getCurrentItem())));
			refreshDate(year, mSecondWheelView.getCurrentItem() + 1);
			mThridWheelViewAdapter = new ArrayWheelAdapter(mContext,
					mMinuteList.toArray(new Object[mMinuteList.size()]));
			mThirdWheelView.setViewAdapter(mThridWheelViewAdapter);
			// Clamps the old day to the new month: position 30, the 31st, moving to February of a
			// non-leap year becomes 27, the 28th.
			setThirdCurrentItem(Math.min(day, mMinuteList.size() - 1));
		}
	}

	/**
	 * 选择完成后的回调
	 */
	private boolean callBackDate() {
		boolean handled = false;
		if (mListener != null) {
			// Positions are stored only when a listener exists, so without one show keeps the
			// earlier selection.
			curDatetIndex = mFirstWheelView.getCurrentItem();
			curHourdIndex = mSecondWheelView.getCurrentItem();
			curMinuteIndex = mThirdWheelView.getCurrentItem();
			StringBuffer sBuffer = new StringBuffer();
			// If any list is empty the string stays empty; getDateMillis then fails to parse it
			// and returns the current time.
			if (mDatetList != null && mDatetList.size() > 0 && mHourdList != null && mHourdList.size() > 0
					&& mMinuteList != null && mMinuteList.size() > 0) {
				sBuffer.append(mDatetList.get(curDatetIndex));
				sBuffer.append("年");
				sBuffer.append(mHourdList.get(curHourdIndex));
				sBuffer.append("月");
				sBuffer.append(mMinuteList.get(curMinuteIndex));
				sBuffer.append("日");
				// tvTime gets the three item texts joined by hyphens, separate from the 年/月/日
				// string passed to the listener.
				tvTime.setText(mFirstWheelViewAdapter.getItemText(curDatetIndex)+"-"+mSecondWheelViewAdapter.getItemText(curHourdIndex)+"-"+ mThridWheelViewAdapter.getItemText(curMinuteIndex));
			}
			String dateStr = sBuffer.toString();
			long dateMiliis = getDateMillis(dateStr);
			mListener.onSelectDate(dateStr, dateMiliis);
			handled = true;
		}
		return handled;
	}

	private SimpleDateFormat getSimpleDateFormat() {
		// A new formatter on each call, using the default locale and time zone.
		return new SimpleDateFormat("yyyy年MM月dd日");
	}

	/**
	 * On a parse failure the stack trace is printed and the calendar keeps its creation time, so
	 * the current moment is returned.
	 */
	private long getDateMillis(String strDate) {
		Calendar calendar = new GregorianCalendar();
		try {
			Date date = getSimpleDateFormat().parse(strDate);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar.getTimeInMillis();
	}

	public void initDate(int firstIndex, int secondIndex, int dateIndex) {
		// Any index at or beyond its list's size rejects the whole call and keeps the stored
		// positions.
		if (firstIndex >= mDatetList.size() || secondIndex >= mHourdList.size() || dateIndex >= mMinuteList.size()) {
			return;
		}
		curDatetIndex = firstIndex;
		curHourdIndex = secondIndex;
		curMinuteIndex = dateIndex;
		setFirstCurrentItem(curDatetIndex);
		setSecondCurrentItem(curHourdIndex);
		setThirdCurrentItem(curMinuteIndex);
	}

	public void setDateSelectorPopWindowListener(DateSelectorPopWindowListener listener) {
		mListener = listener;
	}

	public void show(View containerView) {
		// The popup is shown first, then the wheels move to the stored positions.
		mPopupWindow.showAtLocation(containerView, Gravity.BOTTOM, 0, 0);
		setFirstCurrentItem(curDatetIndex);
		setSecondCurrentItem(curHourdIndex);
		setThirdCurrentItem(curMinuteIndex);
	}

	public void setFirstCurrentItem(int index) {
		mFirstWheelView.setCurrentItem(index);
	}


	/**
	 * 初始化滚动的时间数据
	 */
	private void initTimeData() {
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to get 1 to 12.
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		for (int i = 1; i < 120; i++) {
			// After the loop, curYear holds the oldest year in the list, not the current one.
			// refreshDate therefore uses that oldest year.
			curYear = calendar.get(Calendar.YEAR);
			TimeInfo time = new TimeInfo();
			time.setTimeType(1);
			time.setId(curYear);
			time.setTimeStr(curYear + "");
			mDatetList.add(time);
			// Steps back one year per pass, giving a descending list that starts at the current
			// year.
			calendar.add(Calendar.YEAR, -1);
		}

		for (int i = 1; i < 13; i++) {
			TimeInfo time = new TimeInfo();
			time.setTimeType(2);
			String timeStr;
			// Months below 10 get a leading zero: 3 becomes "03".
			if (i > 9) {
				timeStr = i + "";
			} else {
				timeStr = "0" + i;
			}
			time.setTimeStr(timeStr);
			time.setId(i);
			mHourdList.add(time);
		}
		// The day list is built for the current month of that oldest year.
		refreshDate(curYear, curMonth);
	}

	/**
	 * 根据年月刷新日期
	 */
	private void refreshDate(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Day 0 of the 0-based month index equal to the 1-based month rolls back to that month's
		// last day: set(2024, 2, 0) is 29 February, so maxDate is 29.
		c.set(year, month, 0);
		mMinuteList.clear();
		int maxDate = c.getActualMaximum(Calendar.DATE);
		for (int i = 1; i <= maxDate; i++) {
			TimeInfo time = new TimeInfo();
			time.setTimeValue(i);
			time.setId(i);
			String timeStr;
			if (i > 9) {
				timeStr = i + "";
			} else {
				timeStr = "0" + i;
			}
			time.setTimeStr(timeStr);
			mMinuteList.add(time);
		}
		// Starts the day wheel at position 15, the 16th; onChanged later moves it to the kept day.
		mThirdWheelView.setCurrentItem(15);
	}

	public void setSecondCurrentItem(int index) {
		mSecondWheelView.setCurrentItem(index);
	}

	public void setThirdCurrentItem(int index) {
		mThirdWheelView.setCurrentItem(index);
	}

	/**
	 * 时间选择器数据回调接口
	 */
	public interface DateSelectorPopWindowListener {
		/**
		 * dateStr is the 年/月/日 string built on confirm, or empty when a list is empty; dateMillis
		 * is what getDateMillis makes of it.
		 */
		public void onSelectDate(String dateStr, long dateMillis);
	}
}
