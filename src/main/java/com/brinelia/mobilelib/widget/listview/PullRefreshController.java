/*
 * Keeps the pull-to-refresh header and load-more footer state for a ListView. The list feeds drag
 * distances into updateHeaderHeight and updateFooterHeight, and calls resetHeaderHeight or
 * resetFooterHeight on release. resetHeaderHeight starts mScroller and invalidates the list, and
 * the list reads the result back through getScroller and getScrollBack. onRefresh and onLoadMore
 * fire at most once per cycle, guarded by mPullRefreshing and mPullLoading until stopRefresh or
 * stopLoadMore clear them. The last refresh time is written to shared storage under refreshTag.
 */
package com.brinelia.mobilelib.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.utils.CWResource;
import com.brinelia.mobilelib.utils.CWSys;
import com.brinelia.mobilelib.utils.DateFormat;
import com.brinelia.mobilelib.utils.MTHSys;

public class PullRefreshController {

	/**
	 * Values stored in mScrollBack and returned by getScrollBack, telling the list which view the
	 * current scroll-back animation belongs to.
	 */
	public static final int SCROLLBACK_HEADER = 0;
	public static final int SCROLLBACK_FOOTER = 1;
	public static final int SCROLLBACK_NONE = 2;
	/**
	 * Threshold that updateFooterHeight compares its height argument against; a value above 3 puts
	 * the footer into the ready state.
	 */
	public static final int PULL_LOAD_MORE_DELTA = 3;
	// scroll divider for pull or release (used for header or footer)
	public static final float OFFSET_RADIO = 3.0f;
	/**
	 * 滚动的时长
	 */
	public static final int SCROLL_DURATION = 500;


	/**
	 * Flags for the two features and their in-progress cycles; the in-progress flags block
	 * duplicate listener callbacks.
	 */
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad;
	private boolean mIsFooterReady = false;

	private CWListViewHeader mHeaderView;
	private RelativeLayout mHeaderViewContent;
	private TextView mHeaderTimeView;
	/**
	 * Stays 0 until initHeaderViewHeight runs; until then updateHeaderHeight treats any positive
	 * visible height as past the ready threshold.
	 */
	private int mHeaderViewHeight; // header view content height
	private boolean showHeader;
	private CWListViewFooter mFooterView;
	private boolean mIsHeaderScroll;

	private boolean mPullLoading;
	private int mTotalItemCount;
	private int mScrollBack;
	/**
	 * Starts at -1; resetFooterHeight sets it to 0, and the list reads and writes it through
	 * getLastY and setLastY.
	 */
	private float mLastY = -1; // save event y
	/**
	 * -1 means no time known yet; setRefreshTime then tries shared storage before falling back to
	 * the current time.
	 */
	private long lastRefreshTime;
	private String refreshTag;

	private Scroller mScroller; // used for scroll back
	private int lastBottom;
	/**
	 * Remembers the pull-load flag while dataLoadComplete has turned pull load off, so that
	 * startRefresh can restore it.
	 */
	private boolean cacheEnablePullLoad;
	private Context mContext;
	private ListView mListView;
	private PullRefreshListener mListViewListener;

