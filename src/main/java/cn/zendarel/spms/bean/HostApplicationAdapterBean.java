/*
 * Holds one container host request as text and number fields and turns them into a fixed-order
 * list of 23 display strings, where a blank value shows as "--". getHostDetail reads the fields in
 * a set order and passes each one through formatStr. Four of the slots are fixed "--"
 * placeholders. Three identifier fields are kept on the bean but left out of the list.
 */
package cn.zendarel.spms.bean;

import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 容器申请adapter bean
 */

public class HostApplicationAdapterBean implements Serializable {

    // 服务器名称
    public String cname;

    // 数据中心
    public String cmdbRoomName;

    // 所属地市
    public String regionName;

    // 厂商
    public String resourceManagerName;

    // 主机型号
    public String modelName;

    // 主机类型, 物理机或虚拟机
    public String hostType;

    // cpu
    public int vmCpu;

    // 内存
    public int vmMemory;

    // 存储
    public String vmStorage;

    // 主机OS
    public String os;

    // 项目经理
    public String pmUserName;

    // 开发
    public String devUserName;

    // 主要操作人
    public String mainOprUserName;

    // 用途
    public String usage;

    // 待机密码
    public String identityPwd;

    // 分配主机类型
    public String allocationHostType;

    // 主机名
    public String hostName;

    // 自动安装
    public String autoInstall;

    // 报警IP
    public String alarmIp;

    // 业务IP
    public String businessIp;

    /**
     * These identifiers and the delete flag are not part of getHostDetail's output.
     */
    public String idStr;
    public String cnameId;
    public String delFlag;


    /*
     * 返回用于展示的列表，空白项显示为--
     * */
    public List<String> getHostDetail() {
        // Order is positional: adding or removing an entry shifts the index of every later value.
        List<String> result = new ArrayList<>();
        result.add(formatStr(cname));   // 服务器名称
        result.add(formatStr(cmdbRoomName));  //数据中心
        result.add(formatStr(resourceManagerName));  //厂商
        result.add(formatStr(regionName));  //所属地市
        // A fixed placeholder slot that always shows "--" and holds the following indexes in
        // place.
        result.add(formatStr("--"));
        result.add(formatStr(hostType));   // 物理机or虚拟机
        result.add(formatStr(modelName));   //主机型号
        // The int becomes text first, so a value of 0 shows as "0" rather than "--", because "0"
        // is not blank.
        result.add(formatStr(vmCpu + ""));  //cpu
        result.add(formatStr(vmMemory + ""));    // 内存
        result.add(formatStr(vmStorage));//存储
        result.add(formatStr(os));  //os
        result.add(formatStr("--"));
        result.add(formatStr(pmUserName));  //项目经理
        result.add(formatStr(devUserName));  //开发负责人
        result.add(formatStr(mainOprUserName));  //主要操作人
        result.add(formatStr(usage));   //用途
        result.add(formatStr("--"));
        result.add(formatStr(identityPwd));    // 待机密码
        result.add(formatStr("--"));
        result.add(formatStr(allocationHostType));//分配主机类型
        result.add(formatStr(hostName));//主机名
        result.add(formatStr(alarmIp));//alarmIp
        result.add(formatStr(businessIp));//businessIp
        return result;
    }

    /**
     * Returns str when TextUtil.isNotBlank accepts it and "--" otherwise, so empty values appear
     * as "--".
     */
    private String formatStr(String str) {
        return TextUtil.isNotBlank(str) ? str : "--";
    }

}
