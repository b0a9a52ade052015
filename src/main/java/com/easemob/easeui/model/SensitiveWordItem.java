package com.easemob.easeui.model;

/** A sensitive word as the server lists it: state 0 removes the word of that id, anything else adds or updates parent. */
public class SensitiveWordItem {
    private int id;
    private SensertiveWord parent;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SensertiveWord getParent() {
        return parent;
    }

    public void setParent(SensertiveWord parent) {
        this.parent = parent;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
