/*
 * Carries a count and a result code as public ints, defaulting to 0.
 */
package cn.zendarel.spms.bean.response;

/**
 * 待办工单 数量返回
 */
public class SpmsTodoCount {
	public int counts;
	public int result;
}
