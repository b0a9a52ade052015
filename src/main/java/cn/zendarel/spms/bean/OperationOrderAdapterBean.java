/*
 * Holds one group of operation-order detail entries, with its title, its expand flags and its
 * position, so the group and its children can be handled as one serializable unit.
 */
package cn.zendarel.spms.bean;

import java.io.Serializable;
import java.util.List;

public class OperationOrderAdapterBean implements Serializable {
    public String groupName;
    public List<OperationOrderDetailBean> childList;
    public boolean isExpandable;
    public boolean isExpanded;
    public boolean oneLineHistory;
    public String secondTitle;
    public int curGroupPos;

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    /**
     * Only the expand permission, the name and the child list are set here; isExpanded and
     * oneLineHistory start false, secondTitle starts null and curGroupPos starts 0.
     */
    public OperationOrderAdapterBean(boolean isExpandable, String groupName, List<OperationOrderDetailBean> childList) {
        this.groupName = groupName;
        this.childList = childList;
        this.isExpandable = isExpandable;
    }
}
