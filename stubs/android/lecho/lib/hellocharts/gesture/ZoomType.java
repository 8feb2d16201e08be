// Stand-in for hellocharts (served, but it needs support-v4 23, which no registry serves, and crashes on r7):
// how a chart may be zoomed (the app passes none: no zoom).
package lecho.lib.hellocharts.gesture;

public enum ZoomType {
}
