/*
 * Four public int work counters, read and written directly without accessors.
 */
package cn.zendarel.garnet_data.bean.opera;

public class WorkCountMap {

    public int completed_count;
    public int notcompleted_count;
    public int schedule_count;
    public int work_count;
}
