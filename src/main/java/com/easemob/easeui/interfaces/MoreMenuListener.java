/*
 * Paired enable and disable callbacks for the forward, mail and note menu actions.
 */
package com.easemob.easeui.interfaces;

public interface MoreMenuListener {
    void forwardEnabled();
    void forwardDisabled();
    void mailEnabled();
    void mailDisabled();
    void noteEnabled();
    void noteDisabled();

}
