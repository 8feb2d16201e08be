// Stand-in for hellocharts (lecho.lib.hellocharts): a labelled position on an axis.
package lecho.lib.hellocharts.model;

public class AxisValue {
    private final float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public float getValue() {
        return value;
    }

    /** The label, or the value itself when none is set. */
    public String getLabel() {
        return label != null ? label : String.valueOf(value);
    }
}
