package cn.zendarel.garnet_data.bean.bas.second;

public class HealthDetailLineDataBean {
    private String typeName;
    private int score;
    private String type;

    public String getTypeName() {
        return typeName;
    }

    public int getScore() {
        return score;
    }

    public String getType() {
        return type;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
