// Stand-in for GraphView 3.x (com.jjoe64.graphview): the line graph the never-called initgraphView()
// names; it draws nothing.
package com.jjoe64.graphview;

import android.content.Context;

public class LineGraphView extends GraphView {
    public LineGraphView(Context context, String title) {
        super(context, title);
    }
}
