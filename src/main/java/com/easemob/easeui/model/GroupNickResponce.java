/*
 * Response holder for one list of group nickname entries plus a nickVersion. The list starts
 * empty, so it is non-null unless setList stores null.
 */
package com.easemob.easeui.model;

import java.util.ArrayList;

public class GroupNickResponce {
    ArrayList<GroupNickBean> list = new ArrayList<>();

    public ArrayList<GroupNickBean> getList() {
        return list;
    }

    public void setList(ArrayList<GroupNickBean> list) {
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
