/*
 * Builds a dialog with a title row, a content area and up to three buttons, all inside one layout
 * that is inflated once in the constructor and kept in contentView. Builder-style setters find
 * child views inside that root, fill them in, make them visible and return the dialog so calls can
 * be chained. Messages, custom views and lists all go into the "cw_dialog_container" view. The
 * first list setter creates mListView and the inner ListAdapter; later list setters do nothing,
 * while the update, add and getter methods read and change that adapter's choice state. Choice
 * mode is fixed on the adapter before any check is recorded.
 */
package com.brinelia.mobilelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.mobilelib.utils.CWResource;
import com.brinelia.mobilelib.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every setter works on views found inside contentView, so each one needs the layout shown in the
 * constructor to still be the root.
 */
public class CWDialog extends Dialog
{
	/**
	 * When true, the negative and neutral button texts get the fixed gray, and so does the
	 * positive text unless the translucent style is on.
	 */
	private boolean useCommonCol = true;
	private ViewGroup contentView;
	/**
	 * Passed as all three channels to Color.rgb, so the button text is a neutral gray.
	 */
	private final int rgb = 0x5D;
	/**
	 * TextView.setTextSize(float) reads this in sp, so button text scales with the user's font
	 * setting.
	 */
	private final int textSize = 16;
	/**
	 * Always the same object as this. Inside the anonymous listeners, this means the listener, so
	 * base is what gets passed to DialogInterface listeners and dismissed.
	 */
	private CWDialog base;
	/**
	 * Filled lazily and cached only by the setMsgContent methods; the other methods look the
	 * container up again on each call.
	 */
	private ViewGroup mContainer;
	protected Context mContext;
	/**
	 * Stays null until the first list setter runs. Because every list setter checks it first, only
	 * the first call's items, mode and listener take effect.
	 */
	private ListView mListView;
	/**
	 * Translucent-style flag: it makes message text white and stops the positive button from
	 * taking the gray text color.
	 */
	private boolean isTrans;

	public CWDialog(Context context, boolean isTransBg, boolean useCommColor)
	{
		super(context, CWResource.getStyles("libs_cw_dialog"));

		mContext = context;

		// With a null parent, the root's own layout_width and layout_height from XML are not
		// applied, so the window sizes the dialog from its children.
		contentView = (ViewGroup) LayoutInflater.from(context).inflate(
				CWResource.getLayout("libs_cw_dialog"), null);

		contentView.setBackgroundColor(Color.WHITE);
		// Android requires window features to be requested before any content is added, so this
		// must come before the setContentView call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Goes to Dialog's version on purpose: this class overrides setContentView(View) to put
		// views inside the content container, which would try to nest the root inside itself.
		super.setContentView(contentView);
		setCanceledOnTouchOutside(false);
		this.base = this;

		isTrans = isTransBg;
		this.useCommonCol = useCommColor;
		// The translucent style raises the title row to at least 40dp, swaps the ok and neutral
		// button backgrounds, and turns the ok text white. setPositiveButton then leaves that
		// white in place.
		if (isTransBg)
		{
			RelativeLayout layout = (RelativeLayout) contentView
					.findViewById(CWResource
							.getId("cw_dialog_title_container"));
			layout.setMinimumHeight(DeviceUtils.dip2px(40));

			Button btnOk = (Button) contentView.findViewById(CWResource
					.getId("cw_dialog_button_ok"));
			Button btnCan = (Button) contentView.findViewById(CWResource
					.getId("cw_dialog_button_neutral"));
			btnOk.setBackgroundDrawable(CWResource.getDrawable("dialog_btn"));
			btnCan.setBackgroundDrawable(CWResource
					.getDrawable("chat_send_button"));
			btnOk.setTextColor(Color.WHITE);
		}
	}

	public CWDialog(Context context)
	{
		this(context, false);
	}

	public CWDialog(Context context, boolean isTransBg)
	{
		this(context, isTransBg, true);
	}

