package cn.zendarel.garnet_data.bean.dats.auto_dats;

public class AutoDatsFilterBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
