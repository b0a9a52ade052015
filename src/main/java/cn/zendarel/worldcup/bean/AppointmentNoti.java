/*
 * Holds one match reminder (match id, scheduled day and time, home and away team names and a
 * notification type) and lets it travel between Android components as a Parcelable. writeToParcel
 * flattens the six fields, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package cn.zendarel.worldcup.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointmentNoti implements Parcelable {

    /**
     * 赛程唯一标识
     */
    private int matchId;
    /**
     * 核准比赛日期
     */
    private String day;
    /**
     * 核准比赛时间
     */
    private String time;
    /**
     * 主队名称
     */
    private String hteamName;
    /**
     * 客队名称
     */
    private String vteamName;
    /**
     * 通知类型
     */
    private int type;

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHteamName() {
        return hteamName;
    }

    public void setHteamName(String hteamName) {
        this.hteamName = hteamName;
    }

    public String getVteamName() {
        return vteamName;
    }

    public void setVteamName(String vteamName) {
        this.vteamName = vteamName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.matchId);
        dest.writeString(this.day);
        dest.writeString(this.time);
        dest.writeString(this.hteamName);
        dest.writeString(this.vteamName);
        dest.writeInt(this.type);
    }

    public AppointmentNoti() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a string written as null comes back as null.
     */
    protected AppointmentNoti(Parcel in) {
        this.matchId = in.readInt();
        this.day = in.readString();
        this.time = in.readString();
        this.hteamName = in.readString();
        this.vteamName = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<AppointmentNoti> CREATOR = new Creator<AppointmentNoti>() {
        @Override
        public AppointmentNoti createFromParcel(Parcel source) {
            return new AppointmentNoti(source);
        }

        @Override
        public AppointmentNoti[] newArray(int size) {
            return new AppointmentNoti[size];
        }
    };
}
