/*
 * Holds one province's counts for a given time across three categories (video, live, cinema), each
 * split into tel, IP, unknown-IP and total, and carries them between Android components as a
 * Parcelable. A Parcel is read back by position, not by name, so writeToParcel and the Parcel
 * constructor must handle the fields in the same order. The only constructor reads from a Parcel,
 * so new instances come through CREATOR or from code in this package or a subclass. Totals are
 * stored as given and are never computed from the other three counts here.
 */
package cn.zendarel.data_month_port.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProvenceData implements Parcelable {

    private String id;
    private String time;
    private String province;
    private int videoTelNum;
    private int videoIpNum;
    private int videoUnknownIpNum;
    private int videoTotalNum;
    private int liveTelNum;
    private int liveIpNum;
    private int liveUnknownIpNum;
    private int liveTotalNum;
    private int cinemaTelNum;
    private int cinemaIpNum;
    private int cinemaUnknownIpNum;
    private int cinemaTotalNum;

    /**
     * Reads three strings and then twelve ints in exactly the order writeToParcel writes them. If
     * one side skipped or reordered a field, every later value would shift silently; for example,
     * dropping the videoTelNum read would put the written videoIpNum value into videoTelNum.
     */
    protected ProvenceData(Parcel in) {
        id = in.readString();
        time = in.readString();
        province = in.readString();
        videoTelNum = in.readInt();
        videoIpNum = in.readInt();
        videoUnknownIpNum = in.readInt();
        videoTotalNum = in.readInt();
        liveTelNum = in.readInt();
        liveIpNum = in.readInt();
        liveUnknownIpNum = in.readInt();
        liveTotalNum = in.readInt();
        cinemaTelNum = in.readInt();
        cinemaIpNum = in.readInt();
        cinemaUnknownIpNum = in.readInt();
        cinemaTotalNum = in.readInt();
    }

    /**
     * The Parcelable mechanism needs this public static factory named CREATOR. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<ProvenceData> CREATOR = new Creator<ProvenceData>() {
        @Override
        public ProvenceData createFromParcel(Parcel in) {
            return new ProvenceData(in);
        }

        @Override
        public ProvenceData[] newArray(int size) {
            return new ProvenceData[size];
        }
    };

    /**
     * Writes id, time and province, then the video, live and cinema groups, each in tel, IP,
     * unknown-IP, total order. The flags argument is ignored, and a null string is written as null
     * and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(time);
        parcel.writeString(province);
        parcel.writeInt(videoTelNum);
        parcel.writeInt(videoIpNum);
        parcel.writeInt(videoUnknownIpNum);
        parcel.writeInt(videoTotalNum);
        parcel.writeInt(liveTelNum);
        parcel.writeInt(liveIpNum);
        parcel.writeInt(liveUnknownIpNum);
        parcel.writeInt(liveTotalNum);
        parcel.writeInt(cinemaTelNum);
        parcel.writeInt(cinemaIpNum);
        parcel.writeInt(cinemaUnknownIpNum);
        parcel.writeInt(cinemaTotalNum);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Kept as the raw string that was set; no date parsing or validation happens here.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getVideoTelNum() {
        return videoTelNum;
    }

    public void setVideoTelNum(int videoTelNum) {
        this.videoTelNum = videoTelNum;
    }

    public int getVideoIpNum() {
        return videoIpNum;
    }

    public void setVideoIpNum(int videoIpNum) {
        this.videoIpNum = videoIpNum;
    }

    public int getVideoUnknownIpNum() {
        return videoUnknownIpNum;
    }

    public void setVideoUnknownIpNum(int videoUnknownIpNum) {
        this.videoUnknownIpNum = videoUnknownIpNum;
    }

    /**
     * Returns the stored value as set; it is not checked against the tel, IP and unknown-IP
     * counts.
     */
    public int getVideoTotalNum() {
        return videoTotalNum;
    }

    public void setVideoTotalNum(int videoTotalNum) {
        this.videoTotalNum = videoTotalNum;
    }

    public int getLiveTelNum() {
        return liveTelNum;
    }

    public void setLiveTelNum(int liveTelNum) {
        this.liveTelNum = liveTelNum;
    }

    public int getLiveIpNum() {
        return liveIpNum;
    }

    public void setLiveIpNum(int liveIpNum) {
        this.liveIpNum = liveIpNum;
    }

    public int getLiveUnknownIpNum() {
        return liveUnknownIpNum;
    }

    public void setLiveUnknownIpNum(int liveUnknownIpNum) {
        this.liveUnknownIpNum = liveUnknownIpNum;
    }

    public int getLiveTotalNum() {
        return liveTotalNum;
    }

    public void setLiveTotalNum(int liveTotalNum) {
        this.liveTotalNum = liveTotalNum;
    }

    public int getCinemaTelNum() {
        return cinemaTelNum;
    }

    public void setCinemaTelNum(int cinemaTelNum) {
        this.cinemaTelNum = cinemaTelNum;
    }

    public int getCinemaIpNum() {
        return cinemaIpNum;
    }

    public void setCinemaIpNum(int cinemaIpNum) {
        this.cinemaIpNum = cinemaIpNum;
    }

    public int getCinemaUnknownIpNum() {
        return cinemaUnknownIpNum;
    }

    public void setCinemaUnknownIpNum(int cinemaUnknownIpNum) {
        this.cinemaUnknownIpNum = cinemaUnknownIpNum;
    }

    public int getCinemaTotalNum() {
        return cinemaTotalNum;
    }

    public void setCinemaTotalNum(int cinemaTotalNum) {
        this.cinemaTotalNum = cinemaTotalNum;
    }

    /**
     * Renders every field for logging, with strings wrapped in quotes, so a null id appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "ProvenceData{" +
                "id='" + id + '\'' +
                ", time='" + time + '\'' +
                ", province='" + province + '\'' +
                ", videoTelNum=" + videoTelNum +
                ", videoIpNum=" + videoIpNum +
                ", videoUnknownIpNum=" + videoUnknownIpNum +
                ", videoTotalNum=" + videoTotalNum +
                ", liveTelNum=" + liveTelNum +
                ", liveIpNum=" + liveIpNum +
                ", liveUnknownIpNum=" + liveUnknownIpNum +
                ", liveTotalNum=" + liveTotalNum +
                ", cinemaTelNum=" + cinemaTelNum +
                ", cinemaIpNum=" + cinemaIpNum +
                ", cinemaUnknownIpNum=" + cinemaUnknownIpNum +
                ", cinemaTotalNum=" + cinemaTotalNum +
                '}';
    }
}
