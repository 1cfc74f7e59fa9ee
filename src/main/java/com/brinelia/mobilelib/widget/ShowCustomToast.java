/*
 * Shows a short toast in the screen centre using a custom layout with a text line and an image;
 * null or empty text shows nothing. imgtype 1 and 3 each set a different background on the image,
 * and any other value leaves the image as the layout defines it.
 */
package com.brinelia.mobilelib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinelia.mobilelib.R;

public class ShowCustomToast {

	public static void makeText(final Context context, final String content, final int imgtype){
		if (TextUtils.isEmpty(content)) {
			return;
		}
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View toastview = LayoutInflater.from(context).inflate(R.layout.customtoast, null);
		TextView textView = (TextView) toastview.findViewById(R.id.customtoast_tv);
		textView.setText(content);
		if(imgtype == 1){
			ImageView imageView = (ImageView) toastview.findViewById(R.id.customtoast_img);
			imageView.setBackgroundResource(R.drawable.customtoast_succ_img);
		}else if(imgtype == 3){
			ImageView imageView = (ImageView) toastview.findViewById(R.id.customtoast_img);
			imageView.setBackgroundResource(R.drawable.customtoast_mess_img);
		}
		
		toast.setView(toastview);
		toast.show();
	}
}
