/*
 * Carries two public lists of strings, label names and course names, with no constructor.
 */
package com.zendarel.train.bean;

import java.util.List;

public class QuickSearchAllBean {
    public List<String> labelNames;
    public List<String> courseNames;
}
