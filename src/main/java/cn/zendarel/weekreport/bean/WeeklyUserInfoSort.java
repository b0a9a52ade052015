package cn.zendarel.weekreport.bean;

import java.util.List;

/**
 * The users under one index letter (number) of the recipient list.
 */
public class WeeklyUserInfoSort {
    private String number;
    private List<WeeklyUserInfo> list;

    public String getNumber() {
        return number;
    }

    public List<WeeklyUserInfo> getList() {
        return list;
    }
}
