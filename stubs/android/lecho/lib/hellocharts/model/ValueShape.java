// Stand-in for hellocharts (served, but it needs support-v4 23, which no registry serves, and crashes on r7):
// the shape points are drawn as.
package lecho.lib.hellocharts.model;

public enum ValueShape {
    CIRCLE
}
