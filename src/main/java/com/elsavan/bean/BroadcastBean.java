package com.elsavan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One text to read aloud: its code (the time it came), the text, what it is and how it is read. */
public class BroadcastBean implements Parcelable {

    public enum TYPE {
        PUSH_MESSAGE_DOC, PUSH_MESSAGE_NEWS, PUSH_MESSAGE_NOTICE
    }

    private long code;
    private String strToBroad;
    private TYPE type;
    private String broadType;

    public BroadcastBean() {
    }

    protected BroadcastBean(Parcel in) {
        code = in.readLong();
        strToBroad = in.readString();
        int t = in.readInt();
        type = t < 0 ? null : TYPE.values()[t];
        broadType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(code);
        dest.writeString(strToBroad);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(broadType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BroadcastBean> CREATOR = new Creator<BroadcastBean>() {
        @Override
        public BroadcastBean createFromParcel(Parcel in) {
            return new BroadcastBean(in);
        }

        @Override
        public BroadcastBean[] newArray(int size) {
            return new BroadcastBean[size];
        }
    };

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getStrToBroad() {
        return strToBroad;
    }

    public void setStrToBroad(String strToBroad) {
        this.strToBroad = strToBroad;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public String getBroadType() {
        return broadType;
    }

    public void setBroadType(String broadType) {
        this.broadType = broadType;
    }
}
