// Stand-in for hellocharts (lecho.lib.hellocharts): the chart colours the app picks from.
package lecho.lib.hellocharts.util;

public class ChartUtils {
    public static final int COLOR_BLUE = 0xFF33B5E5;
    public static final int COLOR_VIOLET = 0xFFAA66CC;
    public static final int COLOR_GREEN = 0xFF99CC00;
    public static final int COLOR_ORANGE = 0xFFFFBB33;
    public static final int COLOR_RED = 0xFFFF4444;
    public static final int[] COLORS = {COLOR_BLUE, COLOR_VIOLET, COLOR_GREEN, COLOR_ORANGE, COLOR_RED};
}
