// Stand-in for hellocharts (served, but it needs support-v4 23, which no registry serves, and crashes on r7):
// one point of a line.
package lecho.lib.hellocharts.model;

public class PointValue {
    final float x;
    final float y;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
