/*
 * Holds the total count and a map of per-kind work-order counts, and derives a to-do figure from
 * that map.
 */
package cn.zendarel.spms.bean.request;

public class OperationTypeCountBean {
    public int totalCnt;
    public OperationTypeCount cntMap;

    /**
     * Adds only four of the counters. For example, host 2, trouble 1, net 0 and app change 3 give
     * 6, and a recycle count of 150 does not change the result.
     */
    public int getTodoCount() {
        // With no count map present the result is 0, not an exception.
        if (cntMap == null) {
            return 0;
        }
        // totalCnt is not used here, so this sum can differ from it.
        return cntMap.hostApplyCount + cntMap.troubleCount + cntMap.netApplyCount + cntMap.appChangeCount;
    }

    /**
     * A non-static inner class, so creating an instance needs an enclosing OperationTypeCountBean.
     */
    public class OperationTypeCount {
        /**工单分组：我的待办*/
        public int applyRecycleCount;//150	任务额度申请
        public int hostApplyCount	;//0	主机申请
        public int stockApplyCount  ;//0	库存申请
        public int appChangeCount	;//0	应用变更

        public int troubleCount	;//0	故障处理
        public int rootRoleCnt	;//0	root执行角色变更
        public int netApplyCount;//主机网络申请	0
        public int applyBizSystemCnt;//0	业务系统申请

        public int autoWaitCount	;//0	自动化待办工单
        public int rootPasswordCount	;//0	超级管理员密码申请
        public int autdiCnt;//0	裸系统自动化

        public int backupCnt;//0	备份归档
        public int virTalTroubleCnt;//0	虚拟机故障-NEW
        public int dbCnt;//数据库DBA处理申请-NEW	0
        public int flow724Cnt;//0	流程请求处理
    }
}
