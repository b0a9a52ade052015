/*
 * One per-project row of the dial-test home statistics, pairing a project id and name with three
 * counts. Every value is a string, matching the totals in DatsHomeBean, which keeps a list of
 * these rows.
 */
package cn.zendarel.garnet_data.bean.dats.index;

import android.database.Cursor;

import com.zendarel.impression.bean.Entity;

import org.json.JSONObject;

/**
 * 拨测首页 按项目统计实体类
 */
public class DatsHomeCompanyBean extends Entity {
    //项目ID
    private String companyId;
    //项目名称
    private String companyName;
    //已拨测量
    private String accessed;
    //重大故障量
    private String notAccess;
    //性能劣化量
    private String notDialTest;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Counts stay as text, so "12" and "9" compare as strings unless parsed first; a string
     * comparison puts "12" before "9".
     */
    public String getAccessed() {
        return accessed;
    }

    public void setAccessed(String accessed) {
        this.accessed = accessed;
    }

    public String getNotAccess() {
        return notAccess;
    }

    public void setNotAccess(String notAccess) {
        this.notAccess = notAccess;
    }

    public String getNotDialTest() {
        return notDialTest;
    }

    public void setNotDialTest(String notDialTest) {
        this.notDialTest = notDialTest;
    }

    @Override
    public void parse(JSONObject jsonObject) {

    }

    @Override
    public void parse(Cursor cursor) {

    }


}
