package cn.zendarel.garnet_data.bean.amber;

public class VTop10Activ {
    private String data;
    private String category;

    public String getData() {
        return data;
    }

    public String getCategory() {
        return category;
    }
}
