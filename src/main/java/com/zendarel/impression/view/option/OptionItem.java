/*
 * Tracks an option's selection in two stages: tempSelected holds an uncommitted choice, commit()
 * copies it into selected, and init() discards it by copying selected back.
 */
package com.zendarel.impression.view.option;

public abstract class OptionItem {
    public boolean tempSelected;
    public boolean selected;
    public int parent;

    public OptionItem(int parent) {
        this.parent = parent;
    }

    public abstract String getDisplay();

    /**
     * Returns the same fixed value for every instance unless a subclass overrides it.
     */
    public int getId() {
        return 16842960;
    }

    public void init() {
        tempSelected = selected;
    }

    public void commit() {
        selected = tempSelected;
    }

    public boolean isTempSelected() {
        return tempSelected;
    }

    public void setTempSelected(boolean tempSelected) {
        this.tempSelected = tempSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }
}