	/**
	 * Fills the button found under "cw_dialog_button_cancel". Calling it again replaces the text
	 * and click handler. On a tap, the listener gets BUTTON_NEGATIVE before any dismiss, so it can
	 * still read dialog state such as getSingleCheckedItem.
	 */
	public CWDialog setNegativeButton(CharSequence text,
			final OnClickListener listener, final boolean autoDismiss)
	{
		Button negatvie = (Button) contentView
				.findViewById(CWResource.getId("cw_dialog_button_cancel"));
		negatvie.setText(text);

		if (useCommonCol)
		{
			negatvie.setTextColor(Color.rgb(rgb, rgb, rgb));
		}

		negatvie.setTextSize(textSize);
		negatvie.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onClick(base, DialogInterface.BUTTON_NEGATIVE);
				if (autoDismiss)
					base.dismiss();
			}
		});
		// Both the button and the shared button container are shown here; a button that is never
		// set keeps the visibility it has in the layout.
		negatvie.setVisibility(View.VISIBLE);

		ViewGroup buttonContainer = (ViewGroup) contentView
				.findViewById(CWResource
						.getId("cw_dialog_button_container"));
		buttonContainer.setVisibility(View.VISIBLE);
		return this;
	}

	public CWDialog setNegativeButton(CharSequence text,
			OnClickListener listener)
	{
		return this.setNegativeButton(text, listener, true);
	}

	/**
	 * The text comes from Resources.getString, which throws Resources.NotFoundException for an
	 * unknown id.
	 */
	public CWDialog setNegativeButton(int resId, OnClickListener listener,
			boolean autoDismiss)
	{
		return this.setNegativeButton(mContext.getResources()
				.getString(resId), listener, autoDismiss);
	}

	/**
	 * 设置内容区域的布局
	 * 
	 * @param lp
	 * @return
	 */
	public CWDialog setMsgContentLayout(ViewGroup.LayoutParams lp)
	{
		// The layout params object passed in replaces the container's own, so any fields the
		// caller leaves unset lose their earlier values.
		if (mContainer == null)
		{
			mContainer = (ViewGroup) contentView.findViewById(CWResource
					.getId("cw_dialog_container"));
		}
		mContainer.setLayoutParams(lp);

		return this;
	}

	/**
	 * 设置内容显示区域的高度
	 * 
	 * @param height
	 * @return
	 */
	public CWDialog setMsgContentHeight(int height)
	{
		if (mContainer == null)
		{
			mContainer = (ViewGroup) contentView.findViewById(CWResource
					.getId("cw_dialog_container"));
		}
		// Only the height of the existing params is changed, and the same object is sent back
		// through setMsgContentLayout so the view re-lays out. The value is in pixels, or a
		// constant such as MATCH_PARENT (-1).
		ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
		lp.height = height;
		this.setMsgContentLayout(lp);

		return this;
	}

	/**
	 * 设置内容显示区域的宽度
	 * 
	 * @param width
	 * @return
	 */
	public CWDialog setMsgContentWidth(int width)
	{
		if (mContainer == null)
		{
			mContainer = (ViewGroup) contentView.findViewById(CWResource
					.getId("cw_dialog_container"));
		}

		// Same as the height setter, with only the width changed and the height and other fields
		// kept.
		ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
		lp.width = width;
		this.setMsgContentLayout(lp);
		return this;
	}

	/**
	 * 通过布局文件设置内容；如果需要设置固定高度或宽度，需要自行根据添加的 View 添加；
	 * 
	 * @param layoutId
	 *            布局Id
	 * @return
	 */
	public CWDialog setCustomDialog(int layoutId)
	{
		// Inflating with a null parent drops the layout file's root size attributes, which is why
		// the note above asks callers to size the added view themselves.
		return this.setCustomDialog(LayoutInflater.from(mContext).inflate(
				layoutId, null));
	}

	/**
	 * 通过View设置内容
	 * 
	 * @param customView
	 *            View
	 * @return
	 */
	public CWDialog setCustomDialog(View customView)
	{
		// This removes every child of the root, including the title row, content container and
		// buttons. After it runs, setters that look those views up by id find nothing, so they
		// must not be called.
		contentView.removeAllViews();
		contentView.addView(customView);

		return this;
	}

	public CWDialog setNegativeButton(int resId, OnClickListener listener)
	{
		return this.setNegativeButton(mContext.getResources()
				.getString(resId), listener, true);
	}

	public CWDialog setPositiveButton(CharSequence text,
			OnClickListener listener, boolean autoDismis)
	{
		return this.setPositiveButton(text, listener, autoDismis, null);
	}

	/**
	 * The other positive-button overloads end here with a null background, so the default
	 * background and padding are kept.
	 */
	@SuppressWarnings("deprecation")
	public CWDialog setPositiveButton(CharSequence text,
			final OnClickListener listener, final boolean autoDismiss,
			Drawable background)
	{
		Button positive = (Button) contentView
				.findViewById(CWResource.getId("cw_dialog_button_ok"));
		if (background != null)
		{
			// Padding is set after the background because replacing a background can also replace
			// the view's padding with the drawable's own. The values are raw pixels, not dp.
			positive.setBackgroundDrawable(background);
			positive.setPadding(10, 20, 10, 20);

		}

		positive.setText(text);
		// Gray is skipped in the translucent style so the white text set in the constructor stays.
		if (useCommonCol && !isTrans)
		{
			positive.setTextColor(Color.rgb(rgb, rgb, rgb));
		}
		positive.setTextSize(textSize);
		positive.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onClick(base, DialogInterface.BUTTON_POSITIVE);
				if (autoDismiss)
					base.dismiss();
			}
		});
		positive.setVisibility(View.VISIBLE);

		ViewGroup buttonContainer = (ViewGroup) contentView
				.findViewById(CWResource
						.getId("cw_dialog_button_container"));
		buttonContainer.setVisibility(View.VISIBLE);
		return this;
	}

	public CWDialog setPositiveButton(CharSequence text,
			OnClickListener listener)
	{
		return this.setPositiveButton(text, listener, true);
	}

	/**
	 * Fills the button found under "cw_dialog_button_neutral" using the same pattern as the
	 * negative button: set the text, the color, the size and a click handler, then show the button
	 * and its container.
	 */
	public CWDialog setNeutralButton(CharSequence text,
			final OnClickListener listener, final boolean autoDismiss)
	{
		Button neutral = (Button) contentView
				.findViewById(CWResource.getId("cw_dialog_button_neutral"));
		neutral.setText(text);

		if (useCommonCol)
		{
			neutral.setTextColor(Color.rgb(rgb, rgb, rgb));
		}

		neutral.setTextSize(textSize);
		neutral.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onClick(base, DialogInterface.BUTTON_NEGATIVE);
				if (autoDismiss)
					base.dismiss();
			}
		});
		neutral.setVisibility(View.VISIBLE);
		ViewGroup buttonContainer = (ViewGroup) contentView
				.findViewById(CWResource
						.getId("cw_dialog_button_container"));
		buttonContainer.setVisibility(View.VISIBLE);
		return this;
	}

	public CWDialog setNeutralButton(CharSequence text,
			OnClickListener listener)
	{
		return this.setNeutralButton(text, listener, true);
	}

	public CWDialog setNeutralButton(int resId, OnClickListener listener,
			boolean autoDismiss)
	{
		return this.setNeutralButton(mContext.getResources()
				.getString(resId), listener, autoDismiss);
	}

	public CWDialog setNeutralButton(int resId, OnClickListener listener)
	{
		return this.setNeutralButton(mContext.getResources()
				.getString(resId), listener, true);
	}

	public CWDialog setPositiveButton(int resId, OnClickListener listener,
			boolean autoDismiss)
	{
		// Context.getString returns the same string as the getResources().getString form used by
		// the other overloads.
		return this.setPositiveButton(mContext.getString(resId), listener,
				autoDismiss);
	}

	public CWDialog setPositiveButton(int resId, OnClickListener listener)
	{
		return this.setPositiveButton(resId, listener, true);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		// The title text is set, then the title view and its container are made visible. The
		// container may be hidden until a title or icon is set.
		TextView v = (TextView) contentView.findViewById(CWResource
				.getId("cw_dialog_title"));
		v.setText(title);
		v.setVisibility(View.VISIBLE);

		showTitleContainer();
	}

	@Override
	public void setTitle(int resId)
	{
		TextView v = (TextView) contentView.findViewById(CWResource
				.getId("cw_dialog_title"));
		v.setText(resId);
		v.setVisibility(View.VISIBLE);

		showTitleContainer();
	}

	/**
	 * @param title
	 * @param dipLeft
	 *            left margin
	 */
	public void setTitleAlignLeft(CharSequence title, int dipLeft)
	{
		TextView v = (TextView) contentView.findViewById(CWResource
				.getId("cw_dialog_title"));
		v.setText(title);
		v.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.leftMargin = DeviceUtils.dip2px(dipLeft);
		v.setLayoutParams(params);

		showTitleContainer();
	}

	/**
	 * @param resId
	 * @param dipLeft
	 *            left margin
	 */
	public void setTitleAlignLeft(int resId, int dipLeft)
	{
		TextView v = (TextView) contentView.findViewById(CWResource
				.getId("cw_dialog_title"));
		v.setText(resId);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.leftMargin = DeviceUtils.dip2px(dipLeft);
		v.setLayoutParams(params);
		v.setVisibility(View.VISIBLE);

		showTitleContainer();
	}

	/**
	 * Shared by the title and icon setters, so calling it any number of times leaves the container
	 * visible once.
	 */
	private void showTitleContainer()
	{
		ViewGroup titleContainer = (ViewGroup) contentView
				.findViewById(CWResource
						.getId("cw_dialog_title_container"));

		if (titleContainer.getVisibility() != View.VISIBLE)
		{
			titleContainer.setVisibility(View.VISIBLE);
		}
	}

	public CWDialog setIcon(Drawable icon)
	{
		ImageView mImageView = (ImageView) contentView.findViewById(CWResource
				.getId("cw_dialog_icon"));
		mImageView.setImageDrawable(icon);
		mImageView.setVisibility(View.VISIBLE);

		showTitleContainer();

		return this;
	}

	public CWDialog setIcon(int iconResId)
	{
		// After this resolves the drawable, setIcon(Drawable) already shows the title container,
		// so the second showTitleContainer call below changes nothing.
		Drawable mDrawable = mContext.getResources().getDrawable(
				iconResId);

		this.setIcon(mDrawable);

		showTitleContainer();
		return this;
	}

	/**
	 * Each call builds a new TextView and removes every child of the content container, including
	 * a list added earlier. mListView stays non-null, though, so list setters will not add the
	 * list again.
	 */
	public CWDialog setMessage(CharSequence msg, int size, int color)
	{
		TextView mTextView = new TextView(mContext);

		// The view is wrap-width and fills the container's height, centered both as a child and in
		// its own text gravity.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		mTextView.setGravity(Gravity.CENTER);
		// size is read in sp. When the translucent style is on, color is ignored and the text is
		// white.
		mTextView.setTextSize(size);
		if (isTrans)
		{
			mTextView.setTextColor(Color.WHITE);
		} else
		{
			mTextView.setTextColor(color);
		}

		// The 8dp padding goes on the left, right and bottom only; the leading newline below
		// provides the top spacing.
		mTextView.setPadding(DeviceUtils.dip2px(8f), 0,
				DeviceUtils.dip2px(8f), DeviceUtils.dip2px(8f));
		// Surrounding the text with newlines adds a blank line above and below it. For example,
		// "Saved" is drawn as three lines with the word in the middle.
		mTextView.setText("\n" + msg + "\n");

		ViewGroup container = (ViewGroup) contentView.findViewById(CWResource
				.getId("cw_dialog_container"));

		container.removeAllViews();
		container.addView(mTextView, lp);

		return this;
	}

	public CWDialog setMessage(CharSequence msg)
	{
		Resources mResources = mContext.getResources();

		// The font size and color come from the library's integer and color resources, so this
		// overload has no per-call styling.
		this.setMessage(
				msg,
				mResources.getInteger(CWResource
						.getIntegerId("libs_cw_dialog_content_font_size")),
				mResources.getColor(CWResource
						.getColorId("libs_dialog_content_color")));

		return this;
	}

	@Override
	public void setContentView(View view)
	{
		// The view replaces whatever is in the content container, while the title and buttons stay
		// in place.
		ViewGroup container = (ViewGroup) contentView.findViewById(CWResource
				.getId("cw_dialog_container"));
		container.removeAllViews();
		container.addView(view);
	}

	/**
	 * 设置固定显示的布局， 因为： Dialog 高度和宽度会根据内部的子类决定，为了使布局文件的宽度和高度的 {@code MATCH_PARENT}
	 * 生效， 所以需要在此调用 super {@link #setContentView(View)}
	 * 
	 * @param view
	 * @param isFill
	 */
	public void setContentView(View view, boolean isFill)
	{

		// When isFill is true, the view replaces the entire window content. contentView still
		// points at the old, detached root, so the title and button setters keep changing views
		// that are no longer shown.
		if (!isFill)
			this.setContentView(view);
		else
			super.setContentView(view);
	}

	public void setContentViewMinHeight(int minHeight)
	{
		ViewGroup container = (ViewGroup) contentView.findViewById(CWResource
				.getId("cw_dialog_container"));
		// The value is in pixels and acts only as a floor; larger content still grows the
		// container.
		container.setMinimumHeight(minHeight);
	}

	public void setContentViewMinWidth(int minWidth)
	{
		ViewGroup container = (ViewGroup) contentView.findViewById(CWResource
				.getId("cw_dialog_container"));
		container.setMinimumWidth(minWidth);
	}

	public void setTitleTextColor(int color)
	{
		TextView mTextView = (TextView) contentView.findViewById(CWResource
				.getId("cw_dialog_title"));
		mTextView.setTextColor(color);
	}

	public void setTitleTextSize(int size)
	{
		TextView mTextView = (TextView) contentView.findViewById(CWResource
				.getId("cw_dialog_title"));
		mTextView.setTextSize(size);
	}

	public void setTitleTextMargin(int l, int t, int r, int b)
	{
		TextView mTextView = (TextView) contentView.findViewById(CWResource
				.getId("cw_dialog_title"));
		// The margins are changed in place on the existing params without calling setLayoutParams,
		// so they show at the next layout pass. Calling this before show() makes them part of the
		// first layout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTextView
				.getLayoutParams();
		lp.bottomMargin = b;
		lp.leftMargin = l;
		lp.rightMargin = r;
		lp.topMargin = t;
	}

	public void setTitleTextBold(boolean bold)
	{
		TextView mTextView = (TextView) contentView.findViewById(CWResource
				.getId("cw_dialog_title"));
		// This uses the paint's fake-bold flag instead of a bold typeface, so it works with any
		// font the title already has.
		mTextView.getPaint().setFakeBoldText(bold);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// Inflated with a null parent and then routed through the overridden setContentView(View),
		// so it lands in the content container.
		View view = LayoutInflater.from(mContext)
				.inflate(layoutResID, null);

		this.setContentView(view);
	}

	public CWDialog setMessage(int resId)
	{
		this.setMessage(mContext.getResources().getString(resId));

		return this;
	}

	public CWDialog setSingleChoiceItems(int itemsId, int checkedItem,
			OnClickListener listener)
	{
		// The item texts come from a string-array resource.
		CharSequence[] items = mContext.getResources().getStringArray(
				itemsId);

		this.setSingleChoiceItems(items, checkedItem, listener);

		return this;
	}

	/**
	 * 单选
	 * 
	 * @param items
	 * @param checkedItem
	 * @param listener
	 * @return
	 */
	public CWDialog setSingleChoiceItems(final CharSequence[] items,
			final int checkedItem, final OnClickListener listener)
	{
		return this.setSingleChoiceItems(items, checkedItem, listener, null,
				null);
	}

	/**
	 * @param items
	 * @param checkedItem
	 * @param listener
	 * @param containerDrawable
	 *            for content area
	 * @param selectorDrawable
	 *            selector list
	 * @return
	 */
	public CWDialog setSingleChoiceItems(final CharSequence[] items,
			final int checkedItem, final OnClickListener listener,
			Drawable containerDrawable, Drawable selectorDrawable)
	{
		// The list is built only on the first list setter call; after that, this method returns
		// without using any argument.
		if (mListView == null)
		{
			mListView = (ListView) LayoutInflater.from(mContext).inflate(
					CWResource.getLayout("libs_list_view"), null);

			ViewGroup container = (ViewGroup) contentView
					.findViewById(CWResource.getId("cw_dialog_container"));
			// The list is appended after any existing children, so a message set earlier stays
			// above it.
			container.addView(mListView);

			/* 单选 */
			final ListAdapter adapter = new ListAdapter(mContext, items);
			mListView.setAdapter(adapter);

			// The mode must be set before setItemChecked, because the adapter ignores check calls
			// while in CHOICE_MODE_NONE.
			adapter.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The index is not range-checked. Passing -1 selects nothing; passing 5 with three
			// items shows no checked row, but getSingleCheckedItem still returns 5.
			adapter.setItemChecked(checkedItem, true);

			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id)
						{
							// The listener runs before the selection is updated, so inside it
							// getSingleCheckedItem still returns the previous choice. The row
							// position is passed as the which argument.
							if (listener != null)
							{
								listener.onClick(base, position);
							}

							adapter.setItemChecked(position, true);
							adapter.notifyDataSetChanged();
						}
					});

			if (selectorDrawable != null)
			{
				mListView.setSelector(selectorDrawable);
			}

			if (containerDrawable != null)
			{
				// In this overload, the background goes on the same container that holds the list.
				container.setBackgroundDrawable(containerDrawable);
			}
		}
		return this;
	}

	/**
	 * @param items
	 * @param checkedItem
	 * @param resID
	 *            selector list
	 * @param listener
	 * @return
	 */
	public CWDialog setSingleChoiceItems(final CharSequence[] items,
			final int checkedItem, int resID, final OnClickListener listener)
	{
		return this.setSingleChoiceItems(items, checkedItem, resID, listener,
				null);
	}

	public CWDialog setSingleChoiceItems(final CharSequence[] items,
			final int checkedItem, int resID, final OnClickListener listener,
			Drawable containerDrawable)
	{
		if (mListView == null)
		{
			mListView = (ListView) LayoutInflater.from(mContext).inflate(
					CWResource.getLayout("libs_list_view"), null);

			// The selector here comes from a resource id instead of a Drawable.
			mListView.setSelector(resID);

			ViewGroup container = (ViewGroup) contentView
					.findViewById(CWResource.getId("cw_dialog_container"));
			container.addView(mListView);

			final ListAdapter adapter = new ListAdapter(mContext, items);
			mListView.setAdapter(adapter);

			adapter.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			adapter.setItemChecked(checkedItem, true);

			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id)
						{
							if (listener != null)
							{
								listener.onClick(base, position);
							}

							adapter.setItemChecked(position, true);
							adapter.notifyDataSetChanged();
						}
					});

			// Unlike the Drawable overload, the background is applied to the view found under
			// "cw_dialog_content_container", not the list's own container.
			if (containerDrawable != null)
			{
				contentView.findViewById(
						CWResource
								.getId("cw_dialog_content_container"))
						.setBackgroundDrawable(containerDrawable);
			}
		}
		return this;
	}

	/**
	 * Replaces every item rather than appending; the addSingleChoiceItem methods append instead.
	 * A negative checkedIdx keeps the previous checked index, which may now be past the end.
	 */
	public CWDialog updateSingleChoiceItems(CharSequence[] items,
			int checkedIdx)
	{
		if (mListView != null)
		{
			ListAdapter adapter = (ListAdapter) mListView.getAdapter();

			/* clear old items */
			adapter.clear();

			for (CharSequence item : items)
			{
				adapter.add(item);
			}

			/* update new view */
			adapter.notifyDataSetChanged();

			if (checkedIdx >= 0)
				adapter.setItemChecked(checkedIdx, true);

		}
		return this;
	}

	/**
	 * Appends one row. A negative checkItem leaves the check state alone; in multiple mode, a
	 * non-negative index toggles that row rather than setting it.
	 */
	public CWDialog addSingleChoiceItem(CharSequence item, int checkItem)
	{
		if (mListView != null)
		{
			ListAdapter adapter = (ListAdapter) mListView.getAdapter();
			adapter.add(item);
			adapter.notifyDataSetChanged();
			if (checkItem >= 0)
				adapter.setItemChecked(checkItem, true);
		}

		return this;
	}

	/**
	 * Passing -1 appends the row without touching any check state.
	 */
	public CWDialog addSingleChoiceItem(CharSequence item)
	{
		this.addSingleChoiceItem(item, -1);
		return this;
	}

	public CWDialog setMultiChoiceItems(final CharSequence[] items,
			final int[] checkedItems,
			final OnMultiChoiceClickListener listener)
	{
		if (mListView == null)
		{
			mListView = (ListView) LayoutInflater.from(mContext).inflate(
					CWResource.getLayout("libs_list_view"), null);

			ViewGroup container = (ViewGroup) contentView
					.findViewById(CWResource.getId("cw_dialog_container"));
			container.addView(mListView);

			/* 多选 */
			final ListAdapter adapter = new ListAdapter(mContext, items);
			mListView.setAdapter(adapter);

			adapter.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// Every listed index starts out checked. For example, {0, 2} checks rows 0 and 2, and
			// a repeated index stays checked because the array form of setItemChecked never
			// removes an index that is set to true.
			if (checkedItems != null)
			{
				int len = checkedItems.length;
				boolean[] vals = new boolean[len];

				for (int i = 0; i < len; i++)
				{
					vals[i] = true;
				}

				adapter.setItemChecked(checkedItems, vals);
			}

			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id)
						{
							if (listener != null)
							{
								// The tap toggles the row, so the listener gets the state the
								// row is about to take.
								listener.onClick(base, position,
										!adapter.getMultipleChecked(position));
							}

							// Passing true still toggles: the adapter removes an index that is
							// already checked whatever the flag. Tapping row 2 twice checks it and
							// then unchecks it.
							adapter.setItemChecked(position, true);
							adapter.notifyDataSetChanged();
						}
					});
		}
		return this;
	}

	/**
	 * The list is added next to any message view already in the container, as with the choice
	 * lists.
	 */
	public void setAdapter(final ListAdapter adapter,
			final OnClickListener listener)
	{
		// This adapter has no choice mode set, so its rows render as plain text, and the listener
		// receives the tapped position as which.
		if (mListView == null)
		{
			mListView = (ListView) LayoutInflater.from(mContext).inflate(
					CWResource.getLayout("libs_list_view"), null);
			((ViewGroup) contentView.findViewById(CWResource.getId("cw_dialog_container"))).addView(mListView);

			mListView.setAdapter(adapter);

			if (listener != null)
			{
				mListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id)
							{
								listener.onClick(base, position);
							}
						});
			}
		}
	}

	/**
	 * The listener is handed to the ListView as-is, so it gets the raw parent, view, position and
	 * id. If the list already exists, nothing happens.
	 */
	public void setAdapter(final ListAdapter adapter,
			final AdapterView.OnItemClickListener listener)
	{
		if (mListView == null)
		{
			mListView = (ListView) LayoutInflater.from(mContext).inflate(
					CWResource.getLayout("libs_list_view"), null);
			((ViewGroup) contentView.findViewById(CWResource.getId("cw_dialog_container"))).addView(mListView);

			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(listener);
		}
	}

	public ListView getListView()
	{
		return mListView;
	}

	/**
	 * 获取单选框是否被选中
	 * 
	 * @param index
	 * @return
	 */
	public boolean getSingleChecked(int index)
	{
		boolean isChecked = false;
		if (mListView != null)
		{
			// The adapter is cast to the inner ListAdapter; without a list this returns false.
			ListAdapter adapter = (ListAdapter) mListView.getAdapter();
			isChecked = adapter.getSingleChecked(index);
		}
		return isChecked;
	}

	/**
	 * @return the single item checked, return -1 if failed.
	 */
	public int getSingleCheckedItem()
	{
		// Returns -1 when there is no list or no row has been checked, and otherwise whatever
		// index was last recorded, even one past the end.
		int position = -1;
		if (mListView != null)
		{
			ListAdapter adapter = (ListAdapter) mListView.getAdapter();
			position = adapter.getSingleCheckedItem();
		}
		return position;
	}

	/**
	 * 获取多选框是否被选中
	 * 
	 * @param index
	 * @return
	 */
	public boolean getMultipleChecked(int index)
	{
		// Returns false when there is no list or when the index is not in the checked set.
		boolean isChecked = false;
		if (mListView != null)
		{
			ListAdapter adapter = (ListAdapter) mListView.getAdapter();
			isChecked = adapter.getMultipleChecked(index);
		}
		return isChecked;
	}

	@Override
	public void show()
	{
		super.show();
	}

	public void showFromBottom()
	{
		// The width is changed on the window's attributes object in place before super.show(), so
		// the window picks it up when it appears.
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getAttributes()
				.width = ViewGroup.LayoutParams.MATCH_PARENT;

		/* set animation style */
		dialogWindow.setWindowAnimations(CWResource
				.getStyles("dialog_bottom_style"));

		super.show();
	}

	/**
	 * Holds the rows and the choice state. Single mode stores one index in checkedItem; multiple
	 * mode stores checked indices as map keys. Getters answer from that state, and getView draws
	 * each row from it.
	 */
	private class ListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<CharSequence> items;
		/**
		 * -1 means no row is selected in single mode.
		 */
		private int checkedItem = -1;
		/**
		 * Map<item, isChecked>
		 */
		private Map<Integer, Boolean> checkedItems;
		private int choiceMode;

		public ListAdapter(Context mContext, CharSequence[] items)
		{
			choiceMode = ListView.CHOICE_MODE_NONE;
			inflater = LayoutInflater.from(mContext);

			// The items are copied into an ArrayList so clear and add can change the rows later. A
			// null array throws in the loop.
			this.items = new ArrayList<CharSequence>();
			for (CharSequence item : items)
			{
				this.items.add(item);
			}
		}

		public void clear()
		{
			this.items.clear();
		}

		public void add(CharSequence item)
		{
			this.items.add(item);
		}

		public boolean getMultipleChecked(int position)
		{
			// Returns false until some index has been checked, because the map is created lazily.
			return checkedItems != null && checkedItems.containsKey(position);
		}

		public boolean getSingleChecked(int position)
		{
			return position == checkedItem;
		}

		public int getSingleCheckedItem()
		{
			return checkedItem;
		}

		public void setChoiceMode(int mode)
		{
			choiceMode = mode;
		}

		@Override
		public int getCount()
		{
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * In NONE mode nothing happens. In SINGLE mode the index replaces the current choice and
		 * checked is ignored, so even false selects the row. In MULTIPLE mode an index already
		 * present is removed whatever the flag, and an absent one is added only when checked is
		 * true.
		 */
		public void setItemChecked(int item, boolean checked)
		{
			if (choiceMode != ListView.CHOICE_MODE_NONE)
			{
				if (choiceMode == ListView.CHOICE_MODE_SINGLE)
				{
					checkedItem = item;
				} else if (choiceMode == ListView.CHOICE_MODE_MULTIPLE)
				{
					if (checkedItems == null)
						checkedItems = new HashMap<Integer, Boolean>();

					/* toggles an already checked item */
					if (checkedItems.containsKey(item))
					{
						checkedItems.remove(item);
					} else if (checked)
					{
						checkedItems.put(item, true);
					}
				}

				/* update view */
				notifyDataSetChanged();
			}
		}

		/**
		 * Unlike the single-index form, each index is set to its value instead of toggled: present
		 * with true stays, present with false is removed, and absent with true is added. vals must
		 * be at least as long as indexs, and the method only acts in MULTIPLE mode.
		 */
		public void setItemChecked(int[] indexs, boolean[] vals)
		{
			if (choiceMode == ListView.CHOICE_MODE_MULTIPLE)
			{
				if (checkedItems == null)
					checkedItems = new HashMap<Integer, Boolean>();

				int len = indexs.length;

				for (int i = 0; i < len; i++)
				{
					boolean checked = vals[i];
					int item = indexs[i];

					if (checkedItems.containsKey(item))
					{
						if (!checked)
						{
							checkedItems.remove(item);
						}
					} else if (checked)
					{
						checkedItems.put(item, true);
					}
				}

				/* update view */
				notifyDataSetChanged();
			}
		}

		/**
		 * Only one field is filled per row: mTextView in NONE mode and checkedTextView otherwise.
		 */
		class ViewHolder
		{
			private TextView mTextView;
			private CheckedTextView checkedTextView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// The row layout is chosen from the mode when a row is first built. The mode must not
			// change after rows exist, because a recycled holder would have only the other field
			// set.
			if (convertView == null)
			{
				if (choiceMode == ListView.CHOICE_MODE_SINGLE)
				{
					convertView = inflater.inflate(
							CWResource.getLayout("libs_single_checked_text"),
							null);
				} else if (choiceMode == ListView.CHOICE_MODE_MULTIPLE)
				{
					convertView = inflater.inflate(
							CWResource.getLayout("libs_multiple_checked_text"),
							null);
				} else
				{
					// A platform layout whose text view has id text1, the same id the choice
					// layouts are read by.
					convertView = inflater.inflate(
							android.R.layout.simple_list_item_1, null);
				}

				holder = new ViewHolder();

				if (choiceMode == ListView.CHOICE_MODE_NONE)
				{
					holder.mTextView = (TextView) convertView
							.findViewById(android.R.id.text1);
				} else
				{
					holder.checkedTextView = (CheckedTextView) convertView
							.findViewById(android.R.id.text1);
				}

				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			if (choiceMode == ListView.CHOICE_MODE_NONE)
			{
				holder.mTextView.setText(items.get(position));
			} else
			{
				holder.checkedTextView.setText(items.get(position));

				// The checked state is set both ways because a recycled row still shows whatever
				// the previous position left on it.
				if (choiceMode == ListView.CHOICE_MODE_SINGLE)
				{
					if (checkedItem == position)
					{
						holder.checkedTextView.setChecked(true);
					} else
					{
						holder.checkedTextView.setChecked(false);
					}
				}

				if (choiceMode == ListView.CHOICE_MODE_MULTIPLE)
				{
					if (checkedItems != null
							&& checkedItems.containsKey(position))
					{
						holder.checkedTextView.setChecked(true);
					} else
					{
						holder.checkedTextView.setChecked(false);
					}
				}
			}
			return convertView;
		}

	}

}
