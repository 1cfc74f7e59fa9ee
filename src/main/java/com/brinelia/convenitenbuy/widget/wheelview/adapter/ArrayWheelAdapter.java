/*
 * Feeds an array of any element type to a wheel view and turns each element into display text
 * according to its runtime type; getItemsCount sets the index range that getItemText accepts.
 */
package com.brinelia.convenitenbuy.widget.wheelview.adapter;

import android.content.Context;

import com.brinelia.convenitenbuy.bean.Region;
import com.brinelia.convenitenbuy.widget.wheelview.bean.TimeInfo;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	public T[] items;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);

		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside 0 to length minus 1 gives null instead of throwing; for example, index
		// 3 on a three-element array returns null.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			// Checks run in this order. A CharSequence is returned as it is, the three region
			// levels show getValue, a TimeInfo shows getTimeStr, and any other type falls back to
			// toString.
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			} else if (item instanceof Region) {
				return ((Region) item).getValue();
			} else if (item instanceof Region.Children) {
				return ((Region.Children) item).getValue();
			} else if (item instanceof Region.Children.ChildClass) {
				return ((Region.Children.ChildClass) item).getValue();
			} else if (item instanceof TimeInfo) {
				return ((TimeInfo) item).getTimeStr();
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getitem(int index) {
		return null;
	}
}
