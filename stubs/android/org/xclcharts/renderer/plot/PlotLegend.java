// Stand-in for XCL-Charts' PlotLegend: the members DountChartView names, so that it compiles; it draws
// nothing.
package org.xclcharts.renderer.plot;

import org.xclcharts.renderer.XEnum;

public class PlotLegend {

    public static class Box {
        public void setBorderRectType(XEnum.RectType rectType) {
        }
    }

    private final Box box = new Box();

    /**
     * These do nothing here; in XCL-Charts they shape the drawn legend.
     */
    public void show() {
    }

    public void setType(XEnum.LegendType type) {
    }

    public void setHorizontalAlign(XEnum.HorizontalAlign align) {
    }

    public void setVerticalAlign(XEnum.VerticalAlign align) {
    }

    public void showBox() {
    }

    public Box getBox() {
        return box;
    }
}
