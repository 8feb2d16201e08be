/*
 * A ListView with a pull-down header and a pull-up footer. While the finger moves, onTouchEvent
 * grows the header height or the footer's bottom padding. On release it calls
 * IXListViewListener.onRefresh or onLoadMore once the pull has passed mTrigger, and a tap on the
 * footer also loads more. mPullRefreshing and mPullLoading block repeat requests until the owner
 * calls stopRefresh or stopLoadMore. The footer is attached only through setAdapter.
 */
package com.elnolix.app.zhangyun.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView
 */
public class XListView extends ListView {

    //刷新和加载更多的监听
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger movement is divided by this, so a 90px drag grows the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private IXListViewListener mListViewListener;
    private LinearLayout mHeaderView;
    private TextView mHeaderHint, mHeaderTime;
    private TextView mFooterView;
    private boolean mEnablePullRefresh = true, mEnablePullLoad = true;
    private boolean mPullRefreshing = false, mPullLoading = false;
    private boolean mFooterAdded = false;
    /**
     * -1 means no gesture is under way; every event other than DOWN and MOVE resets it.
     */
    private float mLastY = -1;
    /**
     * Extra bottom padding that an upward drag adds to the footer; it is never negative.
     */
    private int mFooterPull = 0;
    /**
     * 60dp in pixels (120 at density 2) is the pull distance past which a release refreshes or
     * loads; a third of it is the footer's resting padding.
     */
    private final int mTrigger;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        //列表按0高度不限量测表头，所以0高度设在表头里面的这一层
        LinearLayout headerContainer = new LinearLayout(context);
        headerContainer.addView(mHeaderView);
        // The header starts collapsed, so nothing shows until a pull.
        setHeaderHeight(0);
        // The header is not selectable, so taps on it are not treated as item clicks.
        addHeaderView(headerContainer, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, mTrigger / 3, 0, mTrigger / 3);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        //底部放在最后，只加一次
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        // addFooterView runs before super.setAdapter so that the adapter gets wrapped with the
        // footer included.
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Turning the feature off also collapses a shown header; turning it on changes nothing
        // visible.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // GONE only hides the footer, and its row is still counted in getCount.
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    //停止刷新，收起头部
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderHint.setText("下拉刷新");
        // The owner must call this after onRefresh; otherwise mPullRefreshing stays true and every
        // later pull is ignored.
        setHeaderHeight(0);
    }

    //停止加载更多
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        // This also overwrites the changeFooterText message, so call changeFooterText after
        // stopLoadMore, not before it.
        mFooterView.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新：" + time);
    }

    //没有更多数据
    public void changeFooterText() {
        // Only the text changes: loading more stays enabled, so a later pull or tap still calls
        // onLoadMore.
        mFooterView.setText("没有更多了");
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0, so an upward drag on an open header stops at collapsed.
        mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(height, 0)));
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setFooterPull(int pull) {
        mFooterPull = Math.max(pull, 0);
        // The top padding stays at a third of mTrigger and only the bottom grows.
        mFooterView.setPadding(0, mTrigger / 3, 0, mTrigger / 3 + mFooterPull);
        // While a load runs, the loading text is kept instead of the pull hint.
        if (!mPullLoading) {
            mFooterView.setText(mFooterPull > mTrigger ? "松开载入更多" : "查看更多");
        }
    }

    private void startLoadMore() {
        // Repeats are ignored while a load is under way, and so is any call while pull-load is
        // disabled.
        if (mPullLoading || !mEnablePullLoad) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no DOWN was recorded, the first event seen starts the gesture.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down since the last event.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move only when the list is at its top and the header is
                // already open or the finger moves down, so moving back up shrinks an open header
                // before the list scrolls.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    //顶部下拉
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    // With mTrigger at 120, a header of 121 shows the release hint and one of 120
                    // still shows the pull hint.
                    mHeaderHint.setText(getHeaderHeight() > mTrigger ? "松开刷新数据" : "下拉刷新");
                    setSelection(0);
                    // Returning true without calling super stops the list from scrolling on this
                    // move.
                    return true;
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (mFooterPull > 0 || deltaY < 0)) {
                    //底部上拉
                    setFooterPull((int) (mFooterPull - deltaY / OFFSET_RADIO));
                    // Upward moves have a negative deltaY, so subtracting grows mFooterPull: a
                    // 90px upward move adds 50px.
                    return true;
                }
                break;
            // Every event other than DOWN and MOVE, including UP and CANCEL, ends the gesture.
            default:
                mLastY = -1;
                // Released past mTrigger, the header is held at mTrigger while the refresh runs,
                // until stopRefresh collapses it.
                if (mEnablePullRefresh && getHeaderHeight() > mTrigger && !mPullRefreshing) {
                    mPullRefreshing = true;
                    mHeaderHint.setText("正在刷新...");
                    setHeaderHeight(mTrigger);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                } else if (!mPullRefreshing) {
                    // Released short of mTrigger, the header snaps shut; during a refresh it keeps
                    // its height.
                    setHeaderHeight(0);
                }
                // Loading fires on release only when the footer was pulled past mTrigger, and
                // startLoadMore still checks the enabled and loading flags.
                if (mFooterPull > mTrigger) {
                    startLoadMore();
                }
                // The footer padding is reset even when a load has started.
                setFooterPull(0);
                break;
        }
        // Events not consumed above reach ListView's own handling for scrolling and clicks.
        return super.onTouchEvent(ev);
    }
}
