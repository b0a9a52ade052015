/*
 * Models the main record of a host resource request: ids, title, status and times. Nested objects
 * describe the business system (with its project manager and developer), the data center, the
 * creator and the manufacturer. Most state is public fields, and three of them also have a getter
 * and setter that read and write the same field. The nested types mix static and non-static inner
 * classes, which changes how each can be created.
 */
package cn.zendarel.spms.bean;

/**
 * 容器部署
 */

public class HostApplicationApplyResourceMain {
    // 业务系统
    public CmdbBizSystem cmdbBizSystem;

    // 数据中心信息
    public CmdbRoom cmdbRoom;

    // 创建人信息
    public CreateUserInfo createUserInfo;

    // 厂商信息
    public ResourceManagerInfo resourceManagerInfo;


    // 业务系统ID
    public int bizSystemId;

    // 数据中心ID
    public int roomId;
    public String workTitle;

    // 流程ID
    public int flowId;
    // 申请用户ID
    public int applyUserId;

    // 负责人ID
    public int leaderUserId;

    // 自动安装
    public String autoInstall;

    // 项目经理ID
    public int managerId;

    // 服务器用户ID
    public int hostUserId;

    public int currApproval;

    public int id;

    /**
     * A String, not a boolean, so callers compare its text.
     */
    public String isHostReq;

    // 申请标题
    public String applyName;

    // 创建时间
    public long createTime;
    public long updateTime;
    public int status;
    // 主要操作人员
    public String mainOprUserName;

    /**
     * Returns the public autoInstall field with no conversion, so this and direct access see the
     * same value.
     */
    public String getAutoInstall() {
        return autoInstall;
    }

    public void setAutoInstall(String autoInstall) {
        this.autoInstall = autoInstall;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getMainOprUserName() {
        return mainOprUserName;
    }

    public void setMainOprUserName(String mainOprUserName) {
        this.mainOprUserName = mainOprUserName;
    }

    /**
     * Not static: a CmdbRoom can only be created with an enclosing instance, as in main.new
     * CmdbRoom(), and it keeps a reference to that instance.
     */
    public class CmdbRoom {
        // 最大接入带宽
        public String bearerAccessBandwidth;

        // 专线接入带宽
        public String privateAccessBandwidth;

        // 公司ID
        public int companyId;

        // 创建时间
        public long createTime;

        /**
         * The numeric id and its text form idStr are separate fields, and nothing here keeps them
         * equal.
         */
        public int id;

        public String idStr;

        public String location;
        public String name;
    }

    /**
     * Static, so it can be created without a HostApplicationApplyResourceMain instance; its own
     * PmUserInfo and DevUserInfo are not static and need a CmdbBizSystem instance.
     */
    public static class CmdbBizSystem {
        public String cname;
        public long createTime;
        // 是否需要部署Ntp
        public String deployNtp;

        // 开发人员ID
        public int devUserId;

        // 开发人员信息
        public DevUserInfo devUserInfo;

        public String elementType;
        public int id;
        public String idStr;
        public String innerCode;

        // 项目经理ID
        public int pmUserId;

        // 项目经理信息
        public PmUserInfo pmUserInfo;
        public String spmsId;

        /**
         * Has the same fourteen fields as ResourceManagerInfo and CreateUserInfo.
         */
        public class PmUserInfo {
            public String companyname;
            public String createStaff;
            public long createTime;
            public String email;
            public int id;
            public String isOaOperator;
            public String loginUserId;
            public String mobile;
            public String nickName;
            public String orgname;
            public String updateStaff;
            public long updateTime;
            public String userName;
            public String userNo;
        }

        /**
         * Compared with PmUserInfo, it lacks companyname, createStaff and orgname.
         */
        public class DevUserInfo {
            public long createTime;
            public String email;
            public int id;
            public String isOaOperator;
            public String loginUserId;
            public String mobile;
            public String nickName;
            public String updateStaff;
            public long updateTime;
            public String userName;
            public String userNo;
        }
    }

    /**
     * Non-static like CmdbRoom, so it needs an enclosing instance to be created.
     */
    public class ResourceManagerInfo {
        public String companyname;
        public String createStaff;
        public long createTime;
        public String email;
        public int id;
        public String isOaOperator;
        public String loginUserId;
        public String mobile;
        public String nickName;
        public String orgname;
        public String updateStaff;
        public long updateTime;
        public String userName;
        public String userNo;
    }

    /**
     * Static, with the same fields as the non-static ResourceManagerInfo.
     */
    public static class CreateUserInfo {
        public String companyname;
        public String createStaff;
        public long createTime;
        public String email;
        public int id;
        public String isOaOperator;
        public String loginUserId;
        public String mobile;
        public String nickName;
        public String orgname;
        public String updateStaff;
        public long updateTime;
        public String userName;
        public String userNo;
    }
}
