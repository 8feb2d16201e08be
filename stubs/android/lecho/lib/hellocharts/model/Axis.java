// Stand-in for hellocharts (lecho.lib.hellocharts): an axis, with fixed values or (with none) labels
// spread over the viewport, its grid lines and text colour.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Axis {
    private final List<AxisValue> values;
    private boolean hasLines;
    private int maxLabelChars = 3;
    private int textColor = Color.LTGRAY;

    public Axis() {
        this(new ArrayList<AxisValue>());
    }

    public Axis(List<AxisValue> values) {
        this.values = values;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public Axis setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
        return this;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public int getMaxLabelChars() {
        return maxLabelChars;
    }

    public int getTextColor() {
        return textColor;
    }
}
