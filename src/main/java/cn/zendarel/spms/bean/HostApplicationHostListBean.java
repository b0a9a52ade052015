/*
 * Describes one host in a resource request, with its sizing, addresses, region, host model and the
 * selected physical host. getRegionName and gethostMode reach into the nested region and model
 * objects and return an empty string when that object is missing. SelectedHostInfo nests its own
 * data center and company types, and all of these are non-static inner classes.
 */
package cn.zendarel.spms.bean;

/**
 * 容器部署
 */

public class HostApplicationHostListBean {

    // 申请信息
    public int applyResourceId;

    public int id;
    public String usage;
    /**
     * Kept separately from cmdbRegion.id; nothing here keeps the two in step.
     */
    public int regionId;

    // 待机密码
    public String identityPwd;

    // VmCpu
    public int vmCpu;

    // 内存
    public int vmMemory;

    // 存储大小
    public String vmStorage;

    // 所属地市信息
    public HostApplicationCmdbRegion cmdbRegion;
    public int applyIndex;
    // 操作系统
    public String os;
    public long createTime;
    public String delFlag;

    // 业务IP
    public String businessIp;

    // 报警IP
    public String alarmIp;
    public long updateTime;
    public String hostType;

    //分配主机类型
    public String allocationHostType;

    /**
     * Accessors for the public allocationHostType field; direct access and these see the same
     * value.
     */
    public String getAllocationHostType() {
        return allocationHostType;
    }

    public void setAllocationHostType(String allocationHostType) {
        this.allocationHostType = allocationHostType;
    }
    // 主机名
    public String hostName;

    // 型号信息
    public HostApplicationCmdbHostModel cmdbHostModel;

    public int applyHostId;
    public int hostId;
    public int hostModelId;

    /**
     * A text field separate from cmdbHostModel.type; the class does not derive one from the other.
     */
    public String hostModelType;

    // 宿主机信息
    public SelectedHostInfo selectedHostInfo;

    /**
     * Returns "" when cmdbHostModel is null, otherwise its modelName, which can itself be null if
     * it was never set.
     */
    public String gethostMode(){
        if(cmdbHostModel!=null){
            return cmdbHostModel.modelName;
        }
        return "";
    }

    /**
     * Same pattern for the region: with no cmdbRegion the result is "", not null.
     */
    public String getRegionName() {
        if (cmdbRegion != null) {
            return cmdbRegion.regionName;
        }
        return "";
    }

    /**
     * Non-static, so instances need an enclosing HostApplicationHostListBean and are created as
     * bean.new SelectedHostInfo().
     */
    public class SelectedHostInfo {
        // 业务IP
        public String bizIp;
        public int bizSystemId;
        /**
         * A String here, unlike the outer cmdbRegion field, which is a HostApplicationCmdbRegion
         * object.
         */
        public String cmdbRegion;

        // 数据中心信息
        public CmdbRoom cmdbRoom;

        // 创建时间
        public long createTime;
        public int deviceId;

        public int hostEnv;

        // 主机名
        public String hostName;
        public int id;

        // IPMI-IP
        public String ipmiIp;

        public String manageIp;

        // 监控状态
        public int monitorStatus;
        public int opvisProxyid;

        public String paramCmdbDevice;

        // 宿主机
        public String parasiticHost;

        // 宿主机IP
        public String parasiticIp;
        public int regionId;
        public String searchIp;

        // 主机状态
        public int statusId;

        // os版本
        public String systemVersion;

        // 更新时间
        public long updateTime;

        // 虚拟机状态
        public int vmStatusId;
        public int roomId;

        /**
         * Plain accessors for roomId, which is also public.
         */
        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        /**
         * A separate type from HostApplicationApplyResourceMain.CmdbRoom: it adds companyInfo and
         * has no createTime.
         */
        public class CmdbRoom {
            // 最大接入带宽
            public String bearerAccessBandwidth;
            public int companyId;
            public CompanyInfo companyInfo;
            public int id;
            public String idStr;
            // 数据中心的的位置信息
            public String location;
            // 数据中心的名称
            public String name;
            // 最大专线接入带宽
            public String privateAccessBandwidth;

            /**
             * Nested one level deeper and also non-static, so it needs a CmdbRoom instance to be
             * created.
             */
            public class CompanyInfo {
                public String companyName;
                public String createStaff;
                public long createTime;
                public int id;
                public String updateStaff;
                public long updateTime;
            }
        }
    }
}
