/*
 * Parcelable pair of a pending category name and its integer type. The pager adapter uses the name
 * as a page title.
 */
package cn.zenbevo.cmss.mcoa.work.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PendingMobileInfo implements Parcelable {
    private String pendingName;
    private int pendingType;

    public String getPendingName() {
        return pendingName;
    }

    public void setPendingName(String pendingName) {
        this.pendingName = pendingName;
    }

    public int getPendingType() {
        return pendingType;
    }

    public void setPendingType(int pendingType) {
        this.pendingType = pendingType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string is written before the int, and the Parcel constructor must read them in that
        // same order, because a Parcel holds values by position only.
        dest.writeString(this.pendingName);
        dest.writeInt(this.pendingType);
    }

    public PendingMobileInfo() {
    }

    protected PendingMobileInfo(Parcel in) {
        this.pendingName = in.readString();
        this.pendingType = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<PendingMobileInfo> CREATOR = new Creator<PendingMobileInfo>() {
        @Override
        public PendingMobileInfo createFromParcel(Parcel source) {
            return new PendingMobileInfo(source);
        }

        @Override
        public PendingMobileInfo[] newArray(int size) {
            return new PendingMobileInfo[size];
        }
    };
}
