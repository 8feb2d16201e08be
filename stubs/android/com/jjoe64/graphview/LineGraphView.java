// Stand-in for GraphView 3.x (com.jjoe64.graphview): the graph that joins each series' points with lines.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LineGraphView extends GraphView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewData[] values, float graphWidth, float graphHeight,
                              float border, double minX, double minY, double diffX, double diffY,
                              float horstart, GraphViewSeries.GraphViewSeriesStyle style) {
        paint.setColor(style.color);
        paint.setStrokeWidth(style.thickness);
        float lastX = 0, lastY = 0;
        for (int i = 0; i < values.length; i++) {
            float x = horstart + (float) ((values[i].valueX - minX) / diffX * graphWidth);
            float y = border + graphHeight - (float) ((values[i].valueY - minY) / diffY * graphHeight);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
