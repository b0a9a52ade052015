/*
 * Pairs a flow id with an apply id; both are plain ints that default to 0.
 */
package cn.zendarel.spms.bean;

public class OperationPushBean {
    public int flowId;
    public int applyId;
}
