/*
 * Abstract base for chart views: subclasses draw through render(Canvas). bindTouch takes a view
 * and a DountChart but does nothing. The default pie padding is four zeros, for left, top, right
 * and bottom.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.chart.DountChart;

/**
 * 图表基类：只有DountChartView用到的成员，供其编译；它所在的PositionThreeActivity没有入口，不绘制
 */
public abstract class DemoView extends View {
    public DemoView(Context context) {
        super(context);
    }

    public DemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DemoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindTouch(View view, DountChart chart) {
    }

    //饼图默认边距(左上右下)
    protected int[] getPieDefaultSpadding() {
        return new int[4];
    }

    public abstract void render(Canvas canvas);
}
