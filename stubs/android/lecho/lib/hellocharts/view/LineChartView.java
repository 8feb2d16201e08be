// Stand-in for hellocharts (served, but it needs support-v4 23, which no registry serves, and crashes on r7):
// a view that draws its LineChartData; the viewport is worked out from the data unless the app
// turns that off and sets one itself.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;

public class LineChartView extends View {
    private LineChartData data;
    private boolean viewportCalculation = true;
    private Viewport maximumViewport = new Viewport();
    private Viewport currentViewport = new Viewport();

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineChartData(LineChartData data) {
        this.data = data;
        if (viewportCalculation) {
            maximumViewport = data.bounds();
            currentViewport = new Viewport(maximumViewport);
        }
        invalidate();
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculation = enabled;
    }

    /** No zoom in this stand-in: the chart always shows its current viewport. */
    public void setZoomType(ZoomType zoomType) {
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport = new Viewport(viewport);
        invalidate();
    }

    public void setCurrentViewport(Viewport viewport) {
        currentViewport = new Viewport(viewport);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null) {
            data.draw(canvas, new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom()), currentViewport);
        }
    }
}
