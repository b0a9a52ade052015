package cn.zendarel.garnet_data.bean.amber;

public class UserAsyTrenCBean {
    private String data1;
    private String data2;
    private String data3;

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }
}
