/*
 * Carries the fields of a general approval step: id, flow id, approval type, next operator,
 * comments and host user, all private behind plain accessors.
 */
package cn.zendarel.spms.bean.request;

import java.io.Serializable;

public class ApprovalReq implements Serializable {
    private int id;
    private int flowId;
    private int approvalType;
    /**
     * Both user ids here are Strings, unlike the int user ids in ApprovalNetChangeReq.
     */
    private String nextOprUserId;
    private String comments;
    private String hostUserId;

    public String getNextOprUserId() {
        return nextOprUserId;
    }

    public void setNextOprUserId(String nextOprUserId) {
        this.nextOprUserId = nextOprUserId;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public int getFlowId() {
        return flowId;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public int getApprovalType() {
        return approvalType;
    }

    public void setApprovalType(int approvalType) {
        this.approvalType = approvalType;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
