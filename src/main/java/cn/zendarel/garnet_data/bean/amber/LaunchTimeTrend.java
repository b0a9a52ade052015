package cn.zendarel.garnet_data.bean.amber;

public class LaunchTimeTrend {
    public String data;
    public String category;

    public String getData() {
        return data;
    }

    public String getCategory() {
        return category;
    }
}
