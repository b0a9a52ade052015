/*
 * Callback for choosing whether selected messages are forwarded in turn or combined.
 */
package com.easemob.easeui.interfaces;

public interface ForwardSelectListener {
    void forwardInturn();
    void forwardInCombine();
}
