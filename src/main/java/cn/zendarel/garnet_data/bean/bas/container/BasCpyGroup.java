package cn.zendarel.garnet_data.bean.bas.container;

public class BasCpyGroup {
    private String strategy;
    private String mainbiz;
    private String mainbizactive;

    public String getStrategy() {
        return strategy;
    }

    public String getMainbiz() {
        return mainbiz;
    }

    public String getMainbizactive() {
        return mainbizactive;
    }
}
