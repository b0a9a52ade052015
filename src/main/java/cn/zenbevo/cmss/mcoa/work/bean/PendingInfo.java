package cn.zenbevo.cmss.mcoa.work.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One to-do or to-read item of a module, as the work tab and its transfers hand it on. */
public class PendingInfo implements Parcelable {
    private String appCode;
    private String rawData;
    private String title;
    private String clazz;
    private long startDate;
    private String clientUrl;
    private String url;
    private String type;
    private String status;
    private String previous;
    private long date;
    private String code;

    public PendingInfo() {
    }

    protected PendingInfo(Parcel in) {
        appCode = in.readString();
        rawData = in.readString();
        title = in.readString();
        clazz = in.readString();
        startDate = in.readLong();
        clientUrl = in.readString();
        url = in.readString();
        type = in.readString();
        status = in.readString();
        previous = in.readString();
        date = in.readLong();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appCode);
        dest.writeString(rawData);
        dest.writeString(title);
        dest.writeString(clazz);
        dest.writeLong(startDate);
        dest.writeString(clientUrl);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(previous);
        dest.writeLong(date);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PendingInfo> CREATOR = new Creator<PendingInfo>() {
        @Override
        public PendingInfo createFromParcel(Parcel in) {
            return new PendingInfo(in);
        }

        @Override
        public PendingInfo[] newArray(int size) {
            return new PendingInfo[size];
        }
    };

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
