/*
 * Callback pair for a confirmation prompt, with one method for each button press.
 */
package com.easemob.easeui.interfaces;

public interface ConfirmListener {
    void confirmClicked();
    void cancelClicked();
}
