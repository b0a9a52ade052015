/*
 * Describes a region record with audit times and staff, a region name and the id of the room it
 * belongs to; HostApplicationHostListBean.getRegionName reads its regionName.
 */
package cn.zendarel.spms.bean;

/**
 * 容器部署
 */

public class HostApplicationCmdbRegion {
    // 创建时间
    public long createTime;

    // 更新时间
    public long updateTime;

    public String createStaff;
    public String updateStaff;

    public int id;

    // 所属地市
    public String regionName;

    //roomId
    public int roomId;
}
