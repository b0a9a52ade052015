/*
 * Records one audit step on an application: whether it passed, the comment, the acting user's info
 * and a creation time, each with plain accessors. Two public fields sit beside them without
 * accessors and outside toString.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;

public class AuditLogInfo  implements Serializable{

    /**
     * operType : 1：通过；2：不通过
     * comments : 用户对此的评论
     * currentOprUserInfo : 当前用户信息
     */
    private int operType;
    /**
     * Primitive int, so it reads as 0 when no value is given.
     */
    private int applyId;
    private String comments;
    private CurrentOprUserInfo currentOprUserInfo;
    /**
     * A primitive long, so an unset time reads as 0.
     */
    private long createTime;
    /**
     * Public mutable fields with no accessors; they are left out of toString and default to 0 and
     * false.
     */
    public int curLineViewHeight;
    public boolean curShowAll;
    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public CurrentOprUserInfo getCurrentOprUserInfo() {
        return currentOprUserInfo;
    }

    public void setCurrentOprUserInfo(CurrentOprUserInfo currentOprUserInfo) {
        this.currentOprUserInfo = currentOprUserInfo;
    }

    @Override
    public String toString() {
        return "AuditLogInfo{" +
                "operType=" + operType +
                ", applyId=" + applyId +
                ", comments='" + comments + '\'' +
                ", currentOprUserInfo=" + currentOprUserInfo +
                '}';
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
