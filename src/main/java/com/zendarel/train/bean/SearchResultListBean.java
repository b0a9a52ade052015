package com.zendarel.train.bean;

import java.util.ArrayList;
import java.util.List;

/** A page of search results: the matching labels and courses. */
public class SearchResultListBean {
    private List<String> lables = new ArrayList<>();
    private List<SearchResultBean> courses = new ArrayList<>();

    public List<String> getLables() { return lables; }
    public List<SearchResultBean> getCourses() { return courses; }
}
