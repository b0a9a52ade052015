/*
 * Holds a tab's name with icon ids and text colors; assignment stores the arrays by reference, not
 * as copies.
 */
package com.zendarel.impression.bean;

public class TabControlBean {
    public String name;
    public int[] iconIds;
    public int[] textColors;

    public TabControlBean(String name, int[] iconIds, int[] textColors) {
        this.name = name;
        this.iconIds = iconIds;
        this.textColors = textColors;
    }
}
