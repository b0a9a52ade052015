package cn.zendarel.spms.bean;

import java.io.Serializable;

/**
 * 联系人对象
 */

public class OperationContactBean implements Serializable{

    // 公司
    public String companyname;

    // 邮箱
    public String email;

    // userId
    public Integer id;

    // 联系电话
    public String mobile;

    // 中心
    public String orgname;

    // 姓名
    public String userName;

    // 工号
    public String userNo;


}
