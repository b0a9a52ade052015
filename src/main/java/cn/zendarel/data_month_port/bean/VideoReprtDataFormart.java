/*
 * Holds one supplier's dwell counts for a given time, split into video, live, cinema and whole
 * categories, each with tel, tourist and total values, and makes them Parcelable. writeToParcel
 * and the Parcel constructor must agree on field order. Here both put supplyApp before supplyId,
 * which differs from the declaration order, so a new field has to go at the same position on both
 * sides. The whole and total fields are stored as set and are never derived from the other fields
 * in this class.
 */
package cn.zendarel.data_month_port.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoReprtDataFormart implements Parcelable {


    private String id;//内部id
    //片商供应商
    private String supplyId;
    //片商供应商名称
    private String supplyApp;
    //日期
    private String time;
    //点播手机号停留量
    private int videoTelNum;
    //点播游客停留量
    private int videoTouristsNum;
    //点播总停留量
    private int videoTotleNum;
    //直播手机号停留量
    private int liveTelNum;
    //直播游客停留量
    private int liveTouristsNum;
    //直播总停留量
    private int liveTotleNum;
    //影院手机号停留量
    private int cinemaTelNum;
    //影院游客停留量
    private int cinemaTouristsNum;
    //影院总停留量
    private int cinemaTotleNum;
    //整体手机号停留量
    private int wholeTelNum;
    //整体游客停留量
    private int wholeTouristsNum;
    //整体总停留量
    private int wholeTotleNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupplyApp() {
        return supplyApp;
    }

    public void setSupplyApp(String supplyApp) {
        this.supplyApp = supplyApp;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    /**
     * Kept as the raw string that was set; no date parsing happens here.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getVideoTelNum() {
        return videoTelNum;
    }

    public void setVideoTelNum(int videoTelNum) {
        this.videoTelNum = videoTelNum;
    }

    public int getVideoTouristsNum() {
        return videoTouristsNum;
    }

    public void setVideoTouristsNum(int videoTouristsNum) {
        this.videoTouristsNum = videoTouristsNum;
    }

    public int getVideoTotleNum() {
        return videoTotleNum;
    }

    public void setVideoTotleNum(int videoTotleNum) {
        this.videoTotleNum = videoTotleNum;
    }

    public int getLiveTelNum() {
        return liveTelNum;
    }

    public void setLiveTelNum(int liveTelNum) {
        this.liveTelNum = liveTelNum;
    }

    public int getLiveTouristsNum() {
        return liveTouristsNum;
    }

    public void setLiveTouristsNum(int liveTouristsNum) {
        this.liveTouristsNum = liveTouristsNum;
    }

    public int getLiveTotleNum() {
        return liveTotleNum;
    }

    public void setLiveTotleNum(int liveTotleNum) {
        this.liveTotleNum = liveTotleNum;
    }

    public int getCinemaTelNum() {
        return cinemaTelNum;
    }

    public void setCinemaTelNum(int cinemaTelNum) {
        this.cinemaTelNum = cinemaTelNum;
    }

    public int getCinemaTouristsNum() {
        return cinemaTouristsNum;
    }

    public void setCinemaTouristsNum(int cinemaTouristsNum) {
        this.cinemaTouristsNum = cinemaTouristsNum;
    }

    public int getCinemaTotleNum() {
        return cinemaTotleNum;
    }

    public void setCinemaTotleNum(int cinemaTotleNum) {
        this.cinemaTotleNum = cinemaTotleNum;
    }

    public int getWholeTelNum() {
        return wholeTelNum;
    }

    public void setWholeTelNum(int wholeTelNum) {
        this.wholeTelNum = wholeTelNum;
    }

    public int getWholeTouristsNum() {
        return wholeTouristsNum;
    }

    public void setWholeTouristsNum(int wholeTouristsNum) {
        this.wholeTouristsNum = wholeTouristsNum;
    }

    /**
     * Returns the stored value; it is not computed from the video, live and cinema totals.
     */
    public int getWholeTotleNum() {
        return wholeTotleNum;
    }

    public void setWholeTotleNum(int wholeTotleNum) {
        this.wholeTotleNum = wholeTotleNum;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, supplyApp, supplyId and time, then twelve ints in video, live, cinema, whole
     * order, each as tel, tourist, total; the flags argument is unused. Swapping the two middle
     * string writes without also swapping the reads would silently exchange the supplier name and
     * id.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(supplyApp);
        parcel.writeString(supplyId);
        parcel.writeString(time);
        parcel.writeInt(videoTelNum);
        parcel.writeInt(videoTouristsNum);
        parcel.writeInt(videoTotleNum);
        parcel.writeInt(liveTelNum);
        parcel.writeInt(liveTouristsNum);
        parcel.writeInt(liveTotleNum);
        parcel.writeInt(cinemaTelNum);
        parcel.writeInt(cinemaTouristsNum);
        parcel.writeInt(cinemaTotleNum);
        parcel.writeInt(wholeTelNum);
        parcel.writeInt(wholeTouristsNum);
        parcel.writeInt(wholeTotleNum);
    }

    /**
     * Required public static factory: createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<VideoReprtDataFormart> CREATOR = new Creator<VideoReprtDataFormart>() {
        @Override
        public VideoReprtDataFormart createFromParcel(Parcel in) {
            return new VideoReprtDataFormart(in);
        }

        @Override
        public VideoReprtDataFormart[] newArray(int size) {
            return new VideoReprtDataFormart[size];
        }
    };

    /**
     * No-arg constructor for building an instance field by field through setters; all strings
     * start null and all counts start at 0.
     */
    public VideoReprtDataFormart() {
    }


    /**
     * Reads in the exact order writeToParcel writes. The Parcel carries no field names, so a
     * mismatch such as reading supplyId first would put the supplier name into supplyId without
     * raising any error.
     */
    protected VideoReprtDataFormart(Parcel in) {
        id = in.readString();
        supplyApp = in.readString();
        supplyId = in.readString();
        time = in.readString();
        videoTelNum = in.readInt();
        videoTouristsNum = in.readInt();
        videoTotleNum = in.readInt();
        liveTelNum = in.readInt();
        liveTouristsNum = in.readInt();
        liveTotleNum = in.readInt();
        cinemaTelNum = in.readInt();
        cinemaTouristsNum = in.readInt();
        cinemaTotleNum = in.readInt();
        wholeTelNum = in.readInt();
        wholeTouristsNum = in.readInt();
        wholeTotleNum = in.readInt();
    }

}
