/*
 * Base for one line-chart point whose subclasses supply a label and a value; getEntry pairs that
 * value with the caller's x index.
 */
package com.zendarel.impression.view.charts.bean;

import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.bean.Entity;

public abstract class BaseLineBean extends Entity {
    protected Object mType;

    public abstract String getDisplayName();
    public abstract float getValue();
    public Entry getEntry(int pos) {
        return new Entry(getValue(), pos);
    }

    public void initType(Object type) {
        mType = type;
    }
}
