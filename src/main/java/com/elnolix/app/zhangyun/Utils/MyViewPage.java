/*
 * A ViewPager that asks its parent not to intercept on every press and move, so a scrolling parent
 * cannot take the gesture away in either direction. It can also forward a single-touch
 * notification to an optional listener.
 */
package com.elnolix.app.zhangyun.Utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPage extends ViewPager {
    OnSingleTouchListener onSingleTouchListener;
    float curX = 0;
    float downX = 0;
    float curY = 0;
    float downY = 0;
    float mCurrentPosX = 0;
    float mCurrentPosY = 0;

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPage(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        curX = ev.getX();
        curY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = curX;
            downY = curY;
            // ViewGroup clears this request at the start and end of each gesture, so it is made
            // again on every press and move.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (mCurrentPosX - downX >= Math.abs(mCurrentPosY - downY)) {

        } else if (mCurrentPosX - downX < Math.abs(mCurrentPosY - downY)) {

        }
        // Paging itself stays with ViewPager; the requests above only affect the parent.
        return super.onTouchEvent(ev);
    }

    public void onSingleTouch() {
        // Does nothing when no listener has been set.
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }

    // 创建点击事件接口
    public interface OnSingleTouchListener {
        public void onSingleTouch();
    }

    // 设置点击事件监听
    public void setOnSingleTouchListner(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }
}
