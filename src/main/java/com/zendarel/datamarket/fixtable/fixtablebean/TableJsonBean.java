/*
 * Serializable holder for one fixed-table list entry: a description, a group number kept as text,
 * and the entry's data.
 */
package com.zendarel.datamarket.fixtable.fixtablebean;

import java.io.Serializable;

/**
 * 固定表格 列表数据 实体类：
 */
public class TableJsonBean implements Serializable {
    /**
     * desc : domeainmcid,域名mcid,string
     * groupNum : 1
     * data : [{"label":"014000386","rowNum":1},{"label":"014000386","rowNum":1}]
     */

    private static final long serialVersionUID = 1L;

    private String desc;
    /**
     * groupNum is a String, so a caller that needs a number must parse it.
     */
    private String groupNum;
    /**
     * data holds raw JSON text, not parsed objects; nothing in this class decodes it.
     */
    private String data;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
