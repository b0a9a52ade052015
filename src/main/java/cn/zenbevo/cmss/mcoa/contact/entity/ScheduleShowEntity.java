package cn.zenbevo.cmss.mcoa.contact.entity;

public class ScheduleShowEntity {

    private int type;
    private String dateStr;
    private cn.zenbevo.cmss.mcoa.model.ScheduleEntity scheduleEntity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public cn.zenbevo.cmss.mcoa.model.ScheduleEntity getScheduleEntity() {
        return scheduleEntity;
    }

    public void setScheduleEntity(cn.zenbevo.cmss.mcoa.model.ScheduleEntity scheduleEntity) {
        this.scheduleEntity = scheduleEntity;
    }

}
