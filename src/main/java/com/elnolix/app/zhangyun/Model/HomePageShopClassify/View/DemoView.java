package com.elnolix.app.zhangyun.Model.HomePageShopClassify.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.chart.DountChart;

/**
 * 图表基类：绘制时交给子类的render，提供饼图默认边距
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

    //绑定图表：数据变了，重绘视图由render画出
    public void bindTouch(View view, DountChart chart) {
        view.invalidate();
    }

    //饼图默认边距(左上右下)
    protected int[] getPieDefaultSpadding() {
        float density = getResources().getDisplayMetrics().density;
        return new int[]{(int) (20 * density), (int) (65 * density), (int) (20 * density), (int) (20 * density)};
    }

    public abstract void render(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas);
    }
}
