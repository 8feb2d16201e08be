// Stand-in for GraphView 3.x (com.jjoe64.graphview): the series the never-called initgraphView() names.
package com.jjoe64.graphview;

public class GraphViewSeries {

    public static class GraphViewSeriesStyle {
        public GraphViewSeriesStyle(int color, int thickness) {
        }
    }

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
    }
}
