package cn.zendarel.spms.bean;

/**
 * 任务申请处理内容
 */
public class TaskApply {
    /**
     * id : 26
     * type : 4
     * taskid : 68
     * processorid : 17
     * processorname : user01
     * operationtime : 1506669070000
     * remark : 不开发
     * delaydate : test
     */

    public int id;
    public int type;
    public int taskid;
    public int processorid;
    public String processorname;
    /**
     * Held as a long because values like 1506669070000 exceed the int maximum 2147483647.
     */
    public long operationtime;
    public String remark;
    public String delaydate;
}
