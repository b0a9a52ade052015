/*
 * Wraps one int weekly count; the no-argument constructor leaves it at zero, the Java default for
 * an int field.
 */
package cn.zendarel.weekreport.bean.event;

public class WeeklyNoEvent {

    private int weeklyCount;

    public WeeklyNoEvent() {
    }

    public WeeklyNoEvent(int weeklyCount) {
        this.weeklyCount = weeklyCount;
    }

    public int getWeeklyCount() {
        return weeklyCount;
    }

    public void setWeeklyCount(int weeklyCount) {
        this.weeklyCount = weeklyCount;
    }
}
