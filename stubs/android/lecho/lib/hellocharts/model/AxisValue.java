// Stand-in for hellocharts (served, but it needs support-v4 23, which no registry serves, and crashes on r7):
// one labelled place on an axis.
package lecho.lib.hellocharts.model;

public class AxisValue {
    final float value;
    String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
