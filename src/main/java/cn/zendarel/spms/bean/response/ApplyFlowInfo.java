/*
 * Wraps an optional ApplyFlow together with a list count and exposes the flow's number and name
 * directly.
 */
package cn.zendarel.spms.bean.response;

public class ApplyFlowInfo {


    private int listCount;
    private ApplyFlow applyFlow;

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    /**
     * This method and getName return "" when no ApplyFlow is set, so callers need no null check on
     * the wrapped object.
     */
    public String getApplyNo() {
        return applyFlow != null ? applyFlow.getApplyNo() : "";
    }

    public String getName() {
        return applyFlow != null ? applyFlow.getName() : "";
    }

    public ApplyFlow getApplyFlow() {
        return applyFlow;
    }

    public void setApplyFlow(ApplyFlow applyFlow) {
        this.applyFlow = applyFlow;
    }

    @Override
    public String toString() {
        return "ApplyFlowInfo{" +
                "listCount=" + listCount +
                ", applyFlow=" + applyFlow +
                '}';
    }

}
