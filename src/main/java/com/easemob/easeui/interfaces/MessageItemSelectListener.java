/*
 * A single callback that asks the implementer to refresh its selection state.
 */
package com.easemob.easeui.interfaces;

public interface MessageItemSelectListener {
    void updateSelectState();
}
