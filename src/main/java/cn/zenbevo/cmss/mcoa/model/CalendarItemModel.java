package cn.zenbevo.cmss.mcoa.model;

public class CalendarItemModel {

    private boolean schedule;

    public boolean isSchedule() {
        return schedule;
    }

    public void setSchedule(boolean schedule) {
        this.schedule = schedule;
    }

}
