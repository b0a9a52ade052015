/*
 * Holds the previous week's date range with a list of projects and a list of users. Each field is
 * set and read as is, with no checks and no copying, so any field stays null until its setter is
 * called.
 */
package cn.zendarel.weekreport.bean;

import java.util.List;

public class ResponseLastWeekly {
    private String start_date;
    private String end_date;
    private List<WeeklyProjectContent> project_list;
    private List<WeeklyUserInfo> target;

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

    public List<WeeklyProjectContent> getProject_list() {
        return project_list;
    }

    /**
     * The parameter is named projectWorks, but it is stored directly as project_list. The caller's
     * list is shared, not copied.
     */
    public void setProject_list(List<WeeklyProjectContent> projectWorks) {
        this.project_list = projectWorks;
    }

    public List<WeeklyUserInfo> getTarget() {
        return target;
    }

    public void setTarget(List<WeeklyUserInfo> target) {
        this.target = target;
    }

    /**
     * Only the two dates are printed. The project and user lists are left out of the text.
     */
    @Override
    public String toString() {
        return "ResponseLastWeekly{" +
                "start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                '}';
    }
}
