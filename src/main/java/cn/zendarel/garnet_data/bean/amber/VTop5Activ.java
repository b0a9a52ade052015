package cn.zendarel.garnet_data.bean.amber;

public class VTop5Activ {
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String category;

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }

    public String getData4() {
        return data4;
    }

    public String getData5() {
        return data5;
    }

    public String getCategory() {
        return category;
    }
}
