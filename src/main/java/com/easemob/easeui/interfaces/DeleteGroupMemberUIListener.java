/*
 * A single callback asking the implementer to refresh its UI.
 */
package com.easemob.easeui.interfaces;

public interface DeleteGroupMemberUIListener {
    void updateUI();
}
