package cn.zendarel.garnet_data.bean.dats.auto_dats;

public class AutoDatsDetailData implements java.io.Serializable {
    private String all;
    private String succ;
    private String failed;
    private String succRate;
    private String name;
    private String id;

    public String getAll() {
        return all;
    }

    public String getSucc() {
        return succ;
    }

    public String getFailed() {
        return failed;
    }

    public String getSuccRate() {
        return succRate;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
