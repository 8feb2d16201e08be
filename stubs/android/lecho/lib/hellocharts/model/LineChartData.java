// Stand-in for hellocharts (served, but it needs support-v4 23, which no registry serves, and crashes on r7):
// the lines and axes of a line chart, and their drawing on a canvas for a viewport.
package lecho.lib.hellocharts.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

public class LineChartData {
    private final List<Line> lines;
    private Axis axisXBottom;
    private Axis axisYLeft;
    private Axis axisYRight;
    private float baseValue = 0;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    public void setAxisXBottom(Axis axis) {
        axisXBottom = axis;
    }

    public void setAxisYLeft(Axis axis) {
        axisYLeft = axis;
    }

    public void setAxisYRight(Axis axis) {
        axisYRight = axis;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public float getBaseValue() {
        return baseValue;
    }

    /** The smallest viewport that holds every point. */
    public Viewport bounds() {
        Viewport v = new Viewport();
        v.left = v.bottom = Float.MAX_VALUE;
        v.right = v.top = -Float.MAX_VALUE;
        for (Line line : lines) {
            for (PointValue p : line.values) {
                v.left = Math.min(v.left, p.x);
                v.right = Math.max(v.right, p.x);
                v.bottom = Math.min(v.bottom, p.y);
                v.top = Math.max(v.top, p.y);
            }
        }
        if (v.left > v.right) {
            v.left = v.right = v.bottom = v.top = 0;
        }
        return v;
    }

    /** Draws axes, grid, lines, points and labels in the area, mapping the viewport onto it. */
    public void draw(Canvas canvas, RectF area, Viewport v) {
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(24);
        float labelWidth = text.measureText("0") + 8;
        float left = area.left + (axisYLeft != null ? labelWidth * axisYLeft.maxLabelChars : 0);
        float right = area.right - (axisYRight != null ? labelWidth * axisYRight.maxLabelChars : 0);
        float bottom = area.bottom - (axisXBottom != null ? text.getTextSize() * 2 : 0);
        RectF plot = new RectF(left, area.top + text.getTextSize(), right, bottom);
        float spanX = v.right - v.left == 0 ? 1 : v.right - v.left;
        float spanY = v.top - v.bottom == 0 ? 1 : v.top - v.bottom;
        Paint grid = new Paint();
        grid.setColor(0xFFDDDDDD);
        text.setTextAlign(Paint.Align.CENTER);
        if (axisXBottom != null) {
            text.setColor(axisXBottom.textColor);
            for (AxisValue value : axisXBottom.values) {
                float x = plot.left + (value.value - v.left) / spanX * plot.width();
                if (axisXBottom.hasLines) {
                    canvas.drawLine(x, plot.top, x, plot.bottom, grid);
                }
                canvas.drawText(value.label == null ? format(value.value) : value.label, x,
                        area.bottom - text.getTextSize() / 2, text);
            }
        }
        for (int i = 0; i <= 4; i++) {
            float value = v.bottom + spanY * i / 4;
            float y = plot.bottom - (value - v.bottom) / spanY * plot.height();
            if ((axisYLeft != null && axisYLeft.hasLines) || (axisYRight != null && axisYRight.hasLines)) {
                canvas.drawLine(plot.left, y, plot.right, y, grid);
            }
            if (axisYLeft != null) {
                text.setColor(axisYLeft.textColor);
                text.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(cut(format(value), axisYLeft.maxLabelChars), plot.left - 4, y, text);
            }
            if (axisYRight != null) {
                text.setColor(axisYRight.textColor);
                text.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(cut(format(value), axisYRight.maxLabelChars), plot.right + 4, y, text);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4);
        text.setTextAlign(Paint.Align.CENTER);
        for (Line line : lines) {
            paint.setColor(line.color);
            Path path = new Path();
            float baseY = plot.bottom - (Math.max(baseValue, v.bottom) - v.bottom) / spanY * plot.height();
            float firstX = 0, lastX = 0, prevX = 0, prevY = 0;
            for (int i = 0; i < line.values.size(); i++) {
                PointValue p = line.values.get(i);
                float x = plot.left + (p.x - v.left) / spanX * plot.width();
                float y = plot.bottom - (p.y - v.bottom) / spanY * plot.height();
                if (i == 0) {
                    path.moveTo(x, y);
                    firstX = x;
                } else if (line.cubic) {
                    float middle = (prevX + x) / 2;
                    path.cubicTo(middle, prevY, middle, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = lastX = x;
                prevY = y;
            }
            if (line.hasLines) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }
            if (line.filled && !line.values.isEmpty()) {
                path.lineTo(lastX, baseY);
                path.lineTo(firstX, baseY);
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(64);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.FILL);
            for (PointValue p : line.values) {
                float x = plot.left + (p.x - v.left) / spanX * plot.width();
                float y = plot.bottom - (p.y - v.bottom) / spanY * plot.height();
                if (line.hasPoints && line.shape == ValueShape.CIRCLE) {
                    canvas.drawCircle(x, y, 8, paint);
                }
                if (line.hasLabels) {
                    text.setColor(line.color);
                    canvas.drawText(format(p.y), x, y - 14, text);
                }
            }
        }
    }

    private static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    private static String cut(String label, int chars) {
        return label.length() > chars ? label.substring(0, chars) : label;
    }
}
