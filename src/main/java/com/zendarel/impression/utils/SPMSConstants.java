/*
 * Integer IDs for work-item categories, grouped under IDS. The nine values 0 to 8 are all
 * distinct, and the "other elements" entry uses 8 although it is declared third.
 */
package com.zendarel.impression.utils;

public interface SPMSConstants {

	public interface IDS {
		public static final int BUZ_DEMAND = 0;// "版本/需求";
		public static final int BUG_MANAGEMENT = 1;// "Bug管理";
		public static final int OUTER_MANAGERMENT = 8; // 其它要素
		public static final int TASK_MANAGEMENT = 2;// "任务";
		public static final int USER_FEEDBACK = 3;// "用户反馈/用户需求";
		public static final int PERMISSION_MANAGEMENT = 4;// "权限管理";
		public static final int TEST_EQUIPMENT = 5;// "测试设备";
		public static final int DOCUMENT_MANAGEMENT = 6;// "文档管理";
		public static final int PROJECT_MANAGEMENT = 7;// "项目管理";

	}
}
