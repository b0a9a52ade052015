/*
 * Parcelable row model for a to-do list. A row can hold a pending item together with its app info,
 * or, when isTitle is set, act as a title row carrying an app title. Nothing here ties the fields
 * to the flag, so callers decide which fields are filled.
 */
package cn.zenbevo.cmss.mcoa.work.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ToDoEntity implements Parcelable {
    private PendingInfo pendingInfo;
    private AddAppBean.AppListEntity appInfoDto;
    private boolean isTitle;
    private String appTitle;

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public AddAppBean.AppListEntity getAppInfoDto() {
        return appInfoDto;
    }

    public void setAppInfoDto(AddAppBean.AppListEntity appInfoDto) {
        this.appInfoDto = appInfoDto;
    }

    public PendingInfo getPendingInfo() {
        return pendingInfo;
    }

    public void setPendingInfo(PendingInfo pendingInfo) {
        this.pendingInfo = pendingInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order pendingInfo, appInfoDto, isTitle, appTitle, and the
        // Parcel constructor must read them back in that same order.
        dest.writeParcelable(this.pendingInfo, flags);
        dest.writeParcelable(this.appInfoDto, flags);
        // The boolean is stored as one byte: 1 for true and 0 for false.
        dest.writeByte(this.isTitle ? (byte) 1 : (byte) 0);
        dest.writeString(this.appTitle);
    }

    public ToDoEntity() {
    }

    protected ToDoEntity(Parcel in) {
        // Each nested object is read with its own class's loader so the Parcel can find the
        // concrete type it wrote.
        this.pendingInfo = in.readParcelable(PendingInfo.class.getClassLoader());
        this.appInfoDto = in.readParcelable(AddAppBean.AppListEntity.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.isTitle = in.readByte() != 0;
        this.appTitle = in.readString();
    }

    public static final Parcelable.Creator<ToDoEntity> CREATOR = new Parcelable.Creator<ToDoEntity>() {
        @Override
        public ToDoEntity createFromParcel(Parcel source) {
            return new ToDoEntity(source);
        }

        @Override
        public ToDoEntity[] newArray(int size) {
            return new ToDoEntity[size];
        }
    };
}
