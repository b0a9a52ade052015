package cn.zendarel.garnet_data.bean.bas.second;

public class HealthDetailLineDataBean {
    private String typeName;
    private String score;
    private String type;

    public String getTypeName() {
        return typeName;
    }

    public String getScore() {
        return score;
    }

    public String getType() {
        return type;
    }
}
