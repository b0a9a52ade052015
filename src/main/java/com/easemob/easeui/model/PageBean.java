package com.easemob.easeui.model;

import java.util.ArrayList;

/** A page of items as the server returns a list. */
public class PageBean<T> {
    private ArrayList<T> tList;

    public ArrayList<T> getTList() {
        return tList;
    }
}
