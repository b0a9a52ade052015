package cn.zendarel.garnet_data.bean.amber;

public class UserTimeLongItem {
    public String data1;
    public String data2;
    public String category;
}
