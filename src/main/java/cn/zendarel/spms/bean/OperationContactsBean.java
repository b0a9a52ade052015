package cn.zendarel.spms.bean;

import java.io.Serializable;

/**
 * 资源回收弹出窗
 */

public class OperationContactsBean implements Serializable{

    // 资源回收原因
    public int troubleReasonId;

    // 操作经验
    public String troubleExperience;

    // 资源回收原因
    public String troubleReasonValue;

    // 是否选中
    public boolean isSelected;

    // 联系人
    public String userName;

}
