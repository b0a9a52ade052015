package cn.zendarel.spms.bean.response;

import cn.zendarel.spms.bean.HostApplicationApplyResourceMain;
import cn.zendarel.spms.bean.HostApplicationHostListBean;

import java.util.List;

/**
 * Detail of a host application: the application, its hosts and the log of the hosts' preparation.
 */
public class OperationOrderHostApplicationBean {
    public HostApplicationApplyResourceMain applyResourceMain;
    public List<HostApplicationHostListBean> applyHostList;
    public HostReadyLog hostReadyLog;

    public String getCnameId() {
        HostApplicationApplyResourceMain.CmdbBizSystem system = applyResourceMain == null ? null : applyResourceMain.cmdbBizSystem;
        return system == null ? null : system.idStr;
    }

    public String getCname() {
        HostApplicationApplyResourceMain.CmdbBizSystem system = applyResourceMain == null ? null : applyResourceMain.cmdbBizSystem;
        return system == null ? null : system.cname;
    }

    public String getCmdbRoomId() {
        return applyResourceMain == null || applyResourceMain.cmdbRoom == null ? null : applyResourceMain.cmdbRoom.idStr;
    }

    public String getCmdbRoomName() {
        return applyResourceMain == null || applyResourceMain.cmdbRoom == null ? null : applyResourceMain.cmdbRoom.name;
    }

    public String getResourceMan() {
        return applyResourceMain == null || applyResourceMain.resourceManagerInfo == null ? null : applyResourceMain.resourceManagerInfo.userName;
    }

    public String getPmUser() {
        HostApplicationApplyResourceMain.CmdbBizSystem system = applyResourceMain == null ? null : applyResourceMain.cmdbBizSystem;
        return system == null || system.pmUserInfo == null ? null : system.pmUserInfo.userName;
    }

    public String getDevUser() {
        HostApplicationApplyResourceMain.CmdbBizSystem system = applyResourceMain == null ? null : applyResourceMain.cmdbBizSystem;
        return system == null || system.devUserInfo == null ? null : system.devUserInfo.userName;
    }

    public static class HostReadyLog {
        private List<Detail> details;

        public List<Detail> getDetails() {
            return details;
        }
    }

    /** One step of the preparation: 1 running, 2 done, 3 failed. */
    public static class Detail {
        private int status;
        private String stepDesc;
        private long startTime;
        private long endTime;
        private String errorDesc;

        public int getStatus() {
            return status;
        }

        public String getStepDesc() {
            return stepDesc;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getErrorDesc() {
            return errorDesc;
        }
    }
}
