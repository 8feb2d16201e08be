/*
 * Draws a ring chart in which counts a, b and c become clockwise arcs sized by their share of num,
 * a fourth arc fills the rest of the circle, and the total is written at the centre. getnum stores
 * the values and the width the ring is centred in, then computes the three sweep angles in
 * degrees. onDraw reads those angles and does not recompute them. getnum does not itself request a
 * redraw.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.IntegerToFloat;

public class CircleView  extends View {
    private Paint mPaintOneCircle;
    private Paint mPaintTwoCircle;
    private Paint mPaintThreeCircle;
    private Paint mPaintFourCircle;

    private Paint mPaintText;

    /**
     * Stroke width in pixels. Because the stroke is centred on the path, insetting the ring by
     * half of it keeps the outer edge of the stroke inside the view's top.
     */
    private float mStrokeWith = 100;

    private float mHalfStrokeWith = mStrokeWith / 2;

    private float mX =  mHalfStrokeWith + 200;
    private float mY =  mHalfStrokeWith + 200;
    private float mRadius = 200;

    private RectF mRectF;
    private int mProgess;

    public Integer a = 0;
    public Integer b = 0;
    public Integer c = 0;

    public Integer num=0;
    public Integer width=0;

    private float aRatio;
    private float bRatio;
    private float cRatio;

    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Call this before a draw that should show arcs, since the sweep angles are only computed
     * here.
     */
    public void getnum(Integer a,Integer b,Integer c,Integer num,Integer width){
        this.a = a;
        this.b = b;
        this.c = c;
        this.num = num;
        this.width = width;
        getRatio();
    }

    private void getRatio() {
        // Each sweep is IntegerToFloat.main(count*360) divided by num, so the angle is the count's
        // share of num scaled to a full 360-degree turn.
        aRatio = IntegerToFloat.main(a*360)/num;
        bRatio = IntegerToFloat.main(b*360)/num;
        cRatio = IntegerToFloat.main(c*360)/num;
    }

    /**
     * The four stroke paints share width and style and differ only in colour, one per arc in
     * drawing order.
     */
    private void init() {
        mPaintOneCircle = new Paint();
        mPaintOneCircle.setColor(getResources().getColor(R.color.red));
        mPaintOneCircle.setAntiAlias(true);
        mPaintOneCircle.setStyle(Paint.Style.STROKE);
        mPaintOneCircle.setStrokeWidth(mStrokeWith);

        mPaintTwoCircle = new Paint();
        mPaintTwoCircle.setColor(getResources().getColor(R.color.withdraw_fail));
        mPaintTwoCircle.setAntiAlias(true);
        mPaintTwoCircle.setStyle(Paint.Style.STROKE);
        mPaintTwoCircle.setStrokeWidth(mStrokeWith);

        mPaintThreeCircle = new Paint();
        mPaintThreeCircle.setColor(getResources().getColor(R.color.orange));
        mPaintThreeCircle.setAntiAlias(true);
        mPaintThreeCircle.setStyle(Paint.Style.STROKE);
        mPaintThreeCircle.setStrokeWidth(mStrokeWith);

        mPaintFourCircle = new Paint();
        mPaintFourCircle.setColor(getResources().getColor(R.color.withdraw_deposit_btn));
        mPaintFourCircle.setAntiAlias(true);
        mPaintFourCircle.setStyle(Paint.Style.STROKE);
        mPaintFourCircle.setStrokeWidth(mStrokeWith);

        mPaintText = new Paint();
        mPaintText.setColor(getResources().getColor(R.color.gray_3));
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(50);
        mPaintText.setTextAlign(Paint.Align.CENTER);
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bounding box of the ring. For width 1080 it spans x 340 to 740 and y 50 to 450, so its
        // centre is (540, 250), the same point mY gives the full circle and the text.
        mRectF = new RectF(width/2-mRadius, mHalfStrokeWith, width/2+mRadius, mRadius * 2 + mHalfStrokeWith);


        mProgess = num;

        // With no data at all, draw one full ring instead of arcs
        if (a == 0 & b == 0 & c == 0 && num == 0) {
            canvas.drawCircle(width/2, mY, mRadius, mPaintOneCircle);
        }else{
            // Angles start at the 3 o'clock position and sweep clockwise. Each arc begins where
            // the previous one ended, and the last covers 360 minus the three sweeps, for example
            // 90 when they sum to 270.
            canvas.drawArc(mRectF, 0, aRatio, false, mPaintOneCircle);
            canvas.drawArc(mRectF, aRatio, bRatio, false, mPaintTwoCircle);
            canvas.drawArc(mRectF, aRatio+bRatio, cRatio, false, mPaintThreeCircle);
            canvas.drawArc(mRectF, aRatio + bRatio + cRatio, 360 - (aRatio + bRatio + cRatio), false, mPaintFourCircle);
        }


        // Centred horizontally on the ring; the y value is the text baseline.
        canvas.drawText("总\n" + mProgess, width/2, mY, mPaintText);

    }


}
