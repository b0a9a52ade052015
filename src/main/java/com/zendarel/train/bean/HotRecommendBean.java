/*
 * Wraps a single name string as a public field, set once by the constructor.
 */
package com.zendarel.train.bean;

public class HotRecommendBean {
    public String name;

    public HotRecommendBean(String name) {
        this.name = name;
    }
}
