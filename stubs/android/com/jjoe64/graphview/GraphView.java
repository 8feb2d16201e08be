// Stand-in for GraphView 3.x (com.jjoe64.graphview, not served by any registry): the members the app
// calls. A view that draws its series over the given horizontal labels within the manual Y bounds.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {

    /** One point of a series. */
    public static class GraphViewData {
        public final double valueX;
        public final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }
    }

    protected final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private final GraphViewStyle style = new GraphViewStyle();
    private final String title;
    private String[] horizontalLabels;
    private boolean manualYAxis;
    private double manualMaxY, manualMinY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphView(Context context, String title) {
        super(context);
        this.title = title;
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void addSeries(GraphViewSeries series) {
        this.series.add(series);
        invalidate();
    }

    public void setHorizontalLabels(String[] horizontalLabels) {
        this.horizontalLabels = horizontalLabels;
        invalidate();
    }

    public void setManualYAxisBounds(double max, double min) {
        manualMaxY = max;
        manualMinY = min;
        manualYAxis = true;
        invalidate();
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    public String[] getHorizontalLabels() {
        return horizontalLabels;
    }

    /** Draws one series into the plot area, its points scaled from data units by the given factors. */
    protected abstract void drawSeries(Canvas canvas, GraphViewData[] values, float graphWidth, float graphHeight,
                                       float border, double minX, double minY, double diffX, double diffY,
                                       float horstart, GraphViewSeries.GraphViewSeriesStyle style);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fills the space its parent gives, as the library's graph does
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float border = paint.getTextSize() * 2;
        float horstart = paint.measureText("00000");
        float width = getWidth() - horstart - border;
        float height = getHeight() - 2 * border;
        if (width <= 0 || height <= 0) {
            return;
        }
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.values) {
                minX = Math.min(minX, d.valueX);
                maxX = Math.max(maxX, d.valueX);
                minY = Math.min(minY, d.valueY);
                maxY = Math.max(maxY, d.valueY);
            }
        }
        if (manualYAxis) {
            minY = manualMinY;
            maxY = manualMaxY;
        }
        if (minX > maxX) {
            return;
        }
        double diffX = maxX == minX ? 1 : maxX - minX;
        double diffY = maxY == minY ? 1 : maxY - minY;

        int vertical = Math.max(2, style.getNumVerticalLabels());
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < vertical; i++) {
            float y = border + height - height * i / (vertical - 1);
            paint.setColor(style.getGridColor());
            canvas.drawLine(horstart, y, horstart + width, y, paint);
            paint.setColor(style.getVerticalLabelsColor());
            String label = String.valueOf(Math.round((minY + diffY * i / (vertical - 1)) * 10) / 10.0);
            canvas.drawText(label, horstart - 4, y + paint.getTextSize() / 3, paint);
        }
        if (horizontalLabels != null && horizontalLabels.length > 0) {
            paint.setColor(style.getHorizontalLabelsColor());
            paint.setTextAlign(Paint.Align.CENTER);
            int n = horizontalLabels.length;
            for (int i = 0; i < n; i++) {
                float x = n == 1 ? horstart : horstart + width * i / (n - 1);
                canvas.drawText(horizontalLabels[i], x, getHeight() - border / 3, paint);
            }
        }
        if (title != null && title.length() > 0) {
            paint.setColor(style.getHorizontalLabelsColor());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, horstart + width / 2, border - 4, paint);
        }
        for (GraphViewSeries s : series) {
            drawSeries(canvas, s.values, width, height, border, minX, minY, diffX, diffY, horstart, s.style);
        }
    }
}
