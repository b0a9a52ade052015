/*
 * Orders AlertDistributionBean rows for a sortable table, with a column index picking one of five
 * fields and a sort type picking the direction. compare casts both raw arguments and hands them to
 * compareBeans. For the first four columns, compareBeans compares numeric counts. For the fifth,
 * it turns each average-time label into seconds through parseDurationToSeconds. The two fields are
 * read on every comparison, so changing them between sorts changes the order the next sort
 * produces.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.opera.AlertDistributionBean;
import cn.zendarel.garnet_data.bean.opera.control.OperAlertSortControl;

import com.zendarel.impression.utils.TextUtil;

import java.util.Comparator;

public class AlertDistributionComparator implements Comparator {

    /**
     * Column to sort by, 0 to 4; any other value makes every pair compare as equal, which leaves a
     * stable sort's input order unchanged.
     */
    public int sortIndex;
    /**
     * Direction: only OperAlertSortControl.SORT_ASC gives ascending order, and every other value
     * falls to the descending branch.
     */
    public int sortType;

    public AlertDistributionComparator(int sortIndex, int sortType){
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }

    /**
     * Casts without checking, so any element that is not an AlertDistributionBean throws
     * ClassCastException.
     */
    @Override
    public int compare(Object o, Object t1) {

        return compareBeans((AlertDistributionBean) o, (AlertDistributionBean)t1);
    }

    /**
     * Returns 1, 0 or -1. With SORT_ASC on column 0, min10 values 5 and 3 give 1, so the 3 row
     * comes first. The descending branch flips each test, so there the larger value gives -1 and
     * sorts first.
     */
    public int compareBeans(AlertDistributionBean bean1, AlertDistributionBean bean2){
        if(sortType == OperAlertSortControl.SORT_ASC){
            if(sortIndex == 0){
                return bean1.getMin10() > bean2.getMin10() ? 1
                        : bean1.getMin10() == bean2.getMin10()? 0
                        : -1;
            }else if(sortIndex == 1){
                return bean1.getMin10toHour2() > bean2.getMin10toHour2() ? 1
                        : bean1.getMin10toHour2() == bean2.getMin10toHour2()? 0
                        : -1;
            }else if(sortIndex == 2){
                return bean1.getHour2() > bean2.getHour2() ? 1
                        : bean1.getHour2() == bean2.getHour2()? 0
                        : -1;
            }else if(sortIndex == 3){
                return bean1.getHour6() > bean2.getHour6() ? 1
                        : bean1.getHour6() == bean2.getHour6()? 0
                        : -1;
            }else if(sortIndex == 4){
                // Column 4 sorts by the label's value in seconds, not by string order, so "2小时"
                // (7200) sorts after "50分钟" (3000).
                return parseDurationToSeconds(bean1.getAverageTimeLabel()) > parseDurationToSeconds(bean2.getAverageTimeLabel()) ? 1
                        : parseDurationToSeconds(bean1.getAverageTimeLabel()) == parseDurationToSeconds(bean2.getAverageTimeLabel()) ? 0
                        : -1;
            }
        }else {
            if(sortIndex == 0){
                return bean1.getMin10() < bean2.getMin10() ? 1
                        : bean1.getMin10() == bean2.getMin10()? 0
                        : -1;
            }else if(sortIndex ==1){
                return bean1.getMin10toHour2() < bean2.getMin10toHour2() ? 1
                        : bean1.getMin10toHour2() == bean2.getMin10toHour2()? 0
                        : -1;
            }else if(sortIndex == 2){
                return bean1.getHour2() < bean2.getHour2() ? 1
                        : bean1.getHour2() == bean2.getHour2()? 0
                        : -1;
            }else if(sortIndex == 3){
                return bean1.getHour6() < bean2.getHour6() ? 1
                        : bean1.getHour6() == bean2.getHour6()? 0
                        : -1;
            }else if(sortIndex == 4){
                return parseDurationToSeconds(bean1.getAverageTimeLabel()) < parseDurationToSeconds(bean2.getAverageTimeLabel()) ? 1
                        : parseDurationToSeconds(bean1.getAverageTimeLabel()) == parseDurationToSeconds(bean2.getAverageTimeLabel()) ? 0
                        : -1;
            }
        }
        // Reached only for a column index outside 0 to 4.
        return 0;
    }

    /**
     * Sums a label made of Chinese unit suffixes into seconds, taking units largest first: year as
     * 365 days, month as 30 days, day (日 or 天), hour (小时 or 时), minute (分钟 or 分), then second.
     * Each step reads the number before its unit and passes the rest on, returning early when
     * nothing follows. Tracing "1天2小时30分钟" gives 86400, then plus 7200; "30分钟" then splits to one
     * piece, so the result is 95400. A label with no unit suffix, such as "45", yields 0.
     */
    private long parseDurationToSeconds(String timeLabel) {
        long result = 0L;
        // Labels that TextUtil.isEmpty reports as empty score 0, so they sort with the shortest
        // durations.
        if(!TextUtil.isEmpty(timeLabel)) {
            if (timeLabel.contains("年")) {
                String[] split = timeLabel.split("年");
                // The text before each unit must be a plain integer, or Integer.valueOf throws
                // NumberFormatException, which escapes through compare and the sort.
                result += Integer.valueOf(split[0]) * 365 * 24 * 60 * 60;
                if (split.length == 1) {
                    return result;
                }
                timeLabel = split[1];
            }

            if (timeLabel.contains("月")) {
                String[] split = timeLabel.split("月");
                result += Integer.valueOf(split[0]) * 30 * 24 * 60 * 60;
                if (split.length == 1) {
                    return result;
                }
                timeLabel = split[1];
            }

            // The 日 and 天 branches each exclude the other character, so a label holding both adds
            // no days from either branch.
            if (timeLabel.contains("日") && !timeLabel.contains("天")) {
                String[] split = timeLabel.split("日");
                result += Integer.valueOf(split[0]) * 24 * 60 * 60;
                if (split.length == 1) {
                    return result;
                }
                timeLabel = split[1];
            }

            if (timeLabel.contains("天") && !timeLabel.contains("日")) {
                String[] split = timeLabel.split("天");
                result += Integer.valueOf(split[0]) * 24 * 60 * 60;
                if (split.length == 1) {
                    return result;
                }
                timeLabel = split[1];
            }

            if (timeLabel.contains("小时")) {
                String[] split = timeLabel.split("小时");
                result += Integer.valueOf(split[0]) * 60 * 60;
                if (split.length == 1) {
                    return result;
                }
                timeLabel = split[1];
            }

            // The 小时 guard stops this branch from splitting inside 小时, whose second character is
            // 时.
            if (!timeLabel.contains("小时") && timeLabel.contains("时")) {
                String[] split = timeLabel.split("时");
                result += Integer.valueOf(split[0]) * 60 * 60;
                if (split.length == 1) {
                    return result;
                }
                timeLabel = split[1];
            }

            if (timeLabel.contains("分钟")) {
                String[] split = timeLabel.split("分钟");
                result += Integer.valueOf(split[0]) * 60;
                if (split.length == 1) {
                    return result;
                }
                timeLabel = split[1];
            }

            // The same guard for minutes: 分钟 begins with 分, so the shorter suffix is tried only
            // when the longer one is absent.
            if (!timeLabel.contains("分钟") && timeLabel.contains("分")) {
                String[] split = timeLabel.split("分");
                result += Integer.valueOf(split[0]) * 60;
                if (split.length == 1) {
                    return result;
                }
                timeLabel = split[1];
            }

            // Any text after 秒 is ignored.
            if (timeLabel.contains("秒")) {
                String[] split = timeLabel.split("秒");
                result += Integer.valueOf(split[0]);
            }
        }
        return result;
    }
}
