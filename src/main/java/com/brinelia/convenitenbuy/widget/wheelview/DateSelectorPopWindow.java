/*
 * Shows the three-wheel date, hour and minute picker from MultiseriateWheelView in a bottom
 * PopupWindow and reports a confirmed choice as a text label plus epoch milliseconds. The
 * superclass constructor builds the wheels and lists before init wraps the container view in the
 * popup. Changing the date wheel swaps the hour list between today's remaining hours and the full
 * day. Confirm closes the popup only when the choice lies more than an hour ahead, and show
 * restores the saved indices each time it opens.
 */
package com.brinelia.convenitenbuy.widget.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.widget.wheelview.adapter.ArrayWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateSelectorPopWindow extends MultiseriateWheelView {

	// 保存当前选中的时间信息
	private int curDatetIndex;

	private int curHourdIndex;

	private int curMinuteIndex;

	private PopupWindow mPopupWindow;

	private DateSelectorPopWindowListener mListener;

	public DateSelectorPopWindow(Context context,DateSelectorPopWindowListener listener) {
		super(context);
		// Runs after super(context), which has already inflated the container view that the popup
		// wraps.
		init();
		mListener=listener;
	}

	public void show(View v){
        // The saved indices are reapplied after showing, so reopening shows the last values
        // recorded by callBackDate or initDate, not where the wheels were left before a cancel.
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        setFirstCurrentItem(curDatetIndex);
        setSecondCurrentItem(curHourdIndex);
        setThirdCurrentItem(curMinuteIndex);
	}

	private void init() {
		mPopupWindow = new PopupWindow(getContainerView(), ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopupWindow.setAnimationStyle(R.style.BottomDialogMenuAnim);
        // An empty background lets outside touches close the popup on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
	}

	@Override
	public void onClickConfirmBtn() {
		// The popup stays open when the choice is rejected, so the user can pick again.
		if(callBackDate()){
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onClickCancleBtn() {
		mPopupWindow.dismiss();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int Value) {
		if (wheel == mFirstWheelView) {
			if (Value == 0) {
				// The first date (today) offers only the hours still to come; the other dates offer
				// all of them. The adapter holds an array copy, so it is built again.
				mHourdList.clear();
				mHourdList.addAll(getHourList(true));
				mSecondWheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mHourdList.toArray(new String[0])));
				curHourdIndex = 0;
				setSecondCurrentItem(curHourdIndex);
			} else {
				// Leaving index 0 for another date restores the full 24-entry list but keeps the
				// hour index. Moving between two later dates needs no rebuild.
				if (oldValue == 0) {
					mHourdList.clear();
					mHourdList.addAll(getHourList(false));
					mSecondWheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mHourdList.toArray(new String[0])));
				}
			}
		}
		Log.v("wheel", "oldValue:" + oldValue + "_Value:" + Value);
	}

	public void initDate(int datetIndex, int hourdIndex, int minuteIndex) {

		// Only upper bounds are checked. On success the indices are shown on the wheels and
		// reported through callBackDate, which may call the listener.
		if (datetIndex < mDatetList.size() && hourdIndex < mHourdList.size()
				&& minuteIndex < mMinuteList.size()) {
			curDatetIndex = datetIndex;
			curHourdIndex = hourdIndex;
			curMinuteIndex = minuteIndex;

			setFirstCurrentItem(curDatetIndex);
			setSecondCurrentItem(curHourdIndex);
			setThirdCurrentItem(curMinuteIndex);

			callBackDate();
		}
	}

	/**
	 * Copies the wheel positions into the saved indices, builds "<date label> HH:mm", parses it
	 * and calls the listener only when the result is more than 3,600,000 ms (one hour) past now.
	 * It returns false when no listener is set. With any list empty the string is empty, parsing
	 * fails, the current time comes back, and the check fails.
	 */
	private boolean callBackDate() {
		boolean isSelect = false;
		if (mListener != null) {
			curDatetIndex = mFirstWheelView.getCurrentItem();
			curHourdIndex = mSecondWheelView.getCurrentItem();
			curMinuteIndex = mThirdWheelView.getCurrentItem();
			StringBuffer sBuffer = new StringBuffer();
			if (mDatetList != null && mDatetList.size() > 0 && mHourdList != null
					&& mHourdList.size() > 0 && mMinuteList != null
					&& mMinuteList.size() > 0) {
				sBuffer.append(mDatetList.get(curDatetIndex));
				sBuffer.append(" ");
				sBuffer.append(mHourdList.get(curHourdIndex));
				sBuffer.append(":");
				sBuffer.append(mMinuteList.get(curMinuteIndex));
			}

			String dateStr = sBuffer.toString();
			long dateMiliis = getDateMillis(dateStr);
			// The last hour entry, "00", is the midnight that ends the chosen day.
			if (dateStr.contains(" 00:")) {
				dateMiliis += 24 * 60 * 60 * 1000L;
			}
			long miliis = getCurrentTimeMillis();
			if (dateMiliis > (miliis + 60000 * 60)) {
				mListener.onSelectDate(dateStr, dateMiliis);
				isSelect = true;
			}
		}
		return isSelect;
	}

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat getSimpleDateFormat() {
		// Must match the text built in callBackDate: the getDateList label, with two spaces before
		// the weekday, then " HH:mm". Formatting and parsing both use the default locale for the
		// weekday name.
		return new SimpleDateFormat("yyyy年MM月dd日  E HH:mm");
	}

	private long getDateMillis(String dateStr) {
		Calendar calendar = new GregorianCalendar();
		try {
			Date date = getSimpleDateFormat().parse(dateStr);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar.getTimeInMillis();
	}

	private long getCurrentTimeMillis() {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(new Date());
		return mCalendar.getTimeInMillis();
	}

	public void setDateSelectorPopWindowListener(
			DateSelectorPopWindowListener listener) {
		this.mListener = listener;
	}

	public interface DateSelectorPopWindowListener {
		void onSelectDate(String dateStr, long dateMillis);
	}
}
