/*
 * Wraps one search history string as a public field set by the constructor.
 */
package com.zendarel.train.bean;

public class SearchHistoryBean {
    public String history;

    public SearchHistoryBean(String history) {
        this.history = history;
    }
}
