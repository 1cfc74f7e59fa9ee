/*
 * A ListView whose header row and footer come from PullRefreshController, which also holds the
 * heights, the enable flags, the footer state and the scroller. This class turns finger moves into
 * header or footer height changes. On release it decides whether to start a refresh or a load. The
 * controller calls back into the protected onRefresh and onLoadMore hooks, which forward to the
 * listener along with its id; subclasses can override those hooks instead. The header is added at
 * construction, but the footer only appears once setAdapter runs.
 */
package com.brinelia.convenitenbuy.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinelia.mobilelib.widget.listview.PullRefreshController;

/**
 * 下拉刷新、上拉加载更多的 ListView。头部(第 0 行)和底部由 mobilelib 的 PullRefreshController
 * 画和记状态，本类把手势交给它：下拉过头部高度松手即刷新，在底部上拉(或点底部)即加载更多，
 * 各回调一次，直到 stopRefresh / stopLoadMore
 */
public class XListView extends ListView {

    private PullRefreshController mController;
    private IXListViewListener mListViewListener;
    private int mListenerId;
    private boolean mFooterAdded;
    /**
     * -1 means there is no previous touch Y. onTouchEvent resets it on release so the next gesture
     * starts fresh.
     */
    private float mLastY = -1;
    /** 底部被上拉的距离 */
    private float mFooterPull;

    public XListView(Context context) {
        super(context);
        init();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mController = new PullRefreshController(this);
        mController.setPullRrefreshListener(new PullRefreshController.PullRefreshListener() {
            @Override
            public void onRefresh() {
                XListView.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                XListView.this.onLoadMore();
            }
        });
        // The header is not selectable, and it is added before any adapter so it stays row 0.
        addHeaderView(mController.getHeaderView(), null, false);
        // The header's real height is known only after layout, so the controller re-reads it on
        // every global layout pass.
        mController.getHeaderView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mController.initHeaderViewHeight();
                    }
                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部放在最后一行，只加一次
        if (!mFooterAdded) {
            // The flag keeps repeated setAdapter calls from adding the footer a second time.
            mFooterAdded = true;
            addFooterView(mController.getFooterView(), null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mController.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mController.setPullLoadEnable(enable);
    }

    /**
     * 头部显示上次刷新的时间(没有记录时显示"无")
     */
    public void setRefreshTime() {
        mController.setRefreshTime();
    }

    public void setRefreshTime(String time) {
        mController.setRefreshTime(time);
    }

    public void stopRefresh() {
        mController.stopRefresh();
    }

    public void stopLoadMore() {
        mController.stopLoadMore();
    }

    /**
     * @param id 回调时原样带回，一个监听器可以分辨几个列表
     */
    public void setXListViewListener(IXListViewListener listener, int id) {
        // The id is passed back unchanged in both callbacks.
        mListViewListener = listener;
        mListenerId = id;
    }

    /**
     * Called by the controller. Subclasses may override this and onLoadMore to route the events
     * elsewhere.
     */
    protected void onRefresh() {
        if (mListViewListener != null) {
            mListViewListener.onRefresh(mListenerId);
        }
    }

    protected void onLoadMore() {
        if (mListViewListener != null) {
            mListViewListener.onLoadMore(mListenerId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN event reached this view, the first event it sees supplies the reference Y.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used so the delta doesn't shift as the growing header moves the
                // list under the finger.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header changes height when row 0 is visible and either the header is already
                // partly shown or the finger moves down; moving up while it is shown shrinks it.
                // The delta is divided by OFFSET_RADIO, so the header grows by only a fraction of
                // the finger's travel.
                if (getFirstVisiblePosition() == 0
                        && (mController.getHeaderVisiableHeight() > 0 || deltaY > 0)) {
                    // 在顶部往下拉：头部跟着长高
                    mController.updateHeaderHeight(deltaY / PullRefreshController.OFFSET_RADIO);
                    // Keeps the list pinned to the top while the header resizes; returning true
                    // skips the list's own scrolling.
                    setSelection(0);
                    return true;
                } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // 在底部往上拉
                    mFooterPull -= deltaY / PullRefreshController.OFFSET_RADIO;
                    // deltaY is negative in this branch, so the accumulated pull grows; for
                    // example, a 90 px upward drag adds 90 divided by OFFSET_RADIO.
                    mController.updateFooterHeight((int) mFooterPull, deltaY);
                }
                break;
            // UP, CANCEL and every other action end the gesture.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when the header was pulled past its natural height;
                    // either way, the header then animates back.
                    if (mController.isEnablePullRefresh()
                            && mController.getHeaderVisiableHeight() > mController.getHeaderViewHeight()) {
                        mController.startRefresh();
                    }
                    mController.resetHeaderHeight();
                }
                // A load needs an upward pull during this gesture and the controller's footer to
                // be in its ready state.
                if (mFooterPull > 0 && mController.isEnablePullLoad()
                        && mController.getFooterState() == PullRefreshController.CWListViewFooter.STATE_READY) {
                    mController.startLoadMore();
                }
                // Reset so the next gesture starts from zero.
                mFooterPull = 0;
                break;
        }
        // Every event except a consumed header move still reaches the list.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the controller's scroller runs, a header scroll-back applies the scroller's
        // current Y as the header height on each frame. postInvalidate keeps the frames coming
        // until the scroller finishes.
        if (mController.getScroller().computeScrollOffset()) {
            if (mController.getScrollBack() == PullRefreshController.SCROLLBACK_HEADER) {
                mController.setHeaderVisiableHeight(mController.getScroller().getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 刷新、加载更多的回调，id 为 setXListViewListener 时给的值
     */
    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }
}
