/*
 * Gathers what an approval step of a net change sends: the approval type, comments, flow id, the
 * applying user, the next operator, the room, a status and the list of public-net target ips. All
 * fields are private with plain getters and setters.
 */
package cn.zendarel.spms.bean.request;

import java.io.Serializable;
import java.util.List;

public class ApprovalNetChangeReq implements Serializable {
    private int id;
    private int approvalType;
    /**
     * The net user id is a String, while the applying user and the next operator are ints in this
     * class.
     */
    private String netUserId;
    private String comments;
    private int flowId;
    private int applyUserId;
    /**
     * Held as an int here, whereas ApprovalReq and OperationHostApprovalApplyReq hold
     * nextOprUserId as a String.
     */
    private int nextOprUserId;
    private int roomId;
    private List<ApplyNetServiceWWW> applyNetServiceWWWList;
    private int status;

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

    public String getNetUserId() {
        return netUserId;
    }

    public void setNetUserId(String netUserId) {
        this.netUserId = netUserId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getFlowId() {
        return flowId;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public int getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(int applyUserId) {
        this.applyUserId = applyUserId;
    }

    public int getNextOprUserId() {
        return nextOprUserId;
    }

    public void setNextOprUserId(int nextOprUserId) {
        this.nextOprUserId = nextOprUserId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it also change this
     * request.
     */
    public List<ApplyNetServiceWWW> getApplyNetServiceWWWList() {
        return applyNetServiceWWWList;
    }

    /**
     * Stores the caller's list reference; later edits the caller makes to that list show up in
     * this request.
     */
    public void setApplyNetServiceWWWList(List<ApplyNetServiceWWW> applyNetServiceWWWList) {
        this.applyNetServiceWWWList = applyNetServiceWWWList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
