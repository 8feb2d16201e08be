// Stand-in for hellocharts (lecho.lib.hellocharts): the shape a line's points are drawn as.
package lecho.lib.hellocharts.model;

public enum ValueShape {
    CIRCLE, SQUARE, DIAMOND
}
