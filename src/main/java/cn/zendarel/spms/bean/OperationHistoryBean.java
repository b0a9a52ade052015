/*
 * Holds the data for one row of an operation history or detail list. BusinessReqDetailBean keeps
 * lists of network, balance and attachment beans, while this class keeps a single item of each. It
 * also holds click positions, status, the handling history entry and several flags.
 * getAppChangeCompanyList turns the change company into display strings, using the same
 * blank-to-"--" rule as HostApplicationAdapterBean. Unlike BusinessReqDetailBean, it does not
 * implement Serializable.
 */
package cn.zendarel.spms.bean;

import cn.zendarel.spms.bean.response.AppChangeCompanyList;
import cn.zendarel.spms.bean.response.ApplyNetBalance;
import cn.zendarel.spms.bean.response.ApplyNetCmentDetail;
import cn.zendarel.spms.bean.response.ApplyNetIPBearer;
import cn.zendarel.spms.bean.response.ApplyNetServiceDetail;
import cn.zendarel.spms.bean.response.ApplyNetTransRegion;
import cn.zendarel.spms.bean.response.AttachmentDetailInfo;
import cn.zendarel.spms.bean.response.AuditLogInfo;

import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：业务需求/并发会议收集参数
 */

public class OperationHistoryBean {

    // 文档地址
    public String fileServerUrl;

    /*工单类型数字*/
    public int operationType;

    public OperationContactsBean curTroubleReason;

    // 流转记录
    public AuditLogInfo handleHistory;

    // 用于存储带进度详情点击status的位置
    public int curClickPos;

    //用于存储带进度详情点击status的位置
    public int curGroupPos;

    //一行显示当前历史记录
    public boolean oneLineHistory;

    public int curHandleType;

//当前处理节点状态
    public int curStatus;

    /**
     * Written by setSystemCreate, whose parameter name drops the is prefix.
     */
    public boolean isSystemCreate;

    /*业务需求单带网络安全费用详情 基础信息*/
    public boolean isIpExist;

    public ApplyNetIPBearer netIp;
    public ApplyNetTransRegion netSafty;
    public AppChangeCompanyList appChangeCompanyList;
    public int netDetailType;

    public List<OperationOrderAdapterBean> parentDataList;
    /*附件*/
    public AttachmentDetailInfo programDoc;
    public boolean isExperienceListExist;
    public ApplyNetCmentDetail netCmnetPrivate;
    public ApplyNetServiceDetail netCmnetPublic;
    public ApplyNetBalance netBalance;
    public String fileNo;
    public String processExperience;
    public int troubleInputType;
    public String troubleSolution;
    public String troubleBrokenDuration;
    public String pointerAdjustmentEdit;
    public int roomId;


    //支持换 ip
    public boolean ipCanChoose;
    /*故障id集合*/

    public ArrayList<Integer> troubleIdList;

    /**
     * Declared above its field; Java lets a method use a field declared later in the class.
     */
    public void setSysCreateTime(long sysCreateTime) {
        this.sysCreateTime = sysCreateTime;
    }

    public long sysCreateTime;

    public void setFileServerUrl(String fileServerUrl) {
        this.fileServerUrl = fileServerUrl;
    }

    public void setSystemCreate(boolean systemCreate) {
        isSystemCreate = systemCreate;
    }

    public void setHandleHistory(AuditLogInfo handleHistory) {
        this.handleHistory = handleHistory;
    }

    // 企业名称、接收人、通知方式的展示列表
    public List<String> getAppChangeCompanyList() {
        // Empty when appChangeCompanyList is null, otherwise exactly three entries in the order
        // name, receivers, notify method.
        List<String> list = new ArrayList<>();
        if (null != appChangeCompanyList) {
            list.add(formatStr(appChangeCompanyList.companyName));                 // 企业名称
            // Receivers come from the getReceivers method of AppChangeCompanyList, not from a
            // field.
            list.add(formatStr(appChangeCompanyList.getReceivers()));//电子文件接收人
            list.add(formatStr(appChangeCompanyList.notify));//通知方式
        }

        return list;
    }
    /**
     * Same rule as in HostApplicationAdapterBean: a value that TextUtil.isNotBlank rejects becomes
     * "--".
     */
    private String formatStr(String className) {     //空白的String显示--，否则原样显示
        return TextUtil.isNotBlank(className) ? className : "--";
    }
}
