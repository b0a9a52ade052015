/*
 * Carries a session id, a requirement id and a planned workload for a schedule request.
 */
package cn.zendarel.spms.bean.request;

public class BusinessScheduleHandleReq {
    public String sessionId;

    /**  含义		业务id
     格式	String draft_number	附加信息
     Y MAX(50)
     */
    public String require_id;

    /**
     * Sets all three fields; plan_workload is an int, so the workload has no fractional part.
     */
    public BusinessScheduleHandleReq(String sessionId, String require_id, int plan_workload) {
        this.sessionId = sessionId;
        this.require_id = require_id;
        this.plan_workload = plan_workload;
    }

    public int plan_workload;
}
