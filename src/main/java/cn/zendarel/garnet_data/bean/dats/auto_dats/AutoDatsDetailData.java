package cn.zendarel.garnet_data.bean.dats.auto_dats;

public class AutoDatsDetailData implements java.io.Serializable {
    private int all;
    private int succ;
    private int failed;
    private float succRate;
    private String name;
    private String id;

    public int getAll() {
        return all;
    }

    public int getSucc() {
        return succ;
    }

    public int getFailed() {
        return failed;
    }

    public float getSuccRate() {
        return succRate;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
