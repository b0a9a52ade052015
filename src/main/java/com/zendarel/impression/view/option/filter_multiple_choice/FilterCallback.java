/*
 * Popup hooks: reset before showing, getControl for grid items, commitSelection on submit.
 */
package com.zendarel.impression.view.option.filter_multiple_choice;

public interface FilterCallback {

    public MultiOptionControl getControl();

    public void reset();

    public void commitSelection(boolean b);
}
