package cn.zendarel.worldcup.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One match day of the calendar, passed to WorldCupCalendarPresenter as a parcelable list under "data".
 * The date has the form MM月dd日.
 */
public class PlayFeld implements Parcelable {

    private String date;
    private int playCount;
    private boolean hasAppointment;
    private boolean selected;

    public PlayFeld(String date, int playCount, boolean hasAppointment, boolean selected) {
        this.date = date;
        this.playCount = playCount;
        this.hasAppointment = hasAppointment;
        this.selected = selected;
    }

    protected PlayFeld(Parcel in) {
        date = in.readString();
        playCount = in.readInt();
        hasAppointment = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    public String getDate() {
        return date;
    }

    public int getPlayCount() {
        return playCount;
    }

    public boolean isHasAppointment() {
        return hasAppointment;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(playCount);
        dest.writeByte((byte) (hasAppointment ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayFeld> CREATOR = new Creator<PlayFeld>() {
        @Override
        public PlayFeld createFromParcel(Parcel in) {
            return new PlayFeld(in);
        }

        @Override
        public PlayFeld[] newArray(int size) {
            return new PlayFeld[size];
        }
    };
}
