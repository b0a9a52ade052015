/*
 * Wraps one name string for quick search, set by the constructor.
 */
package com.zendarel.train.bean;

public class QuickSearchBean {
    public String name;

    public QuickSearchBean(String name) {
        this.name = name;
    }
}
