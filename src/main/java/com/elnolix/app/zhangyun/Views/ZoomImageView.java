/*
 * An ImageView that zooms itself through its view scale properties. A ScaleGestureDetector handles
 * pinches and a GestureDetector handles double taps, and both go through zoomTo, which clamps the
 * scale to 1–4 and pivots on the touch point. While zoomed in, it asks its parent not to intercept
 * touches.
 */
package com.elnolix.app.zhangyun.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放(1到4倍)，双击在原大和2倍间切换
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * The current zoom, shared by both listeners; a pinch multiplies it, so at 2 a factor of 1.5
     * asks for 3.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        // 3 × 1.5 = 4.5 clamps to 4, and 0.8 clamps to 1.
        scale = Math.max(1f, Math.min(newScale, MAX_SCALE));
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
        //放大时不让外层翻页
        if (getParent() != null) {
            // Passing false at scale 1 hands swipes back to the parent.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always returns true, so the detectors receive the whole gesture after DOWN.
        return true;
    }
}
