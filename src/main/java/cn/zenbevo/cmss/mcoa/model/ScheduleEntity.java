package cn.zenbevo.cmss.mcoa.model;

public class ScheduleEntity implements Cloneable {

    private String id;
    private String code;
    private int userId;
    private int delFlag;
    private int synFlag;
    private String title;
    private String description;
    private long scheduleStartTime;
    private long scheduleStopTime;
    private String location;
    private int longitude;
    private int latitude;
    private int wholeDay;
    private long repeatStartTime;
    private long repeatStopTime;
    private int showStatus;
    private int repeatStatus;
    private int endRepeat;
    private int remindStatus;
    private String url;
    private long eventId;
    private int publicFlag;
    private int messageRemindFlag;
    private int emailRemindFlag;
    private int accrossType;
    private long scheduleGroupTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getSynFlag() {
        return synFlag;
    }

    public void setSynFlag(int synFlag) {
        this.synFlag = synFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getScheduleStartTime() {
        return scheduleStartTime;
    }

    public void setScheduleStartTime(long scheduleStartTime) {
        this.scheduleStartTime = scheduleStartTime;
    }

    public long getScheduleStopTime() {
        return scheduleStopTime;
    }

    public void setScheduleStopTime(long scheduleStopTime) {
        this.scheduleStopTime = scheduleStopTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getWholeDay() {
        return wholeDay;
    }

    public void setWholeDay(int wholeDay) {
        this.wholeDay = wholeDay;
    }

    public long getRepeatStartTime() {
        return repeatStartTime;
    }

    public void setRepeatStartTime(long repeatStartTime) {
        this.repeatStartTime = repeatStartTime;
    }

    public long getRepeatStopTime() {
        return repeatStopTime;
    }

    public void setRepeatStopTime(long repeatStopTime) {
        this.repeatStopTime = repeatStopTime;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public int getRepeatStatus() {
        return repeatStatus;
    }

    public void setRepeatStatus(int repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public int getEndRepeat() {
        return endRepeat;
    }

    public void setEndRepeat(int endRepeat) {
        this.endRepeat = endRepeat;
    }

    public int getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public int getPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(int publicFlag) {
        this.publicFlag = publicFlag;
    }

    public int getMessageRemindFlag() {
        return messageRemindFlag;
    }

    public void setMessageRemindFlag(int messageRemindFlag) {
        this.messageRemindFlag = messageRemindFlag;
    }

    public int getEmailRemindFlag() {
        return emailRemindFlag;
    }

    public void setEmailRemindFlag(int emailRemindFlag) {
        this.emailRemindFlag = emailRemindFlag;
    }

    public int getAccrossType() {
        return accrossType;
    }

    public void setAccrossType(int accrossType) {
        this.accrossType = accrossType;
    }

    public long getScheduleGroupTime() {
        return scheduleGroupTime;
    }

    public void setScheduleGroupTime(long scheduleGroupTime) {
        this.scheduleGroupTime = scheduleGroupTime;
    }

    @Override
    public ScheduleEntity clone() {
        try {
            return (ScheduleEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
