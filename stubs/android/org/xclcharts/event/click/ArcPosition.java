// Stand-in for XCL-Charts' ArcPosition: the member DountChartView names. Nothing draws slices here, so
// no position is ever recorded.
package org.xclcharts.event.click;

public class ArcPosition {
    /**
     * Always 0 here; XCL-Charts gives the touched slice's data id.
     */
    public int getDataID() {
        return 0;
    }
}
