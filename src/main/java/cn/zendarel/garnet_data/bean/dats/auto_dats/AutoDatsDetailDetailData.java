package cn.zendarel.garnet_data.bean.dats.auto_dats;

import java.util.List;

/** The trend of one dial test: its performance and success rate at each time (or week). */
public class AutoDatsDetailDetailData {
    private List<Point> performance;
    private List<Point> succRate;

    public List<Point> getPerformance() {
        return performance;
    }

    public List<Point> getSuccRate() {
        return succRate;
    }

    /** One value at a time, or at a week when the data is weekly. */
    public static class Point {
        private String time;
        private String week;
        private float value;

        public String getTime() {
            return time;
        }

        public String getWeek() {
            return week;
        }

        public float getValue() {
            return value;
        }
    }
}
