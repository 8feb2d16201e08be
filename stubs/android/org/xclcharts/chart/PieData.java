// Stand-in for XCL-Charts' PieData: one slice of a pie/donut (legend key, slice label, share in
// percent, colour) and whether it is the selected slice.
package org.xclcharts.chart;

public class PieData {
    final String key;
    final String label;
    final double percentage;
    final int color;
    private boolean selected;

    public PieData(String key, String label, double percentage, int color) {
        this.key = key;
        this.label = label;
        this.percentage = percentage;
        this.color = color;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
