/*
 * Gathers a trouble-handling step: comments, flow id, approval type, next operator, the list of
 * ids and an attached report.
 */
package cn.zendarel.spms.bean.request;

import java.io.Serializable;

public class TroubleReq implements Serializable {
    private String comments;
    private int flowId;
    private int approvalType;
    /**
     * Null unless setReport is called.
     */
    private ToubleReportReq report;
    /**
     * Null until set, so a reader must check it before taking its length.
     */
    private int[] idList;

    /**
     * Returns the stored array itself, so writing into it changes this request.
     */
    public int[] getIdList() {
        return idList;
    }

    public void setIdList(int[] idList) {
        this.idList = idList;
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

    /**
     * Declared after its accessors, which Java allows; it defaults to null like the other
     * reference fields.
     */
    private String nextOprUserId;


    public ToubleReportReq getReport() {
        return report;
    }

    public void setReport(ToubleReportReq report) {
        this.report = report;
    }
}
