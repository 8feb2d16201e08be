// Stand-in for hellocharts (served, but it needs support-v4 23, which no registry serves, and crashes on r7):
// one line of points and how it is drawn.
package lecho.lib.hellocharts.model;

import java.util.List;

public class Line {
    final List<PointValue> values;
    int color = 0xFF33B5E5;
    ValueShape shape = ValueShape.CIRCLE;
    boolean cubic;
    boolean filled;
    boolean hasLabels;
    boolean hasLines = true;
    boolean hasPoints = true;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }
}
