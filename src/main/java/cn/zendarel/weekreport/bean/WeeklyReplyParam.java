package cn.zendarel.weekreport.bean;

import java.util.List;

/**
 * The body of a reply to the week reports of a work week.
 */
public class WeeklyReplyParam {
    private String sessionId;
    private String reply_content;
    private List<WeeklyUserInfo> reply_user_list;
    private String begin_work_day;
    private String end_work_day;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setReply_user_list(List<WeeklyUserInfo> reply_user_list) {
        this.reply_user_list = reply_user_list;
    }

    public void setBegin_work_day(String begin_work_day) {
        this.begin_work_day = begin_work_day;
    }

    public void setEnd_work_day(String end_work_day) {
        this.end_work_day = end_work_day;
    }
}
