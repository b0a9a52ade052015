/*
 * Wraps a single InfoList in a public field, with no behaviour.
 */
package cn.zendarel.spms.bean.response;

/**
 * 准入功能,模块下的信息列表
 */
public class SpmsPermitTodoCount {
	public InfoList infoList;
}
