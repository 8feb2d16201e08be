// Stand-in for GraphView 3.x (com.jjoe64.graphview): the label colours and counts the app sets.
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {
    private int horizontalLabelsColor = Color.WHITE;
    private int verticalLabelsColor = Color.WHITE;
    private int gridColor = Color.DKGRAY;
    private int numHorizontalLabels;
    private int numVerticalLabels;

    public void setHorizontalLabelsColor(int color) {
        horizontalLabelsColor = color;
    }

    public void setVerticalLabelsColor(int color) {
        verticalLabelsColor = color;
    }

    public void setNumHorizontalLabels(int count) {
        numHorizontalLabels = count;
    }

    public void setNumVerticalLabels(int count) {
        numVerticalLabels = count;
    }

    public int getHorizontalLabelsColor() {
        return horizontalLabelsColor;
    }

    public int getVerticalLabelsColor() {
        return verticalLabelsColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getNumVerticalLabels() {
        return numVerticalLabels;
    }
}
