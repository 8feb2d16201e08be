// Stand-in for XCL-Charts' XEnum (the chart library is not served by Maven Central): the settings the
// app's DountChartView names, in the never-started PositionThreeActivity; nothing draws with them.
package org.xclcharts.renderer;

/**
 * Each enum has one constant here; XCL-Charts defines more.
 */
public class XEnum {
    public enum SliceLabelStyle { INSIDE }

    public enum LegendType { ROW }

    public enum HorizontalAlign { CENTER }

    public enum VerticalAlign { BOTTOM }

    public enum RectType { RECT }

    public enum LabelSaveType { ALL }
}
