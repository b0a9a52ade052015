/*
 * Holds one host resource row; every field, including the busy averages, is text, so numeric use
 * requires parsing.
 */
package cn.zendarel.spms.bean.response;

public class OperationHostResourceBean {
    public String bizSystemId;
    public String roomId;
    public String order;
    public String id;
    public String sort;
    public String cpuBusyAvg;
    public String ramBusyAvg;
    public String bd_cpuBusyAvg;
    public String bd_ramBusyAvg;
    public String roomName;

    public String biz_ip;
    public String manage_ip;
}
