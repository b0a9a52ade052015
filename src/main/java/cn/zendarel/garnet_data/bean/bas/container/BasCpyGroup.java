package cn.zendarel.garnet_data.bean.bas.container;

import java.util.List;

public class BasCpyGroup {
    private List<String> strategy;
    private List<String> mainbiz;
    private List<String> mainbizactive;

    public List<String> getStrategy() {
        return strategy;
    }

    public List<String> getMainbiz() {
        return mainbiz;
    }

    public List<String> getMainbizactive() {
        return mainbizactive;
    }
}
