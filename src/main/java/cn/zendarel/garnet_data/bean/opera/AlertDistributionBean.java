/*
 * Holds one business module's alert counts split into four duration bands, plus an optional
 * average-time label. The accessor names differ from the field names: getMin10 reads the
 * under-ten-minute count, getMin10toHour2 the ten-minute-to-two-hour count, getHour2 the
 * two-to-six-hour count and getHour6 the over-six-hour count.
 */
package cn.zendarel.garnet_data.bean.opera;

public class AlertDistributionBean {
    private String bizModule;
    private int totalSeconds;//自动累积的时间总秒数
    private String avarageTimeLabel;
    private int alertCount;
    private int inTenMinCount;//10分钟以内
    private int tenMin2TwoHourCount;//10分钟到2小时
    private int twoHour2SixHourCount;//2小时到6小时
    private int exceedSixHourCount;//超过6小时

    /**
     * Passes the module and the four counts to the five-argument constructor, then adds the label.
     */
    public AlertDistributionBean(String bizModule,int min10, int min10toHour2, int hour2, int hour6,String averageTimeLabel){
        this(bizModule,min10,min10toHour2,hour2,hour6);
        this.avarageTimeLabel = averageTimeLabel;

    }
    public AlertDistributionBean(String bizModule, int min10, int min10toHour2, int hour2, int hour6) {
        this.bizModule = bizModule;
        this.inTenMinCount = min10;
        this.tenMin2TwoHourCount = min10toHour2;
        this.twoHour2SixHourCount = hour2;
        this.exceedSixHourCount = hour6;
    }

    public String getBizModule() {
        return bizModule;
    }

    public void setBizModule(String bizModule) {
        this.bizModule = bizModule;
    }

    public int getMin10() {
        return inTenMinCount;
    }

    public void setMin10(int min10) {
        this.inTenMinCount = min10;
    }

    public int getMin10toHour2() {
        return tenMin2TwoHourCount;
    }

    public void setMin10toHour2(int min10toHour2) {
        this.tenMin2TwoHourCount = min10toHour2;
    }

    public int getHour2() {
        return twoHour2SixHourCount;
    }

    public void setHour2(int hour2) {
        this.twoHour2SixHourCount = hour2;
    }

    public int getHour6() {
        return exceedSixHourCount;
    }

    public void setHour6(int hour6) {
        this.exceedSixHourCount = hour6;
    }
    public void setAverageTimeLabel(String avarageTimeCount){
        this.avarageTimeLabel = avarageTimeCount;
    }
    public String getAverageTimeLabel(){
        // A label never set, or set to null, comes back as "0", so callers always get a non-null
        // string.
        return avarageTimeLabel==null?"0":avarageTimeLabel;
    }
}