	public PullRefreshController(ListView listView) {
		mListView = listView;
		// The storage key combines the list id with the construction time, so each controller
		// instance gets its own key.
		refreshTag = "" + listView.getId() + System.currentTimeMillis();
		mContext = mListView.getContext();
		mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator());
		mHeaderView = new CWListViewHeader(mContext);
		// Both lookups search the new header's layout, so later calls through these fields act on
		// the header built here.
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(CWResource.getId("libs_listview_header_content"));
		mHeaderTimeView = (TextView) mHeaderView.findViewById(CWResource.getId("libs_listview_header_time"));
		mFooterView = new CWListViewFooter(mContext);
		lastRefreshTime = -1;
	}
	
	public void setFooterView(CWListViewFooter footerView) {
		this.mFooterView = footerView;
	}

	/**
	 * Call after the header has been laid out, because View.getHeight returns 0 before that.
	 */
	public void initHeaderViewHeight() {
		mHeaderViewHeight = mHeaderViewContent.getHeight();
	}

	/**
	 * Clears the loading flag only during an active load, so a later pull or footer click can
	 * start a new load.
	 */
	public void failLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(CWListViewFooter.STATE_FAIL);
		}
	}
	
	public void setRefreshTime() {
		String times = null;
		// Shared storage is read only while no time is cached; after the first call the in-memory
		// value is used.
		if (refreshTag != null && !"".equals(refreshTag) && lastRefreshTime == -1) {
			lastRefreshTime = MTHSys.getSharedLong(refreshTag, -1);
		}
		// With nothing stored, the "none" text is shown and the current time is cached, so the
		// next call shows a formatted date instead.
		if (lastRefreshTime == -1) {
			lastRefreshTime = System.currentTimeMillis();
			times = mContext.getString(CWResource.getStringId("libs_listview_header_last_time_none"));
		} else {
			times = DateFormat.getDateString(lastRefreshTime);
		} 
		setRefreshTime(mContext.getString(CWResource.getStringId("libs_listview_header_last_time"), times));
	}

	public void setRefreshTime(String string) {
		mHeaderTimeView.setText(string);
	}

	/**
	 * Adds delta to the current visible height; setVisiableHeight clamps negative results to 0.
	 * For example, with a 60 px header, visible 50 and delta 15, the new height is 65 > 60, so the
	 * arrow flips to ready. The arrow state changes only while refresh is enabled and no refresh
	 * is running.
	 */
	public void updateHeaderHeight(float delta) {
		setHeaderVisiableHeight((int) delta + getHeaderVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// 未处于刷新状态，更新箭头
			if (getHeaderVisiableHeight() > mHeaderViewHeight) {
				setHeaderState(CWListViewHeader.STATE_READY);
			} else {
				setHeaderState(CWListViewHeader.STATE_NORMAL);
			}
		}
	}
	
	/**
	 * Starts no animation; it only marks the footer as the scroll-back target and resets the
	 * stored touch y to 0.
	 */
	public void resetFooterHeight() {
		mLastY = 0;
		mScrollBack = SCROLLBACK_FOOTER;
	}

	public void resetHeaderHeight() {
		int height = getHeaderVisiableHeight();
		mHeaderViewContent.getBottom();
		// Nothing to animate when the header is hidden, or when it is refreshing and no taller
		// than its full height.
		if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		mListView.invalidate();
	}

	/**
	 * Returns delta unchanged except in one case. When a ready footer falls back to height 3 or
	 * less, the footer records STATE_READY_NORMAL instead of NORMAL, and -1 is returned. Example:
	 * height 5 gives READY, then height 2 gives READY_NORMAL and returns -1. This applies only
	 * while pull load is enabled and idle.
	 */
	public float updateFooterHeight(int height, float delta) {
		if (isEnablePullLoad() && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke
				// load more.
				setFooterState(CWListViewFooter.STATE_READY);
			} else {
				setFooterState(CWListViewFooter.STATE_NORMAL);
				if(getFooterState() == CWListViewFooter.STATE_READY_NORMAL){
					delta = -1;
				}
			}
		}
		return delta;
	}
	
	public void stopRefresh() {
		if (mPullRefreshing) {
			// The flag is cleared before resetHeaderHeight so that it scrolls the header back to 0
			// instead of holding it at full height.
			mPullRefreshing = false;
			resetHeaderHeight();
		}
		// The time is recorded and stored even when no refresh was running.
		lastRefreshTime = System.currentTimeMillis();
		if (refreshTag != null && !"".equals(refreshTag)) {
			CWSys.setSharedLong(refreshTag, lastRefreshTime);
		}
	}
	
	/**
	 * isReady true shows the footer after stopping; false collapses it.
	 */
	public void stopRefresh(boolean isReady) {
		stopRefresh();
		if (!isReady) {
			hideFooter();
		}else{
			showFooter();
		}
	}

	public void stopLoadMore() {
		if (isPullLoading()) {
			setPullLoading(false);
			setFooterState(CWListViewFooter.STATE_NORMAL);
		}
	}
	
	/**
	 * Same footer handling as stopRefresh(boolean), applied after ending a load.
	 */
	public void stopLoadMore(boolean isReady) {
		stopLoadMore();
		if (!isReady) {
			hideFooter();
		}else{
			showFooter();
		}
	}

	/**
	 * Sets both the live and the cached flag. Enabling also resets the loading state, shows the
	 * footer in the normal state and installs a click handler. The handler checks mEnablePullLoad
	 * when clicked, so clicks do nothing after dataLoadComplete.
	 */
	public void setPullLoadEnable(boolean enable) {
		cacheEnablePullLoad = enable;
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(CWListViewFooter.STATE_NORMAL);
			// both "pull up" and "click" will invoke load more.
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mEnablePullLoad){
						startLoadMore();
					}
				}
			});
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) {
			// INVISIBLE hides the header content without changing the height the header container
			// is set to.
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The header enters the refreshing state even without a listener or during a running refresh;
	 * onRefresh is called only once per cycle. It also undoes dataLoadComplete by restoring the
	 * cached pull-load flag and the normal footer hint.
	 */
	public void startRefresh() {
		mHeaderView.setState(CWListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null && !mPullRefreshing) {
			mPullRefreshing = true;
			mListViewListener.onRefresh();
		}
		if (mFooterView != null) {
			mFooterView.mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_normal"));
			mEnablePullLoad = cacheEnablePullLoad;
		}
	}

	public void startLoadMore() {
		// The footer shows loading even if no callback is made; onLoadMore is guarded the same way
		// as onRefresh.
		mFooterView.setState(CWListViewFooter.STATE_LOADING);
		if (mListViewListener != null && !mPullLoading) {
			mPullLoading = true;
			mListViewListener.onLoadMore();
		}
	}
	
	/**
	 * Stores the height and shows the footer at that height at once.
	 */
	public void setFooterHeight(int _height) {
		if (mFooterView != null) {
			mFooterView.setHeight(_height);
		}
	}
	
	
	/**
	 * Collapses the footer content to 0 height and turns off the list's footer dividers;
	 * showFooter reverses both.
	 */
	public void hideFooter() {
		if (mFooterView != null) {
			mFooterView.hide();
			mListView.setFooterDividersEnabled(false);
		}
	}
	
	public void showFooter() {
		if (mFooterView != null) {
			mFooterView.show();
			mListView.setFooterDividersEnabled(true);
		}
	}

	public void dataLoadComplete() {
		if (mFooterView != null) {
			// Caches the current flag before turning pull load off, so the next startRefresh
			// brings back the previous setting.
			cacheEnablePullLoad = mEnablePullLoad;
			mEnablePullLoad = false;
			mFooterView.mHintView.setText(CWResource.getStringId("libs_listview_footer_data_load_complete"));
			mFooterView.mProgressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setPullRrefreshListener(PullRefreshListener _listViewListener) {
		mListViewListener = _listViewListener;
	}
	
	public void showHeaderSpliteLine(boolean _toShow) {
		mHeaderView.needShowSpliteLine(_toShow);
	}
	
	/**
	 * Header view whose inner container height decides how much of it is shown. It starts at 0 and
	 * is resized during a pull. setState moves it between normal, ready and refreshing, swapping
	 * the arrow animation, progress bar and hint text.
	 */
	public static class CWListViewHeader extends LinearLayout {
		private ImageView mArrowImageView;
		private TextView mHintTextView;
		private LinearLayout mContainer;
		private int mState = STATE_NORMAL;
		private Animation mRotateUpAnim;
		private Animation mRotateDownAnim;
		private final int rotateAnimDuration = 180;
		private View spliteLine;

		public final static int STATE_NORMAL = 0;
		public final static int STATE_READY = 1;
		public final static int STATE_REFRESHING = 2;
		private ProgressBar mProgressBar;

		public CWListViewHeader(Context context) {
			super(context);
			initView(context);
		}

		public CWListViewHeader(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		private void initView(Context context) {
			// 初始情况，设置下拉刷新view高度为0
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
			mContainer = (LinearLayout) LayoutInflater.from(context).inflate(CWResource.getLayout("libs_listview_header"), null);
			addView(mContainer, lp);
			// Bottom gravity keeps the content anchored to the bottom edge, so a growing height
			// reveals it from the bottom up.
			setGravity(Gravity.BOTTOM);

			spliteLine = findViewById(CWResource.getId("libs_listview_header_splite"));
			mArrowImageView = (ImageView) findViewById(CWResource.getId("libs_listview_header_arrow"));
			mHintTextView = (TextView) findViewById(CWResource.getId("libs_listview_header_hint_textview"));
			mProgressBar = (ProgressBar) findViewById(CWResource.getId("libs_listview_header_progressbar"));

			// Each rotation turns the arrow 180 degrees about its centre over 180 ms, and
			// setFillAfter keeps the arrow in its rotated position.
			mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateUpAnim.setDuration(rotateAnimDuration);
			mRotateUpAnim.setFillAfter(true);
			mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateDownAnim.setDuration(rotateAnimDuration);
			mRotateDownAnim.setFillAfter(true);
		}

		private void setState(int state) {

			// Repeating the current state does nothing, so an arrow animation is not restarted on
			// every drag step.
			if (state == mState)
				return;

			if (state == STATE_REFRESHING) { // 显示进度
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			} else { // 显示箭头图片
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			
			switch (state) {
			case STATE_NORMAL:
				// Only a move from ready back to normal turns the arrow down again; leaving the
				// refreshing state just clears any leftover rotation.
				if (mState == STATE_READY) {
					mArrowImageView.startAnimation(mRotateDownAnim);
				}
				if (mState == STATE_REFRESHING) {
					mArrowImageView.clearAnimation();
				}
				mHintTextView.setText(CWResource.getStringId("libs_listview_header_hint_normal"));
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					mArrowImageView.clearAnimation();
					mArrowImageView.startAnimation(mRotateUpAnim);
					mHintTextView.setText(CWResource.getStringId("libs_listview_header_hint_ready"));
				}
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(CWResource.getStringId("libs_listview_header_hint_loading"));
				break;
			default:
			}

			mState = state;
		}

		/**
		 * Negative heights are clamped, so a request of -10 gives 0.
		 */
		private void setVisiableHeight(int height) {
			if (height < 0)
				height = 0;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
			lp.height = height;
			mContainer.setLayoutParams(lp);
		}

		private int getVisiableHeight() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
			return lp.height;
		}
		
		/**
		 * Returns true without calling the superclass, so the header consumes every touch
		 * dispatched to it and its children receive none.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			return true;
		} 
		
		public void needShowSpliteLine(boolean _toShow) {
			spliteLine.setVisibility(_toShow? View.VISIBLE: View.GONE);
		}
	}

	/**
	 * Footer whose content view's layout height switches it between shown and collapsed. Its hint
	 * and progress bar follow the load state. STATE_READY_NORMAL is never set directly; it is
	 * recorded when a normal request follows READY.
	 */
	public static class CWListViewFooter extends LinearLayout {
		public final static int STATE_NORMAL = 0;
		public final static int STATE_READY = 1;
		public final static int STATE_LOADING = 2;
		public final static int STATE_FAIL = 3;
		public final static int STATE_READY_NORMAL = 4;

		private Context mContext;

		private boolean visible;
		private View mProgressBar;
		private TextView mHintView;
		private View mContentView;
		private int height;
		private int state;

		/**
		 * Private constructors, so only the enclosing controller creates footers.
		 */
		private CWListViewFooter(Context context) {
			super(context);
			initView(context);
		}

		private CWListViewFooter(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		/**
		 * Any value other than READY, LOADING or FAIL gets normal handling. Example: READY then
		 * NORMAL stores 4; READY_NORMAL then NORMAL stores 0.
		 */
		private void setState(int state) {
			if (state == STATE_READY) {
				ready();
			} else if (state == STATE_LOADING) {
				loading();
			}else if (state == STATE_FAIL) {
				failure();
			} else {
				if(this.state == STATE_READY){
					state = STATE_READY_NORMAL;
				}
				normal();
			}
			this.state = state;
		}

		private int getState() {
			return state;
		}

		private void ready() {
			mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_ready"));
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		private void normal() {
			mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_normal"));
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		private void loading() {
			mHintView.setText(CWResource.getStringId("libs_listview_header_hint_loading"));
			mProgressBar.setVisibility(View.VISIBLE);
		}

		private void failure() {
			mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_fail"));
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		private void hide() {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
			lp.height = 0;
			mContentView.setLayoutParams(lp);
			visible = false;
		}

		private void show() {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
			// A stored height of 0 means wrap content; otherwise the stored height, by default the
			// dimension read in initView, is used.
			lp.height = height == 0? FrameLayout.LayoutParams.WRAP_CONTENT: height;
			mContentView.setLayoutParams(lp);
			visible = true;
		}
		
		private void setHeight(int _height) {
			height = _height;
			show();
		}
		
		private void initView(Context context) {
			mContext = context;
			FrameLayout moreView = (FrameLayout) LayoutInflater.from(mContext).inflate(CWResource.getLayout("libs_listview_footer"), null);
			// The default height comes from a dimension resource in pixels and is applied to the
			// content view at once.
			height = (int) getContext().getResources().getDimension(CWResource.getDimensionId("libs_listview_def_footer_height"));
			addView(moreView);
			moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			mContentView = moreView.findViewById(CWResource.getId("libs_listview_footer_content"));
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
			lp.height = height;
			mContentView.setLayoutParams(lp);
			mProgressBar = moreView.findViewById(CWResource.getId("libs_listview_footer_progressbar"));
			mHintView = (TextView) moreView.findViewById(CWResource.getId("libs_listview_footer_hint_textview"));
		}
	}

	/**
	 * Callbacks made by startRefresh and startLoadMore; each fires again only after stopRefresh or
	 * stopLoadMore clears the in-progress flag.
	 */
	public interface PullRefreshListener {
		/**
		 * 刷新
		 */
		public void onRefresh();

		/**
		 * 加载更多
		 */
		public void onLoadMore();
	}
	
	/**
	 * Replaces the click handler set by setPullLoadEnable until setPullLoadEnable(true) installs
	 * its own handler again.
	 */
	public void setOnFooterClickListener(View.OnClickListener onClickListener){
		mFooterView.setOnClickListener(onClickListener);
	}
	
	/**
	 * Removes both views from the list, then disables both features so the footer is collapsed and
	 * the header content hidden.
	 */
	public void freezeRefreshAndLoadMore(){
		mListView.removeHeaderView(mHeaderView);
		mListView.removeFooterView(mFooterView);
		setPullLoadEnable(false);
		setPullRefreshEnable(false);
	 }

	public CWListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public void setHeaderView(CWListViewHeader mHeaderView) {
		this.mHeaderView = mHeaderView;
	}

	public CWListViewFooter getFooterView() {
		return mFooterView;
	}

	/**
	 * Reads the layout height of the header container, which setHeaderVisiableHeight writes.
	 */
	public int getHeaderVisiableHeight() {
		return mHeaderView.getVisiableHeight();
	}
	
	public int getHeaderViewHeight() {
		return mHeaderViewHeight;
	}
	
	public void setHeaderVisiableHeight(int height) {
		mHeaderView.setVisiableHeight(height);
	}

	/**
	 * Reflects the most recent footer show or hide call.
	 */
	public boolean isFooterVisiable() {
		return mFooterView.visible;
	}
	
	public int getFooterState(){
		return mFooterView.getState();
	}

	public void setFooterState(int state) {
		mFooterView.setState(state);
	}
	
	public void setHeaderState(int state) {
		mHeaderView.setState(state);
	}
	
	public boolean isEnablePullLoad() {
		return mEnablePullLoad;
	}

	/**
	 * Plain setters from here on change only the stored flag. Unlike setPullLoadEnable or
	 * setPullRefreshEnable, they do not change footer or header visibility or state.
	 */
	public void setEnablePullLoad(boolean mEnablePullLoad) {
		this.mEnablePullLoad = mEnablePullLoad;
	}

	public boolean isCacheEnablePullLoad() {
		return cacheEnablePullLoad;
	}

	public void setCacheEnablePullLoad(boolean cacheEnablePullLoad) {
		this.cacheEnablePullLoad = cacheEnablePullLoad;
	}
	
	public boolean isPullLoading() {
		return mPullLoading;
	}

	public void setPullLoading(boolean mPullLoading) {
		this.mPullLoading = mPullLoading;
	}

	public boolean isFooterReady() {
		return mIsFooterReady;
	}

	public void setFooterReady(boolean mIsFooterReady) {
		this.mIsFooterReady = mIsFooterReady;
	}

	public boolean isHeaderScroll() {
		return mIsHeaderScroll;
	}

	public void setHeaderScroll(boolean mIsHeaderScroll) {
		this.mIsHeaderScroll = mIsHeaderScroll;
	}

	public boolean isRefreshing() {
		return mPullRefreshing;
	}

	public void setRefreshing(boolean mPullRefreshing) {
		this.mPullRefreshing = mPullRefreshing;
	}

	public boolean isEnablePullRefresh() {
		return mEnablePullRefresh;
	}

	public void setEnablePullRefresh(boolean mEnablePullRefresh) {
		this.mEnablePullRefresh = mEnablePullRefresh;
	}

	public boolean isShowHeader() {
		return showHeader;
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}

	public void setTotalItemCount(int totalItemCount) {
		this.mTotalItemCount = totalItemCount;
	}

	public int getTotalItemCount() {
		return mTotalItemCount;
	}
	
	public int getScrollBack() {
		return mScrollBack;
	}

	public void setScrollBack(int mScrollBack) {
		this.mScrollBack = mScrollBack;
	}

	public void setLastY(float y) {
		this.mLastY = y;
	}
	
	public float getLastY() {
		return mLastY;
	}

	public void setLastBottom(int lastBottom) {
		this.lastBottom = lastBottom;
	}

	public int getLastBottom() {
		return lastBottom;
	}

	public String getRefreshTag() {
		return refreshTag;
	}

	public Scroller getScroller() {
		return mScroller;
	}

	public void freezeHeader() {
		// The header is removed only when the list reports header views; any exception from the
		// removal is logged and swallowed.
		if(mListView != null && mHeaderView != null && mListView.getHeaderViewsCount() > 0) {  
			try {
				mListView.removeHeaderView(getHeaderView());
			} catch (Exception e) {
				CWLog.e("ljp", "removeHeaderView Exception");
			}
		}
	}
	
	/**
	 * Removes the footer with no header-count check and no exception handling.
	 */
	public void freezeFooter() {
		if(mListView != null && mFooterView != null) {  
			mListView.removeFooterView(getFooterView());
		}
	}
}
