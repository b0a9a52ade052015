/*
 * Holds one row of operations data for charts and detail lists: a system name with its counts,
 * averages, rate, time label, company fields and a nested ServerEquipmentBiz. As a BaseLineBean it
 * feeds charts through getValue, which returns systemCount, and through getDisplayName, which
 * returns the time label. Fields are filled by setters or by one of the constructors, and only the
 * five-argument constructor derives subSystemName.
 */
package cn.zendarel.garnet_data.bean.opera.request;

import android.database.Cursor;

import cn.zendarel.garnet_data.bean.opera.ServerEquipmentBiz;

import com.zendarel.impression.view.charts.bean.BaseLineBean;

import org.json.JSONObject;

public class OperAppData extends BaseLineBean {
    private String systemName;  //系统名称
    private int appNr;  //业务数量
    private int systemCount;   //系统影响数量
    private float rate;
    private float dayAverage;   //业务日均
    private float mouthActive;  //月活跃
    private String time;    //时间标签
    private ServerEquipmentBiz serverBiz;   //详情中的业务数据
    private String cpyName; //详情中的公司名称
    private String cpyId;
    /**
     * Short form of systemName for tight labels. Only the five-argument constructor or
     * setSubSystemName fills it, so it stays null after the other constructors.
     */
    private String subSystemName;
    private String appId;

    public OperAppData() {
    }

    public OperAppData(ServerEquipmentBiz serverEquipmentBiz) {
        this.serverBiz = serverEquipmentBiz;
    }

    /**
     * Maps displayName into systemName and value into systemCount, which getValue then returns as
     * the chart value.
     */
    public OperAppData(int appNr, String displayName, int value) {
        this.appNr = appNr;
        this.systemName = displayName;
        this.systemCount = value;
    }

    public OperAppData(String systemName, int systemCount, float dayAverage, float mouthActive,
                       float rate) {
        this.systemName = systemName;
        this.systemCount = systemCount;
        this.dayAverage = dayAverage;
        this.mouthActive = mouthActive;
        this.rate = rate;
        // Length is checked on the trimmed name but the cut is taken from the untrimmed one, and
        // spaces are then removed. "Billing Center" gives "Bill...", while "  ab cdef" cuts to "
        // ab" and becomes "ab...". A trimmed length above five means the raw string has at least
        // six characters, so substring(0, 4) stays in range. Null names and names of five or fewer
        // trimmed characters are kept unchanged.
        if(systemName!=null && systemName.trim().length()>5){
            subSystemName = systemName.substring(0, 4).replace(" ", "")+"...";
        }else{
            subSystemName = systemName;
        }
    }

    public String getSystemName() {
        // Never returns null: a missing name becomes an empty string, and any other name has its
        // surrounding whitespace removed.
        if (systemName == null) {
            return "";
        }
        return systemName.trim();
    }

    public void setSystemName(String productCode) {
        this.systemName = productCode;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getDayAverage() {
        return dayAverage;
    }

    public void setDayAverage(float dayAverage) {
        this.dayAverage = dayAverage;
    }

    public float getMouthActive() {
        return mouthActive;
    }

    public void setMouthActive(float mouthActive) {
        this.mouthActive = mouthActive;
    }

    public int getAppNr() {
        return appNr;
    }

    public void setAppNr(int appNr) {
        this.appNr = appNr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCpyName() {
        return cpyName;
    }

    public void setCpyName(String cpyName) {
        this.cpyName = cpyName;
    }

    public String getSubSystemName() {
        return subSystemName;
    }

    public void setSubSystemName(String subSystemName) {
        this.subSystemName = subSystemName;
    }

    public String getCpyId() {
        return cpyId;
    }

    public void setCpyId(String cpyId) {
        this.cpyId = cpyId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }

    @Override
    public float getValue() {
        return systemCount;
    }

    @Override
    public String getDisplayName() {
        return this.time;
    }

    @Override
    public void parse(JSONObject obj) {

    }

    @Override
    public void parse(Cursor cursor) {

    }

    public ServerEquipmentBiz getServerBiz() {
        return serverBiz;
    }

    public void setServerBiz(ServerEquipmentBiz serverBiz) {
        this.serverBiz = serverBiz;
    }
}
