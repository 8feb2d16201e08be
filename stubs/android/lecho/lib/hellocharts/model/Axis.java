// Stand-in for hellocharts (served, but it needs support-v4 23, which no registry serves, and crashes on r7):
// an axis: its labelled values (or values of its own), grid lines, label width and text colour.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Axis {
    final List<AxisValue> values;
    boolean hasLines;
    int maxLabelChars = 3;
    int textColor = 0xFF888888;

    public Axis() {
        values = new ArrayList<AxisValue>();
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
}
