/*
 * Models one weekly report: author, week range, type, this week's and next week's project entries,
 * recipients, replies, a project list, and an update time kept as a "yyyy-MM-dd HH:mm:ss" string.
 * The typed update-time accessors parse and format that string through one static SimpleDateFormat
 * shared by all instances, converting to epoch milliseconds or a Date and back. Parse failures are
 * caught and replaced by fallback values instead of being thrown. The nested ReceiveUserInfo
 * describes one recipient with value equality.
 */
package cn.zendarel.weekreport.bean;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeeklyItemDetail {
    /**
     * The pattern carries no time zone, so parsing and formatting use the device's default zone.
     * The fixed locale keeps the text independent of the device locale. The format is lenient by
     * default, so out-of-range fields such as a month of 13 roll over instead of failing.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

    /**
     * Raw update time in the form yyyy-MM-dd HH:mm:ss. It is the only stored form of the time;
     * every typed accessor converts from or to this string.
     */
    private String update_time;
    private String create_user_name;
    private String create_user_nick_name;
    private String create_user_id;
    private boolean is_current_week;
    private String start_date;
    private String end_date;
    private String type;
    /**
     * The current-week and next-week lists are kept apart from each other and from project_list.
     * Nothing here keeps them in step.
     */
    private List<WeeklyProjectContent> current_week_details;
    private List<WeeklyProjectContent> next_week_details;
    private List<ReceiveUserInfo> receive_list;
    private List<WeekReportReply> advice;
    private List<WeeklyProjectContent> project_list;

    @Override
    public String toString() {
        return "WeeklyItemDetail{" +
                "update_time='" + update_time + '\'' +
                ", create_user_name='" + create_user_name + '\'' +
                ", create_user_nick_name='" + create_user_nick_name + '\'' +
                ", create_user_id='" + create_user_id + '\'' +
                ", is_current_week=" + is_current_week +
                ", type='" + type + '\'' +
                ", current_week_details=" + current_week_details +
                ", next_week_details=" + next_week_details +
                ", receive_list=" + receive_list +
                ", advice=" + advice +
                ", project_list=" + project_list +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                '}';
    }


    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getCreate_user_nick_name() {
        return create_user_nick_name;
    }

    public void setCreate_user_nick_name(String create_user_nick_name) {
        this.create_user_nick_name = create_user_nick_name;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public boolean isIs_current_week() {
        return is_current_week;
    }

    public void setIs_current_week(boolean is_current_week) {
        this.is_current_week = is_current_week;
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

    public List<WeeklyProjectContent> getCurrent_week_details() {
        return current_week_details;
    }

    public void setCurrent_week_details(List<WeeklyProjectContent> current_week_details) {
        this.current_week_details = current_week_details;
    }

    public List<WeeklyProjectContent> getNext_week_details() {
        return next_week_details;
    }

    public void setNext_week_details(List<WeeklyProjectContent> next_week_details) {
        this.next_week_details = next_week_details;
    }

    public List<ReceiveUserInfo> getReceive_list() {
        return receive_list;
    }

    public void setReceive_list(List<ReceiveUserInfo> receive_list) {
        this.receive_list = receive_list;
    }

    public List<WeekReportReply> getAdvice() {
        return advice;
    }

    public void setAdvice(List<WeekReportReply> advice) {
        this.advice = advice;
    }

    public List<WeeklyProjectContent> getProject_list() {
        return project_list;
    }

    public void setProject_list(List<WeeklyProjectContent> project_list) {
        this.project_list = project_list;
    }

    /**
     * Returns the stored string unchanged, with no parsing. The typed variants below go through
     * dateFormat.
     */
    public String getUpdateTime() {
        return update_time;
    }

    public void setUpdateTime(String updateTime) {
        this.update_time = updateTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The result is epoch milliseconds from Date.getTime, not a count of seconds. It is 0 when
     * update_time is null or empty, and also 0 when parsing throws ParseException, after the stack
     * trace is printed. A 0 therefore means either absent or unreadable.
     */
    public long getUpdateTimeSecond() {
        long timeStamp = 0;
        if (!TextUtils.isEmpty(update_time)) {
            try {
                timeStamp = dateFormat.parse(update_time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeStamp;
    }

    /**
     * Takes epoch milliseconds, builds a Date and formats it. Milliseconds are dropped because the
     * pattern stops at seconds. For example, 1500 is stored as the time one second after the
     * epoch, and getUpdateTimeSecond then returns 1000.
     */
    public void setUpdateTimeSecond(long timeStamp) {
        Date date = new Date();
        date.setTime(timeStamp);
        update_time = dateFormat.format(date);
    }

    public void setUpdateTimeDate(Date date) {
        update_time = dateFormat.format(date);
    }

    /**
     * Unlike getUpdateTimeSecond, which falls back to 0, this falls back to the current time. That
     * happens both when update_time is empty and when parsing fails, so a caller cannot tell the
     * fallback from a stored value.
     */
    public Date getUpdateTimeDate() {
        Date date;
        if (TextUtils.isEmpty(update_time)) {
            date = new Date();
        } else {
            try {
                date = dateFormat.parse(update_time);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
        }
        return date;
    }

    /**
     * One recipient of the report: id, name and nick name. Equality and hashing use all three
     * fields.
     */
    public static class ReceiveUserInfo {
        private String receive_user_id;
        private String receive_user_name;
        private String receive_user_nick_namet;

        public String getReceive_user_id() {
            return receive_user_id;
        }

        public void setReceive_user_id(String receive_user_id) {
            this.receive_user_id = receive_user_id;
        }

        public String getReceive_user_name() {
            return receive_user_name;
        }

        public void setReceive_user_name(String receive_user_name) {
            this.receive_user_name = receive_user_name;
        }

        public String getReceive_user_nick_namet() {
            return receive_user_nick_namet;
        }

        public void setReceive_user_nick_namet(String receive_user_nick_namet) {
            this.receive_user_nick_namet = receive_user_nick_namet;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ReceiveUserInfo that = (ReceiveUserInfo) o;
            // All three fields of this instance are dereferenced directly, so they must be
            // non-null before equals is called. A null field on the other instance just makes the
            // result false.
            return receive_user_id.equals(that.receive_user_id) &&
                    receive_user_name.equals(that.receive_user_name) &&
                    receive_user_nick_namet.equals(that.receive_user_nick_namet);
        }

        @Override
        public int hashCode() {
            // Combines the three hashes with the usual 31 multiplier, over the same fields that
            // equals compares. Like equals, it needs all three fields to be non-null.
            int result = receive_user_id.hashCode();
            result = 31 * result + receive_user_name.hashCode();
            result = 31 * result + receive_user_nick_namet.hashCode();
            return result;
        }
    }
}
