/*
 * Card entry with a name, an id and a selection flag that can be passed as a Parcelable. Only
 * name, selected and id are written to the parcel.
 */
package cn.zendarel.garnet_data.bean.bas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description： 卡片管理
 */

public class CardItem implements Parcelable {

    public String name;
    public boolean selected;
    public int id;
    /**
     * This field is not written to the parcel, so a CardItem rebuilt from a Parcel has
     * tempSelected set to false.
     */
    public boolean tempSelected;//临时变量


    public CardItem(String name, boolean isSelected, int id) {
        this.name = name;
        this.selected = isSelected;
        this.id = id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The boolean is written as a single byte, 1 or 0, and the reader treats any nonzero byte
        // as true. The order name, selected, id must match the Parcel constructor.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
    }

    protected CardItem(Parcel in) {
        this.name = in.readString();
        this.selected = in.readByte() != 0;
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<CardItem> CREATOR = new Parcelable.Creator<CardItem>() {
        @Override
        public CardItem createFromParcel(Parcel source) {
            return new CardItem(source);
        }

        @Override
        public CardItem[] newArray(int size) {
            return new CardItem[size];
        }
    };
}
