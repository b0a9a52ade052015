package cn.zenbevo.cmss.mcoa.entity;

public class NoticeMessage implements Cloneable {

    private int id;
    private String appCode;
    private String title;
    private String content;
    private String logoUrl;
    private long time;
    private int doFlag;
    private int isNeedPc;
    private String rawData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDoFlag() {
        return doFlag;
    }

    public void setDoFlag(int doFlag) {
        this.doFlag = doFlag;
    }

    public int getIsNeedPc() {
        return isNeedPc;
    }

    public void setIsNeedPc(int isNeedPc) {
        this.isNeedPc = isNeedPc;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    /** The day of the message, "yyyy-MM-dd": the list groups messages under it. */
    public String getTimeLine() {
        return cn.zenbevo.cmss.lib.utils.DateUtils.formatDate(time);
    }

    @Override
    public NoticeMessage clone() {
        try {
            return (NoticeMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NoticeMessage && ((NoticeMessage) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

}
