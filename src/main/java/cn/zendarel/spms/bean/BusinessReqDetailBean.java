/*
 * Carries the data for one child row of a business requirement or concurrent meeting list.
 * childType selects the kind of row, and callers fill only the fields that kind needs, so the rest
 * stay null, zero or false. It holds lists of network, trouble, attachment and audit-log response
 * beans, along with a host detail bean and a trouble reason. Because it implements Serializable,
 * every object reachable from its fields must be serializable too, or writing it fails with
 * NotSerializableException.
 */
package cn.zendarel.spms.bean;

import cn.zendarel.spms.bean.response.AppChangeDetailInfo;
import cn.zendarel.spms.bean.response.ApplyNetBalance;
import cn.zendarel.spms.bean.response.ApplyNetCmentDetail;
import cn.zendarel.spms.bean.response.ApplyNetIPBearer;
import cn.zendarel.spms.bean.response.ApplyNetServiceDetail;
import cn.zendarel.spms.bean.response.ApplyNetTransRegion;
import cn.zendarel.spms.bean.response.ApplyTroubleReport;
import cn.zendarel.spms.bean.response.AttachmentDetailInfo;
import cn.zendarel.spms.bean.response.AuditLogInfo;
import cn.zendarel.spms.bean.response.BusinessOrderDetailRpBean;
import cn.zendarel.spms.bean.response.TroubleReasonDist;
import cn.zendarel.spms.bean.response.OperationHostReadyLogDetailBean;
import cn.zendarel.spms.bean.response.TroubleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：业务需求单、并发会议收集参数
 */

public class BusinessReqDetailBean implements Serializable {

    public int operationType;

    // 单号
    public String fileNo;

    /**
     * Set directly or through setSystemCreateTime; both write the same public field.
     */
    public long systemCreateTime;

    // 当前处理类型
    public int curHandleType;

    // 文件服务器地址
    public String fileServerUrl;

    // 子项类型
    public int childType;

    // 业务需求单详情
    public BusinessOrderDetailRpBean businessOrderDetailRpBean;

    // 业务需求单带网络安全费用详情 基础信息
    public boolean isNetIpExist;

    // IP防护
    public List<ApplyNetIPBearer> netIpList;

    public boolean isExperienceListExist;

    public List<ApplyNetTransRegion> netSaftyList;

    // 业务需求单的 网络安全和带宽
    public List<ApplyNetServiceDetail> netCmnetPublicList;
    public List<ApplyNetCmentDetail> netCmnetPrivateList;

    public List<ApplyNetBalance> netBalancesList;

    public List<TroubleReasonDist> troubleLevelList;

    // 处理记录
    public List<AuditLogInfo> handlerHistory;
    /**
     * Its getHostDetail turns the host fields into the display strings for a host row.
     */
    public HostApplicationAdapterBean hostDetailBean;

    public int troubleInputType;
    public String troubleSolution;
    public String troubleBrokenDuration;
    public OperationHostReadyLogDetailBean hostReadyLogDetailBean;

    public AppChangeDetailInfo appChangeDetailInfo;

    // 变更
    public int netChangeType;

    //工单

    public int ticketType;
    public String adjustMoniValue;
    /**
     * Declared as ArrayList rather than List, so only an ArrayList or a subclass of it can be
     * assigned.
     */
    public ArrayList<Integer> troubleIdList;

    public int curStatus;
    /* 故障*/

    public TroubleInfo troubleInfo;
    public ApplyTroubleReport applyTroubleReport;
    public String processExperience;

    public boolean isLastStep;
    /**
     * Holds the chosen reason id and text, the operation experience and a selection flag.
     */
    public OperationContactsBean curTroubleReason;

    public int roomId;
    // 支持换 ip
    public boolean canChooseIp;

    /*附件列表*/
    public List<AttachmentDetailInfo> programDocList;

    /**
     * Leaves childType at 0 and every other field at its default.
     */
    public BusinessReqDetailBean() {
    }

    public void setSystemCreateTime(long systemCreateTime) {
        this.systemCreateTime = systemCreateTime;
    }

    /**
     * Sets only childType; callers fill the fields that belong to that type afterwards.
     */
    public BusinessReqDetailBean(int childType){
        this.childType = childType;
    }
}
