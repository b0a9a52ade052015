/*
 * Pairs a SpmsWorkOrderToDo payload with a message; data stays null until assigned.
 */
package cn.zendarel.spms.bean.response;

//spms待办中的运维工单
public class SpmsWorkOrder {

	public SpmsWorkOrderToDo data;
	public String msg;

}
