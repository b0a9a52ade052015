/*
 * Holds physical and virtual host counts, both 0 until assigned.
 */
package cn.zendarel.garnet_data.bean.opera;

public class RrcUseRateHostInfo {
    public int physicalNum;
    public int virtualNum;
}
