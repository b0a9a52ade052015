/*
 * Extends the paging and count fields of WeeklyBaseList with one week's report data: the date
 * range, a current-week flag, the users who did not submit, the users who are resting, and the
 * report items. Getters and setters pass values straight through with no validation or copying, so
 * a caller and this object share any list that was set.
 */
package cn.zendarel.weekreport.bean;

import java.util.List;

public class WeekReportDetail extends WeeklyBaseList {

    private String start_date;
    private String end_date;
    /**
     * A boolean field defaults to false. A detail whose flag was never set therefore reads as not
     * being the current week.
     */
    private boolean is_current_week;
    private List<WeeklyUserInfo> un_submit_user_list;
    private List<WeeklyUserInfo> rest_user_list;
    private List<WeeklyItemDetail> weekly_report;

    /**
     * Prints every field declared here, and each list through its elements' toString. None of the
     * inherited paging fields from WeeklyBaseList are included.
     */
    @Override
    public String toString() {
        return "WeekReportDetail{" +
                "start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", is_current_week=" + is_current_week +
                ", un_submit_user_list=" + un_submit_user_list +
                ", rest_user_list=" + rest_user_list +
                ", weekly_report=" + weekly_report +
                '}';
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * The getter name comes from putting the boolean "is" prefix in front of the field name
     * is_current_week.
     */
    public boolean isIs_current_week() {
        return is_current_week;
    }

    public void setIs_current_week(boolean is_current_week) {
        this.is_current_week = is_current_week;
    }

    public List<WeeklyUserInfo> getUn_submit_user_list() {
        return un_submit_user_list;
    }

    public void setUn_submit_user_list(List<WeeklyUserInfo> un_submit_user_list) {
        this.un_submit_user_list = un_submit_user_list;
    }

    public List<WeeklyUserInfo> getRest_user_list() {
        return rest_user_list;
    }

    public void setRest_user_list(List<WeeklyUserInfo> rest_user_list) {
        this.rest_user_list = rest_user_list;
    }

    public List<WeeklyItemDetail> getWeekly_report() {
        return weekly_report;
    }

    public void setWeekly_report(List<WeeklyItemDetail> weekly_report) {
        this.weekly_report = weekly_report;
    }
}
