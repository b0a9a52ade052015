/*
 * Like the single-list nick response, but nested: a list of nickname-entry lists under one
 * nickVersion for the whole response. The outer list starts empty.
 */
package com.easemob.easeui.model;

import java.util.ArrayList;

public class GroupsNickResponce {
    ArrayList<ArrayList<GroupNickBean>> list = new ArrayList<>();

    public ArrayList<ArrayList<GroupNickBean>> getList() {
        return list;
    }

    public void setList(ArrayList<ArrayList<GroupNickBean>> list) {
        this.list = list;
    }
    long nickVersion;

    public long getNickVersion() {
        return nickVersion;
    }

    public void setNickVersion(long nickVersion) {
        this.nickVersion = nickVersion;
    }
}
