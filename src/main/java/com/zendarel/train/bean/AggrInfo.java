/*
 * Describes one stream variant of a file by url, size and type, and can travel in a Parcel.
 * getName turns the type code into a display label.
 */
package com.zendarel.train.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AggrInfo implements Parcelable {
    public double size;

    public String url;
    public String type;

    /**
     * Reads url, size and type in the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    protected AggrInfo(Parcel in) {
        url = in.readString();
        size = in.readDouble();
        type = in.readString();
    }

    public AggrInfo(String url, double size, String type) {
        this.url = url;
        this.size = size;
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeDouble(size);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AggrInfo> CREATOR = new Creator<AggrInfo>() {
        @Override
        public AggrInfo createFromParcel(Parcel in) {
            return new AggrInfo(in);
        }

        @Override
        public AggrInfo[] newArray(int size) {
            return new AggrInfo[size];
        }
    };

    public String getName() {
        // Codes are matched exactly and with case kept; "1080P" is returned as is, and any other
        // code, null included, yields an empty string.
        if ("ORIGIN".equals(type)) {
            return "原始";
        } else if ("360P".equals(type)) {
            return "流畅";
        } else if ("480P".equals(type)) {
            return "高清";
        } else if ("720P".equals(type)) {
            return "超清";
        } else if ("1080P".equals(type)) {
            return "1080P";
        } else {
            return "";
        }
    }
}
