/*
 * Pairs two lists of company records, one for activity and one for payment, for a single day's
 * grouping.
 */
package cn.zendarel.garnet_data.bean.bas.container;

import cn.zendarel.garnet_data.bean.bas.news.CpyBeans;

import java.util.List;

/**
 * 按日汇总的公司数据：活跃与支付两类
 */
public class BasCpyGroupByDay {

    /**活跃的集合*/
    private List<CpyBeans> activeuser;

    /**支付的集合*/
    private List<CpyBeans> payuser;

    /**
     * Returns null until the setter runs, and both setters keep the caller's list reference.
     */
    public List<CpyBeans> getActiveuser() {
        return activeuser;
    }

    public void setActiveuser(List<CpyBeans> activeuser) {
        this.activeuser = activeuser;
    }

    public List<CpyBeans> getPayuser() {
        return payuser;
    }

    public void setPayuser(List<CpyBeans> payuser) {
        this.payuser = payuser;
    }
}
