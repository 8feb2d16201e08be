// Stand-in for XCL-Charts' PieData: one slice of the donut (legend key, label, share, colour) and
// whether it is selected, the members DountChartView names.
package org.xclcharts.chart;

public class PieData {
    private boolean selected;

    /**
     * Keeps none of its arguments, unlike XCL-Charts.
     */
    public PieData(String key, String label, double percentage, int color) {
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
