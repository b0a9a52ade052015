/*
 * Describes one group of a collapsible grouped list: a group name with its child detail beans,
 * whether an expand arrow shows and whether the group is open, plus an optional progress title and
 * a clicked status position.
 */
package cn.zendarel.spms.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：业务需求/并发会议Adapter bean
 */

public class BusinessReqAdapterBean implements Serializable {

    // 是否显示展开收起的箭头
    public boolean isExpandable;

    public boolean isExpanded;

    public String groupName;

    public List<BusinessReqDetailBean> childList;


    // 带进度详情显示
    public String secondTitle;
    public boolean oneLineHistory;
    //用于存储点击status的位置
    public int curGroupPos;

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    /**
     * Sets only the name, children and arrow flag; isExpanded and oneLineHistory start false,
     * secondTitle null and curGroupPos 0 until assigned.
     */
    public BusinessReqAdapterBean(boolean isExpandable, String groupName, List<BusinessReqDetailBean> childList) {
        this.groupName = groupName;
        this.childList = childList;
        this.isExpandable = isExpandable;
    }
}
