/*
 * Monthly order figures whose getters turn a null count into 0, while the public fields still
 * expose the raw null.
 */
package cn.zendarel.garnet_data.bean.bas;

/**
 * Description： 月度订购用户
 */

public class MonthlyOrder {

    public String dataDate;

    public Integer addUsers;//新增用户;
    public Integer orderUsers;//订购用户
    public Integer unsubscribeUsers;//退订用户（适应订购趋势图中）

    public Integer getAddUsers() {
        return addUsers == null ? 0 : addUsers;
    }

    public String getDataDate() {
        // Unlike the counts, dataDate is returned as stored and may be null.
        return dataDate;
    }


    public Integer getOrderUsers() {
        return orderUsers == null ? 0 : orderUsers;
    }


    public Integer getUnsubscribeUsers() {
        return unsubscribeUsers == null ? 0 : unsubscribeUsers;
    }
}
