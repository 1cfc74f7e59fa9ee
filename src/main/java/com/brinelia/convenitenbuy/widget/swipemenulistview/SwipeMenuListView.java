/*
 * A ListView whose rows can slide left to reveal a menu. setAdapter wraps the caller's adapter, so
 * each row becomes a MenuLayout holding the caller's view plus a button strip built from a fresh
 * SwipeMenu filled by the creator. onInterceptTouchEvent records the down point and which row was
 * hit. It claims the gesture once a horizontal move passes the touch slop. onTouchEvent then
 * drives that row's offset while the finger moves and snaps it open or shut on release. Only one
 * row is tracked at a time in mTouchView, and touching a different row first closes the open one.
 */
package com.brinelia.convenitenbuy.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑出菜单的 ListView：每一行右边藏着 SwipeMenuCreator 造出的菜单，向左滑开，
 * 点菜单按钮时回调 OnMenuItemClickListener(行号, 菜单, 按钮序号)
 */
public class SwipeMenuListView extends ListView {

    /**
     * Called only when a new row is built; rows reused from recycling keep the menu they already
     * have.
     */
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * The system's minimum movement in pixels before a move counts as a swipe.
     */
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * True from the moment a horizontal swipe is recognized until release or cancel.
     */
    private boolean mSwiping;
    /** 正在滑动或已经滑开的那一行 */
    private MenuLayout mTouchView;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapped so every row gets a menu; null passes through unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // Maps the touch to a visible child by subtracting the first visible position. A
                // miss gives INVALID_POSITION (-1), so the index is negative and getChildAt
                // returns null.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                MenuLayout touched = child instanceof MenuLayout ? (MenuLayout) child : null;
                // Intercepting the down event keeps the children from receiving this gesture, and
                // the open row is closed and forgotten first.
                if (mTouchView != null && mTouchView != touched && mTouchView.isOpen()) {
                    // 点在别处先把开着的那行收回
                    mTouchView.close();
                    mTouchView = null;
                    return true;
                }
                // Null when the touch lands on a header, a footer or empty space; isSwipe then
                // never starts a swipe.
                mTouchView = touched;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a horizontal swipe is detected, the gesture is taken away from the child
                // under the finger.
                if (isSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // isSwipe sets mSwiping only when mTouchView is non-null. The offset is measured
                // from the down point, not from the previous event.
                if (mSwiping || isSwipe(ev)) {
                    mTouchView.swipe(ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that is not a swipe goes to the list, so taps and flings work as
                // usual.
                if (mSwiping) {
                    mSwiping = false;
                    // Snaps the row fully open or closed based on how far it travelled.
                    mTouchView.settle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isSwipe(MotionEvent ev) {
        if (mSwiping) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A swipe needs a row with swiping enabled and a non-empty menu. The horizontal distance
        // must also exceed the slop and the vertical distance. Example: with a slop of 16, dx -20
        // and dy 5 start a swipe, but dx -20 and dy 25 do not.
        if (mTouchView != null && mTouchView.swipeEnabled && mTouchView.menuWidth() > 0
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mSwiping = true;
            // Records the row's current offset, so dragging a row that is already open continues
            // from -menuWidth.
            mTouchView.startSwipe();
            // 横向滑动时不让列表再上下滚
            MotionEvent cancel = MotionEvent.obtain(ev);
            // A copy of the event, turned into CANCEL, makes the list drop any scroll or press it
            // had started; the copy is recycled afterwards.
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    /**
     * Position is the index the caller's adapter was asked for when the row was built, and index
     * is the button's place in the menu.
     */
    public interface OnMenuItemClickListener {
        /**
         * @return false 时由列表把菜单收回
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 一行：左边是适配器给的内容，右边紧跟着菜单按钮
     */
    class MenuLayout extends ViewGroup {
        /**
         * The caller's row view; it is kept so the adapter can hand it back for recycling.
         */
        private final View content;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        /**
         * Rewritten on every getView, so a recycled row reports its current position to clicks.
         */
        private int position;
        private boolean swipeEnabled = true;
        /**
         * Horizontal shift in pixels, ranging from -menuWidth (fully open) to 0 (closed).
         */
        private int offset;
        /**
         * The offset when the swipe began; swipe adds the finger's travel to it.
         */
        private int startOffset;

        /**
         * Builds the button strip once from the menu, so later changes to the menu's items do not
         * add buttons.
         */
        MenuLayout(View content, SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(createItemView(menu.getMenuItems().get(i), i));
            }
            // Gives the content default layout params if it has none, because onMeasure reads its
            // height from them.
            if (content.getLayoutParams() == null) {
                content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            addView(content);
            addView(menuView);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            view.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            view.setBackgroundDrawable(item.getBackground());
            view.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returning true keeps the row open; with no listener, or a false result, the
                    // row closes.
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        close();
                    }
                }
            });
            return view;
        }

        /**
         * Summed on every call rather than cached; for example, buttons of 180 and 200 px give
         * 380.
         */
        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        boolean isOpen() {
            return offset != 0;
        }

        void startSwipe() {
            startOffset = offset;
        }

        void swipe(float dx) {
            // The cast truncates toward zero before the value is clamped.
            setOffset((int) (startOffset + dx));
        }

        /** 松手时滑过一半就全开，否则收回 */
        void settle() {
            // Example with a 380 px menu: the threshold is -190, so -200 opens to -380 and -150
            // closes to 0.
            setOffset(offset < -menuWidth() / 2 ? -menuWidth() : 0);
        }

        void close() {
            setOffset(0);
        }

        private void setOffset(int value) {
            // Clamped to [-menuWidth, 0], so a row only slides left and never past its menu; for
            // example, -500 with a 380 px menu becomes -380.
            offset = Math.max(-menuWidth(), Math.min(0, value));
            // Content and menu move together through translation only, so their layout positions
            // never change during a swipe.
            content.setTranslationX(offset);
            menuView.setTranslationX(offset);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = content.getLayoutParams();
            // A fixed content height is honored; otherwise the content measures its natural
            // height, and the menu is forced to that same height.
            int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(widthMeasureSpec, heightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row takes the width the list gives it and the height of its content.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, b - t);
            // The menu is laid out just past the right edge, and a translation of -menuWidth
            // brings it fully into view.
            menuView.layout(width, 0, width + menuWidth(), b - t);
        }
    }

    /**
     * 把使用者的适配器包一层，让每一行带上菜单
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a MenuLayout can be reused; any other convert view is ignored.
            MenuLayout layout = convertView instanceof MenuLayout ? (MenuLayout) convertView : null;
            // The caller's adapter receives the recycled content view, not the wrapper.
            View content = mAdapter.getView(position, layout == null ? null : layout.content, parent);
            // A new row and a new menu are built when nothing was recycled or when the adapter
            // returned a different view than the recycled one.
            if (layout == null || layout.content != content) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new MenuLayout(content, menu);
            }
            layout.position = position;
            // Recycled rows are always shown closed, and the swipe flag is recomputed for the new
            // position.
            layout.close();
            // Adapters that are not a BaseSwipListAdapter allow swiping on every row.
            layout.swipeEnabled = !(mAdapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its data-change notices reach the list
            // directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged. Reuse also requires the same content view to come
            // back, so a mismatch only means a new row gets built.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
