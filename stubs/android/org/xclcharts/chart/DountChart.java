// Stand-in for XCL-Charts' DountChart (the chart library is not served by Maven Central): only the
// members DountChartView names, in the never-started PositionThreeActivity, so that it compiles. It
// draws nothing, so no slice is found under a touch.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.PlotLegend;

import java.util.List;

/**
 * Hands out fixed Paint and PlotLegend objects that callers may style, and remembers only whether
 * item-click listening was switched on; every other setter ignores its arguments.
 */
public class DountChart {
    private final Paint centerTextPaint = new Paint();
    private final Paint labelPaint = new Paint();
    private final Paint innerPaint = new Paint();
    private final Paint arcBorderPaint = new Paint();
    private final PlotLegend legend = new PlotLegend();
    private boolean listenItemClick;

    public void setChartRange(float startX, float startY, float width, float height) {
    }

    public void setPadding(float left, float top, float right, float bottom) {
    }

    public void setDataSource(List<PieData> data) {
    }

    public void setCenterText(String text) {
    }

    public Paint getCenterTextPaint() {
        return centerTextPaint;
    }

    public void setLabelStyle(XEnum.SliceLabelStyle style) {
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    public PlotLegend getPlotLegend() {
        return legend;
    }

    public void setApplyBackgroundColor(boolean apply) {
    }

    public void setBackgroundColor(int color) {
    }

    public Paint getInnerPaint() {
        return innerPaint;
    }

    public Paint getArcBorderPaint() {
        return arcBorderPaint;
    }

    public void saveLabelsPosition(XEnum.LabelSaveType type) {
    }

    public void ActiveListenItemClick() {
        listenItemClick = true;
    }

    public boolean getListenItemClickStatus() {
        return listenItemClick;
    }

    public void showClikedFocus() {
    }

    public void setInnerRadius(float ratio) {
    }

    public void disableScale() {
    }

    public void disablePanMode() {
    }

    public ArcPosition getPositionRecord(float x, float y) {
        return null;
    }

    public void render(Canvas canvas) {
    }
}
