/*
 * Holds one label's text plus flags and an id for an optional left drawable and right divider.
 */
package com.zendarel.impression.bean;

public class AutoChangeLineBean {

    public String name;
    public boolean showLeftDrawable;
    public boolean showRightDividerLine;
    public int leftDrawableId;
}
