/*
 * Carries every field that any kind of operation-order detail entry can hold, such as net lists,
 * trouble data, the handler history and host or change details, in one serializable object. Each
 * instance fills only the fields its kind needs and leaves the rest null, 0 or false. The group
 * holder keeps these objects in its child list.
 */
package cn.zendarel.spms.bean;

import cn.zendarel.spms.bean.response.AppChangeCompanyList;
import cn.zendarel.spms.bean.response.AppChangeDetailInfo;
import cn.zendarel.spms.bean.response.ApplyNetBalance;
import cn.zendarel.spms.bean.response.ApplyNetCmentDetail;
import cn.zendarel.spms.bean.response.ApplyNetIPBearer;
import cn.zendarel.spms.bean.response.ApplyNetServiceDetail;
import cn.zendarel.spms.bean.response.ApplyNetTransRegion;
import cn.zendarel.spms.bean.response.ApplyTroubleReport;
import cn.zendarel.spms.bean.response.AttachmentDetailInfo;
import cn.zendarel.spms.bean.response.AuditLogInfo;
import cn.zendarel.spms.bean.response.TroubleReasonDist;
import cn.zendarel.spms.bean.response.NetChangeDetail;
import cn.zendarel.spms.bean.response.OperationHostReadyLogDetailBean;
import cn.zendarel.spms.bean.response.TroubleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also serializes each non-null object it references, so every
 * type assigned to these fields must be serializable for that to succeed.
 */
public class OperationOrderDetailBean implements Serializable {
    /**
     * Kept as a long; the public setter and direct assignment have the same effect.
     */
    public long systemCreateTime;
    public int curStatus;
    public List<ApplyNetCmentDetail> netCmnetPrivateList;
    public List<ApplyNetServiceDetail> netCmnetPublicList;
    public List<ApplyNetIPBearer> netIpList;
    public List<ApplyNetTransRegion> netSaftyList;
    public List<ApplyNetBalance> netBalancesList;
    public List<AppChangeCompanyList> programCompanyList;
    public List<AttachmentDetailInfo> programDocList;
    public String fileServerUrl;
    public ApplyTroubleReport applyTroubleReport;
    public TroubleInfo troubleInfo;
    public String fileNo;
    public boolean isLastStep;
    public int childType;
    public int curHandleType;
    /**
     * Declared as ArrayList rather than List, so only an ArrayList or a subclass of it can be
     * assigned.
     */
    public ArrayList<Integer> troubleIdList;
    /**
     * Held as a String even though it names an adjustment value, so no number parsing happens in
     * this class.
     */
    public String adjustMoniValue;//过载调整值
    public String troubleBrokenDuration;
    public String troubleSolution;
    public OperationContactsBean curTroubleReason;
    public int troubleInputType;//影响网元options 0：机器不可用， 1：机器可用
    public int ticketType;
    public List<TroubleReasonDist> troubleLevelList;
    public List<AuditLogInfo> handlerHistory;
    public OperationHostReadyLogDetailBean hostReadyLogDetailBean;
    public HostApplicationAdapterBean hostDetailBean;
    public int roomId;
    public NetChangeDetail netChangeDetail;
    public int operationType;
    public boolean canChooseIp;
    public AppChangeDetailInfo appChangeDetailInfo;
    public boolean isExperienceListExist;
    public String processExperience;
    public boolean isNetIpExist;
    public int netChangeType;

    public void setSystemCreateTime(long systemCreateTime) {
        this.systemCreateTime = systemCreateTime;
    }

    /**
     * Leaves every reference field null and every number 0, so a reader must check for null before
     * using any list here.
     */
    public OperationOrderDetailBean() {
    }

    /**
     * Sets only childType; all other fields keep their defaults until assigned.
     */
    public OperationOrderDetailBean(int childType) {
        this.childType = childType;
    }
}
