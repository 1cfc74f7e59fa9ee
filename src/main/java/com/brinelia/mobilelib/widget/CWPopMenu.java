/*
 * Shows a list of labeled, optionally iconed entries in a PopupWindow anchored below a view. Each
 * constructor inflates the popup layout, fills its ListView through the inner adapter from
 * PopMenuInfo items, and makes the window focusable and dismissable by outside touches; the
 * four-argument form also applies one text color to every row. The show methods place the window
 * under the anchor first and then resize it, and setTextCenter is read while rows are bound, so it
 * should be called before showing.
 */
package com.brinelia.mobilelib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinelia.mobilelib.R;

import java.util.List;

public class CWPopMenu {

	
	private View v;
	private PopupWindow mPopupWindow;
	private ListView mLVPopMenu;
	/**
	 * Default offsets used only by showAsDropDown(anchor, width, height); the five-argument
	 * overload uses its own parameters.
	 */
	private final int xoff = 0;
    private final int yoff = 10;
    private boolean isCenter =false;
	
	public CWPopMenu(Context context, List<PopMenuInfo> popMenuInfos) {
		v = View.inflate(context, R.layout.popmenu, null);
		mLVPopMenu = (ListView) v.findViewById(R.id.popMenuLV);
		mLVPopMenu.setAdapter(new PopMenuAdapter(context, popMenuInfos));
		mPopupWindow = new PopupWindow(v);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		setPopupWindowBackgroundDrawable(context, R.drawable.popmenu_bg);
	}
	
	public CWPopMenu(Context context, List<PopMenuInfo> popMenuInfos ,int color,boolean ismyview) {
		v = View.inflate(context, R.layout.popmenu, null);
		mLVPopMenu = (ListView) v.findViewById(R.id.popMenuLV);
		mLVPopMenu.setAdapter(new PopMenuAdapter(context, popMenuInfos,color,ismyview));
		mPopupWindow = new PopupWindow(v);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		setPopupWindowBackgroundDrawable(context, R.drawable.popmenu_bg);
	}
	
	public void setTextCenter(boolean flag){
		isCenter =flag;
	}
	
	
	public void setPopupWindowBackgroundDrawable(Context context,int drawableId){
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(drawableId));
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mLVPopMenu.setOnItemClickListener(listener);
	}

	public void setitemTextcolor(int color,ViewGroup.LayoutParams param){
		
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mPopupWindow.setOnDismissListener(listener);
	}

	public void showAsDropDown(View anchor, int width, int height) {
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
		// update only resizes a window that is already showing, so it must follow showAsDropDown.
		mPopupWindow.update(width, height);
	}

	public void showAsDropDown(View anchor,int xoff,int yoff, int width, int height) {
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
		mPopupWindow.update(width, height);
	}
	
	public void showAsDropDownCenter(View anchor) {
		// Shifting left by 1.5 anchor widths and making the popup 4 widths wide centres it on the
		// anchor: a 100 px anchor gives offset -150 and width 400, spanning -150 to 250, whose
		// middle is 50.
		mPopupWindow.showAsDropDown(anchor, -anchor.getWidth()*3/2, 0);
		mPopupWindow.update(anchor.getWidth() * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void showAsDropDown(View anchor) {
		// Left-aligned with the anchor, 10 px below it, and three anchor widths wide.
		mPopupWindow.showAsDropDown(anchor, 0, 10);
		mPopupWindow.update(anchor.getWidth() * 3, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	private final class PopMenuAdapter extends BaseAdapter {

		private Context mContext;
		private List<PopMenuInfo> mPopMenuInfos;
		private ViewGroup.LayoutParams params;
		private int color;
		private boolean iscustomview = false;

		public PopMenuAdapter(Context context, List<PopMenuInfo> popMenuInfos) {
			mContext = context;
			mPopMenuInfos = popMenuInfos;
		}
		public PopMenuAdapter(Context context, List<PopMenuInfo> popMenuInfos,int color,boolean iscustomview) {
			mContext = context;
			mPopMenuInfos = popMenuInfos;
			this.color = color;
			this.iscustomview = iscustomview;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list asks getView for no rows in that case.
			return mPopMenuInfos == null ? 0 : mPopMenuInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mPopMenuInfos == null || position >= mPopMenuInfos.size() ? null
					: mPopMenuInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = View.inflate(mContext, R.layout.popmenu_item, null);
			} else {
				view = convertView;
			}

			final PopMenuInfo popMenuInfo = mPopMenuInfos.get(position);
			final TextView tv = (TextView) view.findViewById(R.id.tv_popmenu);
			
			tv.setText(popMenuInfo.getPopMenuName());
			// An image id of 0 leaves the left side without an icon.
			tv.setCompoundDrawablesWithIntrinsicBounds(popMenuInfo.getPopMenuImg(), 0, 0, 0);
			// isCenter belongs to the outer CWPopMenu, so its current value is read each time a
			// row is bound.
			if(isCenter){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
						,  LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				tv.setGravity(Gravity.CENTER);
				
			}
			if(iscustomview){
			tv.setTextColor(color);
			}
			
			return view;
		}
	}

	public static class PopMenuInfo {
		private String popMenuName;
		/**
		 * Drawable resource id for the row's left icon; 0 means none.
		 */
		private int popMenuImg;

		public int getPopMenuImg() {
			return popMenuImg;
		}

		public void setPopMenuImg(int popMenuImg) {
			this.popMenuImg = popMenuImg;
		}

		public String getPopMenuName() {
			return popMenuName;
		}

		public void setPopMenuName(String popMenuName) {
			this.popMenuName = popMenuName;
		}
	}

}
