/*
 * Integer trend codes 1, 2 and 3 for rising, falling and flat.
 */
package cn.zendarel.garnet_data.bean.opera;

public class WeekReportConstants {
    public static final int UP_STATUS = 1;// 上升
    public static final int DOWN_STATUS = 2;//下降
    public static final int FLAT_STATUS = 3;//持平
}
