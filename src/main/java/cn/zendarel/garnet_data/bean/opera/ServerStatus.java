/*
 * Three public int counters, count, free and used, with no checks or accessors.
 */
package cn.zendarel.garnet_data.bean.opera;

public class ServerStatus {
    public int count;
    public int free;
    public int used;
}
