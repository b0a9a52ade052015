/*
 * Serializable row record for app detail tables, holding one date's user, startup and usage
 * figures as floats and Strings.
 */
package cn.zendarel.garnet_data.bean.amber;

import java.io.Serializable;

/**
 * App详情表格通用Bean
 *
 *
 */

public class TableBean implements Serializable {

    /**
     * 日期
     */
    public String date;

    /**
     * 新增用户
     */
    public float increaseusers;

    /**
     * 新增转化率
     */
    public float incrtoactiv;

    /**
     * 账号新增转化率
     */
    public float rate;

    /**
     * 老用户
     */
    public float old;

    /**
     * 活跃用户
     */
    public float activeusers;
    /**
     * 启动次数
     */
    public float startups;
    /**
     * 人均使用时长
     */
    public String usingtimefer;

    /**
     * Kept as text like usingtimefer, unlike the float figures above; Strings default to null and
     * floats to 0 until set.
     */
    public String usingtimeper;

    /**
     * Every field also has a getter and setter over the same public storage, so either route reads
     * and writes the same value.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getIncreaseusers() {
        return increaseusers;
    }

    /**
     * Takes a float to match the field; no range or sign is checked on any setter.
     */
    public void setIncreaseusers(float increaseusers) {
        this.increaseusers = increaseusers;
    }

    public String getUsingtimeper() {
        return usingtimeper;
    }

    public void setUsingtimeper(String usingtimeper) {
        this.usingtimeper = usingtimeper;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getOld() {
        return old;
    }

    public void setOld(float old) {
        this.old = old;
    }

    public float getActiveusers() {
        return activeusers;
    }

    public void setActiveusers(float activeusers) {
        this.activeusers = activeusers;
    }

    public float getIncrtoactiv() {
        return incrtoactiv;
    }

    public void setIncrtoactiv(float incrtoactiv) {
        this.incrtoactiv = incrtoactiv;
    }

    public float getStartups() {
        return startups;
    }

    public void setStartups(float startups) {
        this.startups = startups;
    }

    public String getUsingtimefer() {
        return usingtimefer;
    }

    public void setUsingtimefer(String usingtimefer) {
        this.usingtimefer = usingtimefer;
    }
}
