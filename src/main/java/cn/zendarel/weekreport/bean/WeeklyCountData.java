/*
 * Groups two user lists for a weekly tally: members who have not submitted a report and members on
 * vacation. Both lists are stored by reference through accessors whose names differ from the
 * fields.
 */
package cn.zendarel.weekreport.bean;

import java.util.List;

public class WeeklyCountData {
    //没有提交周报的成员
    private List<WeeklyUserInfo> n_submit_user_list;
    //休假的成员
    private List<WeeklyUserInfo> rest_user_list;

    public List<WeeklyUserInfo> getUnCommitMember() {
        return n_submit_user_list;
    }

    public void setUnCommitMember(List<WeeklyUserInfo> n_submit_user_list) {
        this.n_submit_user_list = n_submit_user_list;
    }

    public List<WeeklyUserInfo> getVacationMember() {
        return rest_user_list;
    }

    public void setVacationMember(List<WeeklyUserInfo> rest_user_list) {
        this.rest_user_list = rest_user_list;
    }
}
