/*
 * Holds the dial-test home summary: three overall totals kept as strings, plus one list of
 * per-project rows and one of per-module rows. It extends the chart bean type, but its own
 * getValue and getDisplayName return fixed values and do not read these fields.
 */
package cn.zendarel.garnet_data.bean.dats.index;

import android.database.Cursor;

import com.zendarel.impression.view.charts.bean.BaseLineBean;

import java.util.List;

import org.json.JSONObject;

public class DatsHomeBean extends BaseLineBean {

    /**
     * The totals are strings, so any arithmetic or numeric comparison on them needs parsing by the
     * caller.
     */
    private String allAccessed;
    private String allNotAccess;
    private String allNotDialTest;
    private List<DatsHomeCompanyBean> byCompany;
    private List<DatsHomeModuleBean> byModule;

    public String getAllAccessed() {
        return allAccessed;
    }

    public void setAllAccessed(String allAccessed) {
        this.allAccessed = allAccessed;
    }

    public String getAllNotAccess() {
        return allNotAccess;
    }

    public void setAllNotAccess(String allNotAccess) {
        this.allNotAccess = allNotAccess;
    }

    public String getAllNotDialTest() {
        return allNotDialTest;
    }

    public void setAllNotDialTest(String allNotDialTest) {
        this.allNotDialTest = allNotDialTest;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean; null until
     * setByCompany runs.
     */
    public List<DatsHomeCompanyBean> getByCompany() {
        return byCompany;
    }

    public void setByCompany(List<DatsHomeCompanyBean> byCompany) {
        this.byCompany = byCompany;
    }

    public List<DatsHomeModuleBean> getByModule() {
        return byModule;
    }

    public void setByModule(List<DatsHomeModuleBean> byModule) {
        this.byModule = byModule;
    }

    @Override
    public void parse(JSONObject jsonObject) {

    }

    @Override
    public void parse(Cursor cursor) {

    }

    @Override
    public float getValue() {
        return 0;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

}
