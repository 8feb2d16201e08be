// Stand-in for hellocharts' HackyViewPager (the served hellocharts needs a support-v4 newer than the
// served r7): a ViewPager that drops the pointer-index errors zoomable pages cause while pinching.
package lecho.lib.hellocharts.view.hack;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
