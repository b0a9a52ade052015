package com.zendarel.impression.bean;

/** The update check's answer: update is "true" when a newer version can be downloaded. */
public class Update {
    private String update;
    private String downurl;
    private String desc;
    private String version;

    public String getUpdate() {
        return update;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getDesc() {
        return desc;
    }

    public String getVersion() {
        return version;
    }
}
