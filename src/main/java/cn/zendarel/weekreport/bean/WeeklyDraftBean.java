package cn.zendarel.weekreport.bean;

import java.util.List;

/**
 * A saved draft of the week report (getDraft's weekly_report), with its save time and type.
 */
public class WeeklyDraftBean {
    private List<WeeklyProjectContent> current_week_details;
    private List<WeeklyProjectContent> next_week_details;
    private List<WeeklyItemDetail.ReceiveUserInfo> receive_list;
    private String type;
    private String update_time;

    public List<WeeklyProjectContent> getCurrent_week_details() {
        return current_week_details;
    }

    public List<WeeklyProjectContent> getNext_week_details() {
        return next_week_details;
    }

    public List<WeeklyItemDetail.ReceiveUserInfo> getReceive_list() {
        return receive_list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
