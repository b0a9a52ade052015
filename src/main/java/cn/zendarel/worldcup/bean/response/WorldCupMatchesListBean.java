/*
 * Carries one row of a match list and can be sent between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor form a matched pair: they write and read the
 * same 23 fields in the same order, with each boolean stored as one byte. CREATOR is the entry
 * point the framework uses to rebuild instances from that stream. Unlike MatchInfoBean, the goal
 * numbers here are strings and the team ids are primitive ints, so they read as 0 when absent.
 */
package cn.zendarel.worldcup.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WorldCupMatchesListBean implements Parcelable {
    public int matchesId;
    public boolean isCurrent;
    public String fieldNumber;
    /**
     * Starts as an empty string instead of null. A parcel round trip or a direct assignment can
     * still set it to null, which is why getMatchesDate guards for null.
     */
    public String matchesDate = "";
    public String matchesEndDate;
    public String matchesStartTime;
    public String matchesEndTime;
    public String weekDay;
    public int hteamId;
    public String hteamName;
    public String hteamPicturePath;
    /**
     * Kept as a String, so a missing score stays null instead of turning into 0.
     */
    public String hteamGoalNumber;
    public int vteamId;
    public String vteamName;
    public String vteamPicturePath;
    public String vteamGoalNumber;
    public int status;
    public String group;
    public boolean marked;
    public int type;
    public int homePenalties;
    public int awayPenalties;
    /**
     * Flag with its own accessor pair. It is also the last value written to and read from the
     * parcel.
     */
    public boolean ongoing;

    public boolean isOngoing() {
        return ongoing;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    @Override
    public String toString() {
        // Lists every field, quoting the string ones, for logging. A null string shows as 'null'
        // inside the quotes.
        return "WorldCupMatchesListBean{" +
                "matchesId=" + matchesId +
                ", isCurrent=" + isCurrent +
                ", fieldNumber='" + fieldNumber + '\'' +
                ", matchesDate='" + matchesDate + '\'' +
                ", matchesEndDate='" + matchesEndDate + '\'' +
                ", matchesStartTime='" + matchesStartTime + '\'' +
                ", matchesEndTime='" + matchesEndTime + '\'' +
                ", weekDay='" + weekDay + '\'' +
                ", hteamId=" + hteamId +
                ", hteamName='" + hteamName + '\'' +
                ", hteamPicturePath='" + hteamPicturePath + '\'' +
                ", hteamGoalNumber='" + hteamGoalNumber + '\'' +
                ", vteamId=" + vteamId +
                ", vteamName='" + vteamName + '\'' +
                ", vteamPicturePath='" + vteamPicturePath + '\'' +
                ", vteamGoalNumber='" + vteamGoalNumber + '\'' +
                ", status=" + status +
                ", group='" + group + '\'' +
                ", marked=" + marked +
                ", type=" + type +
                ", homePenalties=" + homePenalties +
                ", awayPenalties=" + awayPenalties +
                ", ongoing=" + ongoing +
                '}';
    }

    /**
     * Public no-argument constructor, kept alongside the protected Parcel one, so instances can be
     * built empty and filled field by field.
     */
    public WorldCupMatchesListBean() {
    }

    public int getMatchesId() {
        return matchesId;
    }

    public String getFieldNumber() {
        return fieldNumber;
    }

    /**
     * Callers never get null from this getter. A null field comes back as "", so string operations
     * on the result cannot throw a NullPointerException.
     */
    public String getMatchesDate() {
        return matchesDate == null ? "" : matchesDate;
    }

    public String getMatchesStartTime() {
        return matchesStartTime;
    }

    public String getMatchesEndTime() {
        return matchesEndTime;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public int getHteamId() {
        return hteamId;
    }

    public String getHteamName() {
        return hteamName;
    }

    public String getHteamPicturePath() {
        return hteamPicturePath;
    }

    public String getHteamGoalNumber() {
        return hteamGoalNumber;
    }

    public int getVteamId() {
        return vteamId;
    }

    public String getVteamName() {
        return vteamName;
    }

    public String getVteamPicturePath() {
        return vteamPicturePath;
    }

    public String getVteamGoalNumber() {
        return vteamGoalNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getGroup() {
        return group;
    }

    public boolean isMarked() {
        return marked;
    }

    public int getType() {
        return type;
    }

    public int getHomePenalties() {
        return homePenalties;
    }

    public void setHomePenalties(int homePenalties) {
        this.homePenalties = homePenalties;
    }

    public int getAwayPenalties() {
        return awayPenalties;
    }

    public void setAwayPenalties(int awayPenalties) {
        this.awayPenalties = awayPenalties;
    }

    /**
     * The field is named isCurrent, so the accessors follow the isCurrent/setCurrent bean pattern
     * instead of repeating "is".
     */
    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. If a field
        // is inserted, removed or moved on one side only, every later field is read from the wrong
        // bytes.
        dest.writeInt(this.matchesId);
        // Each boolean is encoded as byte 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(this.isCurrent ? (byte) 1 : (byte) 0);
        dest.writeString(this.fieldNumber);
        // writeString accepts null, so a null date survives the round trip as null.
        dest.writeString(this.matchesDate);
        dest.writeString(this.matchesEndDate);
        dest.writeString(this.matchesStartTime);
        dest.writeString(this.matchesEndTime);
        dest.writeString(this.weekDay);
        dest.writeInt(this.hteamId);
        dest.writeString(this.hteamName);
        dest.writeString(this.hteamPicturePath);
        dest.writeString(this.hteamGoalNumber);
        dest.writeInt(this.vteamId);
        dest.writeString(this.vteamName);
        dest.writeString(this.vteamPicturePath);
        dest.writeString(this.vteamGoalNumber);
        dest.writeInt(this.status);
        dest.writeString(this.group);
        dest.writeByte(this.marked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeInt(this.homePenalties);
        dest.writeInt(this.awayPenalties);
        dest.writeByte(this.ongoing ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds the object by reading the stream in exactly the sequence writeToParcel wrote it,
     * for example int matchesId first, then a byte for isCurrent, then fieldNumber.
     */
    protected WorldCupMatchesListBean(Parcel in) {
        this.matchesId = in.readInt();
        this.isCurrent = in.readByte() != 0;
        this.fieldNumber = in.readString();
        // This can overwrite the "" default with null if null was written, and getMatchesDate then
        // maps it back to "".
        this.matchesDate = in.readString();
        this.matchesEndDate = in.readString();
        this.matchesStartTime = in.readString();
        this.matchesEndTime = in.readString();
        this.weekDay = in.readString();
        this.hteamId = in.readInt();
        this.hteamName = in.readString();
        this.hteamPicturePath = in.readString();
        this.hteamGoalNumber = in.readString();
        this.vteamId = in.readInt();
        this.vteamName = in.readString();
        this.vteamPicturePath = in.readString();
        this.vteamGoalNumber = in.readString();
        this.status = in.readInt();
        this.group = in.readString();
        this.marked = in.readByte() != 0;
        this.type = in.readInt();
        this.homePenalties = in.readInt();
        this.awayPenalties = in.readInt();
        // Read last because ongoing is written last. A byte of 1 becomes true.
        this.ongoing = in.readByte() != 0;
    }

    /**
     * Parcelable requires a public static field with exactly this name. The framework calls
     * createFromParcel to reconstruct instances and newArray to allocate typed arrays.
     */
    public static final Creator<WorldCupMatchesListBean> CREATOR = new Creator<WorldCupMatchesListBean>() {
        @Override
        public WorldCupMatchesListBean createFromParcel(Parcel source) {
            return new WorldCupMatchesListBean(source);
        }

        @Override
        public WorldCupMatchesListBean[] newArray(int size) {
            // Returns an array of nulls of the requested length. The framework fills in the
            // elements afterwards.
            return new WorldCupMatchesListBean[size];
        }
    };
}
