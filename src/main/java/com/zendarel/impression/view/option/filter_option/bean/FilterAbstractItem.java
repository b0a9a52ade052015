/*
 * Base for filter entries that keep a committed selection and a pending one; subclasses supply the
 * display text, the id and the parent key used by parent filtering.
 */
package com.zendarel.impression.view.option.filter_option.bean;

public abstract class FilterAbstractItem {
    protected boolean selected;
    protected boolean tempSelected;

    public abstract String display();

    public abstract String getId();

    public abstract String parent();

    public boolean isSelected() {
        return selected;
    }

    /**
     * Writes both flags, so the pending state starts out equal to the committed one.
     */
    public void setSelected(boolean s) {
        this.selected = s;
        this.tempSelected = s;
    }

    public boolean isTempSelected() {
        return tempSelected;
    }

    public void setTempSelected(boolean tempSelected) {
        this.tempSelected = tempSelected;
    }

}
