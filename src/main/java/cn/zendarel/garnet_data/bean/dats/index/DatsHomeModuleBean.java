/*
 * One per-module row of the dial-test home statistics, shaped like DatsHomeCompanyBean but keyed
 * by module id and name; DatsHomeBean keeps a list of these. Each count is a string and stays null
 * until its setter runs.
 */
package cn.zendarel.garnet_data.bean.dats.index;

import android.database.Cursor;

import com.zendarel.impression.bean.Entity;

import org.json.JSONObject;

public class DatsHomeModuleBean extends Entity {

    //项目模块ID
    private String moduleId;
    //项目模块名称
    private String moduleName;
    //重大故障量
    private String notAccess;
    //性能劣化量
    private String notDialTest;
    //拨测量
    private String accessed;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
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

    /**
     * Counts are text, so summing rows means parsing each one, and an unset count is null, which
     * Integer.parseInt rejects.
     */
    public String getAccessed() {
        return accessed;
    }

    public void setAccessed(String accessed) {
        this.accessed = accessed;
    }

    @Override
    public void parse(JSONObject jsonObject) {

    }

    @Override
    public void parse(Cursor cursor) {

    }


}
