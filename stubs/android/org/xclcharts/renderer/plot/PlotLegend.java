// Stand-in for XCL-Charts' PlotLegend: the legend of a chart (one coloured box and key per slice),
// shown in a row at the asked side, optionally inside a bordered box.
package org.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XEnum;

import java.util.List;

public class PlotLegend {
    private boolean visible;
    private boolean boxVisible;
    private XEnum.LegendType type = XEnum.LegendType.ROW;
    private XEnum.HorizontalAlign horizontalAlign = XEnum.HorizontalAlign.CENTER;
    private XEnum.VerticalAlign verticalAlign = XEnum.VerticalAlign.BOTTOM;
    private final BorderRender box = new BorderRender();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlotLegend() {
        paint.setTextSize(28);
    }

    public void show() {
        visible = true;
    }

    public void setType(XEnum.LegendType type) {
        this.type = type;
    }

    public void setHorizontalAlign(XEnum.HorizontalAlign align) {
        horizontalAlign = align;
    }

    public void setVerticalAlign(XEnum.VerticalAlign align) {
        verticalAlign = align;
    }

    public void showBox() {
        boxVisible = true;
    }

    public BorderRender getBox() {
        return box;
    }

    /** Draws the keys with their colours in one row, centred at the bottom of the area. */
    public void render(Canvas canvas, RectF area, List<String> keys, List<Integer> colors) {
        if (!visible || keys.isEmpty()) {
            return;
        }
        float size = paint.getTextSize();
        float gap = size / 2;
        float width = 0;
        for (String key : keys) {
            width += size + gap + paint.measureText(key) + gap * 2;
        }
        float x = area.centerX() - width / 2;
        float bottom = area.bottom - gap;
        float top = bottom - size - gap;
        if (boxVisible) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(0xFF999999);
            canvas.drawRect(x - gap, top - gap / 2, x + width, bottom + gap / 2, border);
        }
        for (int i = 0; i < keys.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, top, x + size, top + size, paint);
            x += size + gap;
            paint.setColor(0xFF333333);
            canvas.drawText(keys.get(i), x, top + size * 0.85f, paint);
            x += paint.measureText(keys.get(i)) + gap * 2;
        }
    }
}
