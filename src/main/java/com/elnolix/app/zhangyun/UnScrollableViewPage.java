/*
 * ViewPager that ignores touch completely: it never intercepts its children's touches and never
 * consumes its own. Pages therefore change only through code such as setCurrentItem, and child
 * views still receive their touches.
 */
package com.elnolix.app.zhangyun;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指滑动切换的ViewPager，只由代码切换页面
 */
public class UnScrollableViewPage extends ViewPager {

    public UnScrollableViewPage(Context context) {
        super(context);
    }

    public UnScrollableViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
