/*
 * Holds one tab's title plus its normal and selected icon and text-color values, which
 * NavigationTab reads.
 */
package com.zendarel.impression.view.navigation.tab;

public class TabItem {
    public String title;
    public int normalIconRes;
    public int selectedIconRes;
    public int normalTextColor;
    public int selectedTextColor;

    /**
     * Each array needs at least two entries: index 0 is the normal state and index 1 the selected
     * state.
     */
    public TabItem(String title, int[] iconRes, int[] textColorRes) {
        this.title = title;
        this.normalIconRes = iconRes[0];
        this.selectedIconRes = iconRes[1];
        this.normalTextColor = textColorRes[0];
        this.selectedTextColor = textColorRes[1];
    }
}
