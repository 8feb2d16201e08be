// Stand-in for hellocharts (served, but it needs support-v4 23, which no registry serves, and crashes on r7):
// the part of the value space (x left..right, y bottom..top) that a chart shows.
package lecho.lib.hellocharts.model;

public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(Viewport viewport) {
        left = viewport.left;
        top = viewport.top;
        right = viewport.right;
        bottom = viewport.bottom;
    }
}
