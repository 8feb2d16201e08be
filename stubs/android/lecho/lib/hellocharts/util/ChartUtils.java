// Stand-in for hellocharts (served, but it needs support-v4 23, which no registry serves, and crashes on r7):
// the library's default line colours.
package lecho.lib.hellocharts.util;

public class ChartUtils {
    public static final int[] COLORS = {0xFF33B5E5, 0xFFAA66CC, 0xFF99CC00, 0xFFFFBB33, 0xFFFF4444};
}
