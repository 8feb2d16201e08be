/*
 * A ScrollView that decides whether to intercept touch events from the press position stored on
 * each ACTION_DOWN.
 */
package com.elnolix.app.zhangyun.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{

    float curX= 0;
    float downX= 0;
    float curY= 0;
    float downY= 0;
    float mCurrentPosX = 0;
    float mCurrentPosY = 0;

    boolean intercept;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {

        curX= ev.getX();
        curY= ev.getY();
        if( ev.getAction()==MotionEvent.ACTION_DOWN)
        {
            downX= curX;
            downY= curY;
        }

        // Both offsets are measured against the point just stored, so they are always 0, and other
        // actions leave them unchanged.
        if( ev.getAction()==MotionEvent.ACTION_DOWN)
        {
            mCurrentPosX = ev.getX()-downX;

            mCurrentPosY= ev.getY()-downY;

            downX= ev.getX();
            downY=ev.getY();


        }
        // With zero offsets the test becomes -downX >= |downY|. A press at (0,0) keeps intercept
        // false, while a press at (10,5) defers to ScrollView's own decision.
        if (mCurrentPosX - downX >= Math.abs(mCurrentPosY - downY)) {

            intercept = false;
        }else if(mCurrentPosX-downX<Math.abs(mCurrentPosY-downY)){

            intercept = super.onInterceptTouchEvent(ev);
        }

        return intercept;
    }
}
