/*
 * Holds one wheel entry: its display text, returned by both getTimeStr and toString, plus a type,
 * id and numeric value set by the caller.
 */
package com.brinelia.convenitenbuy.widget.wheelview.bean;

/**
 * 时间滚轮的一个条目(年、月或日)：显示的文字和它的数值
 */
public class TimeInfo {

	/** 1 年，2 月；日不设 */
	private int timeType;

	private int id;

	private int timeValue;

	/** 滚轮上显示的文字，如 "2016"、"05" */
	private String timeStr;

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTimeValue(int timeValue) {
		this.timeValue = timeValue;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	/**
	 * TimeSelectorPopWindow 把条目直接拼成 "yyyy年MM月dd日"，所以给出显示的文字
	 */
	@Override
	public String toString() {
		// Returns null when timeStr was never set.
		return timeStr;
	}
}
