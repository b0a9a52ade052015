package cn.zenbevo.cmss.mcoa.work.bean;

public class PendingInfo implements android.os.Parcelable {

    private String appCode;
    private String rawData;
    private String title;
    private String clazz;
    private long startDate;
    private String clientUrl;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }

    public PendingInfo() {
    }

    protected PendingInfo(android.os.Parcel in) {
        appCode = in.readString();
        rawData = in.readString();
        title = in.readString();
        clazz = in.readString();
        startDate = in.readLong();
        clientUrl = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(appCode);
        dest.writeString(rawData);
        dest.writeString(title);
        dest.writeString(clazz);
        dest.writeLong(startDate);
        dest.writeString(clientUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PendingInfo> CREATOR = new Creator<PendingInfo>() {
        @Override
        public PendingInfo createFromParcel(android.os.Parcel in) {
            return new PendingInfo(in);
        }

        @Override
        public PendingInfo[] newArray(int size) {
            return new PendingInfo[size];
        }
    };

}
