/*
 * Places every adapter item in one row and scrolls the row sideways by shifting all children left
 * by mOffset. Touches go through dispatchTouchEvent to a GestureDetector. A drag adds its distance
 * to the offset. A fling starts the Scroller, and the flinger runnable feeds its positions back on
 * each animation frame. A confirmed tap looks for the child under the finger. Every offset change
 * goes through scrollToOffset, which clamps the value and requests a layout. onLayout then
 * rebuilds the children from the adapter and recomputes mMaxOffset, the upper bound of that clamp.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：适配器的各项从左到右排开，手指左右拖动或甩动滚动，点一项回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Scroll position in pixels, meaning how far the row is shifted left; scrollToOffset keeps it
     * between 0 and mMaxOffset.
     */
    private int mOffset = 0;
    /**
     * Largest allowed offset, set by each onLayout; it is 0 when all items fit in the view.
     */
    private int mMaxOffset = 0;
    private Scroller mScroller;
    private GestureDetector mGesture;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set jumps back to the start of the row, while onChanged keeps
            // the current offset and only lays out again.
            mOffset = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops any running fling so the finger takes over; returning true
                // lets the detector go on to deliver scroll and fling events.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left gives a
                // positive value and raises the offset. Example: at offset 100, moving the finger
                // 30 px left gives offset 130, before clamping.
                scrollToOffset(mOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has a negative velocityX but
                // must raise the offset; the x range 0..mMaxOffset keeps the fling inside the
                // content.
                mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
                postOnAnimation(flinger);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                // onLayout adds one child per adapter item in adapter order, so the child index
                // equals the adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    private final Runnable flinger = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the fling ends or onDown has forced it to
            // finish, and that ends the chain of reposts.
            if (mScroller.computeScrollOffset()) {
                scrollToOffset(mScroller.getCurrX());
                postOnAnimation(this);
            }
        }
    };

    private void scrollToOffset(int offset) {
        // Example: with mMaxOffset 400, an offset of -20 becomes 0 and 450 becomes 400. The new
        // offset takes effect only when the next onLayout places the children.
        mOffset = Math.max(0, Math.min(offset, mMaxOffset));
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaches the observer from the old adapter so that adapter's changes no longer
            // trigger a layout here.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        // A new adapter always starts scrolled to the beginning.
        mOffset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported: this always returns null, and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass drops all children and asks the adapter for a fresh view per item,
        // always passing a null convertView.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // Width is unconstrained so each item takes its natural width; height is forced to the
            // list's own height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Items sit side by side from x = 0 and are shifted left by the offset. Example:
            // widths 100, 120 and 80 give lefts 0, 100 and 220; with offset 50 these become -50,
            // 50 and 170.
            child.layout(x - mOffset, 0, x - mOffset + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // Only the excess width can be scrolled. Example: 300 px of items in a 200 px view gives
        // mMaxOffset 100, and narrower content gives 0.
        mMaxOffset = Math.max(0, x - (right - left));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the gesture detector always sees it as well, so a drag
        // that starts on a child still scrolls the row.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }
}
