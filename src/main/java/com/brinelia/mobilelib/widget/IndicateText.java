/*
 * TextView for counters: numeric text above 99 is shown as "99+", and each size change is passed
 * to an optional listener.
 */
package com.brinelia.mobilelib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class IndicateText extends TextView {
	
	private OnMeasuredListener mOnMeasuredListener;
	private final int maxNum = 99;
    public IndicateText(Context context) {
        super(context);
    }

    public IndicateText(Context context, AttributeSet attrs) {
        super(context, attrs);   
    }

    public IndicateText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMeasuredListener(OnMeasuredListener mOnMeasuredListener) {
		this.mOnMeasuredListener = mOnMeasuredListener;
	}




	public OnMeasuredListener getmOnMeasuredListener() {
		return mOnMeasuredListener;
	}




	@Override  
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// Only forwards the new size; nothing is reported until a listener is set.
    	if(mOnMeasuredListener != null)
    	{
    		mOnMeasuredListener.onMeasured(w, h);
    	}
    }
	
	public interface OnMeasuredListener
	{
		void onMeasured(int width, int height);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		boolean isNum = false;
		if(text != null){
			// Only plain digit strings are capped: "150" becomes "99+", "99" stays, while "-5", ""
			// or "12a" pass through unchanged; a digit string beyond int range makes parseInt
			// throw NumberFormatException.
			isNum = text.toString().matches("[0-9]+");
			if(isNum && Integer.parseInt(text.toString()) > maxNum){
				super.setText(maxNum + "+", type);
				return;
			}
		}
		super.setText(text, type);
	}
	
	
}
