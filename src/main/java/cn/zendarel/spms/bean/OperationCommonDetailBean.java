/*
 * Holds one title and info row of a detail view, with a trouble level and an order type, all set
 * by the constructor; isNormal is not a constructor argument and stays false until assigned.
 */
package cn.zendarel.spms.bean;

import java.io.Serializable;

/**
 * 描述：公共详情bean
 */

public class OperationCommonDetailBean implements Serializable {

    // 标题
    public String title;

    // 详情
    public String info;

    // 详情是否为正常文本，否则严重或者一般
    public boolean isNormal;

    public int troubleLevel;

    // 1 故障， 0 正常 2变更子类型
    public int orderType;

    public OperationCommonDetailBean(String title, String info, int troubleLevel, int orderType) {
        this.title = title;
        this.info = info;
        this.troubleLevel = troubleLevel;
        this.orderType = orderType;
    }
}
