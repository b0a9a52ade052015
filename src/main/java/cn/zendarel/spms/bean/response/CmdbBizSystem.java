package cn.zendarel.spms.bean.response;

import java.io.Serializable;

/**
 * The business system a trouble belongs to, with its alarm description.
 */
public class CmdbBizSystem implements Serializable {
    private String cname;
    private String alarmDesc;

    public String getCname() {
        return cname;
    }

    public String getAlarmDesc() {
        return alarmDesc;
    }
}
