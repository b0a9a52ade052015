/*
 * Callback taking the checked permission bits and whether all were granted.
 */
package com.zendarel.impression.permission;

public interface MFun {
    void grant(int permissions, boolean hasGrand);
}
