/*
 * Holds two int counters for to-read orders and to-do items, both 0 by default.
 */
package cn.zendarel.spms.bean.response;

public class SpmsWorkOrderToDo {
	public int toReadOrderCounts;
	public int todoCounts;
}
