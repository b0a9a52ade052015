package cn.zendarel.garnet_data.bean.dats.auto_dats;

public class AutoDatsFilterBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
