/*
 * Carries summary metrics (active rate, all-app total, yesterday's increase and active count),
 * each with a matching Max value.
 */
package cn.zendarel.garnet_data.bean.amber;

public class GeneralData {

    /**
     * Plain values set and read through the accessors below; nothing here computes them.
     */
    private float activeRate;
    private int totalAllApp;
    private int yestdayIncr;
    private int yestdayActivce;

    /**
     * Each Max field pairs with the field of the same base name above; the class only stores both,
     * so nothing keeps a value at or under its Max, and all are zero until set.
     */
    private int yestdayIncrMax;
    private int totalAllAppMax;
    private int yestdayActivceMax;
    /**
     * activeRateMax is a float like activeRate, while the count maxima are ints.
     */
    private float activeRateMax;

    public float getActiveRate() {
        return activeRate;
    }

    public void setActiveRate(float activeRate) {
        this.activeRate = activeRate;
    }

    public int getTotalAllApp() {
        return totalAllApp;
    }

    public void setTotalAllApp(int totalAllApp) {
        this.totalAllApp = totalAllApp;
    }

    public int getYestdayIncr() {
        return yestdayIncr;
    }

    public void setYestdayIncr(int yestdayIncr) {
        this.yestdayIncr = yestdayIncr;
    }

    public int getYestdayActivce() {
        return yestdayActivce;
    }

    public void setYestdayActivce(int yestdayActivce) {
        this.yestdayActivce = yestdayActivce;
    }

    public int getYestdayIncrMax() {
        return yestdayIncrMax;
    }

    public void setYestdayIncrMax(int yestdayIncrMax) {
        this.yestdayIncrMax = yestdayIncrMax;
    }

    public int getTotalAllAppMax() {
        return totalAllAppMax;
    }

    public void setTotalAllAppMax(int totalAllAppMax) {
        this.totalAllAppMax = totalAllAppMax;
    }

    public int getYestdayActivceMax() {
        return yestdayActivceMax;
    }

    public void setYestdayActivceMax(int yestdayActivceMax) {
        this.yestdayActivceMax = yestdayActivceMax;
    }

    public float getActiveRateMax() {
        return activeRateMax;
    }

    public void setActiveRateMax(float activeRateMax) {
        this.activeRateMax = activeRateMax;
    }
}
