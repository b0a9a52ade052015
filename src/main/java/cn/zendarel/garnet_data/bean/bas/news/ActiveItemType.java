/*
 * Holds one activity record whose numeric fields are nullable, with getters that turn a missing
 * value into 0.
 */
package cn.zendarel.garnet_data.bean.bas.news;

/**
 * 活跃项目的基本信息
 * dataDate:时间
 * activeUsers:总的活跃
 * coreUsers:核心活跃
 * pv: pv数据
 * userType:活跃数据的类型
 * userName：活跃数据的名称
 */

public class ActiveItemType {
    private String dataDate;
    private Float activeUsers;
    private Float coreUsers;
    private Float pv;
    private Integer userType;
    private String userName;

    /**
     * Unboxing a null Float would throw, so null maps to 0f; a caller cannot tell a missing value
     * from a real zero.
     */
    public float getActiveUsers() {
        return activeUsers==null?0:activeUsers;
    }

    public void setActiveUsers(Float activeUsers) {
        this.activeUsers = activeUsers;
    }

    public float getCoreUsers() {
        return coreUsers==null?0:coreUsers;
    }

    public void setCoreUsers(Float coreUsers) {
        this.coreUsers = coreUsers;
    }

    public String getDataDate() {
        return dataDate;
    }

    public void setDataDate(String dataDate) {
        this.dataDate = dataDate;
    }

    public float getPv() {
        return pv==null?0:pv;
    }

    public void setPv(Float pv) {
        this.pv = pv;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Unlike the Float getters, this returns the Integer as is, so it can be null and unboxing it
     * would throw.
     */
    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }
}
