/*
 * Carries a host-approval step: id, approval type, the next operator, the host user, the flow id,
 * the current operator and comments. All fields are private and are reached only through plain
 * getters and setters.
 */
package cn.zendarel.spms.bean.request;

/**
 * 机器管理员审批请求参数
 */

public class OperationHostApprovalApplyReq {
    private int id;
    private int approvalType;
    private String nextOprUserId;
    private String hostUserId;
    private int flowId;
    /**
     * Together with nextOprUserId and hostUserId, this is the third user id in this request, and
     * all three are Strings.
     */
    private String currOprUserId;
    private String comments;

    /**
     * id and flowId are ints and default to 0 when never set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getApprovalType() {
        return approvalType;
    }

    public void setApprovalType(int approvalType) {
        this.approvalType = approvalType;
    }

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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCurrOprUserId() {
        return currOprUserId;
    }

    public void setCurrOprUserId(String currOprUserId) {
        this.currOprUserId = currOprUserId;
    }
}
