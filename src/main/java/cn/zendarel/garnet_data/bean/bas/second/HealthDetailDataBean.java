package cn.zendarel.garnet_data.bean.bas.second;

public class HealthDetailDataBean {
    private int[] score;
    private String[] type;
    private String[] typeName;

    public int[] getScore() {
        return score;
    }

    public String[] getType() {
        return type;
    }

    public String[] getTypeName() {
        return typeName;
    }
}
