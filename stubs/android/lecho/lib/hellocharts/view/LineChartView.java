// Stand-in for hellocharts (lecho.lib.hellocharts; the served build needs support-v4 23): a line chart
// that works out its maximum viewport from the data and draws the lines, points and axes of the
// current viewport on a canvas.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;

public class LineChartView extends View {
    private static final int Y_LABELS = 5;
    private LineChartData data;
    private boolean viewportCalculationEnabled = true;
    private ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
    private Viewport maximumViewport = new Viewport();
    private Viewport currentViewport = new Viewport();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLineChartData(LineChartData data) {
        this.data = data;
        if (viewportCalculationEnabled) {
            calculateMaxViewport();
            currentViewport = new Viewport(maximumViewport);
        }
        invalidate();
    }

    public LineChartData getLineChartData() {
        return data;
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculationEnabled = enabled;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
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

    private void calculateMaxViewport() {
        Viewport v = new Viewport();
        v.left = v.bottom = Float.MAX_VALUE;
        v.right = v.top = -Float.MAX_VALUE;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                v.left = Math.min(v.left, p.getX());
                v.right = Math.max(v.right, p.getX());
                v.bottom = Math.min(v.bottom, p.getY());
                v.top = Math.max(v.top, p.getY());
            }
        }
        maximumViewport = v.left > v.right ? new Viewport() : v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        Viewport v = currentViewport;
        float text = paint.getTextSize();
        float left = axisWidth(data.getAxisYLeft());
        float right = getWidth() - axisWidth(data.getAxisYRight());
        float top = text;
        float bottom = getHeight() - (data.getAxisXBottom() != null ? text * 2 : text);
        if (right <= left || bottom <= top) {
            return;
        }
        float sx = v.width() == 0 ? 0 : (right - left) / v.width();
        float sy = v.height() == 0 ? 0 : (bottom - top) / v.height();

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        Axis x = data.getAxisXBottom();
        if (x != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            for (AxisValue value : x.getValues()) {
                float px = left + (value.getValue() - v.left) * sx;
                if (x.hasLines()) {
                    paint.setColor(0x33000000);
                    canvas.drawLine(px, top, px, bottom, paint);
                }
                paint.setColor(x.getTextColor());
                canvas.drawText(value.getLabel(), px, getHeight() - text / 2, paint);
            }
        }
        drawYAxis(canvas, data.getAxisYLeft(), v, left - 4, Paint.Align.RIGHT, left, right, bottom, sy);
        drawYAxis(canvas, data.getAxisYRight(), v, right + 4, Paint.Align.LEFT, left, right, bottom, sy);

        for (Line line : data.getLines()) {
            List<PointValue> values = line.getValues();
            Path path = new Path();
            float lastX = 0, lastY = 0;
            for (int i = 0; i < values.size(); i++) {
                float px = left + (values.get(i).getX() - v.left) * sx;
                float py = bottom - (values.get(i).getY() - v.bottom) * sy;
                if (i == 0) {
                    path.moveTo(px, py);
                } else if (line.isCubic()) {
                    float mid = (lastX + px) / 2;
                    path.cubicTo(mid, lastY, mid, py, px, py);
                } else {
                    path.lineTo(px, py);
                }
                lastX = px;
                lastY = py;
            }
            paint.setColor(line.getColor());
            if (line.hasLines()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3 * density);
                canvas.drawPath(path, paint);
            }
            if (line.isFilled() && !values.isEmpty()) {
                float base = Math.max(data.getBaseValue(), v.bottom);
                float baseY = bottom - (base - v.bottom) * sy;
                path.lineTo(lastX, baseY);
                path.lineTo(left + (values.get(0).getX() - v.left) * sx, baseY);
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(64);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.FILL);
            float r = 4 * density;
            for (PointValue p : values) {
                float px = left + (p.getX() - v.left) * sx;
                float py = bottom - (p.getY() - v.bottom) * sy;
                if (line.hasPoints()) {
                    if (line.getShape() == ValueShape.SQUARE) {
                        canvas.drawRect(px - r, py - r, px + r, py + r, paint);
                    } else if (line.getShape() == ValueShape.DIAMOND) {
                        Path d = new Path();
                        d.moveTo(px, py - r);
                        d.lineTo(px + r, py);
                        d.lineTo(px, py + r);
                        d.lineTo(px - r, py);
                        d.close();
                        canvas.drawPath(d, paint);
                    } else {
                        canvas.drawCircle(px, py, r, paint);
                    }
                }
                if (line.hasLabels()) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(p.getY()), px, py - r * 2, paint);
                }
            }
        }
    }

    private float axisWidth(Axis axis) {
        return axis == null ? 0 : paint.measureText("0") * axis.getMaxLabelChars() + 8;
    }

    private void drawYAxis(Canvas canvas, Axis axis, Viewport v, float textX, Paint.Align align,
                           float left, float right, float bottom, float sy) {
        if (axis == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextAlign(align);
        if (axis.getValues().isEmpty()) {
            for (int i = 0; i < Y_LABELS; i++) {
                float value = v.bottom + v.height() * i / (Y_LABELS - 1);
                drawYValue(canvas, axis, label(value, axis.getMaxLabelChars()), value, v, textX, left, right, bottom, sy);
            }
        } else {
            for (AxisValue value : axis.getValues()) {
                drawYValue(canvas, axis, value.getLabel(), value.getValue(), v, textX, left, right, bottom, sy);
            }
        }
    }

    private void drawYValue(Canvas canvas, Axis axis, String label, float value, Viewport v, float textX,
                            float left, float right, float bottom, float sy) {
        float py = bottom - (value - v.bottom) * sy;
        if (axis.hasLines()) {
            paint.setColor(0x33000000);
            canvas.drawLine(left, py, right, py, paint);
        }
        paint.setColor(axis.getTextColor());
        canvas.drawText(label, textX, py + paint.getTextSize() / 3, paint);
    }

    private static String label(float value, int maxChars) {
        String text = String.valueOf(Math.round(value * 100) / 100f);
        return text.length() > maxChars ? text.substring(0, maxChars) : text;
    }
}
