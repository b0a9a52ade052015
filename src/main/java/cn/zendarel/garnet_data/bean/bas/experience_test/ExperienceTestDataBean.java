/*
 * Carries one company's statistics: a total, the counts gongneng, tiyan, wuxiao, yemian, yunying
 * and other, monthly additions, solved and unsolved counts, a solved rate and a date string. It is
 * Serializable, and each of the three constructors fills a different subset of fields. Anything a
 * constructor leaves out stays 0, 0f or null until its setter is called, and the six counts named
 * above can only be set through setters.
 */
package cn.zendarel.garnet_data.bean.bas.experience_test;

import java.io.Serializable;

public class ExperienceTestDataBean implements Serializable {
    private String companyName;
    private int total;
    private int other;
    private int gongneng;
    private int tiyan;
    private int wuxiao;
    private int yemian;
    private int yunying;
    private int monthAdded;
    private int solved;
    private int unsolved;
    /**
     * Stored as given; nothing here computes it from solved and unsolved.
     */
    private float solvedRate;

    /**
     * Set only by the five-argument constructor or its setter, otherwise null.
     */
    private String dateDetail;

    /**
     * Fills total, monthAdded and the solved figures; solvedRate arrives as an int and is widened
     * to float, so a rate passed here has no fractional part.
     */
    public ExperienceTestDataBean(String cpyName, int total, int monthAdded, int solved, int unsolved, int solvedRate) {
        this.companyName = cpyName;
        this.total = total;
        this.monthAdded = monthAdded;
        this.solved = solved;
        this.unsolved = unsolved;
        this.solvedRate = solvedRate;
    }

    /**
     * Fills only the name and the solved figures; total, monthAdded and dateDetail stay at their
     * defaults.
     */
    public ExperienceTestDataBean(String cpyName, int solved, int unsolved, float solvedRate) {
        this.companyName = cpyName;
        this.solved = solved;
        this.unsolved = unsolved;
        this.solvedRate = solvedRate;
    }

    /**
     * Same as the four-argument form plus the date string, which is stored as given without
     * parsing.
     */
    public ExperienceTestDataBean(String cpyName, String date, int solved, int unsolved, float solvedRate) {
        this.companyName = cpyName;
        this.dateDetail = date;
        this.solved = solved;
        this.unsolved = unsolved;
        this.solvedRate = solvedRate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSolved() {
        return solved;
    }

    public void setSolved(int solved) {
        this.solved = solved;
    }

    public int getUnsolved() {
        return unsolved;
    }

    public void setUnsolved(int unsolved) {
        this.unsolved = unsolved;
    }

    public float getSolvedRate() {
        return solvedRate;
    }

    public void setSolvedRate(float solvedRate) {
        this.solvedRate = solvedRate;
    }

    public int getMonthAdded() {
        return monthAdded;
    }

    public void setMonthAdded(int monthAdded) {
        this.monthAdded = monthAdded;
    }

    public int getGongneng() {
        return gongneng;
    }

    public void setGongneng(int gongneng) {
        this.gongneng = gongneng;
    }

    public int getTiyan() {
        return tiyan;
    }

    public void setTiyan(int tiyan) {
        this.tiyan = tiyan;
    }

    public int getWuxiao() {
        return wuxiao;
    }

    public void setWuxiao(int wuxiao) {
        this.wuxiao = wuxiao;
    }

    public int getYemian() {
        return yemian;
    }

    public void setYemian(int yemian) {
        this.yemian = yemian;
    }

    public int getYunying() {
        return yunying;
    }

    public void setYunying(int yunying) {
        this.yunying = yunying;
    }

    public String getDateDetail() {
        return dateDetail;
    }

    public void setDateDetail(String dateDetail) {
        this.dateDetail = dateDetail;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }
}
