/*
 * Reorders one of five fixed four-entry pools of color or legend drawable resource ids according
 * to a chart number, so different charts start their series from different slots. Each public
 * getter hands its own pool to the shared getNewColorPool, and the same chart number reorders
 * every pool in the same way, so index i picks the same original slot in each pool.
 */
package com.zendarel.datamarket.util;

import com.zendarel.datamarket.R;

public class ChartColorUtil {

    /**
     * Every pool must keep exactly four entries, because getNewColorPool reads indexes 0 to 3
     * directly and always returns four slots.
     */
    private static final int[] BAR_COLOR_POOL = {R.color.dm_chart_bar_one_color, R.color.dm_chart_bar_two_color,
            R.color.dm_chart_bar_three_color, R.color.dm_chart_bar_four_color};

    private static final int[] LINE_COLOR_POOL = {R.color.dm_chart_line_one_color, R.color.dm_chart_line_two_color,
            R.color.dm_chart_line_three_color, R.color.dm_chart_line_four_color};

    private static final int[] BAR_LEGEND_POOL =
            {R.drawable.dm_legend_bar_one_selector, R.drawable.dm_legend_bar_two_selector,
                    R.drawable.dm_legend_bar_three_selector, R.drawable.dm_legend_bar_four_selector};

    private static final int[] LINE_LEGEND_POOL =
            {R.drawable.dm_legend_line_one_selector, R.drawable.dm_legend_line_two_selector,
                    R.drawable.dm_legend_line_three_selector, R.drawable.dm_legend_line_four_selector};

    private static final int[] LINE_NO_CIRCLE_LEGEND_POOL = {R.drawable.dm_legend_line_no_circle_one_selector,
            R.drawable.dm_legend_line_no_circle_two_selector, R.drawable.dm_legend_line_no_circle_three_selector,
            R.drawable.dm_legend_line_no_circle_four_selector};

    public static int[] getBarColorPool (int chartId) {
        return getNewColorPool(chartId, BAR_COLOR_POOL);
    }

    public static int[] getBarLengedColorPool (int chartId) {
        return getNewColorPool(chartId, BAR_LEGEND_POOL);
    }

    public static int[] getLineColorPool (int chartId) {
        return getNewColorPool(chartId, LINE_COLOR_POOL);
    }

    public static int[] getLineLengedColorPool (int chartId) {
        return getNewColorPool(chartId, LINE_LEGEND_POOL);
    }

    public static int[] getLineLengedNoCircleColorPool (int chartId) {
        return getNewColorPool(chartId, LINE_NO_CIRCLE_LEGEND_POOL);
    }

    /**
     * Builds the order from fixed slot mappings: on a pool [a,b,c,d], chart 2 gives [a,c,d,b],
     * chart 3 gives [c,d,a,b] and chart 4 gives [a,d,c,b].
     */
    private static int[] getNewColorPool (int chartId, int colorPool[]) {
        // A fresh four-slot array; when chartId matches no case (0, 5, negatives), it is returned
        // as is with every id 0.
        int[] newPool = new int[4];
        switch (chartId) {
            case 1:
                // Chart 1 gets the static pool array itself rather than a copy, so the result is
                // shared with every later chart-1 call.
                newPool = colorPool;
                break;
            case 2:
                newPool[0] = colorPool[0];
                newPool[1] = colorPool[2];
                newPool[2] = colorPool[3];
                newPool[3] = colorPool[1];
                break;
            case 3:
                newPool[0] = colorPool[2];
                newPool[1] = colorPool[3];
                newPool[2] = colorPool[0];
                newPool[3] = colorPool[1];
                break;
            case 4:
                newPool[0] = colorPool[0];
                newPool[1] = colorPool[3];
                newPool[2] = colorPool[2];
                newPool[3] = colorPool[1];
                break;
        }
        return newPool;
    }

}
