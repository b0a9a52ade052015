/*
 * Holds one payment record with nullable numeric fields, whose getters report a missing value as
 * 0.
 */
package cn.zendarel.garnet_data.bean.bas.news;

/**
 * 支付项目的基本信息
 */

public class PayItemType {
    /**
     * Fields are public, so direct reads bypass the getters and can see null.
     */
    public String dataDate;//日期
    public Float fee;//费用
    public String payName;//项目名称
    public Float payTimes;
    public Integer payType;
    public Float payUsers;

    public String getDataDate() {
        return dataDate;
    }

    public void setDataDate(String dataDate) {
        this.dataDate = dataDate;
    }

    /**
     * Null becomes 0f here and in getPayTimes and getPayUsers; payType has no such default and may
     * come back null.
     */
    public float getFee() {
        return fee==null?0:fee;
    }

    public void setFee(Float fee) {
        this.fee = fee;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public float getPayTimes() {
        return payTimes==null?0:payTimes;
    }

    public void setPayTimes(Float payTimes) {
        this.payTimes = payTimes;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public float getPayUsers() {
        return payUsers==null?0:payUsers;
    }

    public void setPayUsers(Float payUsers) {
        this.payUsers = payUsers;
    }
}
