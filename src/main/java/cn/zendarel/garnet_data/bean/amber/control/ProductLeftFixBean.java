/*
 * Holds one product row of summary figures. Its int, float and String fields can be read directly
 * or through getters and setters. Active and total user counts are ints that default to 0. The
 * cumulative and monthly figures are private Strings, reachable only through their accessors.
 */
package cn.zendarel.garnet_data.bean.amber.control;

public class ProductLeftFixBean {
    public int activeusers = 0;//活跃用户 h
    public int appid;//应用ID
    public  String appname;//应用名称 ps
    public  String increaseusers;//新增用户 h
    public float startupsper;//启动次数 h
    /**
     * usingtimefer and usingtimeper are separate fields with their own accessors, so writing one
     * never changes the other, and callers must read the same field they write.
     */
    public float usingtimefer;//启动时长 h
    /**
     * This field is private, so only getAccountactiveusers and setAccountactiveusers reach it, and
     * it stays null until set.
     */
    private String accountactiveusers;//累计
    private String accountincreaseusers;//累计新增用户
    private String accounttotalusers;//累计总用户数
    private String monthactiveusers;//月活跃用户

    public String getIncreaseusers() {
        return increaseusers;
    }

    public void setIncreaseusers(String increaseusers) {
        this.increaseusers = increaseusers;
    }

    public float getUsingtimeper() {
        return usingtimeper;
    }

    public void setUsingtimeper(float usingtimeper) {
        this.usingtimeper = usingtimeper;
    }

    public float usingtimeper;//启动时长 h

    public String getAppname() {
        // Returns an empty string instead of null so display code can use the name directly; the
        // other String getters return whatever is stored, including null.
        return appname == null ? "" : appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public float getStartupsper() {
        return startupsper;
    }

    public void setStartupsper(float startupsper) {
        this.startupsper = startupsper;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getActiveusers() {
        return activeusers;
    }

    public void setActiveusers(int activeusers) {
        this.activeusers = activeusers;
    }

    /**
     * Starts at 0, like activeusers, so an unset row shows zero total users.
     */
    public int totalusers = 0;//总用户 h

    public int getTotalusers() {
        return totalusers;
    }

    public void setTotalusers(int totalusers) {
        this.totalusers = totalusers;
    }

    public float getUsingtimefer() {
        return usingtimefer;
    }

    public void setUsingtimefer(float usingtimefer) {
        this.usingtimefer = usingtimefer;
    }

    public String getAccountactiveusers() {
        return accountactiveusers;
    }

    public void setAccountactiveusers(String accountactiveusers) {
        this.accountactiveusers = accountactiveusers;
    }

    public String getAccountincreaseusers() {
        return accountincreaseusers;
    }

    public void setAccountincreaseusers(String accountincreaseusers) {
        this.accountincreaseusers = accountincreaseusers;
    }

    public String getAccounttotalusers() {
        return accounttotalusers;
    }

    public void setAccounttotalusers(String accounttotalusers) {
        this.accounttotalusers = accounttotalusers;
    }

    public String getMonthactiveusers() {
        return monthactiveusers;
    }

    public void setMonthactiveusers(String monthactiveusers) {
        this.monthactiveusers = monthactiveusers;
    }
}
