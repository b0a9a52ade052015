/*
 * Carries an app id, an app name and a company id between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the three strings in the same order.
 * Android uses CREATOR to rebuild the object.
 */
package cn.zendarel.garnet_data.bean.bas;

import android.os.Parcel;
import android.os.Parcelable;

public class BundleBean implements Parcelable {

    private String appId;
    private String appName;
    private String cpyId;

    public BundleBean(String appId, String appName, String cpyId) {
        this.appId = appId;
        this.appName = appName;
        this.cpyId = cpyId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCpyId() {
        return cpyId;
    }

    public void setCpyId(String cpyId) {
        this.cpyId = cpyId;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order appId, appName, cpyId must match the reads in the Parcel constructor,
        // because changing either side alone mixes up the values without any error.
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.cpyId);
    }

    public BundleBean() {
    }

    protected BundleBean(Parcel in) {
        this.appId = in.readString();
        this.appName = in.readString();
        this.cpyId = in.readString();
    }

    public static final Parcelable.Creator<BundleBean> CREATOR = new Parcelable.Creator<BundleBean>() {
        @Override
        public BundleBean createFromParcel(Parcel source) {
            return new BundleBean(source);
        }

        @Override
        public BundleBean[] newArray(int size) {
            return new BundleBean[size];
        }
    };
}
