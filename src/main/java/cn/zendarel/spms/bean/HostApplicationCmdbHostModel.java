package cn.zendarel.spms.bean;

/**
 * 容器部署
 */

public class HostApplicationCmdbHostModel {
    // 创建时间
    public long createTime;

    // 更新时间
    public long updateTime;

    /**
     * The id is an int, so it reads as 0 when absent, not null.
     */
    public int id;

    // 型号
    public String modelName;

    // 内存
    public int memorySize;

    // 存储描述
    public String storageDesc;

    // cpu核数
    public int cpuKernel;

    // 物理机or虚拟机
    public String type;
}
