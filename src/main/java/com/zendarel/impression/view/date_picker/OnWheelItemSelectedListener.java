package com.zendarel.impression.view.date_picker;

/** Hears which item a WheelView settles on. */
public interface OnWheelItemSelectedListener {
    void onItemSelected(int index);
}
