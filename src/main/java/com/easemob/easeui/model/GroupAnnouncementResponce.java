/*
 * Deserialization target for a group announcement response: a group version plus the announcement
 * list. The list starts empty rather than null.
 */
package com.easemob.easeui.model;

import java.util.ArrayList;

public class GroupAnnouncementResponce {
    long groupVersion;

    public long getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(long groupVersion) {
        this.groupVersion = groupVersion;
    }

    public ArrayList<GroupAnnouncement> getList() {
        return list;
    }

    public void setList(ArrayList<GroupAnnouncement> list) {
        this.list = list;
    }

    ArrayList<GroupAnnouncement> list = new ArrayList<>();
}
