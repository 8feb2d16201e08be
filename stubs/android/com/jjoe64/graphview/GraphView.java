// Stand-in for GraphView 3.x (com.jjoe64.graphview; the registry serves only 4.x, which has no GraphViewData,
// GraphViewSeries or LineGraphView): only the classes and members the app's never-called initgraphView()
// names, so that it compiles; it draws nothing.
package com.jjoe64.graphview;

import android.content.Context;
import android.view.View;

public class GraphView extends View {

    public static class GraphViewData {
        public GraphViewData(double valueX, double valueY) {
        }
    }

    public static class GraphViewStyle {
        public void setHorizontalLabelsColor(int color) {
        }

        public void setVerticalLabelsColor(int color) {
        }

        public void setNumHorizontalLabels(int count) {
        }

        public void setNumVerticalLabels(int count) {
        }
    }

    private final GraphViewStyle style = new GraphViewStyle();

    public GraphView(Context context, String title) {
        super(context);
    }

    public void addSeries(GraphViewSeries series) {
    }

    public void setHorizontalLabels(String[] horizontalLabels) {
    }

    public void setManualYAxisBounds(double max, double min) {
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }
}
