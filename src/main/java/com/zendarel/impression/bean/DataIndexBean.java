/*
 * Row model for a grouped list, where a row is either a group header or an item with details and
 * an action time, and isEnd flags the last row.
 */
package com.zendarel.impression.bean;

public class DataIndexBean {
    public boolean isGroup;//是否为组名
    public boolean isEnd;//是否为末尾
    public String groupName;//组名
    public String itemName;
    public String itemDetails;
    public String actionTime;//动作时间

    public DataIndexBean(boolean isGroup, String groupName, String itemName, String itemDetails, String actionTime, boolean isEnd) {
        this.isGroup = isGroup;
        this.groupName = groupName;
        this.itemName = itemName;
        this.actionTime = actionTime;
        this.itemDetails = itemDetails;
        this.isEnd = isEnd;
    }

    /**
     * Short form for plain items: isGroup and isEnd stay false, and groupName and itemDetails stay
     * null.
     */
    public DataIndexBean(String itemName, String actionTime) {
        this.itemName = itemName;
        this.actionTime = actionTime;
    }
}
