package cn.zendarel.garnet_data.bean.dats.auto_dats;

import java.util.List;

public class AutoDatsDetailDetailData {
    private List<Object> performance;
    private List<Object> succRate;

    public List<Object> getPerformance() {
        return performance;
    }

    public List<Object> getSuccRate() {
        return succRate;
    }
}
