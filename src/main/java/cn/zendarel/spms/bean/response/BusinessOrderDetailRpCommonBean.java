/*
 * Wraps one BusinessOrderDetailRpBean under the public field result.
 */
package cn.zendarel.spms.bean.response;

public class BusinessOrderDetailRpCommonBean {

    public BusinessOrderDetailRpBean result;
}
