/*
 * Carries nine int order counters, one named all and eight for separate statuses, each with a
 * plain getter and setter and no other logic.
 */
package cn.zendarel.spms.bean.response;

/**
 * Does not implement Serializable. Nothing in this class computes all from the other counters or
 * checks that they add up.
 */
public class BusinessOrderCountRpBean {

    /**
     * Primitive ints default to 0, so an absent count and a zero count look the same.
     */
    private int all;
    private int approve;
    private int scheduling;
    private int development;
    private int online;
    private int perfected;
    private int refuse;
    private int close;
    private int scheduled;


    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getApprove() {
        return approve;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }

    public int getScheduling() {
        return scheduling;
    }

    public void setScheduling(int scheduling) {
        this.scheduling = scheduling;
    }

    public int getDevelopment() {
        return development;
    }

    public void setDevelopment(int development) {
        this.development = development;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getPerfected() {
        return perfected;
    }

    public void setPerfected(int perfected) {
        this.perfected = perfected;
    }

    public int getRefuse() {
        return refuse;
    }

    public void setRefuse(int refuse) {
        this.refuse = refuse;
    }

    public int getClose() {
        return close;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public int getScheduled() {
        return scheduled;
    }

    public void setScheduled(int scheduled) {
        this.scheduled = scheduled;
    }

}
