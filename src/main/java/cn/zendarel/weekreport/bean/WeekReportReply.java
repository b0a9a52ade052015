/*
 * Carries one reply to a weekly report: the replier's name and nick name and the reply text. The
 * accessor names differ from the fields: getFromName and setFromName use reply_user_name, and
 * getReply and setReply use reply_content.
 */
package cn.zendarel.weekreport.bean;

public class WeekReportReply {
    private String reply_user_name;
    private String reply_user_nick_name;
    /**
     * Marked deprecated along with its getter and setter. No other member of this class reads or
     * writes it.
     */
    @Deprecated
    private String fromId;
    private String reply_content;

    public String getFromName() {
        return reply_user_name;
    }

    public void setFromName(String fromName) {
        this.reply_user_name = fromName;
    }

    public String getReply_user_nick_name() {
        return reply_user_nick_name;
    }

    public void setReply_user_nick_name(String reply_user_nick_name) {
        this.reply_user_nick_name = reply_user_nick_name;
    }

    @Deprecated
    public String getFromId() {
        return fromId;
    }

    @Deprecated
    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getReply() {
        return reply_content;
    }

    public void setReply(String reply) {
        this.reply_content = reply;
    }

}
