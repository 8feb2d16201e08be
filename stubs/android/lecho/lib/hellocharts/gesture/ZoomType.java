// Stand-in for hellocharts (lecho.lib.hellocharts; the served build needs support-v4 23): the zoom
// directions a chart takes; null turns zooming off.
package lecho.lib.hellocharts.gesture;

public enum ZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
