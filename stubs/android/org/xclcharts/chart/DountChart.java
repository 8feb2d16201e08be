// Stand-in for XCL-Charts' DountChart (the chart library is not served by Maven Central): a donut of
// the given slices drawn on a canvas within the chart's range and paddings, with labels inside the
// slices, the centre text, the legend, and the slice under a touch found from the saved positions.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.PlotLegend;

import java.util.ArrayList;
import java.util.List;

public class DountChart {
    private float left, top, width, height;
    private float padLeft, padTop, padRight, padBottom;
    private List<PieData> data = new ArrayList<PieData>();
    private String centerText = "";
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private XEnum.SliceLabelStyle labelStyle = XEnum.SliceLabelStyle.INSIDE;
    private final PlotLegend legend = new PlotLegend();
    private boolean applyBackground;
    private int backgroundColor;
    private boolean savePositions;
    private boolean listenItemClick;
    private boolean clickedFocus;
    private float innerRadius = 0.5f;
    private boolean scale = true, pan = true;
    private final List<ArcPosition> positions = new ArrayList<ArcPosition>();

    public DountChart() {
        centerTextPaint.setTextSize(36);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(26);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        innerPaint.setColor(0xFFFFFFFF);
        arcBorderPaint.setStyle(Paint.Style.STROKE);
        arcBorderPaint.setStrokeWidth(2);
    }

    public void setChartRange(float startX, float startY, float width, float height) {
        left = startX;
        top = startY;
        this.width = width;
        this.height = height;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
    }

    public void setDataSource(List<PieData> data) {
        this.data = data;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public Paint getCenterTextPaint() {
        return centerTextPaint;
    }

    public void setLabelStyle(XEnum.SliceLabelStyle style) {
        labelStyle = style;
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    public PlotLegend getPlotLegend() {
        return legend;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackground = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public Paint getInnerPaint() {
        return innerPaint;
    }

    public Paint getArcBorderPaint() {
        return arcBorderPaint;
    }

    public void saveLabelsPosition(XEnum.LabelSaveType type) {
        savePositions = true;
    }

    public void ActiveListenItemClick() {
        listenItemClick = true;
    }

    public boolean getListenItemClickStatus() {
        return listenItemClick;
    }

    public void showClikedFocus() {
        clickedFocus = true;
    }

    public void setInnerRadius(float ratio) {
        innerRadius = ratio;
    }

    public void disableScale() {
        scale = false;
    }

    public void disablePanMode() {
        pan = false;
    }

    /** The slice drawn under the point, or null. */
    public ArcPosition getPositionRecord(float x, float y) {
        for (ArcPosition position : positions) {
            if (position.contains(x, y)) {
                return position;
            }
        }
        return null;
    }

    public boolean render(Canvas canvas) {
        RectF area = new RectF(left, top, left + width, top + height);
        if (applyBackground) {
            Paint background = new Paint();
            background.setColor(backgroundColor);
            canvas.drawRect(area, background);
        }
        RectF plot = new RectF(area.left + padLeft, area.top + padTop, area.right - padRight,
                area.bottom - padBottom);
        float radius = Math.max(0, Math.min(plot.width(), plot.height()) / 2);
        float cx = plot.centerX(), cy = plot.centerY();
        float inner = radius * innerRadius;
        positions.clear();
        Paint slice = new Paint(Paint.ANTI_ALIAS_FLAG);
        List<String> keys = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        float start = 0;
        for (int i = 0; i < data.size(); i++) {
            PieData pie = data.get(i);
            float sweep = (float) (pie.percentage * 3.6);
            float x = cx, y = cy;
            if (clickedFocus && pie.getSelected()) {
                double middle = Math.toRadians(start + sweep / 2);
                x += (float) (Math.cos(middle) * radius * 0.08);
                y += (float) (Math.sin(middle) * radius * 0.08);
            }
            RectF oval = new RectF(x - radius, y - radius, x + radius, y + radius);
            slice.setColor(pie.color);
            canvas.drawArc(oval, start, sweep, true, slice);
            canvas.drawArc(oval, start, sweep, true, arcBorderPaint);
            if (savePositions) {
                positions.add(new ArcPosition(i, x, y, inner, radius, start, sweep));
            }
            keys.add(pie.key);
            colors.add(pie.color);
            start += sweep;
        }
        canvas.drawCircle(cx, cy, inner, innerPaint);
        if (labelStyle == XEnum.SliceLabelStyle.INSIDE) {
            start = 0;
            for (PieData pie : data) {
                float sweep = (float) (pie.percentage * 3.6);
                double middle = Math.toRadians(start + sweep / 2);
                float distance = (inner + radius) / 2;
                canvas.drawText(pie.label, cx + (float) Math.cos(middle) * distance,
                        cy + (float) Math.sin(middle) * distance, labelPaint);
                start += sweep;
            }
        }
        canvas.drawText(centerText, cx, cy + centerTextPaint.getTextSize() / 3, centerTextPaint);
        legend.render(canvas, area, keys, colors);
        return true;
    }
}
