/*
 * A Scroller that replaces the duration of every startScroll with mScrollDuration (400 ms), so
 * ViewPager page turns take the same time however they are started.
 */
package com.elnolix.app.zhangyun;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager的滚动器：翻页用固定的时长
 */
public class ViewPagerScroller extends Scroller {
    private int mScrollDuration = 400;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Both overloads pass mScrollDuration to super and drop the given or default duration.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }
}
